package com.telsavio.api.model.detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonIgnoreUnknownKeys

/**
 * The data of NewDetailResponse (onesearch getProductDetail), with the members the detail
 * helpers read: AddToWishListOneSearch, ProductBundleStore and DialogUtils.showSoldByInfoSheet,
 * and the variations (DynamicAdapter), stock and restriction ProductDetailActivity shows.
 * productName, productImage and productOpenType are set by the screen that opened the product.
 */
@Serializable
@JsonIgnoreUnknownKeys
data class Data(
    @SerialName("product_id")
    var productId: String? = null,
    var sku: String? = null,
    @SerialName("parent_sku")
    var parentSku: String? = null,
    @SerialName("variation_sku")
    var variationSku: String? = null,
    var title: String? = null,
    @SerialName("amazon_store")
    var amazonStore: String? = null,
    @SerialName("sub_store")
    var subStore: String? = null,
    @SerialName("product_images")
    var productImages: ArrayList<ProductImage>? = null,
    @SerialName("discounted_price")
    var discountedPrice: Double? = null,
    @SerialName("original_price")
    var originalPrice: Double? = null,
    @SerialName("delivery_date")
    var deliveryDate: String? = null,
    @SerialName("sold_by")
    var soldBy: SellerInfo? = null,
    @SerialName("is_bundle_available")
    var isBundleAvailable: Boolean? = null,
    @SerialName("is_bundle_collapsed")
    var isBundleCollapsed: Boolean? = null,
    @SerialName("bundle_title")
    var bundleTitle: String? = null,
    @SerialName("bundle_products")
    var bundleProducts: ArrayList<BundleProduct>? = null,
    var productName: String? = null,
    var productImage: String? = null,
    var productOpenType: String? = null,
    @SerialName("product_ai_description") var productAiDescription: String? = null,
    @SerialName("availability_status") val availabilityStatus: String? = null,
    @SerialName("variation_data") val variationData: List<VariationDaum>? = null,
    @SerialName("is_in_stock") val isInStock: Boolean? = null,
    @SerialName("is_restricted") val isRestricted: Boolean? = null,
    @SerialName("restricted_message_new") val restrictedMessageNew: String? = null
)
