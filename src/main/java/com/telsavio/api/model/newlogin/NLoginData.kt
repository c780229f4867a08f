/*
 * Holds one login response plus flags set by the app, mapped to JSON through kotlinx.serialization
 * and also passable as java.io.Serializable. Every property has a default, so decoding tolerates
 * missing keys, and createDefault returns an all-default record. Some snake_case keys map to
 * camelCase properties via SerialName, while others keep the key as the property name.
 */
package com.telsavio.api.model.newlogin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * twoFactor defaults to a fresh TwoFactor instance rather than null, unlike the other nullable
 * fields.
 */
@Serializable
data class NLoginData(
    @SerialName("local_inventory_userid") var localInventoryUserid: String? = null,
    var cid: Int? = null,
    var name: String? = null,
    var firstname: String? = null,
    var lastname: String? = null,
    var email: String? = null,
    @SerialName("is_email_verified") var verifiedEmail: String? = null,
    var email_id: String? = null,
    @SerialName("customer_image") var customerImage: String? = null,
    @SerialName("amazon_store") var amazonStore: String? = null,
    @SerialName("quote_id") var quoteId: String? = null,
    @SerialName("two_factor") var twoFactor: TwoFactor? = TwoFactor(),
    @SerialName("is_user_new") var isUserNew: Int? = null,
    @SerialName("next_page") var nextPage: String? = null,
    var tech_userid: String? = null,
    var it_userid: String? = null,
    var showForm : Boolean = false,
    var store_flag: String? = null,
    var pass: String? = null,
    var order_from_amazon_userid: String? = null,
    var mobile: String? = null,
    var country: String? = null,
    @SerialName("user_id") var userId: String? = null,
    @SerialName("access_token") var accessToken: String? = null,
    @SerialName("refresh_token") var refreshToken: String? = null,
    // Set by the app when the login was made to request data deletion; saved with the login.
    @SerialName("data_deletion_requested") var dataDeletionRequested: Boolean = false,
    // Set by the app: the save-password prompt was shown, and the user saved the credential.
    @SerialName("save_password_prompted") var savePasswordPrompted: Boolean = false,
    @SerialName("password_saved") var passwordSaved: Boolean = false
) : java.io.Serializable {

    /**
     * Changes only savePasswordPrompted and leaves passwordSaved as it was.
     */
    fun setPasswordPrompted(prompted: Boolean) {
        savePasswordPrompted = prompted
    }

    /**
     * Sets passwordSaved to true; no method here resets it to false.
     */
    fun onPasswordSignIn() {
        passwordSaved = true
    }

    companion object {
        /**
         * JvmStatic lets Java call NLoginData.createDefault() without going through Companion.
         */
        @JvmStatic
        fun createDefault() = NLoginData()
    }
}
