package com.telsavio.screen.wishlist

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.ProductDetailActivity
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.data.AllStores
import com.app.mazade.ubuy.data.hp.PersonalizeReqData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils as AppUtils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.facebook.shimmer.Shimmer
import com.jude.easyrecyclerview.EasyRecyclerView
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.wishlist.Data
import com.telsavio.api.model.wishlist.Options
import com.telsavio.api.model.wishlist.WishlistMain
import com.telsavio.databinding.ActivityWishListBinding
import com.telsavio.screen.commontoolbarbase.CommonToolBar
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import ubuy.mazade.app.com.scandis.PreferenceHelper

@AndroidEntryPoint
class WishListActivity : Hilt_WishListActivity<ActivityWishListBinding>() {

    /**
     * Created in initViews and dismissed in onActivityResult, but only for a matching request code
     * while the network is available.
     */
    private var dialog: Dialog? = null
    /**
     * Restored in onCreate from the saved bundle under positionKey; stays 0 on a fresh start.
     */
    var savedPosition = 0
    /**
     * Row index of the pending removal, set by a swipe or by the remove label; after the server
     * confirms, removeWishListItem drops the adapter row at this index.
     */
    private var selectedIndex = 0

    /**
     * Assigned only in the Success branch of requestWishList with a non-empty list; the removal
     * and cancel paths read it, and Kotlin throws if a lateinit property is read before it is
     * assigned.
     */
    lateinit var adapter: GenericAdapter<Data>

    /**
     * Last successful list response; row binding, swipe handling and detail navigation all index
     * into its data with !!, so its order must match the adapter's rows.
     */
    var wishlist: WishlistMain? = null
    /**
     * True when the store code is KW or GCC, ignoring case; it decides store-option injection,
     * which detail screen opens, whether saveToLocalDb does anything, and the fallback of
     * isStoreMissing.
     */
    private var isKwOrGcc = false
    /**
     * Kept so each removal request cancels the previous collector before starting a new one.
     */
    private var apiRemoveJob: Job? = null
    /**
     * Kept so each requestWishList call, one per onResume, replaces the previous collector instead
     * of stacking another.
     */
    private var apiListJob: Job? = null
    private lateinit var context: Context
    private var databaseHelper: DatabaseHelper? = null
    private lateinit var orderList: EasyRecyclerView
    private var drawerLayout: DrawerLayout? = null
    private lateinit var inflater: LayoutInflater

    /**
     * -1 means no swipe is pending; a swipe sets it, and a cancel or a failed removal redraws the
     * list and resets it.
     */
    private var selectedPosition: Int = -1
    private val positionKey = "selected_navigation_drawer_position"
    /**
     * Compared against the incoming code in onActivityResult; only results carrying 1 are handled.
     */
    private var requestCode = 1
    /**
     * parent_sku of the row pending removal, used to delete the matching local database entry once
     * the server confirms.
     */
    private var selectedProductId = ""
    /**
     * Held so setupSwipeHelper can detach the previous helper before attaching a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Order matters here: the language is applied before inflation so strings resolve in the
     * chosen language, context is set before the store-code reads, and initViews must run before
     * setupSwipeHelper because it assigns the lateinit orderList that the helper attaches to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The stored language index selects an entry of legacyLanguageCodes.
        AppUtils.changeLanguage(
            applicationContext,
            Utils.legacyLanguageCodes[AppUtils.getUserLanguageIndex(applicationContext)]
        )
        enableEdgeToEdge()
        binding = ActivityWishListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every system-bar inset becomes padding on main_lay, so content is not drawn under the
        // bars in edge-to-edge mode.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            applyWindowInsets(v, insets)
        }
        // Present only when the activity is being recreated.
        savedInstanceState?.let {
            savedPosition = it.getInt(positionKey)
        }
        context = this
        Utils.applySlideOutTransition(this)


        // The removal flow shows and dismisses this dialog with !!, so it must exist before any
        // removal starts.
        progressDialog = TransparentProgressDialog(this)
        // Both comparisons ignore case, so "kw" or "Gcc" also set the flag.
        isKwOrGcc =
            PreferenceConnector.getAmazonStore(context).equals("KW", true) ||
                    PreferenceConnector.getAmazonStore(context)
                        .equals("GCC", true)

        initViews()
        setupSwipeHelper()
        setupListeners()
        registerBackHandler()
    }

    /**
     * The list stays hidden and the shimmer placeholder runs until requestWishList gets its first
     * Success or Error, which hides the shimmer.
     */
    private fun initViews() {
        binding.navDrawer.txtViewLanguage.setText(PreferenceConnector.getUserLanguageName(context))
        setupDrawerAndToolbar(binding,true ,false,true,true, context.resources.getString(R.string.wishlist), 13)

        dialog = Dialog(context)
        drawerLayout = binding.root.findViewById(R.id.main)
        databaseHelper= DatabaseHelper.getInstance(context)
        // Alias for the list view; the swipe helper attaches to its inner recyclerView.
        orderList = binding.itemList
        // Used by bindOptions to inflate one view per option row.
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding.itemList.setVisibility(View.GONE)
        showShimmer()

        setupBottomNavBar(binding, inflater, true)

    }

