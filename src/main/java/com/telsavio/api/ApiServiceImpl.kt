/*
 * Implements ApiService as a set of cold Kotlin flows, each sending one Ktor HTTP request and
 * turning the reply into ApiResult values. Most methods follow the same steps: emit Loading, send
 * the caller's already-encoded data string, and trim the body. The body then becomes JSON either
 * through NativeUtils.getData or through Base64. It is parsed with a lenient kotlinx Json that
 * ignores unknown keys, and the method emits Error when the parsed error flag is set and Success
 * otherwise. The endpoint family decides which injected client is used: most one-search endpoints
 * under apiBaseUrlBackup go through detailDataClient, and getstoredata and account calls usually
 * go through httpClient. Many members only forward to flow helpers defined outside this class, and
 * the adapters at the end unwrap ApiResult into plain data flows that throw on Error.
 */
package com.telsavio.api

import android.content.Context
import android.os.Build
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.AddressDynamicData
import com.telsavio.api.model.address.UpdateAddressData
import com.telsavio.api.model.cartcount.CartCountMain
import com.telsavio.api.model.cartdata.AddToCartWishlist
import com.telsavio.api.model.cartdata.CartData
import com.telsavio.api.model.mycredit.MyCreditData
import com.telsavio.api.model.newlogin.SentOtpData
import com.telsavio.api.model.newsletter.NewsLetterData
import com.telsavio.api.model.orderdetail.OrderDetailData
import com.telsavio.api.model.productlist.SearchConfigData
import com.telsavio.api.model.quote.ChangeAmazonStoreData
import com.telsavio.api.model.quote.QuoteIdData
import com.telsavio.api.model.shipping.FreeShippingData
import com.telsavio.api.model.warranty.WarrantyDetailData
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.InvoiceData
import com.telsavio.api.model.accountinfo.EmailOtpData
import com.telsavio.api.model.accountinfo.RegisterUserInfo
import com.telsavio.api.model.address.AddressListData
import com.telsavio.api.model.address.CountryListData
import com.telsavio.api.model.country.CountryListResponse
import com.telsavio.api.model.cartdata.AddToCartData
import com.telsavio.api.model.changepass.ChangePassData
import com.telsavio.api.model.createticket.GetTicketFormData
import com.telsavio.api.model.generaldata.GeneralData
import com.telsavio.api.model.home.DataHome
import com.telsavio.api.model.language.LanguageResponseData
import com.telsavio.api.model.membership.MembershipHistory
import com.telsavio.api.model.mycredit.CouponCodeData
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.api.model.orderlist.OrderListData
import com.telsavio.api.model.otp.OtpData
import com.telsavio.api.model.personalizedProducts.Products
import com.telsavio.api.model.productlist.AlgoSearchData
import com.telsavio.api.model.productlist.AlgoSearchFilter
import com.telsavio.api.model.productlist.Facets
import com.telsavio.api.model.quote.QuoteData
import com.telsavio.api.model.restrictedproduct.RestrictedProduct
import com.telsavio.api.model.reviewdata.ReviewListData
import com.telsavio.api.model.reviewdata.ReviewMediaItem
import com.telsavio.api.model.support.CustomerCareResponse
import com.telsavio.api.model.updateemail.UpdateUserEmail
import com.telsavio.api.model.uploadimagevideoencode.UploadImageVideoEncode
import com.telsavio.api.model.warranty.WarrantyConfig
import com.telsavio.api.model.wishlist.WishlistMain
import com.telsavio.compos.Local.LocalHomeResponse
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import com.telsavio.api.model.applycoupon.UpdateCartDataRequest
import com.telsavio.api.model.applycoupon.UpdateData
import com.telsavio.api.model.category.AllCategoriesModel
import com.telsavio.api.model.category.ProductListDataNew
import com.telsavio.api.model.createticket.CreateTicketData
import com.telsavio.api.model.createticket.CreateTicketRequest
import com.telsavio.api.model.detail.NewDetailResponse
import com.telsavio.api.model.detail.OtherProductDetail
import com.telsavio.api.model.detaildimension.ProductDimensionResponse
import com.telsavio.api.model.forgotpass.ForgotPassData
import com.telsavio.api.model.home.HomePageModel
import com.telsavio.api.model.modifieddata.OpenAiNew
import com.telsavio.api.model.otherrelated.OtherRelatedProductModel
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.productlist.ProductListSection
import com.telsavio.api.model.productlist.ScrapListDataModel
import com.telsavio.api.model.relatedsearch.RelatedKeywordData
import com.telsavio.api.model.scrapdetail.ScrapDetailResponseModel
import com.telsavio.api.model.searchsuggest.SearchSuggestMainModel
import com.telsavio.api.model.topproduct.TopProductModel
import com.telsavio.api.model.wishlist.DataNullResponse
import com.telsavio.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.preparePost
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import java.io.File
import java.util.ArrayList
import java.util.Base64
import kotlin.text.Charsets
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject

/**
 * Takes four separately configured Ktor clients and an Android Context. The context is passed into
 * every NativeUtils, PreferenceConnector and Utils call made here, so those helpers read stored
 * settings and decode replies with it.
 */
