/*
 * Models one line item of an order-detail response for kotlinx.serialization, turning a JSON
 * object into Kotlin properties. Snake_case JSON keys map onto camelCase properties through
 * @SerialName. Every property is nullable and defaults to null, so a key missing from the payload
 * decodes to null rather than failing. Amounts such as qty, price and subtotal stay as strings,
 * and no parsing happens here. Flags are typed unevenly: isShowClaim, openInWeb and
 * isDigitalCardProduct are strings, while isUpgradeShow and isWarrantyAdd are Booleans.
 */
package com.telsavio.api.model.orderdetail

import com.telsavio.api.model.cartdata.CustomizeDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Items(
    val name: String? = null,
    @SerialName("product_id")
    val productId: String? = null,
    @SerialName("type_id")
    val typeId: String? = null,
    @SerialName("child_id")
    val childId: String? = null,
    val qty: String? = null,
    val price: String? = null,
    @SerialName("currency_code")
    val currencyCode: String? = null,
    val vendor: String? = null,
    @SerialName("ubuy_sku")
    val ubuySku: String? = null,
    val sku: String? = null,
    val subtotal: String? = null,
    @SerialName("seller_store")
    val sellerStore: String? = null,
    var store: String? = null,
    var options: ArrayList<OptionWishList>? = null,
    @SerialName("is_show_claim")
    val isShowClaim: String? = null,
    @SerialName("open_in_web")
    val openInWeb: String? = null,
    @SerialName("selected_sku")
    val selectedSku: String? = null,
    @SerialName("product_image")
    val productImage: String? = null,
    @SerialName("variation_sku")
    val variationSku: String? = null,
    @SerialName("parent_sku")
    val parentSku: String? = null,
    @SerialName("vehicle_details")
    val vehicleDetails: VehicleDetails?= null,
    @SerialName("warranty_details")
    val warrantyDetail:WarrantyDetails?= null,
    @SerialName("is_upgrade_show")
    val isUpgradeShow: Boolean? = null,
    @SerialName("is_warranty_add")
    val isWarrantyAdd: Boolean? = null,
    @SerialName("update_warranty_url")
    val updateWarrantyUrl: String? = null,
    @SerialName("claim_url")
    val claimUrl: String? = null,
    val weight: String? = null,
    val brand: String? = null,
    @SerialName("warranty_info")
    val warrantyInfo: ArrayList<WarrantyInfo>? = null,
    @SerialName("customize_details")
    val customizeDetails: CustomizeDetails? = null,
    @SerialName("is_digital_card_product")
    val isDigitalCardProduct: String? = null,
)
