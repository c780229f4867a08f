/*
 * Describes one product's detail record as read from JSON with Gson, covering titles, images,
 * prices, stock flags, reviews, FAQs, variations, bundles and shipping. Each property with a
 * @SerializedName annotation takes its value from that JSON key. Each property without one takes
 * it from the key spelled like the property itself. Nested objects and lists are built from the
 * companion types in the same package.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

/**
 * Nullable properties may be absent or null in the payload. Non-null ones such as features,
 * updated, sellerInfo, product_url and brand are typed as always present. Gson fills fields by
 * reflection and can build the object without running this constructor, so a missing key can still
 * leave a non-null reference property null, and a missing Int, Long or Double becomes 0. minmumQty
 * is read from the JSON key "minmumQty", while min_qty comes from "min_qty", so the two are filled
 * independently. The combination maps are keyed by the payload's own string keys.
 */
data class PrductDetailOneSearch(
    @SerializedName("ubuy_substore")
    val ubuySubstore: String?,
    @SerializedName("ubuy_sku")
    val ubuySku: String?,
    @SerializedName("product_image")
    val productImage: String?,
    @SerializedName("parent_sku")
    val parentSku: String?,
    @SerializedName("product_title")
    val productTitle: String?,
    @SerializedName("is_prime")
    val isPrime: Boolean?,
    @SerializedName("max_qty")
    val maxQty: Int,
    @SerializedName("ubuy_store")
    val ubuyStore: String?,
    @SerializedName("customer_rating")
    val customerRating: Double,
    @SerializedName("delivery_days")
    val deliveryDays: Long,
    val dimensions: String?,
    val features: List<String>,
    @SerializedName("package_dimensions")
    val packageDimensions: String?,
    @SerializedName("product_description")
    val productDescription: String?,
    @SerializedName("product_dimensions")
    val productDimensions: String?,
    @SerializedName("product_images")
    val productImages: List<ProductImage>,
    @SerializedName("product_specification")
    val productSpecification: List<ProductSpecification>,
    @SerializedName("product_weight")
    val productWeight: String,
    val updated: Updated,
    @SerializedName("entity_id")
    val entityId: String?,
    val slug: String?,
    @SerializedName("is_variation_exist")
    val isVariationExist: Boolean?,
    @SerializedName("is_in_stock")
    val isInStock: Boolean?,
    @SerializedName("product_id")
    val productId: Int,
    @SerializedName("is_faq_exist")
    val isFaqExist: Boolean?,
    @SerializedName("is_review_exist")
    val isReviewExist: Boolean?,
    @SerializedName("is_size_chart")
    val isSizeChart: Boolean?,
    @SerializedName("is_custom_id_product")
    val isCustomIdProduct: Boolean,
    @SerializedName("seller_info")
    val sellerInfo: SellerInfo,
    val price: Int,
    @SerializedName("original_price")
    val originalPrice: Int,
    @SerializedName("is_exists")
    val isExists: Long,
    @SerializedName("delivery_text")
    val deliveryText: String?,
    @SerializedName("delivery_text_msg")
    val deliveryTextMsg: String?,
    @SerializedName("variation_data")
    val variationData: List<VariationDaum>,
    @SerializedName("product_reviews")
    val productReviews: ProductReviews,
    @SerializedName("product_faqs")
    val productFaqs: ProductFaqs,
    @SerializedName("chart_data")
    val sizeChart: String?,
    @SerializedName("website_id")
    val websiteId: Long,
    @SerializedName("is_show_warranty")
    val is_show_warranty: Boolean?,
    @SerializedName("product_url")
    val product_url: String,
    @SerializedName("power_converter_message")
    val power_converter_message: String,
    @SerializedName("brand")
    val brand: String,
    @SerializedName("is_restricted")
    val is_restricted: Boolean?,
    @SerializedName("shipping")
    val shipping: Shipping,
    @SerializedName("is_show_vehicle")
    val is_show_vehicle: Boolean?,
    @SerializedName("min_qty")
    val min_qty: Int,
    @SerializedName("product_config")
    val product_config: ProductConfig,
    @SerializedName("bundle_products")
    val bundle_products: List<BundleProduct>,
    @SerializedName("is_bundle_product")
    val is_bundle_product: Boolean?,
    @SerializedName("is_pre_order")
    val is_pre_order: Boolean?,
    @SerializedName("preOrderMessage")
    val preOrderMessage: String?,
    @SerializedName("preOrderDate")
    val preOrderDate: String?,
    @SerializedName("notify_show")
    val notify_show: Boolean?,
    @SerializedName("bundle_title_message")
    val bundle_title_message: String?,
    @SerializedName("best_seller")
    val best_seller: Boolean?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("all_prices")
    val all_prices: AllPrices,
    @SerializedName("combination_data")
    val combinationData: Map<String, CombinationItem>,
    @SerializedName("combination_value")
    val combinationValue: Map<String, String>,
    val minmumQty: Int
)
