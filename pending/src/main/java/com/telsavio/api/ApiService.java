package com.telsavio.api;

import com.telsavio.api.di.ApiResult;
import com.telsavio.api.model.InvoiceData;
import com.telsavio.api.model.accountinfo.AccountInfo;
import com.telsavio.api.model.accountinfo.EmailOtpData;
import com.telsavio.api.model.accountinfo.RegisterUserInfo;
import com.telsavio.api.model.address.AddressDynamicData;
import com.telsavio.api.model.address.AddressListData;
import com.telsavio.api.model.address.CountryListData;
import com.telsavio.api.model.address.UpdateAddressData;
import com.telsavio.api.model.applycoupon.UpdateData;
import com.telsavio.api.model.cartcount.CartCountMain;
import com.telsavio.api.model.cartdata.AddToCartData;
import com.telsavio.api.model.cartdata.AddToCartWishlist;
import com.telsavio.api.model.cartdata.CartData;
import com.telsavio.api.model.category.AllCategoriesModel;
import com.telsavio.api.model.category.ProductListDataNew;
import com.telsavio.api.model.changepass.ChangePassData;
import com.telsavio.api.model.country.CountryListResponse;
import com.telsavio.api.model.createticket.CreateTicketData;
import com.telsavio.api.model.createticket.GetTicketFormData;
import com.telsavio.api.model.detail.NewDetailResponse;
import com.telsavio.api.model.detail.OtherProductDetail;
import com.telsavio.api.model.detaildimension.ProductDimensionResponse;
import com.telsavio.api.model.forgotpass.ForgotPassData;
import com.telsavio.api.model.generaldata.GeneralData;
import com.telsavio.api.model.home.HomePageModel;
import com.telsavio.api.model.language.LanguageResponseData;
import com.telsavio.api.model.membership.MembershipHistory;
import com.telsavio.api.model.modifieddata.OpenAiNew;
import com.telsavio.api.model.mycredit.CouponCodeData;
import com.telsavio.api.model.mycredit.MyCreditData;
import com.telsavio.api.model.newlogin.NewLoginData;
import com.telsavio.api.model.newlogin.SentOtpData;
import com.telsavio.api.model.newsletter.NewsLetterData;
import com.telsavio.api.model.orderdetail.OrderDetailData;
import com.telsavio.api.model.orderlist.OrderListData;
import com.telsavio.api.model.otherrelated.OtherRelatedProductModel;
import com.telsavio.api.model.otp.OtpData;
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData;
import com.telsavio.api.model.productlist.AlgoSearchData;
import com.telsavio.api.model.productlist.AlgoSearchFilter;
import com.telsavio.api.model.productlist.Facets;
import com.telsavio.api.model.productlist.ProductListData;
import com.telsavio.api.model.productlist.ProductListSection;
import com.telsavio.api.model.productlist.ScrapListDataModel;
import com.telsavio.api.model.productlist.SearchConfigData;
import com.telsavio.api.model.quote.ChangeAmazonStoreData;
import com.telsavio.api.model.quote.QuoteIdData;
import com.telsavio.api.model.relatedsearch.RelatedKeywordData;
import com.telsavio.api.model.restrictedproduct.RestrictedProduct;
import com.telsavio.api.model.reviewdata.ReviewListData;
import com.telsavio.api.model.reviewdata.ReviewMediaItem;
import com.telsavio.api.model.scrapdetail.ScrapDetailResponseModel;
import com.telsavio.api.model.searchsuggest.SearchSuggestMainModel;
import com.telsavio.api.model.shipping.FreeShippingData;
import com.telsavio.api.model.support.CustomerCareResponse;
import com.telsavio.api.model.topproduct.TopProductModel;
import com.telsavio.api.model.updateemail.UpdateUserEmail;
import com.telsavio.api.model.uploadimagevideoencode.UploadImageVideoEncode;
import com.telsavio.api.model.warranty.WarrantyConfig;
import com.telsavio.api.model.warranty.WarrantyDetailData;
import com.telsavio.api.model.wishlist.DataNullResponse;
import com.telsavio.api.model.wishlist.WishlistMain;
import com.telsavio.compos.Local.LocalHomeResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every method here is a Kotlin suspend function as seen from Java. The trailing Continuation is
 * supplied by the coroutine machinery, and the Object return is either the finished value or the
 * suspension marker. Plain Java code therefore cannot call these like ordinary methods. The
 * finished value is a Flow, so no ApiResult reaches the caller until that Flow is collected. None
 * of the HTTP annotations names a path, so each call's endpoint has to come from its url argument.
 */
public interface ApiService {

    // ── Auth / Account ────────────────────────────────────────────────────────

