/*
 * Turns screen requests into coroutines in viewModelScope that run one ApiService call each on the
 * injected dispatcher and pass what the call's flow yields to a handler. The private request
 * helper is the only path: the call builds a flow, catch sends a thrown exception to the error
 * handler, and collect gives each value to the result handler. State lives in the typed StateFlows
 * declared first, and the block after them exposes those same instances under more names. Several
 * request methods only forward to another one. A few methods set their flow back to null before
 * asking; the rest leave it, so a repeated call still shows the previous answer until the new one
 * arrives.
 */
package com.telsavio.api.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsavio.api.ApiService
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
import com.telsavio.api.model.country.CountryListResponse
import com.telsavio.api.model.createticket.CreateTicketData
import com.telsavio.api.model.createticket.GetTicketFormData
import com.telsavio.api.model.detail.NewDetailResponse
import com.telsavio.api.model.detail.OtherProductDetail
import com.telsavio.api.model.detaildimension.ProductDimensionResponse
import com.telsavio.api.model.forgotpass.ForgotPassData
import com.telsavio.api.model.generaldata.GeneralData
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
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The screens' view model of the network layer. Each request method runs one ApiService call on the
 * dispatcher and hands its results to the handler files beside this class (result emitter and error
 * handler), which put them on the flow the screen collects. Every flow starts at null and keeps the
 * last result, so a screen that starts collecting after the answer still gets it.
 */
