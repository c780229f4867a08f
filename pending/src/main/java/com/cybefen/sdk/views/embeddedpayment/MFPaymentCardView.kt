/*
 * Hosts a card-entry web page inside a LinearLayout and links it to the native payment flow. load
 * builds a config from the session response and the current cardStyle, then loads the generated
 * HTML into the WebView with a JavaScript bridge registered as "Android". pay, submit and validate
 * drive the page by evaluating its JavaScript functions, while the bridge holds the activity,
 * request and callbacks that results come back through. The bridge is created only by load, so its
 * null-safe calls are skipped before then. An optional NFC reader fills the page's fields from a
 * tapped card, and a gesture detector stops double taps from reaching the web view.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.cybefen.sdk.R
import com.cybefen.sdk.databinding.ViewPaymentCardBinding
import com.cybefen.sdk.entity.MFCardViewStyle
import com.cybefen.sdk.entity.MFError
import com.cybefen.sdk.entity.MFSubmitCardViewResponse
import com.cybefen.sdk.entity.PaymentCardViewConfig
import com.cybefen.sdk.entity.executepayment.MFExecutePaymentRequest
import com.cybefen.sdk.entity.initiatesession.MFInitiateSessionResponse
import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse
import com.cybefen.sdk.enums.ErrorsEnum
import com.cybefen.sdk.utils.nfc.MFNfcCardReader
import com.cybefen.sdk.views.MFResult

class MFPaymentCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), GestureDetector.OnGestureListener, View.OnTouchListener,
    GestureDetector.OnDoubleTapListener, MFNfcCardReader.CardReaderListener {

    /**
     * Inflated in init and attached to this layout, so the web view and NFC overlay views exist
     * from construction.
     */
    private lateinit var binding: ViewPaymentCardBinding
    /**
     * Null until load runs; each load replaces it with a new bridge.
     */
    private var webAppInterface: JavascriptInterface? = null
    /**
     * Created once by enableCardNFC and then reused.
     */
    private var nfcCardReader: MFNfcCardReader? = null
    /**
     * Created in init and created again on every load; onTouchEvent routes events through it to
     * the gesture callbacks below.
     */
    private lateinit var gd: GestureDetector
    /**
     * Set true only by the two double-tap callbacks and cleared by every other gesture callback;
     * onTouch returns it.
     */
    private var doubleTab: Boolean = false
    /**
     * Stored by load and read by showNFCIcon when the page finishes loading.
     */
    private var showNFCReadCardIcon: Boolean = false
    /**
     * Read only when load builds the config, so changes made after load take effect on the next
     * load.
     */
    var cardStyle = MFCardViewStyle()

    init {
        binding = ViewPaymentCardBinding.inflate(LayoutInflater.from(context), this, true)

        gd = GestureDetector(context, this)
    }

    /**
     * The reader is bound to the activity given on the first call; later calls reuse it even if
     * they pass a different activity.
     */
    fun enableCardNFC(activity: Activity) {
        if (nfcCardReader == null)
            nfcCardReader = MFNfcCardReader(activity, this)
        nfcCardReader?.enableNfcReaderMode()
    }

    /**
     * The reader is kept, so a later enableCardNFC re-enables the same instance.
     */
    fun disableCardNFC() {
        nfcCardReader?.disableNfcReaderMode()
    }

    /**
     * Load the payment card view using the current card style
     * @param mMFInitiateSessionResponse the MFInitiateSessionResponse of call the payment sdk @Session api
     * @param onCardBinChanged return the bin of card number
     * @param onCardHeightChanged return the height of card view
     */
    fun load(
        mMFInitiateSessionResponse: MFInitiateSessionResponse,
        onCardBinChanged: ((bin: String) -> Unit)? = null,
        onCardHeightChanged: ((height: Float) -> Unit)? = null,
        showNFCReadCardIcon: Boolean = false
    ) {
        // Set before the page loads, because the page-finished callback reads it through
        // animateNFCFlag.
        this.showNFCReadCardIcon = showNFCReadCardIcon
        val config =
            PaymentCardViewConfig(
                mMFInitiateSessionResponse.sessionId,
                mMFInitiateSessionResponse.countryCode,
                this@MFPaymentCardView.cardStyle,
                showNFCReadCardIcon
            )
        val html = HtmlPage(context).generateHTML(config)
        showPaymentCardWebView(context, html, onCardBinChanged, onCardHeightChanged)
    }

    /**
     * Execute the payment with the card data entered in the card view
     * @param activity to pass the activity context
     * @param request execute payment request
     * @param apiLang - the language code can be (ar, en)
     * @param currency - this parameter is used for multiple currencies to pass the currency iso code like "USD" to be loaded
     * @param onInvoiceCreated it will return the invoice id
     * @param callBack you will receive MFGetPaymentStatusResponse response with invoice transactions
     */
    fun pay(
        activity: Activity,
        request: MFExecutePaymentRequest,
        apiLang: String,
        currency: String = "",
        onInvoiceCreated: ((invoiceId: String) -> Unit)? = null,
        callBack: ((invoiceId: String, result: MFResult<MFGetPaymentStatusResponse>) -> Unit),
    ) {
        // A request that names a payment method id fails at once, with an empty invoice id, and
        // nothing is sent to the page.
        request.paymentMethodId?.let {
            val err = ErrorsEnum.EMBEDDED_PAYMENT_WITH_PAYMENT_METHOD_ID_ERROR
            callBack(
                "",
                MFResult.Fail(
                    MFError(
                        err.statusCode,
                        err.errorMessage
                    )
                )
            )
            return
        }
        // The bridge gets every callback and input before either branch runs, so they are in place
        // when the page or the execute call reports back.
        webAppInterface?.setActivity(activity)
        webAppInterface?.setRequest(request)
        webAppInterface?.setOnInvoiceCreated(onInvoiceCreated)
        webAppInterface?.setApiLang(apiLang)
        webAppInterface?.setCallBack(callBack)

        with(webAppInterface) {
            // If the bridge already holds a submit response, payment runs directly with its
            // session id. Otherwise the stored session data is cleared and the page is asked to
            // submit with the currency.
            if (this?.getSubmitCardViewResponse() != null) {
                this.callExecutePayment(this.getSubmitCardViewResponse()?.sessionId!!)
            } else {
                webAppInterface?.deleteSessionData()
                // Posting queues the script on the web view's UI thread.
                binding.webViewCardView.post {
                    binding.webViewCardView.loadUrl("javascript:submit(${jsStringLiteral(currency)})")
                }
            }
        }
    }

    /**
     * validate the inserted cardholder data
     * @param currency - this parameter is used for multiple currencies to pass the currency iso code like "USD" to be loaded
     * @param onSubmitSession the result of this call will be MFSubmitCardViewResponse(sessionId) ,
     * then you can execute the payment
     */
    fun submit(
        currency: String = "",
        onSubmitSession: ((result: MFResult<MFSubmitCardViewResponse>) -> Unit)? = null
    ) {
        // Old session data is cleared before the new callback is registered, and then the page's
        // validateSubmit is run with the escaped currency.
        webAppInterface?.deleteSessionData()
        webAppInterface?.setOnSubmitSession(onSubmitSession)
        binding.webViewCardView.post {
            binding.webViewCardView.loadUrl("javascript:validateSubmit(${jsStringLiteral(currency)})")
        }
    }

    /**
     * Differs from submit only in the page function it calls and in reporting a plain String
     * through onSessionValidated.
     */
    @Deprecated("Use only submit() function, this function will be deleted")
    /**
     * validate the inserted cardholder data
     * @param currency - this parameter is used for multiple currencies to pass the currency iso code like "USD" to be loaded
     * @param onSessionValidated the result of this call will be session id ,
     * then you can execute the payment
     */
    fun validate(
        currency: String = "",
        onSessionValidated: ((result: MFResult<String>) -> Unit)? = null
    ) {
        webAppInterface?.deleteSessionData()
        webAppInterface?.setOnSessionValidated(onSessionValidated)
        binding.webViewCardView.post {
            binding.webViewCardView.loadUrl("javascript:validate(${jsStringLiteral(currency)})")
        }
    }

    private fun showPaymentCardWebView(
        context: Context,
        html: String,
        onCardBinChanged: ((bin: String) -> Unit)?,
        onCardHeightChanged: ((height: Float) -> Unit)?
    ) {

        // The page is driven by loadUrl("javascript:...") calls, which need JavaScript enabled.
        binding.webViewCardView.settings.javaScriptEnabled = true
        binding.webViewCardView.settings.domStorageEnabled = true
        binding.webViewCardView.clearCache(true)
        // Returning true consumes long clicks, so the web view shows no selection or context menu
        // on a long press.
        binding.webViewCardView.setOnLongClickListener { true };
        binding.webViewCardView.isLongClickable = false
        gd = GestureDetector(context, this)
        // This view sees each touch on the web view first and can consume it (see onTouch).
        binding.webViewCardView.setOnTouchListener(this)

        // The bridge is exposed to the page as the global object "Android" and gets the bin and
        // height callbacks straight away.
        webAppInterface = JavascriptInterface(context)
        webAppInterface?.setOnCardBinChanged(onCardBinChanged)
        webAppInterface?.setOnCardHeightChanged(onCardHeightChanged)
        binding.webViewCardView.addJavascriptInterface(webAppInterface!!, "Android")
        // When WebViewCallback invokes this lambda, the web view is shown, and the NFC hint
        // animates only if enableCardNFC was called first.
        binding.webViewCardView.webViewClient = WebViewCallback {
            binding.webViewCardView.visibility = View.VISIBLE
            if (nfcCardReader != null)
                animateNFCFlag()
        }
        // Base64 content avoids the escaping that loadData needs for characters such as '#' and
        // '%' in plain content.
        val data = html.toByteArray()
        val base64 = android.util.Base64.encodeToString(data, android.util.Base64.NO_PADDING)
        binding.webViewCardView.loadData(base64, "text/html", "base64")
    }

    /**
     * Nothing is shown unless load was called with showNFCReadCardIcon set to true.
     */
    private fun showNFCIcon() {
        if (showNFCReadCardIcon) {
            binding.viewNFCTransparentBack.visibility = VISIBLE
            binding.icNFCFlag.visibility = VISIBLE
        }
    }

    private fun animateNFCFlag() {
        showNFCIcon()
        // Each axis scales from its current value to 1.5 over 500 ms, and repeatCount 2 gives
        // three runs: 1500 ms in total.
        val scaleUpX = ObjectAnimator.ofFloat(binding.icNFCFlag, "scaleX", 1.5f)
        val scaleUpY = ObjectAnimator.ofFloat(binding.icNFCFlag, "scaleY", 1.5f)

        scaleUpX.duration = 500
        scaleUpY.duration = 500

        scaleUpX.repeatCount = 2
        scaleUpY.repeatCount = 2

        val scaleUp = AnimatorSet()
        // after(300) delays the set by 300 ms, so the icon hides about 1800 ms after start.
        scaleUp.play(scaleUpX).with(scaleUpY).apply {
            this.after(300)
        }

        scaleUp.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The overlay and icon are hidden once the set ends, whatever showNFCIcon decided.
            override fun onAnimationEnd(animation: Animator) {
                binding.viewNFCTransparentBack.visibility = GONE
                binding.icNFCFlag.visibility = GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        scaleUp.start()
    }

    /**
     * All gesture callbacks return false and clear doubleTab, except onDoubleTap and
     * onDoubleTapEvent, which set it.
     */
    override fun onFling(e1: MotionEvent?, e: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        doubleTab = false
        return false
    }

    override fun onShowPress(e: MotionEvent) {
        doubleTab = false
    }

    override fun onDown(e: MotionEvent): Boolean {
        doubleTab = false
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        doubleTab = false
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        doubleTab = false
    }

    /**
     * onDoubleTapEvent also fires for the down, move and up events that follow, so the whole
     * second tap is consumed.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        doubleTab = true
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        doubleTab = true
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        doubleTab = false
        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        doubleTab = false
        return false
    }


    // Touches on the web view are consumed only while a double tap is detected
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // The event is fed to the detector first, so doubleTab reflects this event before it
        // decides whether the web view receives it.
        onTouchEvent(event)
        return doubleTab
    }

    /**
     * Touches on the layout itself also go through the detector, and its result is returned.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gd.onTouchEvent(event)
    }

    private fun hideNFCIcon() {
        binding.viewNFCTransparentBack.visibility = GONE
        binding.icNFCFlag.visibility = GONE
    }

    /**
     * Posting moves the UI change onto the view's thread, since the reader callbacks may arrive
     * elsewhere.
     */
    override fun onNfcNotEnabled() {
        super.onNfcNotEnabled()
        binding.root.post {
            hideNFCIcon()
        }
    }

    override fun onNfcNotSupported() {
        super.onNfcNotSupported()
        binding.root.post {
            hideNFCIcon()
        }
    }

    /**
     * Shows the scanning progress indicator, which onCardReadFinished hides again.
     */
    override fun onCardReadStarted() {
        super.onCardReadStarted()
        binding.icNFCScanningProgress.post {
            binding.icNFCScanningProgress.visibility = VISIBLE
        }
    }

    override fun onCardReadFinished() {
        super.onCardReadFinished()
        binding.root.post {
            binding.icNFCScanningProgress.visibility = GONE
        }
    }

    /**
     * Only the interface's default handling runs; no message is shown in this view.
     */
    override fun onCardReadError(message: String) {
        super.onCardReadError(message)
    }

    /**
     * Each value is escaped by jsStringLiteral before it is passed to the page's fill function.
     */
    override fun onCardReadSuccess(cardNumber: String, expireMonth: String, expireYear: String) {
        super.onCardReadSuccess(cardNumber, expireMonth, expireYear)
        binding.webViewCardView.post {
            binding.webViewCardView.loadUrl(
                "javascript:fill(${jsStringLiteral(cardNumber)}, ${jsStringLiteral(expireMonth)}, ${jsStringLiteral(expireYear)})"
            )
        }
    }

    private fun jsStringLiteral(value: String): String {
        val sb = StringBuilder("'")
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == ' ' || c == '.' || c == '_' || c == '-') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
        }
        return sb.append('\'').toString()
    }
}
