package com.telsavio.api

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.InvoiceData
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.EmailOtpData
import com.telsavio.api.model.accountinfo.RegisterUserInfo
import com.telsavio.api.model.address.AddressDynamicData
import com.telsavio.api.model.address.AddressListData
import com.telsavio.api.model.address.CountryListData
import com.telsavio.api.model.address.UpdateAddressData
import com.telsavio.api.model.applycoupon.UpdateData
import com.telsavio.api.model.cartcount.CartCountMain
import com.telsavio.api.model.cartdata.AddToCartData
import com.telsavio.api.model.cartdata.AddToCartWishlist
import com.telsavio.api.model.cartdata.CartData
import com.telsavio.api.model.category.AllCategoriesModel
import com.telsavio.api.model.category.ProductListDataNew
import com.telsavio.api.model.changepass.ChangePassData
import com.telsavio.api.model.createticket.CreateTicketData
import com.telsavio.api.model.createticket.GetTicketFormData
import com.telsavio.api.model.detail.NewDetailResponse
import com.telsavio.api.model.detail.OtherProductDetail
import com.telsavio.api.model.detaildimension.ProductDimensionResponse
import com.telsavio.api.model.forgotpass.ForgotPassData
import com.telsavio.api.model.generaldata.GeneralData
import com.telsavio.api.model.home.HomePageModel
import com.telsavio.api.model.language.LanguageResponseData
import com.telsavio.api.model.membership.MembershipHistory
import com.telsavio.api.model.modifieddata.OpenAiNew
import com.telsavio.api.model.mycredit.CouponCodeData
import com.telsavio.api.model.mycredit.MyCreditData
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.api.model.newlogin.SentOtpData
import com.telsavio.api.model.newsletter.NewsLetterData
import com.telsavio.api.model.orderdetail.OrderDetailData
import com.telsavio.api.model.orderlist.OrderListData
import com.telsavio.api.model.otherrelated.OtherRelatedProductModel
import com.telsavio.api.model.otp.OtpData
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData
import com.telsavio.api.model.productlist.AlgoSearchData
import com.telsavio.api.model.productlist.AlgoSearchFilter
import com.telsavio.api.model.productlist.Facets
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.ProductListSection
import com.telsavio.api.model.productlist.ScrapListDataModel
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import com.telsavio.api.model.quote.QuoteIdData
import com.telsavio.api.model.relatedsearch.RelatedKeywordData
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
import com.telsavio.api.model.reviewdata.ReviewListData
import com.telsavio.api.model.reviewdata.ReviewMediaItem
import com.telsavio.api.model.scrapdetail.ScrapDetailResponseModel
import com.telsavio.api.model.searchsuggest.SearchSuggestMainModel
import com.telsavio.api.model.shipping.FreeShippingData
import com.telsavio.api.model.support.CustomerCareResponse
import com.telsavio.api.model.topproduct.TopProductModel
import com.telsavio.api.model.updateemail.UpdateUserEmail
import com.telsavio.api.model.uploadimagevideoencode.UploadImageVideoEncode
import com.telsavio.api.model.warranty.WarrantyConfig
import com.telsavio.api.model.warranty.WarrantyDetailData
import com.telsavio.api.model.wishlist.DataNullResponse
import com.telsavio.api.model.wishlist.WishlistMain
import com.telsavio.compos.Local.LocalHomeResponse
import java.io.File
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/**
 * The network layer's calls. Each returns a cold Flow that emits Loading, then one Success or Error
 * (the home view models' bare forms emit the data and throw on an error).
 */