    @POST
    Object login(String url, Continuation<? super Flow<? extends ApiResult<NewLoginData>>> cont);

    @POST
    Object loginByToken(String url, Continuation<? super Flow<? extends ApiResult<NewLoginData>>> cont);

    @POST
    Object loginWithSocial(String url, Continuation<? super Flow<? extends ApiResult<NewLoginData>>> cont);

    @POST
    Object loginWithCode(String url, Continuation<? super Flow<? extends ApiResult<NewLoginData>>> cont);

    @POST
    Object loginWithOptions(String url, boolean loginOptions, Continuation<? super Flow<? extends ApiResult<NewLoginData>>> cont);

    @POST
    Object signInGuest(String url, Continuation<? super Flow<? extends ApiResult<NewLoginData>>> cont);

    /**
     * All the login and sign-in calls in this section parse into NewLoginData. A field change
     * there affects every one of them, including token, social, code and guest sign-in.
     */
    @POST
    Object signInAccount(String url, Continuation<? super Flow<? extends ApiResult<NewLoginData>>> cont);

    @POST
    Object getAccountInfo(String url, Continuation<? super Flow<? extends ApiResult<AccountInfo>>> cont);

    @POST
    Object updateUserEmail(String url, Continuation<? super Flow<? extends ApiResult<UpdateUserEmail>>> cont);

    /**
     * This call parses into AccountInfo, the same type as getAccountInfo. A change to that model
     * must suit both the avatar upload response and the plain account fetch.
     */
    @POST
    Object uploadAccountAvatar(String url, File avatar, Continuation<? super Flow<? extends ApiResult<AccountInfo>>> cont);

    @POST
    Object changePassword(String url, Continuation<? super Flow<? extends ApiResult<ChangePassData>>> cont);

    @POST
    Object registerUser(String url, Continuation<? super Flow<? extends ApiResult<RegisterUserInfo>>> cont);

    @POST
    Object forgotPassword(String url, Continuation<? super Flow<? extends ApiResult<ForgotPassData>>> cont);

    /**
     * This call and forgotPassword share ForgotPassData. The boolean is the only extra input that
     * distinguishes the two.
     */
    @POST
    Object forgotPasswordByMode(String url, boolean passwordByEmail, Continuation<? super Flow<? extends ApiResult<ForgotPassData>>> cont);

    @POST
    Object requestOtp(String url, Continuation<? super Flow<? extends ApiResult<OtpData>>> cont);

    /**
     * This call and requestOtp share OtpData, while sendEmailOtp and sendOtp each parse into their
     * own types. Don't swap one OTP call for another without checking which model the caller
     * reads.
     */
    @POST
    Object resendOtp(String url, Continuation<? super Flow<? extends ApiResult<OtpData>>> cont);

    @POST
    Object sendEmailOtp(String url, Continuation<? super Flow<? extends ApiResult<EmailOtpData>>> cont);

    @POST
    Object sendOtp(String url, Continuation<? super Flow<? extends ApiResult<SentOtpData>>> cont);

    @POST
    Object updateAddress(String url, Continuation<? super Flow<? extends ApiResult<UpdateAddressData>>> cont);

    @POST
    Object getLanguages(String url, Continuation<? super Flow<? extends ApiResult<LanguageResponseData>>> cont);

    // ── Cart ──────────────────────────────────────────────────────────────────

    @POST
    Object getCart(String url, Continuation<? super Flow<? extends ApiResult<CartData>>> cont);

    @POST
    Object addToCart(String url, Continuation<? super Flow<? extends ApiResult<AddToCartData>>> cont);

    /**
     * UpdateData is also the result of applyCoupon and removeCoupon. Editing its fields changes
     * how all three responses are read.
     */
    @POST
    Object updateCartItem(String url, Continuation<? super Flow<? extends ApiResult<UpdateData>>> cont);

    @POST
    Object removeItem(String url, int cartItemId, Continuation<? super Flow<? extends ApiResult<DataNullResponse>>> cont);

    @POST
    Object getCartCount(String url, Continuation<? super Flow<? extends ApiResult<CartCountMain>>> cont);

    @POST
    Object createQuote(String url, Continuation<? super Flow<? extends ApiResult<QuoteIdData>>> cont);

    @POST
    Object changeStore(String url, Continuation<? super Flow<? extends ApiResult<ChangeAmazonStoreData>>> cont);

    // ── Wishlist ──────────────────────────────────────────────────────────────

    @POST
    Object getWishlist(String url, Continuation<? super Flow<? extends ApiResult<WishlistMain>>> cont);

    @POST
    Object addToWishlist(String url, Continuation<? super Flow<? extends ApiResult<AddToCartWishlist>>> cont);

    // ── Address ───────────────────────────────────────────────────────────────

