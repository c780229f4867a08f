package com.app.mazade.ubuy

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.app.mazade.ubuy.data.FilleterData
import com.telsavio.R
import com.telsavio.ShopSession
import com.telsavio.ShopSession.Companion.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductDetailConfigurationTest {
    private val session = ShopSession()

    @After
    fun tearDown() = session.close()

    /** A wishlist row (the KW store opens the mazade detail from it) opens the shirt. */
    private fun openTheShirtFromTheWishlist(): View = openFromTheWishlist(session, "P4001").configurationFragment!!.requireView()

    /** Picks the option that reads [name] in the configuration's first spinner. */
    private fun choose(shown: View, name: String) {
        val spinner = shown.findViewById<View>(R.id.configuration_view).findViewById<Spinner>(R.id.select_list)
        val at = (0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as FilleterData).name == name }
        spinner.setSelection(at)
        idle(1)
    }

    @Test
    fun choosingASizeShowsThatSizesPriceAndStock() {
        val shown = openTheShirtFromTheWishlist()
        val price = shown.findViewById<TextView>(R.id.price)
        val left = shown.findViewById<TextView>(R.id.tvStockLeft)
        assertTrue(price.text.toString(), price.text.contains("10")) // size S, the default, 7 in stock
        assertEquals(View.GONE, left.visibility)
        choose(shown, "M")
        assertTrue(price.text.toString(), price.text.contains("11"))
        assertEquals(View.VISIBLE, left.visibility)
        assertTrue(left.text.toString(), left.text.contains("2"))
        assertEquals(View.GONE, shown.findViewById<View>(R.id.out_of_stock).visibility)
    }

    @Test
    fun aSizeOutOfStockShowsOutOfStockAndNoAddToCart() {
        val shown = openTheShirtFromTheWishlist()
        choose(shown, "L")
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.out_of_stock).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.add_to_cart).visibility)
    }
}
