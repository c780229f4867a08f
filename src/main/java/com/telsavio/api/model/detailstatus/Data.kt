/*
 * Holds one product's detail-status payload as a kotlinx.serialization class, reusing the detail
 * package's variation and image types so a JSON response decodes into mutable fields.
 */
package com.telsavio.api.model.detailstatus

import com.telsavio.api.model.detail.ProductImage
import com.telsavio.api.model.detail.VariationDaum
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes as null, except price,
 * which becomes a new Price. Annotated properties map snake_case keys such as max_qty, while the
 * rest, like preOrderMessage, use the property name as the key.
 */
@Serializable
data class Data(
    var title: String? = null,
    var sku: String? = null,
    var parentasin: String? = null,
    var stock: String? = null,
    @SerialName(value = "max_qty")
    var maxQty: Int? = null,
    @SerialName(value = "delivery_days")
    var deliveryDays: Int? = null,
    @SerialName(value = "delivery_message")
    var deliveryMessage: String? = null,
    @SerialName(value = "exception_message")
    var exceptionMessage: String? = null,
    @SerialName(value = "is_pre_order")
    var isPreOrder: String? = null,
    var preOrderMessage: String? = null,
    @SerialName("product_variations")
    var productVariations: ArrayList<VariationDaum>? = null,
    var image: ArrayList<ProductImage>? = null,
    var price: com.telsavio.api.model.detailstatus.Price? = com.telsavio.api.model.detailstatus.Price(),
    @SerialName("data_from")
    var dataFrom: String? = null,
    var onesearchPrices: OnesearchPrices? = null,
    var isProductExist: Boolean? = null,
    @SerialName("re_hit_product_sku")
    var reHitProductSku: String? = null,
    @SerialName("re_hit_products")
    var reHitProducts: Boolean? = null,
    var isProductRestricted: Boolean? = null,
)