    @POST
    Object getAddressList(String url, Continuation<? super Flow<? extends ApiResult<AddressListData>>> cont);

    /**
     * This call and getAddressList both parse into AddressListData. They differ only by the url
     * the caller passes in.
     */
    @POST
    Object getSavedAddresses(String url, Continuation<? super Flow<? extends ApiResult<AddressListData>>> cont);

    /**
     * The store code travels as its own argument next to the url. A caller that puts it only into
     * the url has not filled this parameter.
     */
    @POST
    Object getCountryList(String url, String storeCode, Continuation<? super Flow<? extends ApiResult<CountryListData>>> cont);

    @POST
    Object getDynamicAddressForm(String url, Continuation<? super Flow<? extends ApiResult<AddressDynamicData>>> cont);

    // ── Checkout / Payment ────────────────────────────────────────────────────

    @POST
    Object applyCoupon(String url, Continuation<? super Flow<? extends ApiResult<UpdateData>>> cont);

    @POST
    Object removeCoupon(String url, Continuation<? super Flow<? extends ApiResult<UpdateData>>> cont);

    @POST
    Object getFreeShipping(String url, Continuation<? super Flow<? extends ApiResult<FreeShippingData>>> cont);

    /**
     * This call and getRestrictedProduct both parse into RestrictedProduct. Only this one sends an
     * extra data string alongside the url.
     */
    @POST
    Object checkRestrictedProduct(String url, String data, Continuation<? super Flow<? extends ApiResult<RestrictedProduct>>> cont);

    @POST
    Object getRestrictedProduct(String url, Continuation<? super Flow<? extends ApiResult<RestrictedProduct>>> cont);

    /**
     * Several calls (removeItem, this one, cancelRequest, checkStatus, submitReviewMedia) parse
     * into DataNullResponse. For these, success is judged from the ApiResult itself rather than
     * from returned content.
     */
    @POST
    Object sendVoidRequest(String url, Continuation<? super Flow<? extends ApiResult<DataNullResponse>>> cont);

    @POST
    Object cancelRequest(String url, Continuation<? super Flow<? extends ApiResult<DataNullResponse>>> cont);

    // ── Orders ────────────────────────────────────────────────────────────────

    @POST
    Object getOrderList(String url, int pageNumber, Continuation<? super Flow<? extends ApiResult<OrderListData>>> cont);

    @POST
    Object getOrderDetail(String url, int orderEntityId, Continuation<? super Flow<? extends ApiResult<OrderDetailData>>> cont);

    @POST
    Object getInvoice(String url, Continuation<? super Flow<? extends ApiResult<InvoiceData>>> cont);

    @POST
    Object getWarrantyDetail(String url, Continuation<? super Flow<? extends ApiResult<WarrantyDetailData>>> cont);

    @POST
    Object getWarrantyConfig(String url, Continuation<? super Flow<? extends ApiResult<WarrantyConfig>>> cont);

    @POST
    Object getMembershipHistory(String url, Continuation<? super Flow<? extends ApiResult<MembershipHistory>>> cont);

    @POST
    Object getMyCredit(String url, Continuation<? super Flow<? extends ApiResult<MyCreditData>>> cont);

    @POST
    Object fetchCouponCode(String url, Continuation<? super Flow<? extends ApiResult<CouponCodeData>>> cont);

    @POST
    Object getReviews(String url, Continuation<? super Flow<? extends ApiResult<ReviewListData>>> cont);

    /**
     * The parameter is typed as List, so any List implementation fits. Every ReviewMediaItem in it
     * is sent in this one request.
     */
    @POST
    Object submitReviewMedia(String url, List<ReviewMediaItem> reviews, Continuation<? super Flow<? extends ApiResult<DataNullResponse>>> cont);

    @POST
    Object createSupportTicket(String url, Continuation<? super Flow<? extends ApiResult<CreateTicketData>>> cont);

    @POST
    Object getTicketForm(String url, Continuation<? super Flow<? extends ApiResult<GetTicketFormData>>> cont);

    @POST
    Object getCustomerCare(String url, Continuation<? super Flow<? extends ApiResult<CustomerCareResponse>>> cont);

    // ── Search & Categories ───────────────────────────────────────────────────

    @POST
    Object searchProducts(String url,
            String keyword,
            String sortValue,
            String sortDirection,
            String storeName,
            int minPrice,
            int maxPrice,
            String type,
            Continuation<? super Flow<? extends ApiResult<AlgoSearchData>>> cont);

