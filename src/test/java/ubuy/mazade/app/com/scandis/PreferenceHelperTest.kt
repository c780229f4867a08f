package ubuy.mazade.app.com.scandis

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceHelperTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = "http://127.0.0.1:8080/"

    @Test
    fun cartPageIsRecognisedUnderTheStoreAndStaticPagesAreBuiltForIt() {
        // LoadWebViewDataCheckOut opens the cart screen when the web checkout reaches its store's cart page
        assertTrue(PreferenceHelper.isCheckOutCartUrl(context, store + "checkout/cart?msg=Out%20of%20stock", store))
        assertFalse(PreferenceHelper.isCheckOutCartUrl(context, store + "checkout/onepage/success", store))
        assertFalse(PreferenceHelper.isCheckOutCartUrl(context, "http://elsewhere.test/checkout/cart", store))
        assertFalse(PreferenceHelper.isCheckOutCartUrl(context, store + "checkout/cart", ""))

        // StaticUrlUtils.getWarrantyUrl hands this path to WebDetailView, which puts the store URL in front
        assertEquals(
            "removeheaderfooter/index/helpandfaq?page=warranty-program&store_id=3",
            PreferenceHelper.getWarrantyUrl(context, "3")
        )
    }
}