    private fun setupListeners() {
        binding.continueShopping.setOnClickListener { openMainActivity(it) }
    }

    /**
     * Replaces this activity's own intent with one for MainActivity and starts it, so later
     * getIntent calls on this screen, such as in openProductDetail, see the replaced intent.
     */
    fun openMainActivity(view: View?) {
        setIntent(Intent(context, MainActivity::class.java))
        startActivity(getIntent())
    }

    /**
     * Returns the insets unconsumed, so child views still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    /**
     * Stores the new intent so getIntent reflects it, then rebuilds the swipe helper.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        setupSwipeHelper()
    }

    /**
     * On the first call the helper is null and the safe call does nothing; afterwards, detaching
     * first keeps two helpers from handling swipes on the same list.
     */
    private fun setupSwipeHelper() {
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(SwipeToDeleteWishList())
        itemTouchHelper?.attachToRecyclerView(orderList.recyclerView)
    }

    /**
     * Drag directions are 0 and the only swipe direction is LEFT, so rows can be swiped left but
     * never reordered.
     */
    inner class SwipeToDeleteWishList : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return false
        }

        @SuppressLint("ResourceAsColor")
        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // Paints only during a swipe; other action states fall straight through to the default
            // drawing.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                val itemView = viewHolder.itemView
                val paint = Paint()

                val delete = getString(R.string.delete)


                val itemWidth: Int
                val textX: Int
                val backgroundColor: Int
                val backgroundRect: Rect

                // dX is the horizontal offset of the row, so its sign tells which edge is being
                // uncovered and where the background and label go.
                if (dX > 0) {
                    // Swiping right
                    backgroundColor = Color.GREEN
                    backgroundRect = Rect(
                        itemView.left, itemView.top, (itemView.left + dX).toInt(), itemView.bottom
                    )
                    textX = itemView.left + 10 // 10px left padding
                } else {

                    backgroundColor = Color.RED
                    // Label offset is 200 px plus 20 dp; at density 2 that is 200 + 40 = 240, so
                    // the label starts 240 px left of the row's right edge.
                    itemWidth = 200 + (20 * resources.displayMetrics.density).toInt()
                    // dX is negative on a left swipe, so right + dX lies inside the row; with
                    // right 1080 and dX -300 the red rectangle spans 780 to 1080.
                    backgroundRect = Rect(
                        (itemView.right + dX).toInt(), itemView.top,
                        itemView.right, itemView.bottom
                    )
                    textX = itemView.right - itemWidth
                }

                paint.color = backgroundColor
                c.drawRect(backgroundRect, paint)

                // Draw the "Delete" label
                paint.color = Color.WHITE
                paint.textSize = 17 * resources.displayMetrics.density // scale text to density
                // drawText treats y as the text baseline, so the glyphs sit just above the row's
                // vertical midpoint.
                val textY = itemView.top + itemView.height / 2 // vertical center
                c.drawText(delete, textX.toFloat(), textY.toFloat(), paint)
            }

            // The background is painted before super runs, and super then draws the row offset by
            // dX over it.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        /**
         * The row stays swiped away until the confirmation dialog returns; a cancel or a failed
         * removal calls notifyDataSetChanged to bring it back.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val swipedPosition = viewHolder.bindingAdapterPosition
            selectedPosition = swipedPosition
            when (direction) {
                ItemTouchHelper.LEFT -> {
                    selectedIndex = selectedPosition
                    // The confirmation dialog is shown only when the parent_sku text is non-empty;
                    // otherwise nothing happens.
                    selectedProductId = wishlist!!.data!![selectedPosition].parent_sku.toString()
                    if(selectedProductId.isNotEmpty()) {
                        // The server removal takes the row's id, while the sku saved above is kept
                        // for the local database cleanup.
                        confirmRemove(wishlist!!.data!![selectedPosition].id.toString())
                    }
                }
            }
        }

    }

    /**
     * Called by GenericAdapter for each row; the click listeners capture the position at bind time
     * and index wishlist data with it, so the adapter list and wishlist.data must stay aligned.
     */
    fun bindItemView(itemView: View, item: Data, position: Int) {
        itemView.findViewById<AbextView>(R.id.productTitleTxt).apply {
            text = item.name
            setOnClickListener { openProductDetail(position) }
        }

        Glide.with(itemView.context)
            .load(item.image)
            .into(itemView.findViewById<ImageView>(R.id.product_img))

        // Price shows only when is_price_show is exactly "yes"; special_price wins unless it is
        // null or the literal "0.000".
        if (item.is_price_show != null && item.is_price_show == "yes") {
            itemView.findViewById<View>(R.id.price_l).visibility = View.VISIBLE
            itemView.findViewById<AbextView>(R.id.price).text = if (item.special_price != null && item.special_price != "0.000")  item.special_price else item.price
        } else {
            itemView.findViewById<View>(R.id.price_l).visibility = View.GONE
        }

        // The out-of-stock marker shows only for the exact value "no"; null or any other value
        // hides it.
        if (item.is_in_stock != null && item.is_in_stock == "no") {
            itemView.findViewById<View>(R.id.is_stock).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.is_stock).visibility = View.GONE
        }

        // Amazon Option
        if (item.options.isEmpty() && isKwOrGcc) {
            val optionWishList = Options()
            optionWishList.label = context.resources.getString(R.string.store)
            optionWishList.value = PreferenceConnector.getAmazonStore(context)
            item.options.add(optionWishList)
        }
        // For KW and GCC the row's store is overwritten with the current store code on every bind.
        if (isKwOrGcc) item.store = PreferenceConnector.getAmazonStore(context)

        // Options
        bindOptions(item.options as ArrayList<Options>, itemView.findViewById<View>(R.id.wish_option))

        itemView.findViewById<AppCompatImageView>(R.id.redirect).setOnClickListener {
            openProductDetail(position)
        }

        // The underline span covers the whole localized "remove" text.
        itemView.findViewById<AbextView>(R.id.remove_wishlist).apply {
            val content = SpannableString(context.resources.getString(R.string.remove))
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            text = content
            setOnClickListener { onRemoveClick(position) }
        }

        // The icon forwards to the text's click, so both share onRemoveClick.
        itemView.findViewById<AppCompatImageView>(R.id.remove_wishlist_icon).setOnClickListener {
            itemView.findViewById<AbextView>(R.id.remove_wishlist).performClick()
        }

        itemView.findViewById<AppCompatImageView>(R.id.product_img)
            .setOnClickListener { openProductDetail(position) }

        // The row layout's cart link serves the mazade wishlist; this screen moves nothing to the cart.
        itemView.findViewById<View>(R.id.add_to_cart).visibility = View.GONE

        // The extra _50sdp bottom margin goes only on the last row when there are more than 4
        // items; with 5 items only position 4 gets it. The else branch resets the margin, because
        // a recycled view may still carry the larger one.
        if (wishlist!!.data!!.size > 4 && position == wishlist!!.data!!.size - 1) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                0,
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen._50sdp)
            ) // left, top, right, bottom
            itemView.layoutParams = params
        } else {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                0,
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.dp_0)
            ) // left, top, right, bottom
            itemView.layoutParams = params
        }
    }

    /**
     * Unlike a swipe, this leaves selectedPosition unchanged, so a later cancel redraws the list
     * only if a swipe had set it.
     */
    fun onRemoveClick(i: Int) {
        selectedIndex=i
        selectedProductId = wishlist!!.data!![i].parent_sku.toString()
        confirmRemove((wishlist!!.data!![i].id).toString())
    }

    /**
     * The container is cleared first because recycled rows still hold option views from earlier
     * binds. Options with a null or empty label are skipped, and a value of "de" in any case is
     * displayed as "EU".
     */
    private fun bindOptions(optionWishLists: ArrayList<Options>, view: View) {
        val container = view as ViewGroup
        container.removeAllViews()
        for (i in optionWishLists.indices) {
            if (optionWishLists[i].label != null && !optionWishLists[i].label.equals(
                    "",
                    ignoreCase = true
                )
            ) {
                val v = inflater.inflate(R.layout.wish_list_option_item, null)
                v.findViewById<TextView>(R.id.lable).text = optionWishLists[i].label
                if (optionWishLists[i].value.equals("de", ignoreCase = true)) {
                    v.findViewById<TextView>(R.id.value).text = "EU"
                } else {
                    v.findViewById<TextView>(R.id.value).text = optionWishLists[i].value
                }
                container.addView(v)
            }
        }
    }


    /**
     * Runs only outside KW and GCC, and only from the non-empty Success branch, so lastIndex is at
     * least 0.
     */
    fun saveToLocalDb(response: WishlistMain) {
        if (!isKwOrGcc) {
            val lastIndex = response.data!!.size - 1

            // Stored personalization records are looked up by website_id (default "1") and the
            // current store code.
            val preferences =
                DatabaseHelper.getInstance(context).getPersonalizeData(
                    PreferenceConnector.getString2(
                        context,
                        "website_id", "1"
                    ), PreferenceConnector.getAmazonStore(
                        context
                    )
                ).data
            // Nothing is saved unless the onesearch_on preference is "yes"; the size log below
            // runs either way.
            if (PreferenceConnector.getString2(
                    context,
                    "onesearch_on", "no"
                ).equals("yes", ignoreCase = true)
            ) {
                val arrayList = ArrayList<String>()
                val title: String

                // For each stored "cartItem" record, the first wishlist item whose name differs
                // from requestSingle adds its parent_sku, and its name becomes the title. With two
                // such records up to two skus are added and the title comes from the later one;
                // with none, the title stays "".
                if (!preferences.isEmpty()) {
                    var t = ""
                    for (ob in preferences) {
                        val data = ob as PersonalizeReqData

                        if (data.type.equals("cartItem", ignoreCase = true)) {
                            if (response.data != null)
                                for (cartItem in response.data) {
                                    if (!data.requestSingle.equals(cartItem.name)) {
                                        t = cartItem.name.toString()
                                        arrayList.add(cartItem.parent_sku.toString())
                                        break
                                    }
                                }
                        }
                    }
                    title = t
                } else {
                    // With no stored records, the last wishlist item supplies both the title and
                    // the single sku.
                    title = response.data!![lastIndex].name.toString()
                    arrayList.add(response.data!![lastIndex].parent_sku.toString())
                }

                LOG.logMessageWithTag("TitleWishList >> ", title)
                // Saved under the "wishlist" type with an empty list and an empty string in the
                // middle arguments, and the collected skus last.
                DatabaseHelper.getInstance(context).savePersonalizeData(
                    PreferenceConnector.getString2(
                        context,
                        "website_id", "1"
                    ), PreferenceConnector.getAmazonStore(context),
                    "wishlist", title, ArrayList<String>(), "",
                    arrayList
                )
            }

            LOG.logMessage("WishListSize >>  " + response.data!![lastIndex].name)
        }
    }

    /**
     * Chooses one of three routes: a non-empty open_in_web opens WebDetailView with a link built
     * from that value; KW and GCC open the older ProductDetailActivity with id, name, type and an
     * optional child id; all other stores go through the global-store flow below.
     */
    fun openProductDetail(position: Int) {


        // open product in web
        if (wishlist!!.data!![position].open_in_web != null && wishlist!!.data!![position].open_in_web!!.isNotEmpty()) {
            val webLink = PreferenceHelper.getotherLinksUrl(
                context,
                wishlist!!.data!![position].open_in_web
            )

            val webIntent = Intent(context, WebDetailView::class.java)
            webIntent.putExtra("web.url", webLink)
            startActivity(webIntent)
        } else if (isKwOrGcc) {
            val i = Intent(context, ProductDetailActivity::class.java)
            i.putExtra("product.id", wishlist!!.data!![position].product_id.toString())
            i.putExtra("product.name", wishlist!!.data!![position].name)
            i.putExtra("product.type", wishlist!!.data?.get(position)?.type_id)
            if (wishlist!!.data!![position].child_id != null) {
                i.putExtra(
                    "child.id",
                    wishlist!!.data!![position].child_id.toString()
                )
            }
            startActivity(i)
        } else {
            // Marks this activity's own intent, not the one being built.
            getIntent().putExtra("isGlobalStore", true)
            // Leaves silently when the row's store has no active entry in the local store table.
            if (isStoreMissing(wishlist!!.data!![position].store)) {
                return
            }
            // A missing flag counts as "no".
            val isDGCard = wishlist?.data?.get(position)?.is_digital_card_product ?: "no"
            // A digital card, or a seller store that isOneSearchCall accepts, opens the
            // productdetailnew ProductDetailActivity; everything else opens ScrapDetailActivity.
            val isNotOneSearch =
                !Utils.isOneSearchCall(context, wishlist!!.data!![position].seller_store.toString()) && !isDGCard.equals("yes", true)
            val intent =
                if (isNotOneSearch) Intent(context, ScrapDetailActivity::class.java) else Intent(
                    context,
                    com.telsavio.screen.productdetailnew.ProductDetailActivity::class.java
                )

            intent.putExtra("isGlobalStore", true)

            // Store "eu" is sent as "DE", the reverse of how bindOptions displays "de".
            if (wishlist!!.data!![position].store.equals("eu", ignoreCase = true)) {
                intent.putExtra("store", "DE")
            } else {
                intent.putExtra("store", wishlist!!.data!![position].store)
            }
            val childSku = wishlist!!.data!![position].variation_sku
            // Virtual products are identified by product_id. Other products use variation_sku when
            // present, else parent_sku, and also carry product_id as scraping_product_id.
            if(wishlist!!.data!![position].type_id?.equals("virtual", true) == true) {
                intent.putExtra("product.id", wishlist!!.data!![position].product_id?.toString())
                intent.putExtra("product.name", wishlist!!.data!![position].name)
                intent.putExtra("product.type", wishlist!!.data!![position].type_id)
                intent.putExtra("seller.store", wishlist!!.data!![position].seller_store)
            } else {
                if (!childSku.isNullOrEmpty()) {

                    intent.putExtra("product.id", wishlist!!.data!![position].variation_sku)
                    intent.putExtra("parent.sku", wishlist!!.data!![position].parent_sku)
                    intent.putExtra("product.name", wishlist!!.data!![position].name)
                    intent.putExtra("product.type", wishlist!!.data?.get(position)?.type_id)
                    intent.putExtra("seller.store", wishlist!!.data?.get(position)?.seller_store)
                } else {
                    intent.putExtra("product.id", wishlist!!.data!![position].parent_sku)
                    intent.putExtra("product.name", wishlist!!.data!![position].name)
                    intent.putExtra("product.type", wishlist!!.data?.get(position)?.type_id)
                    intent.putExtra("seller.store", wishlist!!.data?.get(position)?.seller_store)
                }
                intent.putExtra(
                    "scraping_product_id",
                    wishlist!!.data!![position].product_id.toString()
                )
            }

            // putExtra replaces earlier values under the same key. In the one-search path,
            // product.id is overwritten with product_id for digital cards and with "" otherwise.
            // Both paths send sku as variation_sku, falling back to parent_sku.
            if (isNotOneSearch) {
                var parentSku = childSku
                if (parentSku.isNullOrEmpty()) parentSku = wishlist!!.data!![position].parent_sku
                intent.putExtra("sku", parentSku)
            } else {
                if (isDGCard.equals("yes", true)) {
                    intent.putExtra("product.id", wishlist!!.data!![position].product_id.toString())
                } else {
                    intent.putExtra("product.id", "")
                }
                var parentSku = childSku
                if (parentSku.isNullOrEmpty()) parentSku = wishlist!!.data!![position].parent_sku

                intent.putExtra("sku", parentSku)
            }
            // Name, image and the digital-card flag are added on every global-store route.
            intent.putExtra("product.name", wishlist!!.data!![position].name)
            intent.putExtra("product_image", wishlist!!.data!![position].image)
            intent.putExtra("is_dg_card", isDGCard)
            startActivity(intent)
        }
    }


    /**
     * The dialog passes its result code to onRemoveConfirmed, together with the row id captured
     * here.
     */
    fun confirmRemove(id:String) {
        AppUtils.showOkCancelDialogByRes(R.string.delete_wish_list_item_messge, context,{res -> onRemoveConfirmed(id,res) },
            R.string.yes,R.string.no)

    }

    // 3 confirms the removal, 4 cancels it and restores a swiped row
    fun onRemoveConfirmed(id:String,res:Int){
        when(res){
            3 -> {
                // Only the server call starts here; the list, count and local database change when
                // its Success arrives.
                removeWishListItem(id)
            }
            4 -> {
                // notifyDataSetChanged rebinds every row, which brings a swiped-away row back into
                // view.
                if(selectedPosition != -1){
                    adapter.notifyDataSetChanged()
                    selectedPosition = -1
                }
            }
        }
    }


    /**
     * A store counts as present when some record's code matches, ignoring case, and its active
     * field is null or anything but "no". For example, store "us" against a record with code "US"
     * and active "yes" returns false. With no match the result is !isKwOrGcc, which is true on the
     * only path that calls this.
     */
    private fun isStoreMissing(store: String?): Boolean {
        val dbHelper = DatabaseHelper.getInstance(context)
        val allAmazonStores = dbHelper.getAllStores()!!
        if (!allAmazonStores.isEmpty()) {
            for (i in allAmazonStores.indices) {
                val model: AllStores = allAmazonStores[i]
                if ((model.active == null || !model.active.equals(
                        "no",
                        ignoreCase = true
                    )) && model.code.equals(store, ignoreCase = true)
                ) {
                    return false
                }
            }
        }
        return !isKwOrGcc
    }


    /**
     * The request body is the JSON text passed through NativeUtils.getData with mode 1. A previous
     * collector is cancelled, null and Loading states are ignored, and the shimmer set up in
     * initViews stays visible until Success or Error.
     */
    fun requestWishList() {
        val params = JSONObject()
        params.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        params.put(
            "store_id",
            PreferenceConnector.getString2(context, "storeid", "1")
        )
        params.put("amazon_store", PreferenceConnector.getAmazonStore(context))
        params.put(
            "website_id",
            PreferenceConnector.getString2(context, "website_id", "")
        )
        viewModel.fetchWishlist(NativeUtils.getData(context, params.toString(), 1))
        apiListJob?.cancel()
        apiListJob = lifecycleScope.launch {
            viewModel.searchState.collect { result ->

                when (result) {
                    null -> {}


                    is ApiResult.Loading -> {
                    }

                    is ApiResult.Success -> {
                        // Cancelling its own job stops collection at the next suspension point;
                        // the rest of this branch still runs, so later emissions are ignored until
                        // the next requestWishList.
                        apiListJob?.cancel()
                        hideShimmer()
                        binding.itemList.setVisibility(View.VISIBLE)
                        wishlist = result.data
                        val inWishDataItem = wishlist?.data

                        // A null response, null data and an empty list all show the same empty
                        // state.
                        if (wishlist == null || inWishDataItem == null || inWishDataItem.isEmpty()
                        ) {
                            binding.noProduct.setVisibility(View.VISIBLE)
                            binding.wishListData.setVisibility(View.GONE)
                            binding.wishlistItemCount.setVisibility(View.GONE)

                        } else {
                            binding.wishListData.setVisibility(View.VISIBLE)
                            binding.noProduct.setVisibility(View.GONE)
                            // The full copy goes to the database asynchronously on IO, while
                            // saveToLocalDb below runs on the main thread.
                            saveWishlistInDb(wishlist!!)
                            binding.wishlistItemCount.setVisibility(View.VISIBLE)
                            binding.wishlistItemCount.text =
                                resources.getString(
                                    R.string.wishlist_count,
                                    wishlist!!.data!!.size
                                )
                            saveToLocalDb(wishlist!!)
                            // A fresh adapter with a footer row is built on each Success, and
                            // every row is bound through bindItemView.
                            adapter = GenericAdapter(
                                wishlist!!.data!!,
                                R.layout.wish_list_item,
                                R.layout.footer_layout
                            ) { item, data, position ->
                                bindItemView(item, data, position)
                            }
                            adapter.setFooterVisible(true)
                            orderList.setLayoutManager(LinearLayoutManager(context))
                            orderList.setAdapter(adapter)

                            val recycler = binding.itemList.recyclerView
                            val bottomSheet =  binding.bottomBar.storeSheet.root
                            setupHideOnScroll(recycler, bottomSheet)
                        }
                    }

                    is ApiResult.Error -> {
                        // Same empty state as an empty list, and the collector stops the same way
                        // as on Success.
                        apiListJob?.cancel()
                        hideShimmer()
                        binding.noProduct.setVisibility(View.VISIBLE)
                        binding.wishListData.setVisibility(View.GONE)
                        binding.wishlistItemCount.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * Clears the stored wishlist, then adds each row's parent sku, variation sku, the current
     * country name and store. It runs on a standalone IO scope, not on the activity's lifecycle
     * scope, so it keeps running after the screen closes.
     */
    private fun saveWishlistInDb(wishlist: WishlistMain) {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                DatabaseHelper.getInstance(context)
                    .clearWishlist()
                val size = wishlist.data!!.size
                for (i in 0..<size) {
                    DatabaseHelper.getInstance(context)
                        .addWishlistItem(
                            wishlist.data!![i].parent_sku,
                            wishlist.data!![i].variation_sku, PreferenceConnector.getCountryName(
                                context
                            ), wishlist.data!![i].store
                        )
                }
            }
        }
    }

    private fun showShimmer() {
        binding.shimmerLayoutItems.setVisibility(View.VISIBLE)

        // Base and highlight use the same color value.
        val shimmer = Shimmer.ColorHighlightBuilder().setBaseColor(-0x333334)
            .setHighlightColor(-0x333334).setDuration(2000).build()

        binding.shimmerLayoutItems.startShimmer()
        binding.shimmerLayoutItems.setShimmer(shimmer)
    }

    private fun hideShimmer() {
        binding.shimmerLayoutItems.stopShimmer()
        binding.shimmerLayoutItems.setShimmer(null)
        binding.shimmerLayoutItems.setVisibility(View.GONE)
    }

    /**
     * The server is sent item_id, the row's id. Consecutive equal results are dropped, and
     * collectLatest cancels the handling of a result when a newer one arrives.
     */
    fun removeWishListItem(itemId: String?) {
        val params = JSONObject()

        params.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        params.put("item_id", itemId)
        params.put("user_id", PreferenceConnector.getAmazonStoreValue(context))

        viewModel.removeWishlistItem(NativeUtils.getData(context, params.toString(), 1))

        apiRemoveJob?.cancel()
        apiRemoveJob = lifecycleScope.launch {
            viewModel.removeWishlistResult()
                .filterNotNull()
                .distinctUntilChanged()
                .collectLatest { result ->
                    when (result) {
                        is ApiResult.Loading -> {
                            progressDialog!!.show()
                        }
                        is ApiResult.Success -> {
                            progressDialog!!.dismiss()

                            // The count is read before removeItemAt runs, so a value of 1 is taken
                            // to mean the last row is being removed, and the empty state is shown.
                            if (adapter.refreshAndGetCount() == 1) {
                                binding.noProduct.setVisibility(View.VISIBLE)
                                binding.wishListData.setVisibility(View.GONE)
                            }

                            // The local delete runs in its own lifecycleScope coroutine, on the
                            // main dispatcher, keyed by selectedProductId.
                            lifecycleScope.launch {
                                DatabaseHelper.getInstance(context).removeWishlistItem(selectedProductId)
                            }

                            // Removes the row chosen by the last swipe or remove click.
                            adapter.removeItemAt(selectedIndex)
                            MyToast.show(context, result.data!!.msg, true)
                            binding.wishlistItemCount.text = resources.getString(R.string.wishlist_count, adapter.refreshAndGetCount())
                            NavigationFragment.baseUserData = null
                        }
                        is ApiResult.Error -> {
                            // On failure the list is redrawn so a swiped row reappears, and the
                            // pending swipe is cleared.
                            progressDialog!!.dismiss()
                            adapter.notifyDataSetChanged()
                            selectedPosition = -1
                        }
                    }
                }
        }
    }

    /**
     * Wraps the base context with the stored language before any resources are read; onCreate and
     * onResume apply the same language again to the application context.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(
            AppUtils.changeLanguage(
                newBase,
                Utils.legacyLanguageCodes[AppUtils.getUserLanguageIndex(newBase)]
            )
        )
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Handles request code 1 only. Without a network it shows a toast and leaves the dialog open;
     * otherwise it dismisses the dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            val isNetwork: Boolean = AppUtils.isNetworkAvailable(context)
            if (!isNetwork) {
                val txt = R.string.network_meaage
                Toast.makeText(context, txt, Toast.LENGTH_LONG).show()
                return
            }
            dialog!!.dismiss()
        }
    }

    /**
     * After the default handling, when isComposeVersion is false, it pops the fragment back stack
     * if it holds more than one entry, otherwise it finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!Utils.isComposeVersion(context)) {
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()

            }
        }


    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        super.startActivity(intent, options)

    }

    /**
     * Reloads the list on every resume while getAmazonStoreValue, also sent as user_id, is
     * non-null and non-empty; otherwise only the empty state is shown.
     */
    override fun onResume() {
        super.onResume()
        if (PreferenceConnector.getAmazonStoreValue(this) != null &&
            !PreferenceConnector.getAmazonStoreValue(this).equals("", true)
        ) {
            requestWishList()
        } else {
            binding.wishListData.setVisibility(View.GONE)
            binding.noProduct.setVisibility(View.VISIBLE)
        }
        AppUtils.changeLanguage(
            applicationContext,
            Utils.legacyLanguageCodes[AppUtils.getUserLanguageIndex(applicationContext)]
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from the default EventBus.
        EventBus.getDefault().unregister(this)
    }

}