    /**
     * This is the paged, faceted form of searchProducts, and it parses into AlgoSearchFilter
     * instead of AlgoSearchData. The categories parameter is declared as ArrayList, so a caller
     * holding another List type must copy it into an ArrayList first. minPrice/maxPrice and
     * filtersSkuStart/filtersSkuEnd are each passed as a pair of plain ints.
     */
    @POST
    Object searchProductsFiltered(String url,
            String keyword,
            String sortValue,
            String sortDirection,
            String storeName,
            int minPrice,
            int maxPrice,
            int pageNumber,
            int deliveryRegion,
            ArrayList<Facets> categories,
            int filtersSkuStart,
            int filtersSkuEnd,
            Continuation<? super Flow<? extends ApiResult<AlgoSearchFilter>>> cont);

    /**
     * From here on, most retrieval calls use GET, while the account, cart and checkout calls above
     * use POST. Changing an annotation changes the HTTP method the server receives.
     */
    @GET
    Object getAllCategories(String url, Continuation<? super Flow<? extends ApiResult<AllCategoriesModel>>> cont);

    @GET
    Object getProductList(String url, Continuation<? super Flow<? extends ApiResult<ProductListData>>> cont);

    @GET
    Object getProductListNew(String url, Continuation<? super Flow<? extends ApiResult<ProductListDataNew>>> cont);

    @GET
    Object getProductSection(String url, Continuation<? super Flow<? extends ApiResult<ProductListSection>>> cont);

    @GET
    Object getOtherRelatedProducts(String url, Continuation<? super Flow<? extends ApiResult<OtherRelatedProductModel>>> cont);

    @GET
    Object getProductDetail(String url, Continuation<? super Flow<? extends ApiResult<OtherProductDetail>>> cont);

    /**
     * Unlike the other GET calls around it, this one takes an argument beyond the url.
     */
    @GET
    Object getNewProductDetail(String url, boolean guestCheckout, Continuation<? super Flow<? extends ApiResult<NewDetailResponse>>> cont);

    @GET
    Object getProductDimensions(String url, Continuation<? super Flow<? extends ApiResult<ProductDimensionResponse>>> cont);

    @GET
    Object getHomePage(String url, Continuation<? super Flow<? extends ApiResult<HomePageModel>>> cont);

    @GET
    Object getTopProducts(String url, Continuation<? super Flow<? extends ApiResult<TopProductModel>>> cont);

    @GET
    Object getSearchSuggestions(String url, Continuation<? super Flow<? extends ApiResult<SearchSuggestMainModel>>> cont);

    /**
     * This call stays POST even though its neighbours are GET.
     */
    @POST
    Object getSearchConfig(String url, Continuation<? super Flow<? extends ApiResult<SearchConfigData>>> cont);

    @GET
    Object getRelatedKeywords(String url, Continuation<? super Flow<? extends ApiResult<RelatedKeywordData>>> cont);

    @GET
    Object getPersonalizedProducts(String url, Continuation<? super Flow<? extends ApiResult<PersonalizedProductsData>>> cont);

    /**
     * This call and getPersonalizedProducts both parse into PersonalizedProductsData. Changing
     * that model affects both result lists.
     */
    @GET
    Object getRecommendedProducts(String url, Continuation<? super Flow<? extends ApiResult<PersonalizedProductsData>>> cont);

    @GET
    Object checkStatus(String url, Continuation<? super Flow<? extends ApiResult<DataNullResponse>>> cont);

    // ── Newsletter ────────────────────────────────────────────────────────────

    @POST
    Object subscribeNewsletter(String url, Continuation<? super Flow<? extends ApiResult<NewsLetterData>>> cont);

    // ── General / Other ───────────────────────────────────────────────────────

    @POST
    Object getGeneralData(String url, Continuation<? super Flow<? extends ApiResult<GeneralData>>> cont);

    @GET
    Object getScrapList(String url, Continuation<? super Flow<? extends ApiResult<ScrapListDataModel>>> cont);

    @GET
    Object getScrapDetail(String url, Continuation<? super Flow<? extends ApiResult<ScrapDetailResponseModel>>> cont);

    @GET
    Object getOpenAiData(String url, Continuation<? super Flow<? extends ApiResult<OpenAiNew>>> cont);

    @POST
    Object uploadMedia(String url, Continuation<? super Flow<? extends ApiResult<UploadImageVideoEncode>>> cont);

    /**
     * The generic argument has to be the boxed Integer. If the value is null, unboxing it to int
     * on the Java side throws a NullPointerException.
     */
    @GET
    Object getIntValue(String url, Continuation<? super Flow<? extends ApiResult<Integer>>> cont);

    @GET
    Object getLocalHome(String url, Continuation<? super Flow<? extends ApiResult<LocalHomeResponse>>> cont);

    @GET
    Object getAllCountries(String url, Continuation<? super Flow<? extends ApiResult<CountryListResponse>>> cont);
}
