/*
 * Hosts a compose review list inside an activity built on the app's view-based review layout.
 * onCreate inflates the binding and sets it as content before anything reads binding, then hides
 * the layout's old list and adds a ComposeView that runs ProductReviewScreen. That composable
 * keeps two state holders, the reviews and a loading flag, hands both to ProductReviewScreenLoader
 * in a one-time effect, and picks the spinner, the empty text or the list from them on each
 * recomposition. ReviewRow draws one entry.
 */
package com.telsavio.screen.compose.review

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil.compose.AsyncImage
import com.telsavio.R
import com.telsavio.api.model.reviewdata.ReviewsData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.compos.UbuyTheme
import com.telsavio.databinding.ActivityNewProductReviewBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The signed-in user's product reviews as a compose list inside the toolbar, drawer and bottom
 * bar of the review layout.
 */
@AndroidEntryPoint
class ProductReviewComposeActivity : Hilt_ProductReviewComposeActivity<ActivityNewProductReviewBinding>() {
    /**
     * Set in onCreate before setupBottomNavBar receives it; like any lateinit, reading it earlier
     * throws.
     */
    lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewProductReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The root is padded by the system bar insets, which are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setupDrawerAndToolbar(binding, true, false, true, true, getString(R.string.my_reviews), 19)
        setupBottomNavBar(binding, inflater, true)
        // The views list of the same layout stays hidden; the compose list fills the container.
        binding.oldView.visibility = View.GONE
        binding.composeContainer.visibility = View.VISIBLE
        // MATCH_PARENT in both directions lets the compose list take the container's full size.
        binding.composeContainer.addView(ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent { UbuyTheme { ProductReviewScreen() } }
        })
    }
}

/**
 * Loads the reviews once through ProductReviewScreenLoader; a spinner shows until the answer
 * comes, then the list, or the "no review posted" text when there is none.
 */
@Composable
fun ProductReviewScreen(viewModel: AppViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Null means no answer yet. Both holders use plain remember, not a saved state, so a recreated
    // activity starts from null and loads again.
    val reviews = remember { mutableStateOf<List<ReviewsData?>?>(null) }
    // Starts true so the spinner shows on the first frame, before the loader has run.
    val showShimmer = remember { mutableStateOf(true) }
    // The Unit key runs the load once per composition of the screen. Recompositions caused by the
    // two states do not restart it, and leaving the screen cancels it. The loader gets the holders
    // themselves, so whatever it writes into them recomposes this function.
    LaunchedEffect(Unit) {
        ProductReviewScreenLoader(viewModel, context, reviews, showShimmer).load()
    }
    // Null lists and null entries both drop out: null gives an empty list, and [a, null, b] gives
    // [a, b]. An answer holding only nulls therefore shows the no-review text.
    val list = reviews.value.orEmpty().filterNotNull()
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            // The flag is checked first, so the spinner stays up while it is true even if reviews
            // were already set.
            showShimmer.value -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.app_color)
            )
            list.isEmpty() -> Text(
                text = stringResource(R.string.no_review_posted),
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.ubuy_black),
                fontSize = 14.sp
            )
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // With no key given, rows are identified by position. Each row is followed by a
                // divider, the last one included.
                items(list) { review ->
                    ReviewRow(review)
                    Divider(color = colorResource(R.color.gray_c3))
                }
            }
        }
    }
}

@Composable
private fun ReviewRow(review: ReviewsData) {
    // The 10sdp dimension serves both as the row padding and as the gap between the image and the
    // text column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._10sdp)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._10sdp))
    ) {
        AsyncImage(
            model = review.image,
            contentDescription = review.product_name,
            modifier = Modifier.size(dimensionResource(R.dimen._50sdp))
        )
        // weight(1f) gives the column all the width left after the 50sdp image and the gap, so
        // long names wrap inside it, up to two lines.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = review.product_name.orEmpty(),
                color = colorResource(R.color.ubuy_black),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2
            )
            // The rating is shown as a number of stars out of five.
            Text(
                text = "★ ${review.rating ?: 0f}/5",
                color = colorResource(R.color.app_color),
                fontSize = 12.sp
            )
            // Title and summary each show only when present and non-empty; a string of spaces
            // still counts as present and is shown.
            review.review_title?.takeIf { it.isNotEmpty() }?.let {
                Text(text = it, color = colorResource(R.color.ubuy_black), fontSize = 12.sp, fontWeight = FontWeight.Medium)
            }
            review.review_summarytext?.takeIf { it.isNotEmpty() }?.let {
                Text(text = it, color = colorResource(R.color.gray_2), fontSize = 12.sp)
            }
            // The creation date is shown as the server sends it, without parsing; a null date
            // leaves an empty line.
            Text(text = review.created_at.orEmpty(), color = colorResource(R.color.gray_2), fontSize = 11.sp)
        }
    }
}