interface ApiService {
    suspend fun createTicket(data: String): Flow<ApiResult<CreateTicketData>>
    suspend fun deleteCartItem(data: String): Flow<ApiResult<UpdateData>>
    suspend fun resetPass(data: String, restToken: Boolean): Flow<ApiResult<ForgotPassData>>
    suspend fun getHomePage(data: String): Flow<ApiResult<HomePageModel>>
    suspend fun login(data: String): Flow<ApiResult<NewLoginData>>
    suspend fun requestOtp(data: String): Flow<ApiResult<OtpData>>
    suspend fun forgotPassword(data: String): Flow<ApiResult<ForgotPassData>>
    suspend fun getLanguages(data: String): Flow<ApiResult<LanguageResponseData>>
    suspend fun getInvoice(data: String): Flow<ApiResult<InvoiceData>>
    suspend fun getAllCategories(data: String): Flow<ApiResult<AllCategoriesModel>>
    suspend fun getReviews(data: String): Flow<ApiResult<ReviewListData>>
    suspend fun addToCart(data: String): Flow<ApiResult<AddToCartData>>
    suspend fun fetchCouponCode(data: String): Flow<ApiResult<CouponCodeData>>
    suspend fun getSavedAddresses(data: String): Flow<ApiResult<AddressListData>>
    suspend fun getAddressList(data: String): Flow<ApiResult<AddressListData>>
    suspend fun applyCoupon(data: String): Flow<ApiResult<UpdateData>>
    suspend fun sendEmailOtp(data: String): Flow<ApiResult<EmailOtpData>>
    suspend fun updateUserEmail(data: String): Flow<ApiResult<UpdateUserEmail>>
    suspend fun notifyEmail(data: String): Flow<ApiResult<DataNullResponse>>
    suspend fun submitReviewMedia(allData: String, imagesListParcel: List<ReviewMediaItem>): Flow<ApiResult<DataNullResponse>>
    suspend fun getAlgoSearchData(getAlgoliaSecret: String, getAlgoliaApi: String, algoliaIndex: String, data: String, page: Int, maxValuesPerFacet: Int, searchKey: String, filters: String?): Flow<ApiResult<AlgoSearchData>>
    suspend fun searchProductsFiltered(getAlgoliaSecret: String, getAlgoliaApi: String, algoliaIndex: String, data: String, page: Int, maxValuesPerFacet: Int, facets: ArrayList<Facets>, filters: String?, selectedPriceMin: Int, selectedPriceMax: Int, priceMin: Int, priceMax: Int): Flow<ApiResult<AlgoSearchFilter>>
    suspend fun getOtherRelatedProduct(data: String): Flow<ApiResult<OtherRelatedProductModel>>
    suspend fun applyCouponOneSearch(data: String): Flow<ApiResult<UpdateData>>
    suspend fun getWishListDataOneSearch(data: String): Flow<ApiResult<WishlistMain>>
    suspend fun getCountryRegionOneSearch(data: String, type: String): Flow<ApiResult<CountryListData>>
    suspend fun userRegisterOneSearch(data: String): Flow<ApiResult<NewLoginData>>
    suspend fun getProductsPersonalizedList(data: String): Flow<ApiResult<PersonalizedProductsData>>
    suspend fun addToWishList(data: String): Flow<ApiResult<AddToCartWishlist>>
    suspend fun getOrderDetail(data: String, orderId: Int): Flow<ApiResult<OrderDetailData>>
    suspend fun getTopProduct(data: String): Flow<ApiResult<TopProductModel>>
    suspend fun loginwithgoogle(data: String): Flow<ApiResult<NewLoginData>>
    suspend fun verifyTwoFactorRecovery(data: String): Flow<ApiResult<NewLoginData>>
    suspend fun getRelatedKeyword(data: String): Flow<ApiResult<RelatedKeywordData?>>
    suspend fun changeAmazonStore(data: String): Flow<ApiResult<ChangeAmazonStoreData>>
    suspend fun removeWishList(data: String): Flow<ApiResult<DataNullResponse>>
    suspend fun getQuoteId(data: String): Flow<ApiResult<QuoteIdData>>
    suspend fun getProductOtherDetail(data: String): Flow<ApiResult<OtherProductDetail>>
    suspend fun uploadEncodedImageVideo(data: String): Flow<ApiResult<UploadImageVideoEncode>>
    suspend fun getProductDimension(data: String): Flow<ApiResult<ProductDimensionResponse>>
    suspend fun getProductList(data: String): Flow<ApiResult<ProductListData>>
    suspend fun createNewTicket(data: String): Flow<JSONObject>
    suspend fun getNewProductList(data: String): Flow<ApiResult<ProductListDataNew>>
    suspend fun verifyOtp(mobile: String): Flow<ApiResult<OtpData>>
    suspend fun getOrderList(payload: String, type: Int): Flow<ApiResult<OrderListData>>
    suspend fun getStoreDetail(data: String): Flow<ApiResult<ScrapDetailResponseModel>>
    suspend fun getCustomerCare(payload: String): Flow<ApiResult<CustomerCareResponse>>
    suspend fun registerUserDetails(payload: String): Flow<ApiResult<RegisterUserInfo>>
    suspend fun getStoreList(data: String): Flow<ApiResult<ScrapListDataModel>>
    suspend fun getMembershipHistory(data: String): Flow<ApiResult<MembershipHistory>>
    suspend fun getModifiedData(data: String): Flow<ApiResult<OpenAiNew>>
    suspend fun userGeneralData(data: String): Flow<ApiResult<GeneralData>>
    suspend fun fetchWarrantyData(data: String): Flow<ApiResult<WarrantyConfig>>
    suspend fun resetPassStoreData(data: String, modePermission: Boolean): Flow<ApiResult<Any>>
    suspend fun uploadAccountAvatar(data: String, file: File?): Flow<ApiResult<AccountInfo>>
    suspend fun changePassword(data: String): Flow<ApiResult<ChangePassData>>
    suspend fun getProductSection(data: String): Flow<ApiResult<ProductListSection>>
    suspend fun verifyTwoFactorOtp(request: String): Flow<ApiResult<NewLoginData>>
    suspend fun sentOtp(request: String): Flow<ApiResult<SentOtpData>>
    suspend fun fetchUserData(request: String): Flow<ApiResult<AccountInfo>>
    suspend fun fetchPrivacySettings(request: String, paramCount: Int): Flow<ApiResult<DataNullResponse>>
    suspend fun getLocalHomeData(request: String): Flow<ApiResult<LocalHomeResponse>>
    suspend fun getCart(request: String): Flow<ApiResult<CartData>>
    suspend fun getSearchConfigData(request: String): Flow<ApiResult<SearchConfigData>>
    suspend fun loginWithFacebook(request: String): Flow<ApiResult<NewLoginData>>
    suspend fun fetchUserWarrantyDetail(request: String): Flow<ApiResult<WarrantyDetailData>>
    suspend fun getCountryList(request: String): Flow<ApiResult<CountryListData>>
    suspend fun newsLetterSubscribe(request: String): Flow<ApiResult<NewsLetterData>>
    suspend fun getCartCountData(request: String): Flow<ApiResult<CartCountMain>>
    suspend fun updateProductTrigger(data: String): Flow<ApiResult<DataNullResponse>>
    suspend fun userLogin(request: String, headerVisibility: Boolean): Flow<ApiResult<NewLoginData>>
    suspend fun getMyCredit(request: String): Flow<ApiResult<MyCreditData>>
    suspend fun getSearchSuggest(data: String): Flow<ApiResult<SearchSuggestMainModel>>
    suspend fun getTicketForm(params: String): Flow<ApiResult<GetTicketFormData>>
    suspend fun getNewProductDetail(apiValue: String, isSdata: Boolean): Flow<ApiResult<NewDetailResponse>>
    suspend fun checkRestrictedProduct(li2: String, cId: String): Flow<ApiResult<RestrictedProduct>>
    suspend fun checkCommonDetails(fullUrl: String): Flow<ApiResult<Int>>
    suspend fun getAddressFields(url: String): Flow<ApiResult<AddressDynamicData>>
    suspend fun getPersonalizedProducts(data: String): Flow<ApiResult<PersonalizedProductsData>>
    suspend fun fetchFreeShipping(url: String): Flow<ApiResult<FreeShippingData>>
    suspend fun addUpdateAddress(url: String): Flow<ApiResult<UpdateAddressData>>
    suspend fun verifyEmail(url: String): Flow<ApiResult<RestrictedProduct>>
    suspend fun updateCart(url: String): Flow<ApiResult<UpdateData>?>
    suspend fun getWishListData(data: String): Flow<ApiResult<WishlistMain>>
    suspend fun removeAddress(data: String): Flow<ApiResult<AddressListData>>
    suspend fun resendTwoFactorOtp(data: String): Flow<ApiResult<NewLoginData>>
    suspend fun userRegister(data: String): Flow<ApiResult<NewLoginData>>
    suspend fun getCountryRegion(data: String, serviceName: String): Flow<ApiResult<CountryListData>>
    suspend fun getLocalHome(data: String): Flow<ApiResult<LocalHomeResponse>>
    suspend fun getHomePageData(data: String): Flow<DataHome>
    suspend fun changeStore(data: String): Flow<QuoteData>
    suspend fun getRecommendProducts(data: String): Flow<ArrayList<Products>>
    suspend fun getPersonalizedProducts(websiteId: String, priceCondition: String, brands: String, categoryNames: String, productNames: String, productType: String): Flow<ArrayList<Products>>
}
