/*
 * Holds one cart line item decoded from JSON with kotlinx.serialization, along with local quantity
 * tracking. The oldQty field keeps the quantity from before the first local change. updateQty
 * copies qty into oldQty only while oldQty is still -1, so getOldQtyOrQty keeps returning that
 * first quantity after later edits. Both methods unwrap qty with !!, so qty must be set while
 * oldQty is -1.
 */
package com.telsavio.api.model.cartdata

import com.telsavio.api.model.wishlist.Options
import com.telsavio.util.Deserializer.StringAsAnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartItems(
    @SerialName("item_id")
    var itemId: Int? = null,
    var name: String? = null,
    var child_id: String? = null,
    var en_name: String? = null,
    var image: String? = null,
    var asin: String? = null,
    @SerialName("parent_sku")
    var parentSku: String? = null,
    @SerialName("is_wishlist")
    var isWishlist: String? = null,
    @SerialName("type_id")
    var typeId: String? = null,
    @SerialName("seller_store")
    var sellerStore: String? = null,
    @SerialName("open_in_web")
    var openInWeb: String? = null,
    @SerialName("stock_msg")
    var stockMsg: String? = null,
    @SerialName("deal_price_options")
    var dealPriceOptions: DealPriceOptions? = null,
    @SerialName("product_deal_data")
    var productDealData: ProductDealData? = null,
    @SerialName("max_qty")
    var maxQty: Int? = null,
    @SerialName("min_qty")
    var minQty: Int? = null,
    @SerialName("non_ufulfilled_delivery")
    var nonUfulfilledDelivery: String? = null,
    var options: ArrayList<Options> = arrayListOf(),
    @SerialName("product_id")
    @Serializable(with = StringAsAnySerializer::class)
    var productId: String? = null,
    @SerialName("unit_price")
    var unitPrice: String? = null,
    var qty: Int? = null,
    var oldQty: Int = -1, // -1 mean same as qty
    @SerialName("base_unit_price")
    var baseUnitPrice: String? = null,
    var subtotal: String? = null,
    @SerialName("is_addon")
    var isAddon: String? = null,
    @SerialName("is_customid")
    var isCustomid: String? = null,
    @SerialName("from_store")
    var fromStore: String? = null,
    @SerialName("to_country")
    var toCountry: String? = null,
    @SerialName("store_flag")
    var storeFlag: String? = null,
    private var add_on_text: String? = "Complement Item",
    var is_stock:Int=1,
    @SerialName("vehicle_details")
    var vehicleDetails: VehicleDetailsData? = null,
    @SerialName("warranty_details")
    var warrantyDetails: WarrantyDetails? = null,
    var is_active: String? = null,
    var is_active_status: String? = null,
    @SerialName("is_digital_card_product")
    var isDigitalCardProduct: String? = null,
    var customize_details: CustomizeDetails? = null,
) {
    // add_on_text is private, so this getter is its only read access. It defaults to "Complement
    // Item" when the JSON omits it.
    fun getAddOnText() = add_on_text

    // Returns null when is_active is null. Otherwise it prefers is_active_status and falls back to
    // is_active: with is_active "1" and no status set, the result is "1".
    fun getActiveStatus() = is_active?.let { is_active_status ?: it }

    fun setActiveStatus(status: String) {
        is_active_status = status
    }

    // Before any updateQty call, this returns qty. With qty 2, updateQty(5) leaves oldQty 2 and
    // qty 5, so this returns 2.
    fun getOldQtyOrQty() = if (oldQty==-1) qty!! else oldQty


    fun updateQty(newQty: Int) {
        // Only the first call captures the baseline. After updateQty(5) from 2, a later
        // updateQty(7) leaves oldQty at 2.
        if(oldQty==-1){
            oldQty=qty!!
        }
        qty=newQty
    }

}