class AppViewModel(
    private val apiService: ApiService,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Each call makes a separate MutableStateFlow, so every val in the next block owns its own
     * flow. The value type is ApiResult<T>?, with null meaning no answer yet or a reset. T may
     * itself be nullable, as with NewsLetterData? below. StateFlow skips a new value that equals
     * the current one, so setting a flow to null first lets an equal answer reach collectors
     * again.
     */
    private fun <T> state() = MutableStateFlow<ApiResult<T>?>(null)

    // The flows the handler files write, named as they name them.
    val addToCartResult = state<AddToCartData>()
    val addToWishlistResult = state<AddToCartWishlist>()
    val addressFieldsResult = state<AddressDynamicData>()
    val addressListResult = state<AddressListData>()
    val addressUpdateResult = state<UpdateAddressData>()
    val algoSearchResult = state<AlgoSearchData>()
    val algoSearchFilterResult = state<AlgoSearchFilter>()
    val allCategoriesResult = state<AllCategoriesModel>()
    val otherRelatedProductResult = state<OtherRelatedProductModel>()
    val cartResult = state<CartData>()
    val changePasswordResult = state<ChangePassData>()
    val changeStoreResult = state<ChangeAmazonStoreData>()
    /**
     * A getter, not a new flow: cartEvents2 returns changeStoreResult itself, so every value
     * written to either name shows under both.
     */
    val cartEvents2 get() = changeStoreResult
    val commonDetailsEvents = state<Int>()
    val cityDataState = state<CountryListData>()
    val countryListEvents = state<CountryListResponse>()
    val countryRegionFlow = state<CountryListData>()
    val applyCouponResult = state<UpdateData>()
    val createTicketEvents = state<CreateTicketData>()
    val deleteCartItemEvents = state<UpdateData>()
    val newProductListResult = state<ProductListDataNew>()
    val orderDetailResult = state<OrderDetailData>()
    val personalizedProductsResult = state<PersonalizedProductsData>()
    val productDetailFlow = state<NewDetailResponse>()
    val productDimensionFlow = state<ProductDimensionResponse>()
    val productListFlow = state<ProductListData>()
    val searchResults = state<ProductListSection>()
    val searchConfigFlow = state<SearchConfigData>()
    val ticketForm = state<GetTicketFormData>()
    val facebookLoginResult = state<NewLoginData>()
    val cartCountEvents = state<CartCountMain>()
    val verifyOtpEvents = state<OtpData>()
    val customerCareResult = state<CustomerCareResponse>()
    val freeShippingResult = state<FreeShippingData>()
    val privacySettingsFlow = state<DataNullResponse>()
    val userWarrantyDetailResult = state<WarrantyDetailData>()
    val warrantyConfigFlow = state<WarrantyConfig>()
    val wishListResult = state<WishlistMain>()
    val forgotPasswordResult = state<ForgotPassData>()
    val googleLoginFlow = state<NewLoginData>()
    val searchHint = state<SearchSuggestMainModel>()
    val storeDetailResult = state<ScrapDetailResponseModel>()
    val storeListResult = state<ScrapListDataModel>()
    val topProduct = state<TopProductModel>()
    val invoiceResult = state<InvoiceData>()
    val membershipHistoryFlow = state<MembershipHistory>()
    val modifiedDataFlow = state<OpenAiNew>()
    val redeemCouponFlow = state<CouponCodeData>()
    val myCreditResult = state<MyCreditData>()
    val myReviewsResult = state<ReviewListData>()
    /**
     * Typed with a nullable payload, so a result may carry no NewsLetterData; newsLetterSubscribe
     * casts the service flow to this type so that its handlers fit.
     */
    val newsLetterFlow = state<NewsLetterData?>()
    val notifyEmailResult = state<DataNullResponse>()
    val orderListResult = state<OrderListData>()
    val productOtherDetailFlow = state<OtherProductDetail>()
    val quoteIdResult = state<QuoteIdData>()
    val registerUserInfoFlow = state<RegisterUserInfo>()
    val relatedKeywordResult = state<RelatedKeywordData>()
    val deleteAddressResult = state<AddressListData>()
    val removeRestrictionResult = state<RestrictedProduct>()
    val wishlistFlow = state<DataNullResponse>()
    val twoFactorEvents = state<NewLoginData>()
    val resetPasswordResult = state<ForgotPassData>()
    val sendOtpFlow = state<OtpData>()
    val sentOtpFlow = state<SentOtpData>()
    val submitReviewResult = state<DataNullResponse>()
    val updateCartFlow = state<UpdateData>()
    val updateEmailFlow = state<UpdateUserEmail>()
    val updateProductFlow = state<DataNullResponse>()
    val userInfoFlow = state<AccountInfo>()
    val uploadImageFlow = state<UploadImageVideoEncode>()
    val generalDataResult = state<GeneralData>()
    val accountInfoFlow = state<AccountInfo>()
    val registerResult = state<NewLoginData>()
    val verifyEmailResult = state<RestrictedProduct>()
    val emailOtpFlow = state<EmailOtpData>()
    val loginFlow = state<NewLoginData>()
    val websiteStoreResult = state<LanguageResponseData>()

    // The names the screens read.
    val addressFields get() = addToCartResult
    /**
     * Every property in this block is a getter that returns a StateFlow from the block above,
     * never a copy. A value written or reset under one name shows under every name for the same
     * flow. For example, storeList is addToWishlistResult, so the null that addToWishList sets
     * before each call also appears through storeList.
     */
    val storeList get() = addToWishlistResult
    val addressFieldsFlow get() = addressFieldsResult
    /**
     * The function forms are typed as Flow, so a caller can collect them but cannot assign value
     * through them. The property forms have the inferred MutableStateFlow type and can be
     * assigned. Both forms hand out the same instance.
     */
    fun addressFieldsFlow(): Flow<ApiResult<AddressDynamicData>?> = addressFieldsResult
    val relatedProducts get() = addressListResult
    fun getRelatedProducts(): Flow<ApiResult<AddressListData>?> = addressListResult
    val addUpdateAddressFlow get() = addressUpdateResult
    fun addUpdateAddressFlow(): Flow<ApiResult<UpdateAddressData>?> = addressUpdateResult
    val couponResult get() = algoSearchResult
    fun getOneSearchFlow(): Flow<ApiResult<AlgoSearchFilter>?> = algoSearchFilterResult
    val orderListFlow get() = allCategoriesResult
    fun getOrderListFlow(): Flow<ApiResult<AllCategoriesModel>?> = allCategoriesResult
    val storeChangeFlow get() = changeStoreResult
    val changeStoreResponse get() = changeStoreResult
    val countryListResponse get() = countryRegionFlow
    fun cityListFlow(): Flow<ApiResult<CountryListData>?> = countryRegionFlow
    fun productListResult(): Flow<ApiResult<ProductListData>?> = productListFlow
    fun searchConfigResult(): Flow<ApiResult<SearchConfigData>?> = searchConfigFlow
    fun scrapListResult(): Flow<ApiResult<ScrapListDataModel>?> = storeListResult
    val facebookLoginResponse get() = facebookLoginResult
    val googleLoginResponse get() = googleLoginFlow
    val loginResponse get() = loginFlow
    val registerResponse get() = registerResult
    val sendOtpResponse get() = sentOtpFlow
    /**
     * Shares its name with the sendOtpFlow property; Kotlin picks the function only when it is
     * called with parentheses. Both return the flow named sendOtpFlow.
     */
    fun sendOtpFlow(): Flow<ApiResult<OtpData>?> = sendOtpFlow
    val verifyOtpFlow get() = verifyOtpEvents
    fun verifyOtpFlow(): Flow<ApiResult<OtpData>?> = verifyOtpEvents
    val twoFactorResponse get() = twoFactorEvents
    val cityDataFlow get() = cartCountEvents
    fun privacySettingsFlow(): Flow<ApiResult<DataNullResponse>?> = privacySettingsFlow
    val privacySettings get() = userWarrantyDetailResult
    val searchSuggestions get() = searchHint
    val checkDetailsFlow get() = myReviewsResult
    fun getStoreFlow(): Flow<ApiResult<MyCreditData>?> = myCreditResult
    fun getRestrictionFlow(): Flow<ApiResult<CouponCodeData>?> = redeemCouponFlow
    val newsLetterSubscribeResponse get() = newsLetterFlow
    val cartCount get() = newsLetterFlow
    val removeAddressResult get() = deleteAddressResult
    fun getRemoveAddressResponse(): Flow<ApiResult<AddressListData>?> = deleteAddressResult
    val reviewListFlow get() = uploadImageFlow
    /**
     * generalInputData, generalDataResponse, generalUserData and generalDataFlow() are four names
     * for generalDataResult, which sendGeneralData and its two forwarders feed through the same
     * handlers.
     */
    val generalInputData get() = generalDataResult
    val generalDataResponse get() = generalDataResult
    val generalUserData get() = generalDataResult
    fun generalDataFlow(): Flow<ApiResult<GeneralData>?> = generalDataResult
    val emailFlow get() = changePasswordResult
    val productDimension get() = warrantyConfigFlow
    fun getStoresFlow(): Flow<ApiResult<CountryListResponse>?> = countryListEvents
    val searchState get() = wishListResult
    fun removeWishlistResult(): Flow<ApiResult<DataNullResponse>?> = wishlistFlow
    fun createTicketFlow(): Flow<ApiResult<CreateTicketData>?> = createTicketEvents
    fun ticketFormFlow(): Flow<ApiResult<GetTicketFormData>?> = ticketForm
    fun forgotPasswordFlow(): Flow<ApiResult<ForgotPassData>?> = forgotPasswordResult
    fun resetPasswordFlow(): Flow<ApiResult<ForgotPassData>?> = resetPasswordResult
    fun getMyCreditResponse(): Flow<ApiResult<MyCreditData>?> = myCreditResult
    fun getRedeemCodeResponse(): Flow<ApiResult<CouponCodeData>?> = redeemCouponFlow
    /**
     * Builds a new filtered Flow on each read. It drops the starting null and any reset, so a
     * collector gets only answers. Because the source is a StateFlow, a collector that starts
     * after the answer still receives the held value first.
     */
    val supportNumberFlow get() = customerCareResult.filterNotNull()
    /**
     * Overload of the request method getWebsiteAllStore(data) further down: called with no
     * argument it returns the answers, called with one String it sends a request. filterNotNull
     * makes the element type non-null here.
     */
    fun getWebsiteAllStore(): Flow<ApiResult<LanguageResponseData>> = websiteStoreResult.filterNotNull()
    fun getCheckDetailsFlow(): Flow<ApiResult<ReviewListData>?> = myReviewsResult
    val verifyEmailFlow get() = verifyEmailResult
    val postReviewResponse get() = submitReviewResult
    val subscribeState get() = membershipHistoryFlow

    /** Runs one call; its results go to onResult, a failure of the flow itself to onError. */
    private fun <T> request(
        call: suspend () -> Flow<T>,
        onError: suspend FlowCollector<T>.(Throwable) -> Unit,
        onResult: suspend (T) -> Unit,
    ): Job = viewModelScope.launch(dispatcher) {
        // catch wraps only the flow that call() returns. An exception thrown by call() itself,
        // before any flow exists, does not reach onError, and neither does one thrown inside
        // onResult, which runs downstream of catch. onError runs with catch's FlowCollector as
        // receiver, so anything it emits passes on to collect and reaches onResult like a normal
        // answer.
        call().catch { onError(it) }.collect { onResult(it) }
    }

    // Cart and wishlist
    fun sendAddToCart(data: String) = request({ apiService.addToCart(data) }, { emitAddToCartError(it) }, { emitAddToCartResult(it) })
    /**
     * The reset runs on the caller's thread before launch, so when this returns the flow holds
     * null until this request answers or an earlier request that is still running writes its
     * answer.
     */
    fun addToWishList(data: String): Job {
        addToWishlistResult.value = null // as loginUser: the last heart's answer goes before this one is asked
        return request({ apiService.addToWishList(data) }, { emitAddToWishlistError(it) }, { emitAddToWishlistResult(it) })
    }
    /**
     * Forwards to addToWishList, so it also clears addToWishlistResult before asking.
     */
    fun setWishRequestData(data: String) = addToWishList(data)
    /**
     * Two kinds of handler appear in these methods: members or extensions such as
     * emitAddToCartError, and handler objects built from this view model. In both,
     * this@AppViewModel is the view model and a bare this inside onError is catch's collector. A
     * handler object in onResult is created again for every value the flow emits.
     */
    fun getCart(data: String) = request({ apiService.getCart(data) }, { CartErrorHandler(this@AppViewModel)(this, it) }, { CartResultHandler(this@AppViewModel)(it) })
    /**
     * filterNotNull drops null emissions from the service flow before collect, so
     * UpdateCartResultHandler only receives non-null values.
     */
    fun updateCart(data: String) = request({ apiService.updateCart(data).filterNotNull() }, { UpdateCartErrorHandler(this@AppViewModel)(this, it) }, { UpdateCartResultHandler(this@AppViewModel)(it) })
    fun deleteCartItem(data: String) = request({ apiService.deleteCartItem(data) }, { DeleteCartItemErrorHandler(this@AppViewModel).handle(it) }, { DeleteCartItemForwarder(this@AppViewModel).forward(it) })
    fun applyCoupon(data: String) = request({ apiService.applyCoupon(data) }, { emitCouponError(it) }, { emitCouponResult(it) })
    fun fetchCartCountData(data: String) = request({ apiService.getCartCountData(data) }, { FetchCartCountErrorHandler(this@AppViewModel).handle(it) }, { FetchCartCountForwarder(this@AppViewModel).forward(it) })
    fun getQuoteId(data: String) = request({ apiService.getQuoteId(data) }, { emitQuoteIdError(it) }, { emitQuoteIdResult(it) })
    fun changeStore(data: String) = request({ apiService.changeAmazonStore(data) }, { emitStoreChangeError(it) }, { ChangeStoreForwarder(this@AppViewModel).forwardResult(it) })
    fun getWishListData(data: String) = request({ apiService.getWishListData(data) }, { FetchWishListErrorHandler(this@AppViewModel)(this, it) }, { FetchWishListEmitter(this@AppViewModel).emit(it) })
    fun removeWishList(data: String) = request({ apiService.removeWishList(data) }, { RemoveWishListErrorHandler(this@AppViewModel)(this, it) }, { RemoveWishListResultCollector(this@AppViewModel).emit(it) })
    /**
     * fetchWishlist, removeWishlistItem and redeemCode only forward, so each launches exactly the
     * request of the method it names, with the same handlers.
     */
    fun fetchWishlist(data: String) = getWishListData(data)
    fun removeWishlistItem(data: String) = removeWishList(data)
    fun redeemCode(data: String) = getRedeemCouponCode(data)
    fun fetchFreeShipping(url: String) = request({ apiService.fetchFreeShipping(url) }, { FetchFreeShippingErrorHandler(this@AppViewModel).handle(it) }, { FetchFreeShippingForwarder(this@AppViewModel).emit(it) })
    fun getRedeemCouponCode(data: String) = request({ apiService.fetchCouponCode(data) }, { emitRedeemCouponError(it) }, { RedeemCouponCodeCollector(this@AppViewModel).emit(it) })
    fun getMyCredit(data: String) = request({ apiService.getMyCredit(data) }, { MyCreditErrorHandler(this@AppViewModel)(this, it) }, { MyCreditEmitter(this@AppViewModel)(it) })

    // Address
    fun getAddressFields(data: String) = request({ apiService.getAddressFields(data) }, { AddressFieldsErrorHandler(this@AppViewModel)(this, it) }, { AddressFieldsEmitter(this@AppViewModel)(it) })
    /**
     * Forwards to getAddressFields; calling both sends two separate requests.
     */
    fun fetchAddressFields(data: String) = getAddressFields(data)
    fun getUserAddressList(data: String) = request({ apiService.getAddressList(data) }, { handleUserAddressListError(this, it) }, { AddressListEmitter(this@AppViewModel).emit(it) })
    fun addUpdateAddress(data: String) = request({ apiService.addUpdateAddress(data) }, { emitAddressUpdateError(it) }, { emitAddressUpdateResult(it) })
    /**
     * Alias for addUpdateAddress; no separate update endpoint is used.
     */
    fun updateAddress(data: String) = addUpdateAddress(data)
    /**
     * removeAddressResult and getRemoveAddressResponse() read deleteAddressResult, so collectors
     * under those names also see the null set below.
     */
    fun removeAddress(data: String): Job {
        deleteAddressResult.value = null // as loginUser: the last delete's answer goes before this one is asked
        return request({ apiService.removeAddress(data) }, { RemoveAddressErrorHandler(this@AppViewModel)(this, it) }, { RemoveAddressResultCollector(this@AppViewModel)(it) })
    }
    fun fetchCountryList(data: String) = request({ apiService.getCountryList(data) }, { CountryListErrorHandler(this@AppViewModel)(this, it) }, { CountryListResultHandler(this@AppViewModel)(it) })
    /**
     * serviceName is passed on to getCountryRegion together with data. The result goes to
     * CountryRegionEmitter and errors go to CountryRegionErrorHandler.
     */
    fun fetchAddressDropdown(data: String, serviceName: String) = request({ apiService.getCountryRegion(data, serviceName) }, { CountryRegionErrorHandler(this@AppViewModel)(this, it) }, { CountryRegionEmitter(this@AppViewModel)(it) })
    /**
     * fetchCityList and fetchRegionArea differ only by the serviceName the caller passes. Both
     * forward to fetchAddressDropdown and use the same handlers.
     */
    fun fetchCityList(data: String, serviceName: String) = fetchAddressDropdown(data, serviceName)
    fun fetchRegionArea(data: String, serviceName: String) = fetchAddressDropdown(data, serviceName)

    // Login, register, OTP
    fun loginUser(data: String, headerVisibility: Boolean): Job {
        loginFlow.value = null // the last attempt's answer goes first: a new attempt's collector starts before this request has answered
        return request({ apiService.userLogin(data, headerVisibility) }, { UserLoginErrorHandler(this@AppViewModel).emitError(it) }, { UserLoginResultEmitter(this@AppViewModel).emitResult(it) })
    }
    fun registerUser(data: String): Job {
        registerResult.value = null // as loginUser: the last code's refusal goes before this one is asked
        return request({ apiService.userRegister(data) }, { UserRegisterErrorHandler(this@AppViewModel).emitError(it) }, { UserRegisterEmitter(this@AppViewModel)(it) })
    }
    /**
     * The social logins do not clear their flows first, unlike loginUser.
     */
    fun loginWithFacebook(data: String) = request({ apiService.loginWithFacebook(data) }, { FacebookLoginErrorHandler(this@AppViewModel).handle(it) }, { FacebookLoginEmitter(this@AppViewModel).emit(it) })
    fun loginWithGoogle(data: String) = request({ apiService.loginwithgoogle(data) }, { GoogleLoginErrorHandler(this@AppViewModel).handle(it) }, { GoogleLoginEmitter(this@AppViewModel).emit(it) })
    fun sendOtp(data: String) = request({ apiService.requestOtp(data) }, { SendOtpErrorHandler(this@AppViewModel)(this, it) }, { SendOtpResultHandler(this@AppViewModel)(it) })
    /**
     * Forwards to sendOtp, so it calls requestOtp, not the sentOtp endpoint.
     */
    fun submitContact(data: String) = sendOtp(data)
    /**
     * sentOtp and sendOtp differ by one letter but call different endpoints with different
     * handlers. sendOtpResponse reads sentOtpFlow, while sendOtpFlow() returns the flow named
     * sendOtpFlow.
     */
    fun sentOtp(data: String) = request({ apiService.sentOtp(data) }, { SentOtpErrorHandler(this@AppViewModel)(this, it) }, { SentOtpResultHandler(this@AppViewModel)(it) })
    fun verifyOtp(data: String) = request({ apiService.verifyOtp(data) }, { VerifyOtpErrorEmitter(this@AppViewModel)(this, it) }, { VerifyOtpResultEmitter(this@AppViewModel)(it) })
    /**
     * twoFactorResponse is twoFactorEvents, so screens reading that name also see the reset below.
     */
    fun verifyTwoFactorOtp(data: String): Job {
        twoFactorEvents.value = null // as loginUser: the last code's answer goes before this one is asked
        return request({ apiService.verifyTwoFactorOtp(data) }, { VerifyTwoFactorOtpErrorEmitter(this@AppViewModel)(this, it) }, { VerifyTwoFactorOtpResultEmitter(this@AppViewModel)(it) })
    }
    /**
     * Unlike verifyTwoFactorOtp, this does not clear any flow before asking.
     */
    fun verifyTwoFactorRecovery(data: String) = request({ apiService.verifyTwoFactorRecovery(data) }, { VerifyTwoFactorRecoveryErrorEmitter(this@AppViewModel)(this, it) }, { VerifyTwoFactorRecoveryResultEmitter(this@AppViewModel)(it) })
    fun resendTwoFactorOtp(data: String) = request({ apiService.resendTwoFactorOtp(data) }, { ResendTwoFactorOtpErrorHandler(this@AppViewModel)(this, it) }, { ResendTwoFactorOtpHandler(this@AppViewModel)(it) })
    fun forgotPass(data: String): Job {
        forgotPasswordResult.value = null // as loginUser: the last refusal goes before this e-mail is asked
        return request({ apiService.forgotPassword(data) }, { ForgotPasswordErrorHandler(this@AppViewModel)(this, it) }, { ForgotPasswordEmitter(this@AppViewModel)(it) })
    }
    /**
     * restToken is passed to resetPass unchanged, with the payload.
     */
    fun resetPass(data: String, restToken: Boolean): Job {
        resetPasswordResult.value = null // as loginUser: the last refusal goes before this code is asked
        return request({ apiService.resetPass(data, restToken) }, { ResetPasswordErrorHandler(this@AppViewModel)(this, it) }, { ResetPasswordResultHandler(this@AppViewModel)(it) })
    }
    fun changePass(data: String): Job {
        changePasswordResult.value = null // as loginUser: the last refusal goes before this password is asked
        return request({ apiService.changePassword(data) }, { emitChangePasswordError(it) }, { emitChangePasswordResult(it) })
    }
    /**
     * changePassword, requestPasswordReset and submitResetRequest forward, so they keep the resets
     * of changePass, forgotPass and resetPass.
     */
    fun changePassword(data: String) = changePass(data)
    fun requestPasswordReset(data: String) = forgotPass(data)
    fun submitResetRequest(data: String, restToken: Boolean) = resetPass(data, restToken)

    // Account
    fun getAccountInfo(data: String) = request({ apiService.fetchUserData(data) }, { UserInfoErrorHandler(this@AppViewModel).handle(it) }, { UserInfoForwarder(this@AppViewModel).emit(it) })
    /**
     * Forwards to getAccountInfo, which calls fetchUserData.
     */
    fun fetchAccountInfo(data: String) = getAccountInfo(data)
    /**
     * file may be null and is passed to uploadAccountAvatar as it is, together with data.
     */
    fun updateAccountInfo(data: String, file: File?) = request({ apiService.uploadAccountAvatar(data, file) }, { UpdateUserInformationErrorHandler(this@AppViewModel).emitError(it) }, { UpdateUserInformationCollector(this@AppViewModel).emit(it) })
    fun registerUserDetails(data: String) = request({ apiService.registerUserDetails(data) }, { emitRegisterUserError(it) }, { RegisterUserCollector(this@AppViewModel).emit(it) })
    fun changeEmailRequest(data: String) = request({ apiService.updateUserEmail(data) }, { UpdateEmailErrorHandler(this@AppViewModel)(this, it) }, { UpdateEmailResultEmitter(this@AppViewModel).emitResult(it) })
    fun verifyEmail(data: String) = request({ apiService.verifyEmail(data) }, { VerifyEmailErrorEmitter(this@AppViewModel)(this, it) }, { VerifyEmailResultEmitter(this@AppViewModel)(it) })
    fun verifyEmailOtp(data: String) = request({ apiService.sendEmailOtp(data) }, { VerifyEmailOtpErrorEmitter(this@AppViewModel)(this, it) }, { VerifyEmailOtpResultEmitter(this@AppViewModel)(it) })
    /**
     * li2 and cId go to checkRestrictedProduct in that order.
     */
    fun removeRestriction(li2: String, cId: String) = request({ apiService.checkRestrictedProduct(li2, cId) }, { RemoveRestrictionErrorHandler(this@AppViewModel)(this, it) }, { RemoveRestrictionResultCollector(this@AppViewModel)(it) })
    /**
     * The cast only changes the static type to match newsLetterFlow's nullable payload. Generic
     * type arguments are erased, so the JVM does not check them at runtime.
     */
    fun newsLetterSubscribe(data: String) = request({ apiService.newsLetterSubscribe(data) as Flow<ApiResult<NewsLetterData?>> }, { NewsLetterSubscribeErrorHandler(this@AppViewModel)(this, it) }, { NewsLetterSubscribeResultCollector(this@AppViewModel)(it) })
    /**
     * paramCount is passed through to fetchPrivacySettings unchanged.
     */
    fun fetchPrivacySettings(data: String, paramCount: Int) = request({ apiService.fetchPrivacySettings(data, paramCount) }, { FetchPrivacySettingsErrorHandler(this@AppViewModel)(this, it) }, { FetchPrivacySettingsEmitter(this@AppViewModel)(it) })
    fun sendGeneralData(data: String) = request({ apiService.userGeneralData(data) }, { UserGeneralDataErrorHandler(this@AppViewModel).emitError(it) }, { UserGeneralDataResultEmitter(this@AppViewModel).emitResult(it) })
    fun requestGeneralData(data: String) = sendGeneralData(data)
    fun fetchGeneralUserData(data: String) = sendGeneralData(data)
    /**
     * One-argument overload: it sends the request, while the zero-argument getWebsiteAllStore()
     * above returns the answers. loadWebsiteAllStore forwards here.
     */
    fun getWebsiteAllStore(data: String) = request({ apiService.getLanguages(data) }, { WebsiteStoreErrorHandler(this@AppViewModel).handle(it) }, { WebsiteStoreEmitter(this@AppViewModel).emit(it) })
    fun loadWebsiteAllStore(data: String) = getWebsiteAllStore(data)
    /**
     * Forwards to getMembershipHistory, so it also clears membershipHistoryFlow, which
     * subscribeState reads as well.
     */
    fun setRequestPayload(data: String) = getMembershipHistory(data)
    fun updateEmailRequest(data: String) = changeEmailRequest(data)
    fun verifyEmailRequest(data: String) = verifyEmail(data)
    fun verifyOtpRequest(data: String) = verifyEmailOtp(data)
    /**
     * membershipHistoryFlow is also exposed as subscribeState, so both names show null between
     * calls.
     */
    fun getMembershipHistory(data: String): Job {
        membershipHistoryFlow.value = null // as loginUser: the last answer goes before this one is asked
        return request({ apiService.getMembershipHistory(data) }, { MembershipHistoryErrorHandler(this@AppViewModel)(this, it) }, { MembershipHistoryEmitter(this@AppViewModel)(it) })
    }

    // Orders, reviews, warranty, support
    fun getOrderListData(data: String, type: Int) = request({ apiService.getOrderList(data, type) }, { OrderListErrorHandler(this@AppViewModel).handle(it) }, { OrderListEmitter(this@AppViewModel).emit(it) })
    fun getOrderDetail(data: String, orderId: Int) = request({ apiService.getOrderDetail(data, orderId) }, { emitOrderDetailError(it) }, { emitOrderDetailResult(it) })
    fun getInvoice(data: String) = request({ apiService.getInvoice(data) }, { InvoiceDataErrorHandler(this@AppViewModel)(this, it) }, { InvoiceDataEmitter(this@AppViewModel)(it) })
    fun getMyReviews(data: String) = request({ apiService.getReviews(data) }, { MyReviewsErrorHandler(this@AppViewModel)(this, it) }, { MyReviewsEmitter(this@AppViewModel)(it) })
    /**
     * media is handed to submitReviewMedia with data. postReview forwards here.
     */
    fun submitReviewData(data: String, media: List<ReviewMediaItem>) = request({ apiService.submitReviewMedia(data, media) }, { SubmitReviewErrorHandler(this@AppViewModel)(this, it) }, { SubmitReviewResultCollector(this@AppViewModel).emit(it) })
    fun uploadImageData(data: String) = request({ apiService.uploadEncodedImageVideo(data) }, { UploadEncodedImageErrorHandler(this@AppViewModel).emitError(it) }, { UploadEncodedImageCollector(this@AppViewModel).emit(it) })
    fun fetchUserWarrantyDetail(data: String) = request({ apiService.fetchUserWarrantyDetail(data) }, { FetchUserWarrantyDetailErrorHandler(this@AppViewModel)(this, it) }, { FetchUserWarrantyDetailEmitter(this@AppViewModel).emit(it) })
    fun fetchWarrantyData(data: String) = request({ apiService.fetchWarrantyData(data) }, { FetchWarrantyConfigErrorHandler(this@AppViewModel)(this, it) }, { FetchWarrantyConfigEmitter(this@AppViewModel).emit(it) })
    fun fetchWarrantyConfig(data: String) = fetchWarrantyData(data)
    /**
     * These three forward to methods declared below; members of a class may be referenced before
     * their declaration.
     */
    fun fetchCustomerCareData(data: String) = getCustomerCare(data)
    fun loadTicketFormData(data: String) = getTicketForm(data)
    fun postReview(data: String, media: List<ReviewMediaItem>) = submitReviewData(data, media)
    fun getCustomerCare(data: String) = request({ apiService.getCustomerCare(data) }, { FetchCustomerCareErrorHandler(this@AppViewModel).handle(it) }, { FetchCustomerCareForwarder(this@AppViewModel).emit(it) })
    fun createTicket(data: String) = request({ apiService.createTicket(data) }, { CreateTicketErrorHandler(this@AppViewModel).handle(it) }, { CreateTicketForwarder(this@AppViewModel).forward(it) })
    fun getTicketForm(data: String) = request({ apiService.getTicketForm(data) }, { handleTicketFormError(this, it) }, { emitTicketForm(it) })
    fun notifyEmail(data: String) = request({ apiService.notifyEmail(data) }, { NotifyEmailErrorHandler(this@AppViewModel)(this, it) }, { NotifyEmailResultCollector(this@AppViewModel)(it) })
    /**
     * Takes a full URL, not an encoded payload, and passes it to checkCommonDetails.
     */
    fun checkCommonDetails(fullUrl: String) = request({ apiService.checkCommonDetails(fullUrl) }, { CheckCommonDetailsErrorHandler(this@AppViewModel).handle(it) }, { CheckCommonDetailsForwarder(this@AppViewModel).forward(it) })

    // Catalog, search, product
    fun getAllCategories(data: String) = request({ apiService.getAllCategories(data) }, { AllCategoriesErrorHandler(this@AppViewModel)(this, it) }, { AllCategoriesResultHandler(this@AppViewModel)(it) })
    fun fetchProductList(data: String) = request({ apiService.getProductList(data) }, { emitProductListOneSearchError(it) }, { emitProductListOneSearchResult(it) })
    fun getProductSection(data: String) = request({ apiService.getProductSection(data) }, { emitProductListSectionError(it) }, { emitProductListSectionResult(it) })
    fun getNewProductList(data: String) = request({ apiService.getNewProductList(data) }, { NewProductListErrorHandler(this@AppViewModel)(this, it) }, { emitNewProductListResult(it) })
    fun fetchSearchConfig(data: String) = request({ apiService.getSearchConfigData(data) }, { handleSearchConfigError(this, it) }, { emitSearchConfig(it) })
    fun requestScrapList(data: String) = request({ apiService.getStoreList(data) }, { handleStoreListError(this, it) }, { StoreListCollector(this@AppViewModel).emit(it) })
    fun getStoreDetail(data: String) = request({ apiService.getStoreDetail(data) }, { handleStoreDetailError(this, it) }, { StoreDetailCollector(this@AppViewModel).emit(it) })
    fun getTopProduct(data: String) = request({ apiService.getTopProduct(data) }, { handleTopProductError(this, it) }, { TopProductCollector(this@AppViewModel).emit(it) })
    fun fetchSearchSuggestions(query: String) = request({ apiService.getSearchSuggest(query) }, { handleSearchHintError(this, it) }, { SearchHintCollector(this@AppViewModel).emit(it) })
    /**
     * filterNotNull removes null emissions before collect. The cast then gives the value the
     * ApiResult<RelatedKeywordData> type that emitRelatedKeywordResult takes, and like any generic
     * cast it is not checked at runtime.
     */
    fun getRelatedKeyword(data: String) = request({ apiService.getRelatedKeyword(data).filterNotNull() }, { emitRelatedKeywordError(it) }, { emitRelatedKeywordResult(it as ApiResult<RelatedKeywordData>) })
    fun getPersonalizedProducts(data: String) = request({ apiService.getPersonalizedProducts(data) }, { emitPersonalizedProductsError(it) }, { emitPersonalizedProductsResult(it) })
    /**
     * isSdata goes to getNewProductDetail unchanged, after data.
     */
    fun getNewProductDetail(data: String, isSdata: Boolean) = request({ apiService.getNewProductDetail(data, isSdata) }, { emitProductDetailError(it) }, { emitProductDetailResult(it) })
    fun getProductDimension(data: String) = request({ apiService.getProductDimension(data) }, { emitProductDimensionError(it) }, { emitProductDimensionResult(it) })
    fun updateProductTrigger(data: String) = request({ apiService.updateProductTrigger(data) }, { UpdateProductTriggerErrorHandler(this@AppViewModel).emitError(it) }, { UpdateProductTriggerResultEmitter(this@AppViewModel).emitResult(it) })
    fun getProductOtherDetail(data: String) = request({ apiService.getProductOtherDetail(data) }, { setOtherDetailError(it) }, { ProductOtherDetailCollector(this@AppViewModel).emit(it) })
    /**
     * The collector's type argument is given explicitly as the full ApiResult type that it emits.
     */
    fun getOtherRelatedProduct(data: String) = request({ apiService.getOtherRelatedProduct(data) }, { setOtherRelatedProductError(it) }, { AppViewModelOtherRelatedCollector<ApiResult<OtherRelatedProductModel>>(this@AppViewModel).emit(it) })
    fun getModifiedData(data: String) = request({ apiService.getModifiedData(data) }, { ModifiedDataErrorHandler(this@AppViewModel)(this, it) }, { ModifiedDataCollector(this@AppViewModel).emit(it) })

    /**
     * The service takes secretKey before apiKey and the query data in fourth place, while this
     * method takes data first and filters last. Keep this mapping when changing either signature.
     * filters may be null and is passed as it is; page and maxValuesPerFacet keep their positions.
     */
    fun searchAlgolia(
        data: String, apiKey: String, secretKey: String, index: String, filters: String?,
        page: Int, maxValuesPerFacet: Int, searchKey: String,
    ) = request(
        { apiService.getAlgoSearchData(secretKey, apiKey, index, data, page, maxValuesPerFacet, searchKey, filters) },
        { AlgoSearchErrorHandler(this@AppViewModel)(this, it) },
        { AlgoSearchDataForwarder(this@AppViewModel).forwardResult(it) },
    )

    /**
     * index may be null here. The selected price bounds and the full range are separate pairs. For
     * example, a chosen 10 to 50 inside a range of 0 to 200 passes selectedPriceMin 10,
     * selectedPriceMax 50, priceMin 0 and priceMax 200.
     */
    fun getAlgoSearchFilter(
        data: String, apiKey: String, secretKey: String, index: String?, filters: String?,
        selectedPriceMin: Int, selectedPriceMax: Int, priceMin: Int, priceMax: Int,
        facets: ArrayList<Facets>, page: Int, maxValuesPerFacet: Int,
    ) = request(
        {
            // A null index reaches the service as an empty string, not null. facets and filters
            // come after page and maxValuesPerFacet, and the four price values come last in the
            // same order as this method's parameters.
            apiService.searchProductsFiltered(
                secretKey, apiKey, index.orEmpty(), data, page, maxValuesPerFacet, facets, filters,
                selectedPriceMin, selectedPriceMax, priceMin, priceMax,
            )
        },
        { AlgoSearchFilterErrorHandler(this@AppViewModel)(this, it) },
        { AlgoSearchFilterForwarder(this@AppViewModel).forwardResult(it) },
    )
}
