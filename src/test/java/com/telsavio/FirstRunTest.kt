package com.telsavio

import com.telsavio.screen.tapWhereDrawn
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.app.mazade.ubuy.AppThemeChangeActivity
import com.app.mazade.ubuy.CountryListActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.newhome.HomeViewHolder
import com.app.mazade.ubuy.onboarding.OnBoardingActivity
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.QGUtils
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.ShopSession.Companion.tap
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.exactly
import com.telsavio.screen.language.LanguageListActivity
import com.telsavio.screen.SearchViewActivity
import com.telsavio.screen.category.SingleCategoryViewActivity
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.pointAppAt
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.telsavio.screen.texts
import com.telsavio.screen.savePng
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StoreServer

/**
 * The app as a new user takes it: from the launcher through the first run (AppRun.firstRun) to the
 * views main screen, against the server stand-in, and on from there.
 */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = StoreServer().start(0)
    private val run = AppRun()

    @After
    fun stop() = server.stop()

    private fun firstRun(country: String = "KW"): MainActivity = started(country).get() as MainActivity

    private fun started(country: String = "KW", run: AppRun = this.run): org.robolectric.android.controller.ActivityController<out android.app.Activity> {
        // A new install: what an earlier test left in the app's statics goes.
        PreferenceConnector.clearCaches()
        PreferenceConnector.sharedPreferences = null // an earlier test's file (its "version" and "weburl" at that test's stand-in)
        PreferenceConnector.preferencesEditor = null
        PreferenceConnector.newLoginDataCache = null
        com.app.mazade.ubuy.fragment.NavigationFragment.baseUserData = null // the drawer's account data
        // The screens of earlier tests stay subscribed to the app's event bus, where a sign-in's OnLogin reloads each home.
        val bus = com.app.mazade.ubuy.utils.BusProvider.getBus()
        (org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
        PreferenceConnector.clearUserData(context) // signed out
        DatabaseHelper.getInstance(context).clearStores()
        pointAppAt(context, server)
        answerOnTheMainThread()
        return run.firstRun(context, country)
    }

    /** The home's section of that title, as the screen draws it with its items, scrolled to as a finger does. */
    private fun section(main: MainActivity, title: String): HomeViewHolder {
        val list = main.newHomeFragment.homeRecyclerView
        waitFor("the home's sections") { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) // the list lays itself out again
            val shown = list.findViewHolderForAdapterPosition(position) as HomeViewHolder?
            if (shown?.titleView?.text.toString() == title) return shown!!
        }
        throw AssertionError("no section $title")
    }

    /** A store web link to a product page, as a browser hands it on. */
    private fun productLink() = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/catalog/product/view/id/P1001"))
        .addCategory(Intent.CATEGORY_BROWSABLE)

    /** The rows of a list in the drawer or a sheet, laid out at full height. */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 300, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun afterTheFirstRunTheMainScreenLivesOnAndAsksTheAppVersion() {
        val main = firstRun()
        // Firebase's background work starts now; an exception escaping it would end this JVM.
        repeat(5) { run.idle() }
        assertFalse(main.isFinishing)
        waitFor("the version answer") { PreferenceConnector.getInt2(context, "last_low_version", 0) == 177 }
        assertFalse(ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast().startsWith("Unknown action"))
    }

    /**
     * At a phone's size the first run's screens read as words (AppRun taps the country row, Submit and
     * onboarding's buttons where they are drawn), and the home's search bar and bottom tabs, tapped
     * where drawn, open their screens.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun atAPhonesSizeTheFirstRunAndTheHomesSearchBarAndTabsTakeTaps() {
        var onboarding = emptyList<String>()
        val main = started(run = AppRun { if (it is OnBoardingActivity) onboarding = texts(it.window.decorView) }).get()
        assertTrue(onboarding.toString(), "Shop the world" in onboarding && "Next" in onboarding)
        val home = (main as MainActivity).newHomeFragment.requireView()
        for ((view, screen) in listOf(R.id.serach_bar to SearchViewActivity::class.java, R.id.category to SingleCategoryViewActivity::class.java,
                R.id.wish_list to NewLoginActivity::class.java)) {
            tapOnScreen(main, home.findViewById(view))
            assertEquals(screen.name, run.next(main).component!!.className)
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theHomesBannerProductAndCategoryOpenTheirScreens() {
        val main = firstRun()
        // Each section shows its items below its title, a tile whole within the window.
        val tile = section(main, "Top rated").sliderRecycler.getChildAt(0)
        val top = IntArray(2).also { tile.getLocationInWindow(it) }[1]
        assertTrue(tile.isShown && tile.height > 0 && top + tile.height <= main.window.decorView.height)
        tap(section(main, "Deals of the week").bannerPager.getChildAt(0))
        val banner = run.open(run.next(main)).get() as ScrapDetailActivity
        waitFor("the banner's product") { banner.binding.title.text.toString() == "Wireless Headphones" }

        tap(section(main, "Top rated").sliderRecycler.getChildAt(0))
        val product = run.next(main)
        assertEquals(ScrapDetailActivity::class.java.name, product.component!!.className)
        assertTrue(product.getStringExtra("product.id")!!.startsWith("P"))

        tap(section(main, "Shop by category").categoryRecycler.getChildAt(0))
        val category = run.open(run.next(main)).get() as NewProductListActivity
        val list = category.binding.productListRecycler
        waitFor("the category's products") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(exactly(1080), exactly(4000)); list.layout(0, 0, 1080, 4000)
        assertTrue(texts(list).toString(), "Wireless Headphones" in texts(list))
        // A price shows its currency once, before the number in the store's format.
        assertTrue(texts(list).toString(), texts(list).any { Regex("KWD \\d[\\d,]*\\.\\d\\d").matches(it) })
    }

    /**
     * The heart on a home card asks a guest to log in first, and its Yes opens the login; signed in there, the heart
     * wishes its product and a second tap takes the wish out, as the server answers, opening no product screen.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theHeartOnAHomeCardAsksAGuestToLogInAndThenTogglesTheWish() {
        val home = started()
        val main = home.get() as MainActivity
        fun heart() = section(main, "Top rated").sliderRecycler.getChildAt(0).findViewById<View>(R.id.ivAddWishList)
        assertTrue(heart().isShown && heart().width > 0)
        tapWhereDrawn(main, heart())
        val ask = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.login_dialog), ask.findViewById<TextView>(R.id.message).text.toString())
        tapOnScreen(ask.window!!, ask.findViewById(R.id.ok_two))
        home.pause().stop()
        val login = run.open(run.next(main)).get() as NewLoginActivity
        signIn(login)
        assertEquals("com.telsavio.screen.wishlist.WishListActivity", run.next(login).component!!.className) // where a sign-in from a wish's question leads
        backTo(home)
        for ((wished, answer) in listOf(true to "Added to wishlist", false to "Removed from wishlist")) {
            tapWhereDrawn(main, heart())
            waitFor(answer) { heart().isSelected == wished && ShadowToast.getTextOfLatestToast() == answer }
        }
        assertEquals(null, shadowOf(main).peekNextStartedActivity()?.component) // no product screen
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aStoreTabAndTheStoreSheetSwitchTheHomesStore() {
        val main = firstRun()
        // The UK tab (the second), tapped where drawn, switches the store and the main screen opens anew on its home.
        tapOnScreen(main, main.newHomeFragment.mainStoreLayout.getChildAt(1))
        val reopened = run.open(run.next(main)).get() as MainActivity
        assertEquals("UK", PreferenceConnector.getAmazonStore(context))
        waitFor("the UK home") { reopened.newHomeFragment.mainStoreLayout.getselected() == 1 }
        assertEquals("UK", PreferenceConnector.getStoreCode(context))
        // The store sheet lists the stores of the home's answer; its USA row, tapped where drawn, switches back.
        tapOnScreen(reopened, reopened.newHomeFragment.selectedStoreImage)
        fun sheet() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.store_item) != null }
        waitFor("the store sheet's rows") { (sheet()?.findViewById<RecyclerView>(R.id.store_item)?.childCount ?: 0) > 0 }
        val stores = sheet()!!.findViewById<RecyclerView>(R.id.store_item)
        assertEquals(3, stores.adapter!!.itemCount)
        tapOnScreen(sheet()!!.window!!, stores.getChildAt(0))
        val us = run.open(run.next(reopened)).get() as MainActivity
        assertEquals("US", PreferenceConnector.getAmazonStore(context))
        // The drawer's app-setting row shows the chosen country whatever the store.
        val setting = appSettingRow(reopened)
        tap(setting())
        assertEquals(View.VISIBLE, setting().findViewById<View>(R.id.expand_app_setting).visibility)
        // After those store changes on the home's own row, the About us page's bar: its UK tab, tapped where drawn, opens the home anew in full.
        val about = policyPage(us, R.id.about_ubuy_layout)
        tapWhereDrawn(about, about.storeTabLayout.getChildAt(1))
        val uk = run.open(run.next(about)).get() as MainActivity
        section(uk, "Top rated")
        assertEquals(1, uk.newHomeFragment.mainStoreLayout.getselected())
    }

    /** The page the drawer's policies row of main opens at its row item. */
    private fun policyPage(main: MainActivity, item: Int): com.app.mazade.ubuy.WebDetailView {
        tap(main.leftMenuButton)
        val menu = main.navigationFragment.requireView().findViewById<RecyclerView>(R.id.listviewdrawer)
        waitFor("the drawer's rows") { (menu.adapter?.itemCount ?: 0) > 0 }
        tap(rows(menu).first { main.getString(R.string.ubuy_policies) in texts(it) })
        tap(rows(menu).first { it.findViewById<View>(R.id.expand_policies).visibility == View.VISIBLE }.findViewById(item))
        return run.open(run.next(main)).get() as com.app.mazade.ubuy.WebDetailView
    }

    /** The drawer's app-setting row of the main screen, with the drawer open. */
    private fun appSettingRow(main: MainActivity): () -> View {
        tap(main.leftMenuButton)
        val menu = main.navigationFragment.requireView().findViewById<RecyclerView>(R.id.listviewdrawer)
        return { rows(menu).first { main.getString(R.string.app_setting) in texts(it) } }
    }

    /** The side at which the home's "Top rated" title and the app-setting row's Country and Language labels draw their words. */
    private fun sides(main: MainActivity, setting: View) = listOf(section(main, "Top rated").titleView,
        setting.findViewById<ViewGroup>(R.id.country).getChildAt(1), setting.findViewById<ViewGroup>(R.id.language).getChildAt(0))
        .map { if ((it as TextView).layout.getLineLeft(0) == 0f) "left" else "right" }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theDrawersAppSettingRowLeadsToCountryLanguageAndTheme() {
        val main = firstRun()
        assertEquals("US", PreferenceConnector.getStoreCode(context)) // the store the first run chose (Kuwait's default)
        val setting = appSettingRow(main)
        tap(setting())
        assertEquals(View.VISIBLE, setting().findViewById<View>(R.id.expand_app_setting).visibility)
        assertEquals(listOf("left", "left", "left"), sides(main, setting()))
        // The block shows the chosen country and language on rows a finger can tap.
        assertEquals("Kuwait", setting().findViewById<TextView>(R.id.txtView_country).text.toString())
        assertTrue(setting().findViewById<View>(R.id.country).height > 0 && setting().findViewById<View>(R.id.language).height > 0)
        setting().findViewById<View>(R.id.country).performClick()
        val countries = run.open(run.next(main)).get() as CountryListActivity
        storeTabsReadApart(countries.storeTabLayout, countries.window.decorView.width) // a screen with the store bar

        tap(setting())
        setting().findViewById<View>(R.id.language).performClick()
        val languages = run.open(run.next(main)).get() as LanguageListActivity
        val list = languages.findViewById<RecyclerView>(R.id.languageListview)
        waitFor("the languages") { (list.adapter?.itemCount ?: 0) > 1 && list.childCount > 1 }
        assertTrue(list.getChildAt(1).bottom <= list.height) // the store's two languages, one below the other
        // The second store view's row, Arabic, as the list binds it.
        val adapter = list.adapter!!
        tap(adapter.createViewHolder(list, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }.itemView)
        run.idle()
        val arabic = run.open(run.next(languages)).get() as MainActivity
        assertEquals(1, Utils.getUserLanguageIndex(context)) // Arabic
        section(arabic, "Top rated")
        val arabicSetting = appSettingRow(arabic)
        tap(arabicSetting())
        assertEquals("Arabic", arabicSetting().findViewById<TextView>(R.id.txtView_language).text.toString()) // the store view's own name
        assertEquals(listOf("right", "right", "right"), sides(arabic, arabicSetting())) // at the start of a right-to-left screen

        // A country change in Arabic: screen, drawer and home take the country's language (its default store view's: English for Saudi Arabia).
        tap(arabicSetting().findViewById(R.id.country))
        val saudi = pickCountry(arabic, "SA", "Saudi Arabia")
        val saudiSetting = appSettingRow(saudi)
        tap(saudiSetting())
        assertEquals("English", saudiSetting().findViewById<TextView>(R.id.txtView_language).text.toString())
        assertEquals(View.LAYOUT_DIRECTION_LTR, saudi.window.decorView.layoutDirection)
        assertEquals("3", PreferenceConnector.getString2(context, "storeid", "1")) // the store view the home asks for

        tap(main.navigationFragment.darkThemeLayout)
        val theme = run.next(main)
        assertEquals(AppThemeChangeActivity::class.java.name, theme.component!!.className)
        assertEquals(2, theme.getIntExtra("theme", 0))
    }

    @Test
    fun aStoreLinkOpensTheProductScreen() {
        firstRun()
        val page = openLink(productLink())
        waitFor("the linked product") { page.binding.title.text.toString() == "Wireless Headphones" }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theAppsOwnLinkOpensTheProductScreenWhichShowsTheTopProductsWhenTheServerLacksIt() {
        firstRun()
        // The app's own link to a product of the current store (as QGUtils builds it), one the server lacks.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(QGUtils.buildProductLink(context, "P9999"))).addCategory(Intent.CATEGORY_BROWSABLE)
        val page = openLink(link)
        val products = page.binding.noProductsSession
        waitFor("the top products") { (products.adapter?.itemCount ?: 0) > 0 && products.childCount > 0 }
        assertEquals(View.VISIBLE, page.binding.noProduct.visibility)
        assertEquals(View.GONE, page.binding.yesProduct.visibility)
        // The first tile's name is drawn below its picture, within the window.
        val name = products.getChildAt(0).findViewById<android.widget.GridLayout>(R.id.product_grid_data).getChildAt(0).findViewById<TextView>(R.id.tv_productname)
        val top = IntArray(2).also { name.getLocationInWindow(it) }[1]
        assertTrue(name.isShown && name.height > 0 && top + name.height <= page.window.decorView.height)
    }

    /** Opens the link as the system hands it to the app (to the activity whose filter takes it) through to the product screen it names. */
    private fun openLink(link: Intent): ScrapDetailActivity {
        val target = context.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(SplashActivity::class.java.name, target.name)
        // The main screen's link handling starts with WorkManager, which a device starts through
        // the manifest's androidx.startup provider.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val splash = run.open(link.setClassName(context, target.name)).get()
        val next = run.open(run.next(splash)).get()
        assertEquals(MainActivity::class.java.name, next.javaClass.name)
        val product = run.next(next)
        assertEquals(ScrapDetailActivity::class.java.name, product.component!!.className)
        return run.open(product).get() as ScrapDetailActivity
    }

    @Test
    fun aCountryPickedFromTheDrawerReopensTheHomeInThatCountry() {
        val main = firstRun()
        // From the app-setting row's country entry.
        val setting = appSettingRow(main)
        tap(setting())
        setting().findViewById<View>(R.id.country).performClick()
        val saudi = pickCountry(main, "SA", "Saudi Arabia")
        assertEquals("3", PreferenceConnector.getString2(context, "storeid", "1")) // Saudi Arabia's store, which the home asks for
        // From the local store's home (Saudi Arabia has one), the drawer's country header: Oman has
        // no local store, so its home opens in the country's default store.
        val local = localHome(saudi)
        // Its category's list shows Saudi Arabia's prices (the records' SAR prices),
        val sections = local.homeFragment.homeRecyclerView
        waitFor("the local home's sections") { (sections.adapter?.itemCount ?: 0) > 3 && sections.width > 0 }
        sections.measure(exactly(sections.width), exactly(8000)); sections.layout(0, 0, sections.width, 8000)
        tap(sections.getChildAt(3).findViewById<RecyclerView>(R.id.category_slider).getChildAt(0))
        val category = run.open(run.next(local)).get() as ScrapListActivity
        waitFor("the category's products") { (category.localAdapter?.itemCount ?: 0) > 0 && category.binding.productListRecycler.childCount > 0 }
        assertTrue(category.binding.productListRecycler.getChildAt(0).findViewById<TextView>(R.id.tv_price).text.isNotBlank())
        // and its product's screen shows the price in SAR too
        tap(category.binding.productListRecycler.getChildAt(0))
        val product = run.open(run.next(category)).get() as com.app.mazade.ubuy.ProductDetailActivity
        waitFor("the product's price") { product.simpleFragment?.view?.let { page -> texts(page).any { it.startsWith("SAR ") } } == true }
        tap(local.leftMenuButton)
        local.navigationFragment.requireView().findViewById<View>(R.id.layoutLanguage).performClick()
        pickCountry(local, "OM", "Oman")
        assertEquals("US", PreferenceConnector.getAmazonStore(context))
        assertEquals("8", PreferenceConnector.getString2(context, "storeid", "1"))
    }

    /**
     * From Kuwait's Local tab the drawer's country header picks Egypt (no local store: the home opens in the US store), and
     * a search there opens the US store's list, with its prices, not the local store's.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aCountryPickedFromTheLocalStoreSearchesInTheNewCountrysStore() {
        val local = localHome(firstRun())
        tapOnScreen(local, local.leftMenuButton)
        local.navigationFragment.requireView().findViewById<View>(R.id.layoutLanguage).performClick()
        val egypt = pickCountry(local, "EG", "Egypt")
        val list = searchFrom(egypt, { egypt.newHomeFragment.requireView().findViewById(R.id.serach_bar) }, "cable")
        assertEquals(NewProductListActivity::class.java.name, list.javaClass.name)
        val rows = (list as NewProductListActivity).binding.productListRecycler
        waitFor("the US store's cables") { rows.childCount > 0 }
        tapWhereDrawn(list, rows.getChildAt(0))
        assertEquals(com.telsavio.screen.productdetailnew.ProductDetailActivity::class.java.name, run.next(list).component!!.className) // the US store's product page
    }

    /**
     * From Kuwait's Local home the drawer's app setting picks Saudi Arabia, which has a local store: its Local home opens
     * (the quote's answer keeps the app in the Local store), where "kettle" opens the local list in SAR, and a sign-in
     * from that home stays in the Local store.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aCountryPickAndASignInFromTheLocalStoreStayInTheLocalStore() {
        val kuwait = localHome(firstRun())
        val setting = appSettingRow(kuwait)
        tap(setting())
        setting().findViewById<View>(R.id.country).performClick()
        val saudi = pickCountry(kuwait, "SA", "Saudi Arabia")
        val list = searchFrom(saudi, { saudi.homeFragment.requireView().findViewById(R.id.serach_bar) }, "kettle") as ScrapListActivity
        val rows = list.binding.productListRecycler
        waitFor("the local kettle in SAR") { rows.childCount > 0 && rows.getChildAt(0).findViewById<TextView>(R.id.tv_price).text.endsWith(" SAR") }
        tapWhereDrawn(saudi, saudi.homeFragment.requireView().findViewById(R.id.account))
        val login = run.open(run.next(saudi)).get() as NewLoginActivity
        signIn(login)
        assertEquals(com.telsavio.screen.myaccount.MyAccountActivity::class.java.name, run.next(login).component!!.className) // no restart into another store
        assertEquals("GCC", PreferenceConnector.getAmazonStore(context))
    }

    /** From Saudi Arabia's Local home the drawer's app setting picks Kuwait, whose Local store is KW: its Local home opens, where "kettle" lists in KWD. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun kuwaitPickedFromALocalStoreOpensItsLocalHome() {
        val saudi = localHome(firstRun("SA"))
        val setting = appSettingRow(saudi)
        tap(setting())
        setting().findViewById<View>(R.id.country).performClick()
        val kuwait = pickCountry(saudi, "KW", "Kuwait")
        assertEquals("KW", PreferenceConnector.getAmazonStore(context))
        val rows = (searchFrom(kuwait, { kuwait.homeFragment.requireView().findViewById(R.id.serach_bar) }, "kettle") as ScrapListActivity).binding.productListRecycler
        waitFor("the local kettle in KWD") { rows.childCount > 0 && rows.getChildAt(0).findViewById<TextView>(R.id.tv_price).text.endsWith(" KWD") }
    }

    /**
     * Signed in from Kuwait's USA home and out again from its drawer, a sign-in from the Local home stays in the Local store
     * ("kettle" opens the local list), and from there the drawer's app setting picks Saudi Arabia, whose Local home opens:
     * the Local store's quote is answered apart from the USA store kept for the customer.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aSignInFromTheLocalStoreAfterOneInTheUsaStoreStaysInTheLocalStore() {
        val home = started()
        val usa = home.get() as MainActivity
        tapWhereDrawn(usa, usa.newHomeFragment.requireView().findViewById(R.id.account))
        home.pause().stop()
        val first = run.open(run.next(usa)).get() as NewLoginActivity
        signIn(first)
        run.next(first) // the account screen, left with Back
        backTo(home)
        // The drawer's Logout, once its account data is in (the drawer slides, and the screen acts on it once closed, as it is drawn).
        tap(usa.leftMenuButton)
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888))
        val drawn = { usa.window.decorView.draw(frame); true }
        waitFor("the open drawer") { drawn() && usa.drawerLayout.isDrawerVisible(usa.drawerContainer) }
        val logout = { rows(usa.navigationFragment.requireView().findViewById(R.id.listviewdrawer)).firstOrNull { usa.getString(R.string.navigation_logout) in texts(it) } }
        waitFor("the drawer's Logout") { drawn() && com.app.mazade.ubuy.fragment.NavigationFragment.baseUserData != null && !usa.navigationFragment.isRefreshing && logout() != null }
        tap(logout()!!)
        waitFor("the logout") { drawn() && PreferenceConnector.getUserId(context).isNullOrEmpty() }
        val local = localHome(run.open(run.next(usa)).get() as MainActivity)
        tapWhereDrawn(local, local.homeFragment.requireView().findViewById(R.id.account))
        val login = run.open(run.next(local)).get() as NewLoginActivity
        signIn(login)
        assertEquals(com.telsavio.screen.myaccount.MyAccountActivity::class.java.name, run.next(login).component!!.className) // no restart into the USA store
        savePng(searchFrom(local, { local.homeFragment.requireView().findViewById(R.id.serach_bar) }, "kettle").also { assertTrue(it is ScrapListActivity) }.window.decorView, "i90-local-kettle-after-sign-in")
        val setting = appSettingRow(local)
        tap(setting())
        setting().findViewById<View>(R.id.country).performClick()
        val saudi = pickCountry(local, "SA", "Saudi Arabia")
        assertEquals("GCC", PreferenceConnector.getAmazonStore(context))
        waitFor("Saudi Arabia's Local home") { (saudi.homeFragment?.homeRecyclerView?.adapter?.itemCount ?: 0) > 0 }
        savePng(saudi.window.decorView, "i90-signed-in-saudi-local-home")
    }

    private fun signIn(login: NewLoginActivity) {
        login.binding.etEmail.setText("demo@store.test")
        login.binding.etPassword.setText("secret123")
        tap(login.binding.loginIn)
    }

    /**
     * Types [text] in the search screen that the home's search [bar], tapped where drawn, opens: the list it opens. Each home
     * load puts a new banner, with a new bar, in place of the last (HomeFragment.replaceBanner), so the bar is looked up
     * again and tapped until the search screen starts. A home load's permission request (no component) is passed over.
     */
    private fun searchFrom(main: MainActivity, bar: () -> View, text: String): android.app.Activity {
        waitFor("the search screen") {
            tapWhereDrawn(main, bar())
            while (shadowOf(main).peekNextStartedActivity()?.let { it.component == null } == true) shadowOf(main).nextStartedActivity
            shadowOf(main).peekNextStartedActivity() != null
        }
        val search = run.open(run.next(main)).get() as SearchViewActivity
        search.binding.serchView.setText(text)
        search.binding.serchView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        return run.open(run.next(search)).get()
    }

    /** Picks the country in the list the main screen opened: the main screen opens anew, on that country's home. */
    private fun pickCountry(main: MainActivity, code: String, name: String): MainActivity {
        val list = run.open(run.next(main)).get() as CountryListActivity
        waitFor("the country list") { (list.adapter?.count ?: 0) > 0 }
        list.listView.performItemClick(null, (0 until list.adapter.count).first { (list.countries[it] as StoresData.WebSite).country_code == code }, 0)
        val home = run.open(run.next(list)).get() as MainActivity
        assertEquals(code, PreferenceConnector.getCountryId(context))
        if (home.homeFragment == null) section(home, "Top rated")
        assertTrue(name in texts(home.navigationFragment.requireView()))
        return home
    }

    /** Each store tab of the row reads its name whole, within right (the row's visible edge), apart from the next one's. */
    private fun storeTabsReadApart(row: android.view.ViewGroup, right: Int) {
        val names = (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.code) }
        val lefts = names.map { IntArray(2).also { at -> it.getLocationInWindow(at) }[0] }
        assertEquals(3, names.size)
        for (i in names.indices) {
            assertTrue(names[i].text.toString(), names[i].width >= names[i].paint.measureText(names[i].text.toString()) && lefts[i] + names[i].width <= right)
            if (i > 0) assertTrue(names[i].text.toString(), lefts[i] - lefts[i - 1] - names[i - 1].width >= 16)
        }
    }

    /** The home's "Local" tab (the local store, GCC): the main screen opens anew on the local store's home. */
    private fun localHome(main: MainActivity): MainActivity {
        tapOnScreen(main, main.newHomeFragment.mainStoreLayout.getChildAt(2))
        val local = run.open(run.next(main)).get() as MainActivity
        assertEquals("GCC", PreferenceConnector.getAmazonStore(context))
        return local
    }

    @Test
    fun aFirstRunInAOneStoreCountryReachesTheHome() {
        val main = firstRun("OM")
        assertEquals("OM", PreferenceConnector.getCountryId(context))
        section(main, "Top rated")
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theLocalTabOpensTheLocalHomeWhoseSectionsOpenTheirScreens() {
        val local = localHome(firstRun())
        val list = local.homeFragment.homeRecyclerView
        waitFor("the local home's sections") { (list.adapter?.itemCount ?: 0) > 0 && list.width > 0 }
        // Its store row shows the three stores' names whole.
        val stores = local.homeFragment.mainStoreLayout
        storeTabsReadApart(stores, IntArray(2).also { (stores.parent as View).getLocationInWindow(it) }[0] + (stores.parent as View).width)
        // Every section at the list's width as drawn.
        list.measure(exactly(list.width), exactly(8000)); list.layout(0, 0, list.width, 8000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The banner section shows no title.
        assertEquals(listOf("", "Top rated", "New in Home", "Shop by category"), rows.map { it.findViewById<TextView>(R.id.title).text.toString() })
        // The three categories side by side (a cell filled the row).
        assertEquals(3, rows[3].findViewById<RecyclerView>(R.id.category_slider).childCount)
        // The banner's second page, the LED Desk Lamp: alone in its category, it has no related products (and no error in their place).
        val banner = rows[0].findViewById<ViewPager>(R.id.pager)
        banner.setCurrentItem(1, false) // swiped to it
        tap(banner.getChildAt(1))
        val product = run.open(run.next(local)).get() as com.app.mazade.ubuy.ProductDetailActivity // the local store's product screen
        waitFor("the banner's product and its related products") { product.simpleFragment?.relatedResponse != null }
        assertEquals("LED Desk Lamp", product.simpleFragment!!.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertEquals("", product.simpleFragment!!.requireView().findViewById<TextView>(R.id.product_error).text.toString())
        tap(rows[3].findViewById<RecyclerView>(R.id.category_slider).getChildAt(0))
        val category = run.open(run.next(local)).get() as ScrapListActivity // the local store's list
        assertEquals("10", category.intent.getStringExtra("category.id"))
        // Its products come from Algolia's index, which the start points at the stand-in.
        waitFor("the category's products") { (category.localAdapter?.itemCount ?: 0) > 0 }
        // The drawer's About us and privacy pages: the store's site serves them at the paths the local store gives.
        for ((item, title) in listOf(R.id.about_ubuy_layout to "About us", R.id.privacy_policy_layout to "Privacy policy")) {
            val url = shadowOf(policyPage(local, item).webView).lastLoadedUrl
            assertTrue(url, "<h1>$title</h1>" in java.net.URL(url).readText())
        }
    }

    @Test
    fun theSeasonalIconIsALauncherAliasOfTheSplash() {
        val main = firstRun()
        // The remote config the splash stores: change the icon, to the Christmas one (type 3).
        PreferenceConnector.saveBoolean(context, "is_icon_Change", true)
        PreferenceConnector.saveLong(context, "icon_type", 3L)
        // The icon is switched as the app is left: back twice from the main screen.
        main.onBackPressed()
        main.onBackPressed()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val entries = context.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo }
        assertEquals(listOf("com.app.mazade.ubuy.ChristmasAlias"), entries.map { it.name })
        assertEquals(SplashActivity::class.java.name, entries[0].targetActivity)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            context.packageManager.getComponentEnabledSetting(android.content.ComponentName(context, SplashActivity::class.java)))
        // A store link still reaches the splash, through the alias.
        assertEquals("com.app.mazade.ubuy.ChristmasAlias", context.packageManager.resolveActivity(productLink(), 0)!!.activityInfo.name)
    }

    /** The main screen's toolbar cart badge. */
    private fun badge(main: MainActivity) = main.findViewById<android.widget.TextView>(R.id.count).text.toString()

    /** Back on the main screen from one it opened: it resumes, as the screen above it is left. */
    private fun backTo(home: org.robolectric.android.controller.ActivityController<out android.app.Activity>) {
        home.restart().resume()
        run.idle()
    }

    /**
     * A customer signs in from the home's account button; back on the home, each resume asks the quote
     * (customer/getquoteid, which names no store): the server keeps it in the store it was made in, so the
     * home stays, and its cart badge follows three adds from the product screen, a removal in the cart,
     * and a store switch (the UK tab), whose quote moves with it.
     */
    @Test
    fun aSignedInCustomersHomeStaysAndItsCartBadgeFollowsTheCart() {
        val home = started()
        val main = home.get() as MainActivity
        tap(main.newHomeFragment.requireView().findViewById(R.id.account))
        home.pause().stop()
        val login = run.open(run.next(main)).get() as NewLoginActivity
        signIn(login)
        run.next(login) // the account screen, left at once
        backTo(home)
        for ((added, title) in listOf("Top rated", "New in Home", "Top rated").withIndex()) {
            tap(section(main, title).sliderRecycler.getChildAt(0))
            home.pause().stop()
            val detail = run.open(run.next(main)).get() as ScrapDetailActivity
            waitFor("the product") { detail.binding.yesProduct.visibility == View.VISIBLE }
            tap(detail.binding.add_to_cart)
            val detailBadge = detail.findViewById<android.widget.TextView>(R.id.count)
            waitFor("the add") { detailBadge.text.toString() == "${added + 1}" }
            detail.finish()
            backTo(home)
        }
        waitFor("the badge after three adds") { badge(main) == "3" }

        tap(main.findViewById(R.id.cart_show))
        home.pause().stop()
        val cart = run.open(run.next(main)).get() as com.telsavio.screen.mycart.MyCartActivity
        waitFor("the cart") { cart.cartData?.data?.cartItems?.size == 2 }
        val list = cart.binding.cartList
        list.measure(exactly(1080), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST)); list.layout(0, 0, 1080, 8000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.remove).performClick()
        waitFor("the removal") { cart.cartData?.data?.cartItems?.size == 1 }
        cart.finish()
        backTo(home)
        waitFor("the badge after the removal") { badge(main) == "2" }

        tap(main.newHomeFragment.mainStoreLayout.getChildAt(1))
        val reopened = run.open(run.next(main)).get() as MainActivity
        waitFor("the UK home's badge") { badge(reopened) == "2" }
        assertEquals("UK", PreferenceConnector.getAmazonStore(context))
        assertEquals(null, shadowOf(reopened).peekNextStartedActivity()?.component) // no restart of its own
        assertFalse(reopened.isFinishing)
    }

    /** Onboarding, paged to its end and sent back to the first page by its first dot, shows Next and Skip again, and Skip opens the login. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theFirstDotTakenFromTheLastPageBringsBackNextAndSkip() {
        // As the language and country screen starts it.
        val onboarding = org.robolectric.Robolectric.buildActivity(OnBoardingActivity::class.java, Intent(context, OnBoardingActivity::class.java)).setup().get()
        val pager = onboarding.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.on_boarding_view_pager)
        val next = onboarding.findViewById<TextView>(R.id.on_board_next)
        val skip = onboarding.findViewById<TextView>(R.id.on_board_skip)
        while (pager.currentItem < pager.adapter!!.itemCount - 1) tapWhereDrawn(onboarding, next)
        assertEquals("Explore now", skip.text.toString())
        tapWhereDrawn(onboarding, onboarding.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(0)!!.view)
        assertEquals(0, pager.currentItem)
        assertEquals(listOf("Next", "Skip"), listOf(next.text.toString(), skip.text.toString()))
        tapWhereDrawn(onboarding, skip)
        assertEquals(NewLoginActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
    }

    /** A user who reads the app in Arabic skips onboarding from its second page: the login opens and the app stays in Arabic. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun skipFromASecondOnboardingPageKeepsTheUsersLanguage() {
        Utils.saveUserLanguageIndex(context, 1) // Arabic, as the language and country screen stores it
        try {
            val onboarding = org.robolectric.Robolectric.buildActivity(OnBoardingActivity::class.java, Intent(context, OnBoardingActivity::class.java)).setup().get()
            tapWhereDrawn(onboarding, onboarding.findViewById(R.id.on_board_next))
            savePng(onboarding.window.decorView, "onboarding-second-page-arabic")
            tapWhereDrawn(onboarding, onboarding.findViewById(R.id.on_board_skip))
            assertEquals(NewLoginActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
            assertEquals("ar", context.resources.configuration.locales[0].language)
        } finally {
            Utils.saveUserLanguageIndex(context, 0) // the static preferences outlive a test
        }
    }
}
