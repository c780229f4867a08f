/*
 * Implements ApiService as a set of cold Flows. Each method emits Loading, performs one HTTP
 * request when the flow is collected, then emits Success with the parsed body or Error with the
 * exception message. Requests go through one of four injected clients. Replies take one of three
 * decoding routes: plain JSON text, Base64 text unwrapped by decodeBase64, or text passed through
 * NativeUtils.getData before Json decoding. Most calls are GETs that put the caller's data string
 * in a single "data" query parameter; updateUserInfo is the one multipart POST. Context is read
 * for stored preferences that choose base URLs, branches and extra parameters.
 */
package com.example.ktor_compose.remote

import android.content.Context
import android.os.Build
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.ApiService
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.category.AllCategoriesModel
import com.telsavio.api.model.detail.NewDetailResponse
import com.telsavio.api.model.detail.OtherProductDetail
import com.telsavio.api.model.detaildimension.ProductDimensionResponse
import com.telsavio.api.model.modifieddata.OpenAiNew
import com.telsavio.api.model.otherrelated.OtherRelatedProductModel
import com.telsavio.api.model.personalizedProducts.PersonalizedProductsData
import com.telsavio.api.model.productlist.ProductListData
import com.telsavio.api.model.relatedsearch.RelatedKeywordData
import com.telsavio.api.model.scrapdetail.ScrapDetailResponseModel
import com.telsavio.api.model.searchsuggest.SearchSuggestMainModel
import com.telsavio.api.model.topproduct.TopProductModel
import com.telsavio.api.model.wishlist.DataNullResponse
import com.telsavio.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONException
import java.io.File
import java.nio.charset.Charset
import java.util.Base64

/**
 * httpClient carries most endpoints. detailDataClient serves the detail service, whose bodies are
 * Base64, and it is the client given long per-request timeouts. searchSuggestionClient is given a
 * relative suggestion path, and modifiedDataClient is used only by getModifiedData. context feeds
 * the PreferenceConnector reads, Utils.isOnline and NativeUtils.getData. Because every method
 * returns a cold flow, each new collection repeats the request from the start.
 */
