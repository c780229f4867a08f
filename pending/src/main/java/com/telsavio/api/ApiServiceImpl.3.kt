package com.telsavio.api

import android.content.Context
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.NativeUtils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel
import com.telsavio.api.model.home.HomePageModel
import com.telsavio.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.c
import io.ktor.client.request.post
import io.ktor.http.HttpMethod
import java.util.ArrayList
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import org.json.JSONObject

class ApiServiceImpl(
    private val httpClient: HttpClient,
    private val modifiedDataClient: HttpClient,
    private val detailDataClient: HttpClient,
    private val searchSuggestionClient: HttpClient,
    private val context: Context
) : ApiService {

    private var utils = Utils()
    /**
     * Cold flow: each collection posts again, emitting Loading and then exactly one Success or
     * Error.
     */
    override suspend fun getHomePage(data: String): Flow<ApiResult<HomePageModel>> = flow {
        emit(ApiResult.Loading())
        try {
            // ignoreUnknownKeys lets the response carry fields HomePageModel lacks, and isLenient
            // accepts relaxed JSON syntax. prettyPrint affects only encoding, so it has no effect
            // on this decode.
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            // An Arabic locale posts to ANDROID_API_URL and any other to ANDROID_WEB_URL.
            // getAllCategories always uses ANDROID_API_URL.
            val finalUrl = if (Utils.isArabic(context)) {
                Constants.ANDROID_API_URL + "homepagedata"
            } else {
                Constants.ANDROID_WEB_URL + "homepagedata"
            }
            val response = httpClient.post(finalUrl) {
                method = HttpMethod.Post
                c("data", data)
            }.body<String>().trim()
            // The trimmed body is passed to NativeUtils.getData with argument 2. Only its result
            // is parsed as JSON, never the raw body.
            val decData = NativeUtils.getData(context, response, 2)
            val homeData = json.decodeFromString<HomePageModel>(decData)
            emit(ApiResult.Success(homeData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun login(data: String): Flow<ApiResult<LoginModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun requestOtp(data: String): Flow<ApiResult<SendOtpModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun forgotPassword(data: String): Flow<ApiResult<ForgotPasswordModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun getLanguages(data: String): Flow<ApiResult<LanguageModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun getInvoice(data: String): Flow<ApiResult<InvoiceModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    /**
     * Same request and decode steps as getHomePage, but the parsed model's own error flag can
     * still turn a parsed reply into an Error.
     */
    override suspend fun getAllCategories(data: String): Flow<ApiResult<AllCategoriesModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = Json {
                prettyPrint = true
                isLenient = true
                ignoreUnknownKeys = true
            }
            val response = httpClient.post(Constants.ANDROID_API_URL + "getallcategories") {
                method = HttpMethod.Post
                c("data", data)
            }.body<String>().trim()
            val decData = NativeUtils.getData(context, response, 2)
            val allCategories = json.decodeFromString<AllCategoriesModel>(decData)
            // Only isError == true counts as failure; null or false is success. The server's
            // errorMessage is passed on, and if it is null, !! throws and the catch below emits
            // that exception's message instead.
            if (allCategories.isError == true) emit(ApiResult.Error(allCategories.errorMessage!!))
            else emit(ApiResult.Success(allCategories))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    override suspend fun getReviews(data: String): Flow<ApiResult<ReviewModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun addToCart(data: String): Flow<ApiResult<AddToCartModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun fetchCouponCode(data: String): Flow<ApiResult<RedeemCouponModel>> =
        flow {
            emit(ApiResult.Loading())
        }


    override suspend fun getSavedAddresses(data: String): Flow<ApiResult<SavedAddressModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun getAddressList(data: String): Flow<ApiResult<UserAddressModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun applyCoupon(data: String): Flow<ApiResult<ApplyCouponModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun sendEmailOtp(data: String): Flow<ApiResult<EmailOtpModel>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun updateUserEmail(data: String): Flow<ApiResult<EmailUpdate>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun notifyEmail(data: String): Flow<ApiResult<ResponseBody>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun submitReviewMedia(
        allData: String,
        imagesListParcel: List<Media_images.MediaInfo>
    ): Flow<ApiResult<ResponseBody>> =
        flow {
            emit(ApiResult.Loading())
        }

    override suspend fun getAlgoSearchData(
        query: String,
        index_name: String?,
        appId: String?,
        apiKey: String?,
        facetValue: String?,
        currentIndex: Int,
        lastRecordTaken: Int,
        filterValue: String?
    ): Flow<ApiResult<List<JSONObject>>> =
        callbackFlow {
            awaitClose()
        }

    override suspend fun searchProductsFiltered(
        query: String,
        index_name: String?,
        appId: String?,
        apiKey: String?,
        facetValue: String?,
        currentIndex: Int,
        lastRecordTaken: Int,
        didYouMean: Int,
        brandsSize: Int,
        brandList: ArrayList<BrandModel.BrandDetails.Brands>,
        rangeMin: Int,
        rangeMax: Int
    ): Flow<ApiResult<List<JSONObject>>> =
        callbackFlow {
            awaitClose()
        }
}
