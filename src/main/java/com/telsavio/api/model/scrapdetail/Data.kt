/*
 * Models one product-detail payload decoded with kotlinx.serialization, gathering identity,
 * pricing, stock, delivery, media, bundle, deal and localized text fields into a single Data value
 * that holds nested model types. @SerialName maps each snake_case JSON key to a Kotlin property,
 * and properties without it use their own name as the key, such as min_qty or related_ads. Several
 * Int fields go through IntSerializer and the combination map goes through
 * CombinationMapSerializer, so their JSON is not read by the plain generated decoders. After
 * decoding, only isStock, isRestricted and isCommonProduct can be reassigned.
 */
package com.telsavio.api.model.scrapdetail

import com.telsavio.api.model.detail.PaymentGateways
import com.telsavio.api.model.detail.RelatedAds
import com.telsavio.api.model.detail.ShippingData
import com.telsavio.util.Deserializer.IntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON takes that default instead of
 * failing the decode. Nested objects like Price or SoldBy become empty instances and most lists
 * become empty, so an absent key yields an empty value rather than null, while a key sent as null
 * still yields null. When absent, minmumQty is 1 and min_qty is 0. Flags such as is_stock or
 * is_best_seller are Strings, whereas addonitem, is_restricted and other_detail_api are Booleans.
 * The generated equals, hashCode and copy include isCommonProduct and the reassigned vars.
 */