class ApiServiceImpl(
    internal val httpClient: HttpClient,
    private val modifiedDataClient: HttpClient,
    private val detailDataClient: HttpClient,
    private val searchSuggestionClient: HttpClient,
    internal val context: Context
) : ApiService {

    private var utils = Utils()

    private val apiBasePath = "rest-apps/iphone/"

    /**
     * Returns a fresh Json on every call, so each flow collection builds its own configuration.
     * ignoreUnknownKeys lets the models skip fields the server adds. isLenient accepts relaxed
     * input such as unquoted string literals. prettyPrint only affects encoding, which nothing in
     * this class does.
     */
    private fun newJson(): Json = Json {
        prettyPrint = true
        isLenient = true
        ignoreUnknownKeys = true
    }

    /**
     * Turns a Base64 reply from the detail service into text. java.util.Base64 exists only from
     * API 26 (Build.VERSION_CODES.O), so older devices fall back to android.util.Base64 with
     * DEFAULT flags. Example: "eyJhIjoxfQ==" becomes {"a":1}. On malformed input either decoder
     * throws IllegalArgumentException, and the calling flow's outer catch turns that into Error.
     */
    private fun decodeBase64(base64String: String): String {
        val bytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Base64.getDecoder().decode(base64String)
        } else {
            android.util.Base64.decode(base64String, android.util.Base64.DEFAULT)
        }
        // The bytes are read as UTF-8 explicitly instead of the device default charset, so
        // multi-byte characters in the JSON come through intact.
        return String(bytes, Charset.forName("UTF-8"))
    }

    /**
     * Sends the profile update as multipart form data by POST, then runs the reply through
     * NativeUtils.getData and decodes an AccountInfo. Unlike the GET methods, its base URL depends
     * on the stored country code rather than on Constants.DETAIL_BASE_URL.
     */
    override fun updateUserInfo(data: String, file: File?): Flow<ApiResult<AccountInfo>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()

            // A country code of KW or GCC, in any letter case, selects GCC_API_BASE_URL; any other
            // value selects API_BASE_URL. Example: "gcc" gives GCC_API_BASE_URL +
            // "customer/updateuser", while "SA" gives API_BASE_URL + "customer/updateuser". The
            // preference is read twice, once for each comparison.
            val baseUrl = if (!PreferenceConnector.readCountryCode(context).equals("KW", ignoreCase = true) && !
                PreferenceConnector.readCountryCode(context).equals("GCC", ignoreCase = true)) {
                Constants.API_BASE_URL
            } else {
                Constants.GCC_API_BASE_URL
            }
            val fullUrl = "${baseUrl}customer/updateuser"

            LOG.print("API_REQUEST", "Request Data: $data")

            val httpResponse: HttpResponse = httpClient.post {
                url(fullUrl)
                method = HttpMethod.Post
                // The data part is always sent. The image part is added only when file is
                // non-null, exists and can be read. Otherwise the request goes out with data alone
                // and no error is raised, so the result does not show whether an image was
                // attached.
                setBody(MultiPartFormDataContent(
                    formData {
                        append("data", data)
                        if (file != null && file.exists() && file.canRead()) {
                            // The whole file is read into one byte array before sending, so the
                            // image is held in memory for the duration of the request.
                            val imageBytes = file.readBytes()
                            append("image_url", imageBytes, Headers.build {
                                // The content type is fixed to image/jpg whatever the file's
                                // extension. Content-Disposition repeats the part name and uses
                                // the file's own name as the filename.
                                append(HttpHeaders.ContentType, "image/jpg")
                                append(HttpHeaders.ContentDisposition, "form-data; name=\"image_url\"; filename=\"${file.name}\"")
                            })
                        }
                    }
                ))
            }
            // The body is trimmed so that leading or trailing whitespace from the server never
            // reaches NativeUtils.getData. Every other native-processed call here does the same.
            val rawResponseText = httpResponse.body<String>().trim()

                // Native processing
                val processedData = NativeUtils.getData(context, rawResponseText, 2)
                LOG.print("API_RESPONSE", "Processed Response: $processedData")
                // The text produced by the native step is what must be AccountInfo JSON, not the
                // raw body. Unknown keys are skipped, but a missing required field or a wrong type
                // throws and becomes Error.
                val accountInfo = json.decodeFromString<AccountInfo>(processedData)
                emit(ApiResult.Success(accountInfo))
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.print("API_ERROR", "Error updating user info")
                emit(ApiResult.Error(e.message ?: "Something went wrong"))
            }
    }

    /**
     * GET to fetchWarrantyData, with the caller's string as the only "data" query parameter, which
     * Ktor URL-encodes. The body is parsed with parseToJsonElement into an untyped JsonElement
     * tree, so callers receive Success holding a JsonElement rather than a model.
     */
    override fun fetchWarrantyData(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "fetchWarrantyData"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            // Malformed JSON throws here and is reported as Error. Any well-formed value, even an
            // empty object or array, is emitted as Success.
            val responseData = json.parseToJsonElement(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Same GET shape as fetchWarrantyData, sent to the resetPass endpoint, but the body is handed
     * to decodeFromString with Any as the target type instead of being parsed into a tree.
     */
    override fun resetPass(data: String, isEncrypt: Boolean): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "resetPass"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            // Any exception from this decoding step is caught below and becomes Error, so Success
            // is emitted only after decoding returns.
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to verifyOtp carrying data as its only query parameter; the reply is handled as in
     * resetPass.
     */
    override fun verifyOtp(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "verifyOtp"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Goes to STORE_API_URL/getstoredata, the endpoint also used by getProductList's fallback
     * path, getProductOtherDetail and getStoreDetail. Here, though, the reply is read as plain
     * text and decoded directly, with no NativeUtils.getData step. Which record the store returns
     * depends only on the data payload.
     */
    override fun getInvoice(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = "${Constants.STORE_API_URL}/getstoredata"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getMyCredit on the detail base URL through httpClient; the reply is decoded as in
     * resetPass.
     */
    override fun getMyCredit(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getMyCredit"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to sendOtp with data as its single query parameter; decoding and errors are handled as
     * in resetPass.
     */
    override fun sendOtp(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "sendOtp"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * The endpoint name is taken from serviceName and appended unchanged to DETAIL_BASE_URL +
     * DETAIL_API_PATH, so the caller decides which service answers. Example: serviceName
     * "regionList" gives DETAIL_BASE_URL + DETAIL_API_PATH + "regionList". Only the data parameter
     * is URL-encoded; serviceName goes into the path exactly as passed.
     */
    override fun getCountryRegion(data: String, serviceName: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + serviceName
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to verifyEmail with data as its query parameter; the reply goes through the same Any
     * decoding as resetPass.
     */
    override fun verifyEmail(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "verifyEmail"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getAddressFields on the detail base URL; the reply is handled like the other
     * plain-text detail calls.
     */
    override fun getAddressFields(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getAddressFields"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }


    /**
     * Fetches STORE_API_URL/topproducts through httpClient. The trimmed body goes through
     * NativeUtils.getData with the same second argument, 2, used by every native-processed call in
     * this class.
     */
    override fun getTopProduct(data: String): Flow<ApiResult<TopProductModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = "${Constants.STORE_API_URL}/topproducts"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.body<String>()
            // Trimming runs before NativeUtils.getData. That call's output is what must be
            // TopProductModel JSON, and any failure in either step becomes Error.
            val responseData = json.decodeFromString<TopProductModel>(NativeUtils.getData(context, responseText.trim(),2))
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to addToWishList with data as the query parameter. The reply is decoded as Any, unlike
     * addToCart, which keeps a JsonElement tree.
     */
    override fun addToWishList(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "addToWishList"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to the endpoint named like this method, on the detail base URL through httpClient; the
     * reply is handled as in resetPass.
     */
    override fun changeAmazonStore(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "changeAmazonStore"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Chooses between two back ends using the stored onesearch_on preference. One is the detail
     * service, whose reply is Base64; the other is the store service, whose reply goes through
     * NativeUtils.getData. Both paths decode into ProductListData.
     */
    override fun getProductList(data: String): Flow<ApiResult<ProductListData>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()

            // The comparison with "yes" is case-sensitive and the default is "no", so only exactly
            // "yes" takes the detail-service path. "Yes", "YES" or a missing key all use the store
            // path.
            val isOnesearch = PreferenceConnector.readString(context,"onesearch_on","no").equals("yes")

            if (isOnesearch) {
                val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getProductList"
                // This branch goes through detailDataClient rather than httpClient, so it gets
                // whatever configuration that client carries.
                val responseText = detailDataClient.get {
                    url(fullUrl)
                    method = HttpMethod.Get
                    parameter("data",data)
                }.body<String>().trim()

                // The detail service answers in Base64
                val decodedResponse = decodeBase64(responseText)

                // Only JSONException is caught here, and it is only printed; after such a catch
                // the flow ends with Loading as its last value. Any other exception from decoding
                // propagates to the outer catch and becomes Error.
                try {
                    val responseData = json.decodeFromString<ProductListData>(decodedResponse)
                    emit(ApiResult.Success(responseData))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                // The fallback path goes through httpClient to the store endpoint. As in
                // getTopProduct, the trimmed body is processed natively before it is decoded.
                val fullUrl = Constants.STORE_API_URL + "/getstoredata"
                val responseText = httpClient.get {
                    url(fullUrl)
                    method = HttpMethod.Get
                    parameter("data",data)
                }.body<String>()
                val responseData = json.decodeFromString<ProductListData>(NativeUtils.getData(context, responseText.trim(),2))
                emit(ApiResult.Success(responseData))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getOrderList with data as the single query parameter; the reply is decoded as in
     * resetPass.
     */
    override fun getOrderList(data: String, daysRange: Int): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getOrderList"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to deleteCartItem; the removal itself is described entirely by the data payload, and the
     * reply is handled as in resetPass.
     */
    override fun deleteCartItem(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "deleteCartItem"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to addUpdateAddress carrying the address payload in the data query parameter. Long
     * payloads therefore lengthen the URL. The reply is handled as in resetPass.
     */
    override fun addUpdateAddress(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "addUpdateAddress"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Reads the Base64 reply of the detail service's personalizedProducts endpoint through
     * detailDataClient and decodes it into PersonalizedProductsData.
     */
    override fun getPersonalizedProducts(data: String): Flow<ApiResult<PersonalizedProductsData>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "personalizedProducts"
            val responseText = detailDataClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.body<String>().trim()

            // A body that is empty after trimming is stopped before Base64 decoding and reported
            // with its own message. return@flow ends the flow there, so nothing else is emitted.
            if (responseText.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            // Decoding follows the same path as getProductList's detail branch, including its
            // JSONException handling.
            val decodedResponse = decodeBase64(responseText)

            try {
                val responseData = json.decodeFromString<PersonalizedProductsData>(decodedResponse)
                emit(ApiResult.Success(responseData))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getOrderDetail with data as the only query parameter; the reply is decoded as in
     * resetPass.
     */
    override fun getOrderDetail(data: String, daysRange: Int): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getOrderDetail"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Calls a complete URL supplied by the caller through detailDataClient. It adds no query
     * parameters and expects the body to be a bare integer.
     */
    override fun checkCommonDetails(fullUrl: String): Flow<ApiResult<Int>> = flow {
        emit(ApiResult.Loading())
        try {

            val responseText = detailDataClient.get {
                url(fullUrl)
                method = HttpMethod.Get
            }.body<String>().trim()
            // toIntOrNull accepts an optional sign followed by decimal digits within Int range.
            // Example: " 7\n" trims to "7" and gives Success(7). "7.0", "abc" and "3000000000" all
            // give null and lead to the Error below, which quotes the trimmed text.
            val responseInt = responseText.toIntOrNull()
            if (responseInt != null) {
                emit(ApiResult.Success(responseInt))
            } else {
                emit(ApiResult.Error("Invalid integer in response: $responseText"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * As in fetchWarrantyData, the reply is parsed into a JsonElement tree rather than decoded
     * into a type, so callers read its fields from that tree.
     */
    override fun addToCart(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "addToCart"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data", data)
            }.bodyAsText()
            val responseData = json.parseToJsonElement(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Hits the same getProductList endpoint on detailDataClient as getProductList's detail branch.
     * It does so unconditionally, without checking onesearch_on, and decodes into
     * OtherRelatedProductModel. An empty body is reported before Base64 decoding.
     */
    override fun getOtherRelatedProduct(data: String): Flow<ApiResult<OtherRelatedProductModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()

            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getProductList"

            val responseText = detailDataClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.body<String>().trim()

            if (responseText.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedResponse = decodeBase64(responseText)

            try {
                val responseData = json.decodeFromString<OtherRelatedProductModel>(decodedResponse)
                emit(ApiResult.Success(responseData))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * The endpoint name comes from serviceName, as in getCountryRegion, so callers must pass a
     * path segment that exists under DETAIL_API_PATH.
     */
    override fun removeRestriction(data: String, serviceName: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + serviceName
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Asks the suggestion service for keyword completions of the caller's text. The reply is plain
     * JSON, with no Base64 or native step.
     */
    override fun getSearchSuggest(data: String): Flow<ApiResult<SearchSuggestMainModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()

            // The url has no scheme or host, so where the request goes depends on how
            // searchSuggestionClient was built.
            val responseText = searchSuggestionClient.get {
                url("api/2017/suggestions")
                method = HttpMethod.Get
                // prefix is the only value taken from the caller. Every other parameter is a fixed
                // string sent unchanged on each request; limit, for example, goes out as the text
                // "10".
                parameter("prefix", data)
                parameter("limit", "10")
                parameter("suggestion-type", "KEYWORD")
                parameter("page-type", "Gateway")
                parameter("alias", "aps")
                parameter("site-variant", "desktop")
                parameter("version", "3")
                parameter("lop", "en_US")
                parameter("session-id", "000-0000000-0000000")
                parameter("request-id", "0Z9ABVE2NT3DJVXM98TE")
                parameter("mid", "ATVPDKIKX0DER")
                parameter("plain-mid", "1")
                parameter("client-info", "amazon-search-ui")
            }.body<String>().trim()
            // An empty body gets its own Error and ends the flow instead of reaching the JSON
            // decoder.
            if (responseText.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }
            // The trimmed text is decoded directly into SearchSuggestMainModel, with the same
            // JSONException handling as getProductList.
            try {
                val responseData = json.decodeFromString<SearchSuggestMainModel>(responseText)
                emit(ApiResult.Success(responseData))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to verifyEmailOtp with data as the query parameter; the reply is handled as in
     * resetPass.
     */
    override fun verifyEmailOtp(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "verifyEmailOtp"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getCustomerCare on the detail base URL; the reply goes through the same Any decoding
     * as resetPass.
     */
    override fun getCustomerCare(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getCustomerCare"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getCartCountData through httpClient. The count arrives inside the decoded reply, not
     * as a bare integer as in checkCommonDetails.
     */
    override fun getCartCountData(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getCartCountData"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Requests a product's detail from the detail service with long per-request timeouts. While
     * the device is online it may also add a header and an extra parameter. The Base64 reply is
     * decoded into NewDetailResponse.
     */
    override fun getProductDetail(data: String, isLogin: Boolean): Flow<ApiResult<NewDetailResponse>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()

            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getProductDetail"
            val responseText = detailDataClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
                // These per-request limits override the client's own: 300_000 ms (5 minutes) for
                // the whole request, 60_000 ms to connect and 180_000 ms of socket inactivity.
                // They rely on the HttpTimeout plugin being installed on detailDataClient.
                timeout {
                    requestTimeoutMillis = 300_000L
                    connectTimeoutMillis = 60_000L
                    socketTimeoutMillis = 180_000L
                }
                // The header and the extra parameter are added only when Utils.isOnline reports a
                // connection. Offline, the request is built with data and the timeouts alone.
                if(Utils.isOnline(context)) {
                    // A non-empty test_user_agent preference replaces the User-Agent header. The
                    // preference is read twice, once to test it and once to send it.
                    if(PreferenceConnector.readString(context,"test_user_agent","").isNotEmpty()) {
                        header(
                            "User-Agent",
                            PreferenceConnector.readString(
                                context,
                                "test_user_agent",
                                ""
                            )
                        )
                    }
                    // is_sdata=1 is sent only when website_id equals "2" and the country code
                    // equals "US", both compared ignoring case. Example: website_id "2" with
                    // country "us" adds it; "2" with "GB", or "3" with "US", does not.
                    if (PreferenceConnector.readString(context, "website_id", "").equals("2", ignoreCase = true) && PreferenceConnector.readCountryCode(context).equals("US",true)) {
                        parameter("is_sdata", 1)
                    }
                }
            }.body<String>().trim()
            // An empty body after trimming is reported and the flow ends before decodeBase64 runs.
            if (responseText.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }
            // Decoding follows the same path as the other detail-service calls, including the
            // JSONException handling described in getProductList.
            val decodedResponse = decodeBase64(responseText)

            try {
                val responseData = json.decodeFromString<NewDetailResponse>(decodedResponse)
                emit(ApiResult.Success(responseData))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }  catch (e: HttpRequestTimeoutException) {
            // This catch must stay before the generic one, which would otherwise take the timeout
            // first. It covers only the whole-request limit. Connect and socket timeouts raise
            // other Ktor exception types and reach the generic catch, with its message-based
            // Error.
            LOG.print("API", "Timeout after 5 minutes: ${e.message}")
            emit(ApiResult.Error("Server is taking too long to respond. Please try again later."))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to userGeneralData with data as the query parameter; the reply is handled as in
     * resetPass.
     */
    override fun userGeneralData(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "userGeneralData"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Same store endpoint and native processing as getProductList's fallback path, but the result
     * is decoded into OtherProductDetail instead.
     */
    override fun getProductOtherDetail(data: String): Flow<ApiResult<OtherProductDetail>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = "${Constants.STORE_API_URL}/getstoredata"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.body<String>()
            val responseData = json.decodeFromString<OtherProductDetail>(NativeUtils.getData(context, responseText.trim(),2))
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Store endpoint with native processing, with the result decoded into
     * ScrapDetailResponseModel.
     */
    override fun getStoreDetail(data: String): Flow<ApiResult<ScrapDetailResponseModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = "${Constants.STORE_API_URL}/getstoredata"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
                // While online, a time parameter holding the current epoch milliseconds is added.
                // Each call's URL is then distinct, so a cache keyed on the URL cannot answer it.
                // Offline, only data is sent.
                if(Utils.isOnline(context)) {
                    parameter("time", System.currentTimeMillis().toString())
                }
            }.body<String>()
            val responseData = json.decodeFromString<ScrapDetailResponseModel>(NativeUtils.getData(context, responseText.trim(),2))
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Fetches getProductDimension through detailDataClient and decodes the Base64 reply into
     * ProductDimensionResponse.
     */
    override fun getProductDimension(data: String): Flow<ApiResult<ProductDimensionResponse>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()

            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getProductDimension"

            val responseText = detailDataClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.body<String>().trim()

            // There is no empty-body check here, unlike getRelatedKeyword. An empty body goes
            // straight on to decodeBase64 and Json, and whatever they throw is handled by the
            // catches below.
            val decodedResponse = decodeBase64(responseText)

            try {
                val responseData = json.decodeFromString<ProductDimensionResponse>(decodedResponse)
                emit(ApiResult.Success(responseData))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getMembershipHistory with data as the query parameter; the reply is decoded as in
     * resetPass.
     */
    override fun getMembershipHistory(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getMembershipHistory"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Like addToCart, the reply is kept as a parsed JsonElement, so both cart reads and cart
     * additions hand callers the raw tree.
     */
    override fun getCart(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getCart"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.parseToJsonElement(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getTicketForm through httpClient; the reply is handled as in resetPass.
     */
    override fun getTicketForm(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getTicketForm"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to fetchFreeShipping with data as the only query parameter; the reply is decoded as in
     * resetPass.
     */
    override fun fetchFreeShipping(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "fetchFreeShipping"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to removeWishList, the counterpart of addToWishList, with the same request and decoding
     * shape.
     */
    override fun removeWishList(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "removeWishList"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to createTicket. The ticket content travels in the data query parameter, and the reply
     * is handled as in resetPass.
     */
    override fun createTicket(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "createTicket"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to changePass with the payload in the data query parameter; the reply is decoded as in
     * resetPass.
     */
    override fun changePass(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "changePass"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Fetches relatedKeyword through detailDataClient, stops on an empty body, and decodes the
     * Base64 reply into RelatedKeywordData.
     */
    override fun getRelatedKeyword(data: String): Flow<ApiResult<RelatedKeywordData>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "relatedKeyword"
            val responseText = detailDataClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.body<String>().trim()

            if (responseText.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }

            val decodedResponse = decodeBase64(responseText)

            try {
                val responseData = json.decodeFromString<RelatedKeywordData>(decodedResponse)
                emit(ApiResult.Success(responseData))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to newsLetterSubscribe with data as the query parameter; the reply is handled as in
     * resetPass.
     */
    override fun newsLetterSubscribe(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "newsLetterSubscribe"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to forgotPass through httpClient, with the same shape as resetPass.
     */
    override fun forgotPass(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "forgotPass"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to registerUserDetails. The registration payload goes in the data query parameter, and
     * the reply is decoded as in resetPass.
     */
    override fun registerUserDetails(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "registerUserDetails"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Always uses Constants.API_BASE_URL, without the country-code switch that updateUserInfo
     * applies. The reply goes through NativeUtils.getData before it is decoded into
     * AllCategoriesModel.
     */
    override fun getAllCategories(data: String): Flow<ApiResult<AllCategoriesModel>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.API_BASE_URL+"getallcategories"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.body<String>()

            val responseData = json.decodeFromString<AllCategoriesModel>(NativeUtils.getData(context, responseText.trim(),2))
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to notifyEmail with data as the query parameter; the reply is handled as in resetPass.
     */
    override fun notifyEmail(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "notifyEmail"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getWishListData through httpClient; the reply is decoded as Any, not as a typed
     * model.
     */
    override fun getWishListData(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getWishListData"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to updateEmail with the payload in the data query parameter; the reply is handled as in
     * resetPass.
     */
    override fun updateEmail(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "updateEmail"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to fetchPrivacySettings. Only data is sent as a query parameter, and the reply is
     * decoded as in resetPass.
     */
    override fun fetchPrivacySettings(data: String, daysRange: Int): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "fetchPrivacySettings"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to updateCart. The cart change is described by the data payload, and the reply is
     * decoded as Any, not kept as a tree as in getCart.
     */
    override fun updateCart(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "updateCart"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data", data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getReviews with data as the only query parameter; the reply is handled as in
     * resetPass.
     */
    override fun getReviews(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getReviews"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data", data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to getUserAddressList through httpClient; the reply goes through the same Any decoding
     * as resetPass.
     */
    override fun getUserAddressList(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "getUserAddressList"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * Calls the detail service's detail_trigger endpoint with the same long timeouts as
     * getProductDetail, but without its User-Agent or is_sdata additions. The Base64 reply is
     * decoded into DataNullResponse.
     */
    override fun updateProductTrigger(data: String): Flow<ApiResult<DataNullResponse>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "detail_trigger"
            val responseText = detailDataClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
                // Same limits as getProductDetail: 5 minutes for the whole request, 1 minute to
                // connect and 3 minutes of socket inactivity.
                timeout {
                    requestTimeoutMillis = 300_000L
                    connectTimeoutMillis = 60_000L
                    socketTimeoutMillis = 180_000L
                }
            }.body<String>().trim()
            // An empty body is reported with its own Error and ends the flow before Base64
            // decoding.
            if (responseText.isEmpty()) {
                emit(ApiResult.Error("Empty response from server"))
                return@flow
            }
            val decodedResponse = decodeBase64(responseText)

            try {
                val responseData = json.decodeFromString<DataNullResponse>(decodedResponse)
                emit(ApiResult.Success(responseData))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: HttpRequestTimeoutException) {
            // This catch sits before the generic one for the same reason as in getProductDetail,
            // so the whole-request timeout gets its fixed user-facing message.
            LOG.print("API", "Timeout after 5 minutes: ${e.message}")
            emit(ApiResult.Error("Server is taking too long to respond. Please try again later."))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to removeAddress with data as the query parameter; the reply is handled as in resetPass.
     */
    override fun removeAddress(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "removeAddress"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to applyCoupon. The coupon and cart context travel in the data payload, and the reply is
     * decoded as in resetPass.
     */
    override fun applyCoupon(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "applyCoupon"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to fetchUserWarrantyDetail through httpClient. Unlike fetchWarrantyData, which keeps a
     * JsonElement, the reply is decoded as Any.
     */
    override fun fetchUserWarrantyDetail(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "fetchUserWarrantyDetail"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * GET to fetchUserData with data as the only query parameter; the reply is handled as in
     * resetPass.
     */
    override fun fetchUserData(data: String): Flow<ApiResult<Any>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = Constants.DETAIL_BASE_URL + Constants.DETAIL_API_PATH + "fetchUserData"
            val responseText = httpClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.bodyAsText()
            val responseData = json.decodeFromString<Any>(responseText)
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }

    /**
     * The only call made through modifiedDataClient. It fetches STORE_API_URL/getmodifieddata and
     * runs the trimmed body through NativeUtils.getData before decoding the declared result model.
     */
    override fun getModifiedData(data: String): Flow<ApiResult<OpenAiNew>> = flow {
        emit(ApiResult.Loading())
        try {
            val json = newJson()
            val fullUrl = "${Constants.STORE_API_URL}/getmodifieddata"
            val responseText = modifiedDataClient.get {
                url(fullUrl)
                method = HttpMethod.Get
                parameter("data",data)
            }.body<String>()
            val responseData = json.decodeFromString<OpenAiNew>(NativeUtils.getData(context, responseText.trim(),2))
            emit(ApiResult.Success(responseData))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(ApiResult.Error(e.message ?: "Something went wrong"))
        }
    }
}