class ApiServiceImpl(
    val httpClient: HttpClient,
    val modifiedDataClient: HttpClient,
    val detailDataClient: HttpClient,
    val searchSuggestionClient: HttpClient,
    val context: Context
) : ApiService {

    /** The pieces' names for the constructor's clients: one client per purpose, as ApiModule builds them. */
    val secondaryClient: HttpClient get() = modifiedDataClient
    /**
     * tertiaryClient and tertiaryHttpClient are both detailDataClient. So getNewProductDetail, and
     * resetPassStoreData with modePermission set, send through the same client as the one-search
     * calls that name detailDataClient directly.
     */
    val tertiaryClient: HttpClient get() = detailDataClient
    val tertiaryHttpClient: HttpClient get() = detailDataClient
    val authHttpClient: HttpClient get() = httpClient
    val searchClient: HttpClient get() = searchSuggestionClient

    /**
     * Wraps the caller's data string in a CreateTicketRequest and posts it to customer/contactus
     * on androidApiUrl. Nothing is sent until the flow is collected, and each new collection
     * repeats the request.
     */
    override suspend fun createTicket(data: String): Flow<ApiResult<CreateTicketData>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            // prettyPrint only affects encoding, so this body goes out as indented, multi-line
            // JSON; isLenient and ignoreUnknownKeys matter for the reply parsed below.
            val body = json.encodeToString(
                CreateTicketRequest.serializer(), CreateTicketRequest(data)
            )
            val respString = httpClient.request {
                url(Constants.androidApiUrl + "customer/contactus")
                method = HttpMethod.Post
                setBody(body)
            }.body<String>().trim()

            // The trimmed body goes through NativeUtils.getData with the same third argument, 2,
            // used by every getData call in this class. Its output is parsed as CreateTicketData,
            // and a parse failure lands in the catch below.
            val respDecode = NativeUtils.getData(context, respString, 2)
            val response =
                json.decodeFromString<CreateTicketData>(respDecode)
            // Only error == true is a failure; a null or false error flag leads to Success with
            // the whole parsed model.
            if (response.error == true) {
                emit(
                    ApiResult.Error(
                        response.msg!!
                    )
                )
            } else {
                emit(ApiResult.Success(response))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(
                ApiResult.Error(
                    e.message ?: "Something went wrong"
                )
            )
        }
    }

    /**
     * Uses the same request shape as createTicket, but the body is an UpdateCartDataRequest and
     * the endpoint's base depends on the region check below.
     */
    override suspend fun deleteCartItem(data: String): Flow<ApiResult<UpdateData>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val body = json.encodeToString(
                UpdateCartDataRequest.serializer(), UpdateCartDataRequest(data)
            )
            // Outside GCC the call goes to androidApiUrl, otherwise to androidWebUrl; only the
            // base changes, and the deletecartitem path stays the same.
            val url =
                if (Utils.isOutsideGcc(context)) Constants.androidApiUrl + "deletecartitem" else Constants.androidWebUrl + "deletecartitem"
            val respString = httpClient.request {
                url(url)
                method = HttpMethod.Post
                setBody(body)
            }.body<String>().trim()

            val respDecode = NativeUtils.getData(context, respString, 2)
            val response =
                json.decodeFromString<UpdateData>(respDecode)
            if (response.error == true) {
                emit(
                    ApiResult.Error(
                        response.msg!!
                    )
                )
            } else {
                emit(ApiResult.Success(response))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(
                ApiResult.Error(
                    e.message ?: "Something went wrong"
                )
            )
        }
    }


     /**
      * restToken picks the endpoint: true posts to resetpassword_token and false to resetpassword,
      * both on androidApiUrl. Both branches send the same CreateTicketRequest JSON body and share
      * the decode and error handling that follow.
      */
     override suspend fun resetPass(data: String,
              restToken: Boolean): Flow<ApiResult<ForgotPassData>> = flow {
          emit(ApiResult.Loading())
          try {
               val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
               }
               val request = CreateTicketRequest(data)
               val jsonString = json.encodeToString(CreateTicketRequest.serializer(), request)

               val jsonResponse = if (restToken) {
                    val result = httpClient.post(Constants.androidApiUrl + "resetpassword_token") {
                         method = HttpMethod.Post
                         setBody(jsonString)
                    }
                    result.body<String>().trim()
               } else {
                    val result = httpClient.post(Constants.androidApiUrl + "resetpassword") {
                         method = HttpMethod.Post
                         setBody(jsonString)
                    }
                    result.body<String>().trim()
               }

               // Decode the encrypted server response
               val dataBody = NativeUtils.getData(context, jsonResponse, 2)
               val resetPasswordResponse = json.decodeFromString<ForgotPassData>(dataBody)

               if (resetPasswordResponse.error == true) {
                    // return@flow after emitting the Error ends the builder, so the Success on the
                    // next line is skipped for a failed reply.
                    return@flow emit(ApiResult.Error(resetPasswordResponse.msg!!))
               }
               emit(ApiResult.Success(resetPasswordResponse))
          } catch (e: Exception) {
               e.printStackTrace()

               emit(ApiResult.Error(e.message ?: "Something went wrong"))
          }
     }


    /**
     * This call sends data as a query parameter on a POST, unlike the JSON-body calls above. It
     * emits Success for any reply that parses as HomePageModel, without looking at an error flag.
     */
    override suspend fun getHomePage(data: String): Flow<ApiResult<HomePageModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            // Uses the same outside-GCC switch as deleteCartItem to pick the base URL for
            // homepagedata.
            val finalUrl = if (Utils.isOutsideGcc(context)) {
                Constants.androidApiUrl + "homepagedata"
            } else {
                Constants.androidWebUrl + "homepagedata"
            }
            // parameter() puts data into the URL query string, URL-encoded by Ktor, so the POST
            // itself carries no body.
            val response = httpClient.post(finalUrl) {
                method = HttpMethod.Post
                parameter("data", data)
            }.body<String>().trim()
            val decData = NativeUtils.getData(context, response, 2)
            val homeData = json.decodeFromString<HomePageModel>(decData)
            emit(ApiResult.Success(homeData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Delegates to userLogin with headerVisibility false; each call builds a new cold flow.
     */
    override suspend fun login(data: String): Flow<ApiResult<NewLoginData>> =
        userLogin(data, false)

    override suspend fun requestOtp(data: String): Flow<ApiResult<OtpData>> =
        sendOtpFlow(data)

    override suspend fun forgotPassword(data: String): Flow<ApiResult<ForgotPassData>> =
        forgotPassFlow(data)

    override suspend fun getLanguages(data: String): Flow<ApiResult<LanguageResponseData>> =
        getWebsiteAllStore(data)

    /**
     * InvoiceCollector is built with the data and this service and then invoked with the flow's
     * collector. Its work therefore starts only when the returned flow is collected.
     */
    override suspend fun getInvoice(data: String): Flow<ApiResult<InvoiceData>> =
        flow { InvoiceCollector(data, this@ApiServiceImpl)(this) }

    override suspend fun getAllCategories(data: String): Flow<ApiResult<AllCategoriesModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            // Always goes to androidApiUrl here, with no outside-GCC switch.
            val response = httpClient.post(Constants.androidApiUrl + "getallcategories") {
                method = HttpMethod.Post
                parameter("data", data)
            }.body<String>().trim()
            val decData = NativeUtils.getData(context, response, 2)
            val allCategories = json.decodeFromString<AllCategoriesModel>(decData)
            // Only error == true counts as failure; null or false is success. The server's
            // msg is passed on, and if it is null, !! throws and the catch below emits
            // that exception's message instead.
            if (allCategories.error == true) emit(ApiResult.Error(allCategories.msg!!))
            else emit(ApiResult.Success(allCategories))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun getReviews(data: String): Flow<ApiResult<ReviewListData>> =
        getReviewsFlow(data)

    override suspend fun addToCart(data: String): Flow<ApiResult<AddToCartData>> =
        addToCartFlow(data, this)

    override suspend fun fetchCouponCode(data: String): Flow<ApiResult<CouponCodeData>> =
        getRedeemCouponData(data)


    /**
     * getSavedAddresses and getAddressList both return getUserAddressList(data), so they behave
     * the same for the same input.
     */
    override suspend fun getSavedAddresses(data: String): Flow<ApiResult<AddressListData>> =
        getUserAddressList(data)

    override suspend fun getAddressList(data: String): Flow<ApiResult<AddressListData>> =
        getUserAddressList(data)

    /**
     * applyCouponFlow runs inside the flow builder with this service passed in, so it starts only
     * on collection. The same pattern holds for every flow { … } wrapper below.
     */
    override suspend fun applyCoupon(data: String): Flow<ApiResult<UpdateData>> =
        flow { applyCouponFlow(data, this@ApiServiceImpl) }

    override suspend fun sendEmailOtp(data: String): Flow<ApiResult<EmailOtpData>> =
        verifyEmailOtpFlow(this, data)

    override suspend fun updateUserEmail(data: String): Flow<ApiResult<UpdateUserEmail>> =
        updateEmailFlow(data)

    override suspend fun notifyEmail(data: String): Flow<ApiResult<DataNullResponse>> =
        notifyEmailFlow(data)

    /**
     * Hands the review payload string and the media list together to submitReviewData inside the
     * flow builder.
     */
    override suspend fun submitReviewMedia(
        allData: String,
        imagesListParcel: List<ReviewMediaItem>
    ): Flow<ApiResult<DataNullResponse>> =
        flow { submitReviewData(allData, this@ApiServiceImpl, imagesListParcel) }

    /**
     * Forwards every search argument unchanged and in the same order to algoSearchDataFlow;
     * filters may be null.
     */
    override suspend fun getAlgoSearchData(
        getAlgoliaSecret: String,
        getAlgoliaApi: String,
        algoliaIndex: String,
        data: String,
        page: Int,
        maxValuesPerFacet: Int,
        searchKey: String,
        filters: String?
    ): Flow<ApiResult<AlgoSearchData>> =
        algoSearchDataFlow(getAlgoliaSecret, getAlgoliaApi, algoliaIndex, data, page, maxValuesPerFacet, searchKey, filters)

    /**
     * Also forwards the chosen price bounds and the overall price range alongside the facets list
     * to algoSearchFilterFlow, in declaration order.
     */
    override suspend fun searchProductsFiltered(
        getAlgoliaSecret: String,
        getAlgoliaApi: String,
        algoliaIndex: String,
        data: String,
        page: Int,
        maxValuesPerFacet: Int,
        facets: ArrayList<Facets>,
        filters: String?,
        selectedPriceMin: Int,
        selectedPriceMax: Int,
        priceMin: Int,
        priceMax: Int
    ): Flow<ApiResult<AlgoSearchFilter>> =
        algoSearchFilterFlow(getAlgoliaSecret, getAlgoliaApi, algoliaIndex, data, page, maxValuesPerFacet, facets, filters, selectedPriceMin, selectedPriceMax, priceMin, priceMax)

    /**
     * Sends data as a GET query parameter to the one-search getProductList endpoint through
     * detailDataClient. getProductsPersonalizedList uses the same URL and only parses the reply as
     * a different model.
     */
    override suspend fun getOtherRelatedProduct(data: String): Flow<ApiResult<OtherRelatedProductModel>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = detailDataClient
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getProductList"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            // An empty body after trimming gets its own Error before any Base64 work. Decoding an
            // empty string would only give an empty text that cannot be parsed.
            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            // The server answers with Base64-encoded JSON
            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            // The decoded bytes are read as UTF-8. The trim before decoding matters because the
            // basic java.util.Base64 decoder rejects line breaks and spaces.
            val decoded = String(decodedBytes, Charsets.UTF_8)

            // A parse failure from kotlinx serialization is not a JSONException. It therefore
            // passes this inner catch and reaches the outer one, which emits an Error with its
            // message.
            try {
                val otherRelatedProduct = json.decodeFromString<OtherRelatedProductModel>(decoded)
                if (otherRelatedProduct.error == true) {
                    emit(ApiResult.Error(otherRelatedProduct.msg!!))
                } else {
                    emit(ApiResult.Success(otherRelatedProduct))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Runs the same GET, empty check, Base64 decode and parse as getOtherRelatedProduct, against
     * the applyCoupon endpoint, and produces UpdateData.
     */
    override suspend fun applyCouponOneSearch(data: String): Flow<ApiResult<UpdateData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = detailDataClient
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "applyCoupon"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val discount = json.decodeFromString<UpdateData>(decoded)
                if (discount.error == true) {
                    emit(ApiResult.Error(discount.msg!!))
                } else {
                    emit(ApiResult.Success(discount))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Runs the same one-search sequence against getWishListData, parsing WishlistMain, with the
     * error == true rule.
     */
    override suspend fun getWishListDataOneSearch(data: String): Flow<ApiResult<WishlistMain>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = detailDataClient
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getWishListData"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val wishList = json.decodeFromString<WishlistMain>(decoded)
                if (wishList.error == true) {
                    emit(ApiResult.Error(wishList.msg!!))
                } else {
                    emit(ApiResult.Success(wishList))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Adds type as a second query parameter next to data; Ktor URL-encodes both.
     */
    override suspend fun getCountryRegionOneSearch(
        data: String,
        type: String
    ): Flow<ApiResult<CountryListData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = detailDataClient
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getCountryRegion"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
                parameter("type", type)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val countries = json.decodeFromString<CountryListData>(decoded)
                if (countries.error == true) {
                    emit(ApiResult.Error(countries.msg!!))
                } else {
                    emit(ApiResult.Success(countries))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Registration goes out as a GET with the data in the query string, and the reply is parsed as
     * NewLoginData, the model the login calls use.
     */
    override suspend fun userRegisterOneSearch(data: String): Flow<ApiResult<NewLoginData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = detailDataClient
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "userRegister"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val registerData = json.decodeFromString<NewLoginData>(decoded)
                if (registerData.error == true) {
                    emit(ApiResult.Error(registerData.msg!!))
                } else {
                    emit(ApiResult.Success(registerData))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Hits the same getProductList URL as getOtherRelatedProduct with the same client and
     * decoding, but parses PersonalizedProductsData.
     */
    override suspend fun getProductsPersonalizedList(data: String): Flow<ApiResult<PersonalizedProductsData>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = detailDataClient
            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getProductList"

            val response = client.get(url) {
                method = HttpMethod.Get
                parameter("data", data)
            }.body<String>().trim()

            if (response.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getDecoder().decode(response)
            } else {
                android.util.Base64.decode(response, android.util.Base64.DEFAULT)
            }

            val decoded = String(decodedBytes, Charsets.UTF_8)

            try {
                val personalizedProducts = json.decodeFromString<PersonalizedProductsData>(decoded)
                if (personalizedProducts.error == true) {
                    emit(ApiResult.Error(personalizedProducts.msg!!))
                } else {
                    emit(ApiResult.Success(personalizedProducts))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun addToWishList(data: String): Flow<ApiResult<AddToCartWishlist>> = addToWishListFlow(data, this)

    /**
     * orderId travels separately from data into fetchOrderDetail, which runs inside the flow
     * builder with this service.
     */
    override suspend fun getOrderDetail(
        data: String,
        orderId: Int
    ): Flow<ApiResult<OrderDetailData>> = flow { fetchOrderDetail(data, orderId, this@ApiServiceImpl) }

    /**
     * Posts to topproducts under iphoneApiUrl with data as a query parameter. prepareRequest
     * followed by execute sends it once per collection.
     */
    override suspend fun getTopProduct(data: String): Flow<ApiResult<TopProductModel>> =
        flow {
            emit(ApiResult.Loading())
            try {

                val jsonConfig = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val url = Constants.iphoneApiUrl + "/topproducts"
                val response = httpClient.prepareRequest {
                    url(url)
                    method = HttpMethod.Post
                    parameter("data", data)
                    method = HttpMethod.Post
                }.execute()
                val text = response.body<String>().trim()
                // The response body is encoded; the native helper turns it back into JSON
                val encodeData = NativeUtils.getData(context, text, 2)
                // From here on, data is the parsed model and hides the function's data parameter.
                val data = jsonConfig.decodeFromString<TopProductModel>(encodeData)
                // The error flag is text here. "true" in any letter case, such as "TRUE", selects
                // Error; null or any other text, such as "false" or "1", gives Success.
                if (data.error != null && data.error.equals(
                        "true",
                        ignoreCase = true
                    )
                ) emit(ApiResult.Error(data.msg!!)) else emit(ApiResult.Success(data))
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }

    override suspend fun loginwithgoogle(data: String): Flow<ApiResult<NewLoginData>> = loginWithGoogleFlow(data)

    override suspend fun verifyTwoFactorRecovery(data: String): Flow<ApiResult<NewLoginData>> = verifyTwoFactorRecoveryFlow(data)

    /**
     * Goes through secondaryClient, which is modifiedDataClient, to the one-search relatedKeyword
     * endpoint. The result type allows null, but only parsed models are emitted as Success.
     */
    override suspend fun getRelatedKeyword(data: String): Flow<ApiResult<RelatedKeywordData?>> =
        flow {
            emit(ApiResult.Loading())
            try {

                val jsonConfig = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val url =
                    Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "relatedKeyword"
                val response = secondaryClient.prepareRequest {
                    url(url)
                    method = HttpMethod.Post
                    parameter("data", data)
                    method = HttpMethod.Post
                }.execute()
                val text = response.body<String>().trim()
                if (text.isNotEmpty()) {
                    // java.util.Base64 is only available from API 26 on
                    val decodedBytes: ByteArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Base64.getDecoder().decode(text)
                    } else {
                        android.util.Base64.decode(text, android.util.Base64.DEFAULT)
                    }
                    // String(bytes) uses the platform default charset, which on Android is UTF-8,
                    // matching the explicit charset the other one-search calls pass.
                    val decodedString = String(decodedBytes)
                    try {
                        val body = jsonConfig.decodeFromString<RelatedKeywordData>(decodedString)
                        if (body.error == true) emit(ApiResult.Error(body.msg!!)) else emit(
                            ApiResult.Success(
                                body
                            )
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else emit(ApiResult.Error("Empty response from server"))
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }

    override suspend fun changeAmazonStore(data: String): Flow<ApiResult<ChangeAmazonStoreData>> = changeAmazonStoreFlow(data)

    override suspend fun removeWishList(data: String): Flow<ApiResult<DataNullResponse>> = removeWishListFlow(data, this)

    override suspend fun getQuoteId(data: String): Flow<ApiResult<QuoteIdData>> = quoteIdFlow(data)


    /**
     * Posts data to getstoredata on iphoneApiUrl through httpClient and decodes the reply with
     * NativeUtils. The same endpoint serves getProductList when one-search is off, getStoreDetail,
     * getStoreList and the store-data calls below, each parsing a different model from it.
     */
    override suspend fun getProductOtherDetail(data: String): Flow<ApiResult<OtherProductDetail>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json { prettyPrint = true; isLenient = true; ignoreUnknownKeys = true }

            val client = httpClient

            val response: HttpResponse = client.post("${Constants.iphoneApiUrl}/getstoredata") {
                method = HttpMethod.Post
                parameter("data", data)
            }

            val encodedString: String = response.body()

            val base64OnePriceDetailJson = encodedString.trim()
            // The response payload is decoded by the native helper before parsing
            val mDataString = NativeUtils.getData(context, base64OnePriceDetailJson, 2)
            val newApiProductDetail = json.decodeFromString<OtherProductDetail>(mDataString)
            // error is compared as text ignoring case, so "true" or "True" gives Error. A null
            // error makes equals return false, which gives Success.
            if (newApiProductDetail.error.equals("true", true)) {
                emit(ApiResult.Error(newApiProductDetail.msg!!))
            } else {
                emit(ApiResult.Success(newApiProductDetail))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun uploadEncodedImageVideo(data: String): Flow<ApiResult<UploadImageVideoEncode>> {
        return uploadEncodedImageVideoFlow(data)
    }

    /**
     * Uses secondaryClient with a POST and a data query parameter to getProductDimension, then
     * Base64-decodes the reply and parses it as ProductDimensionResponse.
     */
    override suspend fun getProductDimension(data: String): Flow<ApiResult<ProductDimensionResponse>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json { prettyPrint = true; isLenient = true; ignoreUnknownKeys = true }

            val client = secondaryClient

            val response: HttpResponse = client.post("${Constants.apiBaseUrlBackup}${Constants.oneSearchUrl}getProductDimension") {
                method = HttpMethod.Post
                parameter("data", data)
            }

            val encodedString: String = response.body()
            val base64DecodedByteArray = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Base64.getDecoder().decode(encodedString.trim())
            } else {
                android.util.Base64.decode(encodedString.trim(), android.util.Base64.DEFAULT)
            }
            val mDataString = String(base64DecodedByteArray, 0, base64DecodedByteArray.size, charset("UTF-8"))

            try {
                val productDimension = json.decodeFromString<ProductDimensionResponse>(mDataString)

                // The !! is reached only after the null check, so it cannot throw here. true gives
                // Error, and null or false gives Success.
                if (productDimension.error != null && productDimension.error!!) {
                    emit(ApiResult.Error(productDimension.msg!!))
                } else {
                    emit(ApiResult.Success(productDimension))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }



    /**
     * The stored onesearch_on preference picks the backend. "yes" sends the request to the
     * one-search getProductList through detailDataClient and Base64-decodes the reply. Any other
     * value, including the default "no" when the key is missing, posts to getstoredata and decodes
     * with NativeUtils. Both paths parse ProductListData and apply the same error rule.
     */
    override suspend fun getProductList(data: String): Flow<ApiResult<ProductListData>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            // The preference is read when the flow is collected, not when getProductList is
            // called. A change made between those two moments therefore already takes effect.
            val is_present_search = PreferenceConnector.getString2(context, "onesearch_on", "no")
            if (is_present_search == "yes") {
                // The search service answers with a Base64-encoded JSON body
                val response: String = detailDataClient.post("${Constants.apiBaseUrlBackup}${Constants.oneSearchUrl}getProductList") {
                    method = HttpMethod.Post
                    parameter("data", data)
                }.body()
                var s = response.trim()
                // The SDK check picks the decoder: java.util.Base64 on API 26 and later,
                // android.util.Base64 before it.
                val result = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O).let {
                    if (it) {
                        Base64.getDecoder().decode(s)
                    } else {
                        android.util.Base64.decode(s, android.util.Base64.DEFAULT)
                    }
                }
                s = String(result)
                try {
                    val decodedJson = json.decodeFromString<ProductListData>(s)
                    if (decodedJson.error == true) {
                        emit(ApiResult.Error(decodedJson.msg!!))
                    } else {
                        emit(ApiResult.Success(decodedJson))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                val response: String = httpClient.post("${Constants.iphoneApiUrl}/getstoredata") {
                    method = HttpMethod.Post
                    parameter("data", data)
                }.body()
                val decodedResponse = NativeUtils.getData(context, response.trim(), 2)
                val decodedList = json.decodeFromString<ProductListData>(decodedResponse)
                if (decodedList.error == true) {
                    emit(ApiResult.Error(decodedList.msg!!))
                } else {
                    emit(ApiResult.Success(decodedList))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Unlike the other calls, this emits a raw JSONObject, with no Loading, no ApiResult and no
     * catch. A network, decode or parse failure is thrown to whoever collects the flow.
     */
    override suspend fun createNewTicket(data: String): Flow<JSONObject> = flow {
        // An empty stored session_user, which is also the default when the key is missing, sends
        // through httpClient. Any stored session sends through secondaryClient. Both post the same
        // form-encoded body with a single data field.
        val user_data = PreferenceConnector.getString2(context, "session_user", "")
        val response: String = if (user_data == "") {
            httpClient.post("${Constants.iphoneApiUrl}/createNewTicket") {
                setBody(FormDataContent(Parameters.build{
                    append("data", data)
                }))
            }.body()
        } else {
            secondaryClient.post("${Constants.iphoneApiUrl}/createNewTicket") {
                setBody(FormDataContent(Parameters.build{
                    append("data", data)
                }))
            }.body()
        }
        // JSONObject throws JSONException when the decoded text is not a JSON object, and nothing
        // here catches it.
        emit(JSONObject(NativeUtils.getData(context, response.trim(), 2)))
    }


    /**
     * Acts only when onesearch_on is "yes": it then posts data to getPremiumCategoryBrandList
     * through secondaryClient and parses the Base64-decoded reply. With the preference missing or
     * set to anything else, the flow emits Loading and completes with no further result.
     */
    override suspend fun getNewProductList(data: String): Flow<ApiResult<ProductListDataNew>> {
        return flow {
            emit(ApiResult.Loading())
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }

                if (PreferenceConnector.getString2(context, "onesearch_on", "no") == "yes") {
                    val client = secondaryClient

                    val response =
                        client.post(Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getPremiumCategoryBrandList") {
                            method = HttpMethod.Post
                            parameter("data", data)
                        }
                    val body = response.body<String>().trim()
                    // The response body is Base64-encoded JSON
                    val jsondata: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String(Base64.getDecoder().decode(body))
                    } else {
                        String(android.util.Base64.decode(body, android.util.Base64.DEFAULT))
                    }
                    try {
                        val pojo: ProductListDataNew =
                            json.decodeFromString(ProductListDataNew.serializer(), jsondata)
                        if (pojo.error == true) {
                            emit(ApiResult.Error(pojo.msg!!))
                        } else {
                            emit(ApiResult.Success(pojo))
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }
    }

    override suspend fun verifyOtp(mobile: String): Flow<ApiResult<OtpData>> {
        return verifyOtpFlow(mobile, this@ApiServiceImpl)
    }

    override suspend fun getOrderList(payload: String, type: Int): Flow<ApiResult<OrderListData>> {
        return orderListFlow(payload, type)
    }

    /**
     * Posts to getstoredata and emits Success for any reply that parses as
     * ScrapDetailResponseModel, with no check of an error flag.
     */
    override suspend fun getStoreDetail(data: String): Flow<ApiResult<ScrapDetailResponseModel>> {
        return flow {
            emit(ApiResult.Loading())
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val response =
                    httpClient.post(Constants.iphoneApiUrl + "/getstoredata") {
                        method = HttpMethod.Post
                        parameter("data", data)
                        // On an allowed debug device, a time parameter holding the current epoch
                        // milliseconds is added. Consecutive debug requests then carry different
                        // query strings unless they fall in the same millisecond.
                        if (Utils.isDebugDeviceAllowed(context)) {
                            parameter("time", System.currentTimeMillis().toString())
                        }
                    }
                val body = response.body<String>().trim()
                val header = NativeUtils.getData(context, body, 2)
                val pojo: ScrapDetailResponseModel =
                    json.decodeFromString(
                        ScrapDetailResponseModel.serializer(), header
                    )
                emit(ApiResult.Success(pojo))
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }

        }
    }

    override suspend fun getCustomerCare(payload: String): Flow<ApiResult<CustomerCareResponse>> {
        return flow { CustomerCareCollector(payload, this@ApiServiceImpl)(this) }
    }

    override suspend fun registerUserDetails(payload: String): Flow<ApiResult<RegisterUserInfo>> {
        return registerUserDetailsFlow(payload)
    }

// Remote API calls; each one returns a flow that emits the decoded server reply as ApiResult values.

    override suspend fun getStoreList(data: String): Flow<ApiResult<ScrapListDataModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            // Sends the same getstoredata POST, built with preparePost and run with execute. It
            // goes out once per collection and the whole body is read as text.
            val statement = httpClient.preparePost("${Constants.iphoneApiUrl}/getstoredata") {
                method = HttpMethod.Post
                parameter("data", data)
            }
            val response = statement.execute()
            val responseBody: String = response.body<String>().trim()
            val decodedBody = NativeUtils.getData(context, responseBody, 2)
            val scrapData = json.decodeFromString<ScrapListDataModel>(decodedBody)
            // Error needs both an error equal to "true" ignoring case and a non-null msg. A reply
            // with error "true" and msg null is emitted as Success, and the check means the !!
            // here cannot throw.
            if (scrapData.error != null && scrapData.error.equals("true", ignoreCase = true) && scrapData.msg != null) {
                emit(ApiResult.Error(scrapData.msg!!))
            } else {
                emit(ApiResult.Success(scrapData))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val errorMessage = e.message ?: "Something went wrong"
            emit(ApiResult.Error(errorMessage))
        }
    }

    /**
     * Posts data to getstoredata. Every failure, including a non-200 status, becomes the same
     * fixed message, so the server's own text is never passed on.
     */
    override suspend fun getMembershipHistory(data: String): Flow<ApiResult<MembershipHistory>> {
        return flow {
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val response: HttpResponse =
                    httpClient.post("${Constants.iphoneApiUrl}/getstoredata") {
                        parameter("data", data)
                    }
                // Only status 200 is decoded; no Loading comes first.
                if (response.status.value == 200) {

                    // The body goes to NativeUtils without the trim most other calls here apply
                    // first.
                    val responseBody: String = response.body()
                    val decodedBody = NativeUtils.getData(context, responseBody, 2)
                    val ms = json.decodeFromString<MembershipHistory>(decodedBody)
                    emit(ApiResult.Success(ms))
                } else {
                    emit(ApiResult.Error("Something went wrong"))
                }


            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error("Something went wrong"))
            }
        }
    }

    /**
     * Posts to getmodifieddata through secondaryClient, decodes with NativeUtils and parses
     * OpenAiNew. error == true gives Error with the server's msg.
     */
    override suspend fun getModifiedData(data: String): Flow<ApiResult<OpenAiNew>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val statement = secondaryClient.preparePost("${Constants.iphoneApiUrl}/getmodifieddata") {
                method = HttpMethod.Post
                parameter("data", data)
            }
            val response = statement.execute()
            val responseBody: String = response.body<String>().toString().trim()
            val decodedBody = NativeUtils.getData(context, responseBody, 2)
            val openAiData = json.decodeFromString<OpenAiNew>(decodedBody)
            if (openAiData.error == true) {
                emit(ApiResult.Error(openAiData.msg!!))
            } else {
                emit(ApiResult.Success(openAiData))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val errorMessage = e.message ?: "Something went wrong"
            emit(ApiResult.Error(errorMessage))
        }
    }

    /**
     * Follows the same status-200 pattern as getMembershipHistory, with no Loading first. It emits
     * Success for any 200 reply that parses as GeneralData, without an error-flag check.
     */
    override suspend fun userGeneralData(data: String): Flow<ApiResult<GeneralData>> {
        return flow {
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val response: HttpResponse =
                    httpClient.post("${Constants.iphoneApiUrl}/getstoredata") {
                        parameter("data", data)
                    }
                if (response.status.value == 200) {
                    val responseBody: String = response.body()
                    val decodedBody = NativeUtils.getData(context, responseBody, 2)
                    val gd = json.decodeFromString<GeneralData>(decodedBody)
                    emit(ApiResult.Success(gd))
                } else {
                    emit(ApiResult.Error("Something went wrong"))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error("Something went wrong"))
            }
        }
    }


    /**
     * Also follows the status-200 pattern with no Loading first, but it does check the parsed
     * error flag below.
     */
    override suspend fun fetchWarrantyData(data: String): Flow<ApiResult<WarrantyConfig>> {
        return flow {
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val response: HttpResponse =
                    httpClient.post("${Constants.iphoneApiUrl}/getstoredata") {
                        parameter("data", data)
                    }
                if (response.status.value == 200) {

                    val responseBody: String = response.body()
                    val decodedBody = NativeUtils.getData(context, responseBody, 2)
                    val wcb = json.decodeFromString<WarrantyConfig>(decodedBody)
                    // Only error == true counts as failure; null or false is success.
                    if (wcb.error == true && wcb.msg != null) {
                        emit(ApiResult.Error(wcb.msg!!))
                    } else {
                        emit(ApiResult.Success(wcb))
                    }
                } else {
                    emit(ApiResult.Error("Something went wrong"))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error("Something went wrong"))
            }
        }
    }

    /**
     * Parses the decoded reply with org.json instead of a typed model. It emits Success carrying
     * the fixed string "Success" rather than the reply, so callers learn only whether the call
     * worked.
     */
    override suspend fun resetPassStoreData(data: String, modePermission: Boolean): Flow<ApiResult<Any>> {
        return flow {
            try {
                var decodedBody = ""
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                var myHttpClient = httpClient
                // modePermission true switches the request to tertiaryHttpClient, which is
                // detailDataClient; false keeps httpClient.
                if (modePermission) {
                    myHttpClient = tertiaryHttpClient
                }
                val response: HttpResponse =
                    myHttpClient.post("${Constants.iphoneApiUrl}/getstoredata") {
                        parameter("data", data)
                    }
                if (response.status.value == 200) {

                    val responseBody: String = response.body()

                    decodedBody = NativeUtils.getData(context, responseBody, 2)
                    val jsonObject = JSONObject(decodedBody)
                    // getString throws JSONException when error or msg is missing, and the catch
                    // below turns that into the fixed message. getString also returns a non-string
                    // value as its text, so a boolean false becomes "false".
                    val error = jsonObject.getString("error")
                    // Success only when the error text equals Constants.FALSE; any other value
                    // becomes an Error carrying the server's msg.
                    if (error == Constants.FALSE) {
                        emit(ApiResult.Success<Any>("Success"))
                    } else {
                        emit(ApiResult.Error(jsonObject.getString("msg")))
                    }

                } else {
                    emit(ApiResult.Error("Something went wrong"))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error("Something went wrong"))
            }
        }
    }


    /**
     * Sends data and an optional image as multipart form data to customer/updateuser. The base is
     * androidApiUrl outside GCC and androidWebUrl otherwise.
     */
    override suspend fun uploadAccountAvatar(
        data: String,
        file: File?
    ): Flow<ApiResult<AccountInfo>> {
        return flow {
            emit(ApiResult.Loading())
            try {
                // JSON Configuration
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                // Define URL
                var url = Constants.androidApiUrl + "customer/updateuser"
                if (!Utils.isOutsideGcc(context)) {
                    url = Constants.androidWebUrl + "customer/updateuser"
                }
                LOG.logMessageWithTag("API_REQUEST", "Request Data: $data")

                // Create Multipart Form Data
                val formData = formData {
                    append("data", data)
                    // A null file, or one that does not exist or cannot be read, is skipped, and
                    // the request then carries only the data field. A readable file is read whole
                    // into memory and sent as image_url with an image/jpg content type and its own
                    // file name.
                    file?.let { imageFile ->
                        if (imageFile.exists() && imageFile.canRead()) {
                            val fileBytes = imageFile.readBytes()
                            append("image_url", fileBytes, Headers.build {
                                append(HttpHeaders.ContentType, "image/jpg")
                                append(
                                    HttpHeaders.ContentDisposition,
                                    "form-data; name=\"image_url\"; filename=\"${imageFile.name}\""
                                )
                            })
                        }
                    }
                }

                // Perform POST Request
                val response: HttpResponse =
                    httpClient.post(url) {
                        method = HttpMethod.Post
                        // This is the only request in this class that adds this fixed header pair.
                        header("pqbptloixcrmbaaoezkd", "jmubadlvhkxiyxqrghth")
                        setBody(MultiPartFormDataContent(formData))
                    }
                val responseText = response.body<String>().trim()
                // This reply goes through NativeUtils.decodeResponse rather than getData. Its
                // result can be null, and a null makes the !! below throw, which the catch turns
                // into an Error.
                val modifiedResponse = NativeUtils.decodeResponse(context, responseText, 2)

                LOG.logMessageWithTag("API_RESPONSE", "Processed Response: $modifiedResponse")

                val accountInfo =
                    json.decodeFromString(AccountInfo.serializer(), modifiedResponse!!)
                if (accountInfo.error != null && accountInfo.error == true) {
                    emit(ApiResult.Error(accountInfo.msg!!))
                } else {
                    emit(
                        ApiResult.Success(
                            accountInfo
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.logMessageWithTag(
                    "API_ERROR",
                    "Error updating user info"
                )
                emit(ApiResult.Error(e.message ?: "Something went wrong"))

            }
        }
    }

    override suspend fun changePassword(data: String): Flow<ApiResult<ChangePassData>> = changePassFlow(data)


    /**
     * Sends a GET through detailDataClient to the one-search getProductListSection, with the usual
     * empty check, Base64 decode and error == true rule.
     */
    override suspend fun getProductSection(data: String): Flow<ApiResult<ProductListSection>> {
        return flow {
            emit(ApiResult.Loading())
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                val url = Constants.apiBaseUrlBackup+Constants.oneSearchUrl+"getProductListSection"

                val response = detailDataClient.get(url){
                    method = HttpMethod.Get
                    parameter("data",data)
                }

                val responseText = response.body<String>().trim()

                if (responseText.isEmpty()) {
                    emit(ApiResult.Error("Empty response from server"))
                    return@flow
                }

                // The response body is Base64-encoded JSON
                val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Base64.getDecoder().decode(responseText)
                } else {
                    android.util.Base64.decode(responseText, android.util.Base64.DEFAULT)
                }
                val decodedString = String(decodedBytes, Charsets.UTF_8)
                try {
                    val searchCommon = json.decodeFromString(ProductListSection.serializer(), decodedString)
                    if (searchCommon.error != null && searchCommon.error == true) {
                        emit(ApiResult.Error(searchCommon.msg!!))
                    } else {
                        emit(ApiResult.Success(searchCommon))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }
    }

    override suspend fun verifyTwoFactorOtp(request: String): Flow<ApiResult<NewLoginData>> = verifyTwoFactorOtpFlow(request, this)


    override suspend fun sentOtp(request: String): Flow<ApiResult<SentOtpData>> = sentOtpFlow(request)


    override suspend fun fetchUserData(request: String): Flow<ApiResult<AccountInfo>> = fetchUserDataFlow(request)


    /**
     * paramCount goes to FetchPrivacySettings together with the request, and run is then called
     * with the flow's collector.
     */
    override suspend fun fetchPrivacySettings(request: String, paramCount: Int): Flow<ApiResult<DataNullResponse>> = flow { FetchPrivacySettings(request, paramCount, this@ApiServiceImpl).run(this) }

    override suspend fun getLocalHomeData(request: String): Flow<ApiResult<LocalHomeResponse>> = getLocalHome(request)

    override suspend fun getCart(request: String): Flow<ApiResult<CartData>> = flow { getCartFlow(this, request, this@ApiServiceImpl) }

    override suspend fun getSearchConfigData(request: String): Flow<ApiResult<SearchConfigData>> = flow { SearchConfigDataFlow(request, this@ApiServiceImpl)(this) }

    override suspend fun loginWithFacebook(request: String): Flow<ApiResult<NewLoginData>> = loginWithFacebookFlow(request)


    override suspend fun fetchUserWarrantyDetail(request: String): Flow<ApiResult<WarrantyDetailData>> = fetchUserWarrantyDetailFlow(request)


    override suspend fun getCountryList(request: String): Flow<ApiResult<CountryListResponse>> = flow { CountryListFlow(request, this@ApiServiceImpl)(this) }

    override suspend fun newsLetterSubscribe(request: String): Flow<ApiResult<NewsLetterData>> = newsLetterSubscribeFlow(request)


    override suspend fun getCartCountData(request: String): Flow<ApiResult<CartCountMain>> = flow { getCartCountDataFlow(this, request, this@ApiServiceImpl) }

    /**
     * Posts data to the one-search detail_trigger endpoint through detailDataClient. The timeouts
     * set inside this request apply to this call only.
     */
    override suspend fun updateProductTrigger(data: String): Flow<ApiResult<DataNullResponse>> = flow {
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }

            val detailDataHttpClient = detailDataClient

            val url = Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "detail_trigger"

            val response = detailDataHttpClient.post(url) {
                method = HttpMethod.Post
                parameter("data", data)
                // 300_000 ms is 5 minutes for the whole request and 60_000 ms is 1 minute to
                // connect. 180_000 ms is 3 minutes of inactivity allowed between two socket reads
                // or writes.
                timeout {
                    requestTimeoutMillis = 300_000
                    connectTimeoutMillis = 60_000
                    socketTimeoutMillis = 180_000
                }
            }

            val encodedResponse = response.body<String>()

            val trimmed = encodedResponse.trim()
            if (trimmed.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            // The server answers with a Base64-encoded JSON body
            val base64Decoded = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getDecoder().decode(trimmed)
            } else {
                android.util.Base64.decode(trimmed, android.util.Base64.DEFAULT)
            }

            val jsonStringResponse = String(base64Decoded, Charsets.UTF_8)

            try {
                val decodedResponse = json.decodeFromString<DataNullResponse>(jsonStringResponse)
                if (decodedResponse.error == true) {
                    emit(ApiResult.Error(decodedResponse.msg!!))
                } else {
                    emit(ApiResult.Success(decodedResponse))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: HttpRequestTimeoutException) {
            LOG.logMessageWithTag("API", "Timeout after 5 minutes: ${e.message}")
            emit(ApiResult.Error("Server is taking too long to respond. Please try again later."))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Inside the builder, userLogin with the collector as a third argument resolves to a
     * three-parameter overload, not to this two-parameter method, so this does not recurse.
     */
    override suspend fun userLogin(request: String, headerVisibility: Boolean): Flow<ApiResult<NewLoginData>> = flow { userLogin(request, headerVisibility, this) }

    override suspend fun getMyCredit(request: String): Flow<ApiResult<MyCreditData>> = flow { fetchMyCredit(request, this@ApiServiceImpl) }



    /**
     * Asks the suggestion service reached through searchClient for keyword completions of the
     * typed prefix, capped by the limit parameter at 10. The reply is parsed as plain JSON, with
     * no decode step.
     */
    override suspend fun getSearchSuggest(data: String): Flow<ApiResult<SearchSuggestMainModel>> = flow {

        emit(ApiResult.Loading())


        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val client = searchClient
            val url = Constants.amazonCompletionUrl + "api/2017/suggestions"


            val response: String = client.request(url){
                method = HttpMethod.Get
                parameter("prefix", data)
                parameter("limit", "10")
                parameter("suggestion-type", "KEYWORD")
                parameter("page-type", "Gateway")
                parameter("alias", "aps")
                parameter("site-variant", "desktop")
                parameter("version", "3")
                parameter("lop", "en_US")
                parameter("session-id", "YOUR_SESSION_ID")
                parameter("request-id", "0Z9ABVE2NT3DJVXM98TE")
                parameter("mid", "ATVPDKIKX0DER")
                parameter("plain-mid", "1")
                parameter("client-info", "amazon-search-ui")
                method = HttpMethod.Get
            }.body()


            val result = response.toString().trim()
            // A blank reply is an Error. A non-empty one is Success whenever it parses, since
            // there is no error flag to check.
            if (result.isNotEmpty()) {
                try {
                    emit(
                        ApiResult.Success(
                            json.decodeFromString(
                                SearchSuggestMainModel.serializer(),
                                result
                            )
                        )
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                emit(ApiResult.Error("Empty response from server"))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun getTicketForm(
        params: String
    ): Flow<ApiResult<GetTicketFormData>> = flow { TicketFormFlow(params, this@ApiServiceImpl)(this) }





    /**
     * Fetches one product's detail with a GET to the one-search getProductDetail through
     * tertiaryClient. It uses the same long timeouts as updateProductTrigger, written as products:
     * 5 * 60 * 1000 is 300000 ms, 60 * 1000 is 60000 ms and 3 * 60 * 1000 is 180000 ms.
     */
    override suspend fun getNewProductDetail(apiValue: String, isSdata: Boolean): Flow<ApiResult<NewDetailResponse>> = flow {

        // Start with the loading state
        emit(ApiResult.Loading())

        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }

            val client = tertiaryClient


            val fullUrl =
                Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getProductDetail"


            val response: HttpResponse = client.get(fullUrl) {

                parameter("data", apiValue)

                timeout {
                    requestTimeoutMillis = 5 * 60 * 1000L

                    connectTimeoutMillis = 60 * 1000L

                    socketTimeoutMillis = 3 * 60 * 1000L
                }

                // Only on an allowed debug device: a non-empty stored test_user_agent is sent as
                // the User-Agent header. is_sdata=1 is added when the stored website_id is "2" and
                // the stored store is "US", both compared ignoring case. Other devices send only
                // data.
                if(Utils.isDebugDeviceAllowed(context)) {
                    if (PreferenceConnector
                            .getString2(context,
                                "test_user_agent",
                                "").isNotEmpty()) {
                        header(
                            "User-Agent",
                            PreferenceConnector.getString2(
                                context,
                                "test_user_agent",
                                ""
                            )
                        )
                    }

                    if(PreferenceConnector

                            .getString2(context,
                                "website_id",
                                "").equals("2",
                            ignoreCase = true) &&
                        PreferenceConnector.getAmazonStore(context).equals("US",
                            ignoreCase = true)) {

                        parameter("is_sdata", 1)

                    }

                }


            }


            var rawResponseBody = response.body<String>()

            rawResponseBody = rawResponseBody.trim()


            // An empty trimmed body ends the flow with this Error before any decoding, as in the
            // other one-search calls.
            if(rawResponseBody.isEmpty()) {

                emit(ApiResult.Error("Empty response from server"))

                return@flow

            }

            LOG.logMessage("isDataLoaded>> api response ")

            // The server sends the JSON body Base64-encoded
            val bytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Base64.getDecoder().decode(rawResponseBody)

            } else {

                android.util.Base64.decode(rawResponseBody, android.util.Base64.DEFAULT)

            }

            val decodedString = String(bytes, Charsets.UTF_8)


            try {

                // Deserialize with the 'json' config defined above

                val responseObj = json.decodeFromString(NewDetailResponse.serializer() , decodedString)


                LOG.logMessage("isDataLoaded>> api response 11 ")

                // Same rule as the other typed calls: only error == true gives Error, and the
                // server's msg is passed on.
                if(responseObj.error == true) {

                    emit(ApiResult.Error(responseObj.msg!!))

                } else {

                    emit(ApiResult.Success(responseObj))

                }
            } catch (e: JSONException) {
                e.printStackTrace()

            }



        } catch (e: HttpRequestTimeoutException) {

            // Timeouts get their own branch so the user sees this fixed text; the logged five
            // minutes matches requestTimeoutMillis above.
            LOG.logMessageWithTag("API", "Timeout after 5 minutes: ${e.message}")

            emit(ApiResult.Error("Server is taking too long to respond. Please try again later."))

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun checkRestrictedProduct(
        li2: String,
        cId: String
    ): Flow<ApiResult<RestrictedProduct>> = removeRestrictionFlow(li2, cId)

    /**
     * GETs the full URL given by the caller through httpClient and expects the whole trimmed body
     * to be a decimal integer. "42" or "-3" gives Success(42) or Success(-3). "", "4.2" or a
     * number beyond the Int range gives an Error that quotes the body.
     */
    override suspend fun checkCommonDetails(fullUrl: String): Flow<ApiResult<Int>> = flow {
        emit(ApiResult.Loading())

        try {
            val body = httpClient.get {
                url(fullUrl)
            }.body<String>().trim()

            val count = body.toIntOrNull()

            if (count != null) {
                emit(ApiResult.Success(count))
            } else {
                emit(ApiResult.Error("Invalid integer in response: $body"))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun getAddressFields(url: String): Flow<ApiResult<AddressDynamicData>> = addressFieldsFlow(url)

    /**
     * This GET to personalizedProducts goes through httpClient, unlike the other one-search calls
     * that use detailDataClient. The empty check, Base64 decode and error rule are the same.
     */
    override suspend fun getPersonalizedProducts(data: String): Flow<ApiResult<PersonalizedProductsData>> =
        flow {
            emit(ApiResult.Loading())
            try {
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }

                val responseBody = httpClient.get {
                    url(Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "personalizedProducts")
                    parameter("data", data)
                }.body<String>().trim()

                if (responseBody.isEmpty()) {
                    emit(ApiResult.Error("Empty response from server"))
                    return@flow
                }

                // The response body is Base64-encoded JSON
                val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Base64.getDecoder().decode(responseBody)
                } else {
                    android.util.Base64.decode(responseBody, android.util.Base64.DEFAULT)
                }
                val decodedResponseBody = String(decodedBytes, Charsets.UTF_8)

                try {
                    // data here is the parsed model and hides the function's data parameter.
                    val data = json.decodeFromString<PersonalizedProductsData>(decodedResponseBody)
                    if (data.error == true) {
                        emit(ApiResult.Error(data.msg!!))
                    } else {
                        emit(ApiResult.Success(data))
                    }

                } catch (ec: JSONException) {
                    ec.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
        }


    override suspend fun fetchFreeShipping(url: String): Flow<ApiResult<FreeShippingData>> = freeShippingFlow(url)

    override suspend fun addUpdateAddress(url: String): Flow<ApiResult<UpdateAddressData>> = flow { addUpdateAddressFlow(url, this@ApiServiceImpl) }

    override suspend fun verifyEmail(url: String): Flow<ApiResult<RestrictedProduct>> = verifyEmailFlow(this, url)

    override suspend fun updateCart(url: String): Flow<ApiResult<UpdateData>?> = updateCartFlow(url)

    // ---- members the helper files and the home view models call ----

    override suspend fun getWishListData(data: String): Flow<ApiResult<WishlistMain>> = getWishListDataFlow(data)

    override suspend fun removeAddress(data: String): Flow<ApiResult<AddressListData>> = removeAddressFlow(data)

    override suspend fun resendTwoFactorOtp(data: String): Flow<ApiResult<NewLoginData>> = resendTwoFactorOtpFlow(data, this)

    override suspend fun userRegister(data: String): Flow<ApiResult<NewLoginData>> = flow { userRegister(data, this) }

    /**
     * serviceName goes to CountryRegionFlow as its third constructor argument, and the instance is
     * then invoked with the collector.
     */
    override suspend fun getCountryRegion(data: String, serviceName: String): Flow<ApiResult<CountryListData>> =
        flow { CountryRegionFlow(data, this@ApiServiceImpl, serviceName)(this) }

    /** The local home page: the same homepagedata path on the local domain (api_local_domain). */
    override suspend fun getLocalHome(data: String): Flow<ApiResult<LocalHomeResponse>> = flow {
        emit(ApiResult.Loading())
        try {
            // This Json has no prettyPrint, so the encoded CreateTicketRequest body is compact,
            // unlike the body built in createTicket.
            val json = Json { isLenient = true; ignoreUnknownKeys = true }
            // Always uses androidWebUrl, with no outside-GCC switch. The reply is decoded with
            // NativeUtils and emitted as Success with no error-flag check.
            val response = httpClient.post(Constants.androidWebUrl + "homepagedata") {
                setBody(json.encodeToString(CreateTicketRequest.serializer(), CreateTicketRequest(data)))
            }.body<String>().trim()
            emit(ApiResult.Success(json.decodeFromString<LocalHomeResponse>(NativeUtils.getData(context, response, 2))))
        } catch (e: Exception) {
            // Unlike the other catches, nothing is printed here before the Error is emitted.
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /** NewHomeViewModel reads the bare data: an Error result is thrown for its catch. */
    override suspend fun getHomePageData(data: String): Flow<DataHome> =
        getHomePage(data).successes().map { it.data ?: DataHome() }

    /**
     * Keeps only Success values from the store-change flow and takes the model's data, or a new
     * empty QuoteData when it is null. An Error ends the flow with an IllegalStateException.
     */
    override suspend fun changeStore(data: String): Flow<QuoteData> =
        changeAmazonStore(data).successes().map { it.data ?: QuoteData() }

    /**
     * Maps each Success to its products list, or to an empty list when data or products is null;
     * Loading values are dropped.
     */
    override suspend fun getRecommendProducts(data: String): Flow<ArrayList<Products>> =
        getPersonalizedProducts(data).successes().map { it.data?.products ?: ArrayList() }

    /**
     * Builds a JSON object from the six filter strings, encodes its UTF-8 bytes as Base64 and
     * passes that string to getRecommendProducts. The result goes out as the data parameter of the
     * personalizedProducts GET.
     */
    override suspend fun getPersonalizedProducts(
        websiteId: String,
        priceCondition: String,
        brands: String,
        categoryNames: String,
        productNames: String,
        productType: String
    ): Flow<ArrayList<Products>> {
        val request = JSONObject()
            .put("website_id", websiteId).put("price_condition", priceCondition).put("brands", brands)
            .put("category_names", categoryNames).put("product_names", productNames).put("type", productType)
        val requestBytes = request.toString().toByteArray(Charsets.UTF_8)
        return getRecommendProducts(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getEncoder().encodeToString(requestBytes)
            } else {
                // NO_WRAP stops android.util.Base64 from adding line breaks, so both branches give
                // the same single-line text. For example, the two bytes of "{}" encode to e30=
                // either way.
                android.util.Base64.encodeToString(requestBytes, android.util.Base64.NO_WRAP)
            }
        )
    }

    /**
     * Turns an ApiResult flow into a flow of bare values. Loading is skipped, each Success emits
     * its data cast to T, and the first Error throws an IllegalStateException with its message,
     * which stops the upstream flow and reaches the collector.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Flow<ApiResult<T>>.successes(): Flow<T> = transform { result ->
        when (result) {
            is ApiResult.Success -> emit(result.data as T)
            is ApiResult.Error -> throw IllegalStateException(result.message)
            is ApiResult.Loading -> Unit
        }
    }
}
