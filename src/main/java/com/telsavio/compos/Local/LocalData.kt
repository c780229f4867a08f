/*
 * Holds the app's locally cached configuration and content as one kotlinx-serializable object,
 * which mirrors a JSON document. Snake_case keys map onto camelCase properties through
 * @SerialName, and properties without the annotation use their own names as keys. Every property
 * is a mutable var with a default, so a freshly built instance already holds empty lists and
 * default nested objects. The hand-written equals, hashCode and toString work over the same 26
 * properties in declaration order, so they stay consistent with one another.
 */
package com.telsavio.compos.Local

import com.telsavio.api.model.home.Allstores
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a key is missing from the JSON, its default is used, so the nested objects are non-null and
 * the lists are empty. An explicit JSON null still reaches a nullable property as null. The list
 * properties are non-nullable, so a JSON null for them fails decoding unless the Json instance
 * coerces input values.
 */
@Serializable
 class LocalData(
    @SerialName(value = "welcome_data_1")
    var welcomeData1: WelcomeData1? = WelcomeData1(),

    @SerialName(value = "welcome_data_2")
    var welcomeData2: WelcomeData2? = WelcomeData2(),

    @SerialName(value = "welcome_data_3")
    var welcomeData3: WelcomeData3? = WelcomeData3(),

    var sales: Sales? = Sales(),

    @SerialName(value = "home_top")
    var homeTop: ArrayList<HomeTop> = ArrayList(),

     var home: ArrayList<HomeLocal> = ArrayList(),

    var agents: ArrayList<String> = ArrayList(),

    @SerialName(value = "phone_code")
    var phoneCode: String? = null,

     var logo : String? = null,

    @SerialName(value = "logo_unselected")
    var logoUnselected : String? = null,

    @SerialName(value = "logo_local")
    var logoLocal : String? = null,

    @SerialName(value = "logo_local_unselected")
    var logoLocalUnselected : String? = null,

     var response: String? = null,

     var msg: String? = null,

     var stores: Stores? = Stores(),

    @SerialName(value = "amazon_store")
    var amazonStore: String? = null,

    @SerialName(value = "amazon_menu")
    var amazonMenu: String? = null,

    @SerialName(value = "help_title")
    var helpTitle: String? = null,

     var settings: Settings? = Settings(),

     var allstores:ArrayList<Allstores> = ArrayList(),

    @SerialName(value = "store_title")
    var storeTitle : StoreTitle? = StoreTitle(),

     var configuration : Configuration? = Configuration(),


    @SerialName(value = "app_icon")
    var appIcon : AppIcon? = AppIcon(),

    @SerialName(value = "GCPMapTrackingKey")
    var GCPMapTrackingKey : String? = null,


    @SerialName(value = "language_name")
    var languageName : String? = null,

    @SerialName(value = "whatsapp_number")
    var whatsappNumber : String? = null
) {

    // Equality is by value: all 26 properties must match, and nested objects are compared through
    // whatever equals their own classes define.
    override fun equals(other: Any?): Boolean {
        // The same reference is always equal, which skips the comparisons below.
        if (this === other) return true
        // Null or any other type is never equal.
        if (other !is LocalData) return false

        if (welcomeData1 != other.welcomeData1) return false
        if (welcomeData2 != other.welcomeData2) return false
        if (welcomeData3 != other.welcomeData3) return false
        if (sales != other.sales) return false
        // The lists compare element by element in order, so the same stores in a different order
        // make the objects unequal.
        if (homeTop != other.homeTop) return false
        if (home != other.home) return false
        if (agents != other.agents) return false
        if (phoneCode != other.phoneCode) return false
        if (logo != other.logo) return false
        if (logoUnselected != other.logoUnselected) return false
        if (logoLocal != other.logoLocal) return false
        if (logoLocalUnselected != other.logoLocalUnselected) return false
        if (response != other.response) return false
        if (msg != other.msg) return false
        if (stores != other.stores) return false
        if (amazonStore != other.amazonStore) return false
        if (amazonMenu != other.amazonMenu) return false
        if (helpTitle != other.helpTitle) return false
        if (settings != other.settings) return false
        if (allstores != other.allstores) return false
        if (storeTitle != other.storeTitle) return false
        if (configuration != other.configuration) return false
        if (appIcon != other.appIcon) return false
        if (GCPMapTrackingKey != other.GCPMapTrackingKey) return false
        if (languageName != other.languageName) return false
        if (whatsappNumber != other.whatsappNumber) return false

        return true
    }

    // Folds each property into the result as result = 31 * result + hash. For example, after two
    // properties whose hashes are 5 and 7, the result is 31 * 5 + 7 = 162. Int overflow wraps
    // silently. The properties and their order match equals, so equal objects always hash alike.
    override fun hashCode(): Int {
        var result = 0
        // A null nested object contributes 0.
        result = 31 * result + (welcomeData1?.hashCode() ?: 0)
        result = 31 * result + (welcomeData2?.hashCode() ?: 0)
        result = 31 * result + (welcomeData3?.hashCode() ?: 0)
        result = 31 * result + (sales?.hashCode() ?: 0)
        // The lists are non-null, so no null check is needed; an empty list hashes to 1.
        result = 31 * result + homeTop.hashCode()
        result = 31 * result + home.hashCode()
        result = 31 * result + agents.hashCode()
        result = 31 * result + (phoneCode?.hashCode() ?: 0)
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (logoUnselected?.hashCode() ?: 0)
        result = 31 * result + (logoLocal?.hashCode() ?: 0)
        result = 31 * result + (logoLocalUnselected?.hashCode() ?: 0)
        result = 31 * result + (response?.hashCode() ?: 0)
        result = 31 * result + (msg?.hashCode() ?: 0)
        result = 31 * result + (stores?.hashCode() ?: 0)
        result = 31 * result + (amazonStore?.hashCode() ?: 0)
        result = 31 * result + (amazonMenu?.hashCode() ?: 0)
        result = 31 * result + (helpTitle?.hashCode() ?: 0)
        result = 31 * result + (settings?.hashCode() ?: 0)
        result = 31 * result + allstores.hashCode()
        result = 31 * result + (storeTitle?.hashCode() ?: 0)
        result = 31 * result + (configuration?.hashCode() ?: 0)
        result = 31 * result + (appIcon?.hashCode() ?: 0)
        result = 31 * result + (GCPMapTrackingKey?.hashCode() ?: 0)
        result = 31 * result + (languageName?.hashCode() ?: 0)
        result = 31 * result + (whatsappNumber?.hashCode() ?: 0)
        return result
    }

    // Lists every property in declaration order, and nested values render through their own
    // toString.
    override fun toString(): String {
        return "LocalData(welcomeData1=$welcomeData1, welcomeData2=$welcomeData2, welcomeData3=$welcomeData3, sales=$sales, homeTop=$homeTop, home=$home, agents=$agents, phoneCode=$phoneCode, logo=$logo, logoUnselected=$logoUnselected, logoLocal=$logoLocal, logoLocalUnselected=$logoLocalUnselected, response=$response, msg=$msg, stores=$stores, amazonStore=$amazonStore, amazonMenu=$amazonMenu, helpTitle=$helpTitle, settings=$settings, allstores=$allstores, storeTitle=$storeTitle, configuration=$configuration, appIcon=$appIcon, GCPMapTrackingKey=$GCPMapTrackingKey, languageName=$languageName, whatsappNumber=$whatsappNumber)"
    }


}