@Serializable
data class Data(
    @SerialName("product_config")
    val productConfig: ProductConfig? = ProductConfig(),
    @SerialName("product_id")
    val productId: String?=null,
    val title: String?=null,
    @SerialName("amazon_store")
    val amazonStore: String?=null,
    @SerialName("local_name")
    val localName: String?=null,
    @SerialName("product_url")
    val productUrl: String?=null,
    val sku: String?="",
    val parentasin: String?=null,
    @SerialName("customer_rating_detail")
    val customerRatingDetail: ArrayList<String>? = arrayListOf(),
    @SerialName("is_stock")
    var isStock: String?=null,
    @SerialName("sold_by")
    val soldBy: SoldBy? = SoldBy(),
    @SerialName("package_dimensions")
    val packageDimensions: String?=null,
    @SerialName("product_dimensions")
    val productDimensions: String?=null,
    val weight: String?=null,
    @SerialName("is_in_wishlist")
    val isInWishlist: String?=null,
    val image: ArrayList<Image>? = arrayListOf(),
    @SerialName("product_variations")
    val productVariations: ArrayList<ProductVariations>? = arrayListOf(),
    val price: Price? = Price(),
    val brand: String?=null,
    val availablity: String?=null,
    @SerialName("max_qty")
    @Serializable(with = IntSerializer::class)
    val maxQty: Int?=null,
    @SerialName("cart_max_qty")
    @Serializable(with = IntSerializer::class)
    val cartMaxQty: Int?=null,
    val preOrderMessage: String?=null,
    val prime: String?=null,
    val addonitem: Boolean?=null,
    val skuforserver: String?=null,
    @SerialName("delivery_days")
    @Serializable(with = IntSerializer::class)
    val deliveryDays: Int?=null,
    @SerialName("delivery_message")
    val deliveryMessage: String?=null,
    @SerialName("local_delivery_message")
    val localDeliveryMessage: String?=null,
    @SerialName("product_videos")
    val productVideos: ArrayList<ProductVideos>? = arrayListOf(),
    @SerialName("image_360")
    val image360: Image360? = Image360(),
    val currencycode: String?=null,
    @SerialName("detail_description")
    val detailDescription: String?=null,
    @SerialName("local_detail_description")
    val localDetailDescription: String?=null,
    val features: ArrayList<String>? = arrayListOf(),
    @SerialName("local_features")
    val localFeatures: ArrayList<String>? = arrayListOf(),
    val additionalinformation: ArrayList<Additionalinformation>? = arrayListOf(),
    @SerialName("local_additionalinformation")
    val localAdditionalinformation: ArrayList<Additionalinformation>? = arrayListOf(),
    val otherproducts: ArrayList<Otherproducts>? = arrayListOf(),
    val shipping: Shipping? = Shipping(),
    val sizecharturl: Sizecharturl? = Sizecharturl(),
    @SerialName("is_bundle_product")
    val isBundleProduct: String?=null,
    @SerialName("bundle_products")
    val bundleProducts: ArrayList<BundleProducts>? = arrayListOf(),
    @SerialName("related_bundle_products")
    val relatedBundleProducts: ArrayList<String>? = arrayListOf(),
    @SerialName("bundle_title_message")
    val bundleTitleMessage: String?=null,
    @SerialName("is_show_vehicle")
    val isShowVehicle: String?=null,
    @SerialName("is_best_seller")
    val isBestSeller: String?=null,
    @SerialName("is_pre_order")
    val isPreOrder: String?=null,
    @SerialName("is_restricted")
    var isRestricted: Boolean?=null,
    @SerialName("restricted_message_new")
    val restrictedMessageNew: String?=null,
    @SerialName("dietary_supplement")
    val dietarySupplement: DietarySupplement? = DietarySupplement(),
    val showdate: String?=null,
    @SerialName("showdate_format1")
    val showdateFormat1: String?=null,
    @SerialName("showdate_format2")
    val showdateFormat2: String?=null,
    @SerialName("showdate_format3")
    val showdateFormat3: String?=null,
    @SerialName("prime_days")
    val primeDays: String?=null,
    @SerialName("current_date")
    val currentDate: String?=null,
    @SerialName("prime_org")
    val primeOrg: String?=null,
    @SerialName("power_converter_message")
    val powerConverterMessage: String?=null,
    @SerialName("category_name")
    val categoryName: String?=null,
    @SerialName("category_id")
    val categoryId: String?=null,
    @SerialName("notify_show")
    val notifyShow: String?=null,
    @SerialName("is_show_warranty")
    val isShowWarranty: String?=null,
    val getRestCurrentPath: String?=null,
    @Serializable(with = IntSerializer::class)
    val minmumQty: Int?=1,
    @Serializable(with = IntSerializer::class)
    val min_qty: Int?=0,
    val dimension_info: String?=null,
    val ebay_id: String?=null,
    val important_note: String?=null,
    @SerialName("eligible_for_free_shipping")
    val eligibleForFreeShipping: String?=null,
    @SerialName("shipping_pincode_validation")
    val shippingPincodeValidation: String?=null,
    val related_ads: List<RelatedAds>?=null,
    val payment_gateways: List<PaymentGateways>?=null,
    val usp_slider: List<ShippingData>?=null,
    val bread_cat_idsArr: ArrayList<String>?=null,
    @Serializable(with = CombinationMapSerializer::class)
    val combination: Map<String, CombinationItem>?=null,
    val other_detail_api: Boolean?=null,
    val restricted_curl_url: String?=null,
    @SerialName("enerygy_rating")
    val energyRating: EnergyRating?=null,
    val default_questionanswer: List<DefaultQuestionanswer>?=null,
    val local_default_questionanswer: List<DefaultQuestionanswer>?=null,
    val short_description: String?=null,
    val local_short_description: String?=null,
    val ai_p_weight: String?=null,
    val spec_id: String?=null,
    val url_key: String?=null,
    val other_detail_parameters: String?=null,
    @SerialName("deal_price_options")
    val dealPriceOptions: DealPriceOptions?=null,
    @SerialName("is_deal_active")
    val dealActive: String?=null,
    @SerialName("sub_store")
    val subStore: String?=null,
    @SerialName("delivery_date")
    val deliveryDate: String?=null,
    val customizable: String?=null,
    @SerialName("customization_list")
    val customizationList: List<CustomizationData>?=null,
    @SerialName("digital_card_product")
    val digitalCardProduct: String?=null,
    @SerialName("warranty_item")
    val warrantyItem: String?=null,
    @SerialName("is_vehicle_option")
    val isVehicleOption: String?=null,
    @SerialName("non_returnable")
    val nonReturnable: String?=null,
    @SerialName("product_name")
    val productName: String?=null,
    // Set by the app after the common-details check, never read from JSON.
    @kotlinx.serialization.Transient
    var isCommonProduct: Boolean = false
)
