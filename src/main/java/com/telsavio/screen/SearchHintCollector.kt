/*
 * Turns each state of the search-suggestion flow into screen changes on the owning
 * SearchViewActivity. The activity attaches a new collector each time it requests hints. Loading
 * shows the spinner and Error hides it. Success either fills the suggestion list or hides it,
 * depending on whether the activity's current query text is empty. The adapter is built through a
 * callback that sets the activity's suggestionsBound flag, and later results reuse it through
 * replaceItems.
 */
package com.telsavio.screen

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.SearchSuggestAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.searchsuggest.SearchSuggestMainModel
import com.telsavio.api.model.searchsuggest.Suggestions
import kotlinx.coroutines.flow.FlowCollector

internal class SearchHintCollector(private val activity: SearchViewActivity) :
    FlowCollector<ApiResult<SearchSuggestMainModel>?> {
    override suspend fun emit(value: ApiResult<SearchSuggestMainModel>?) {
        handleSearchResult(value)
    }

    private suspend fun handleSearchResult(result: ApiResult<SearchSuggestMainModel>?) {
        // A null result, or any other ApiResult type, falls into the empty else branch and leaves
        // the screen unchanged.
        when (result) {
            is ApiResult.Loading -> {
                activity.binding.searchProgress.visibility = View.VISIBLE
            }
            is ApiResult.Success -> {
                // The query text is read when the result arrives, so a response that lands after
                // the field was cleared to empty only hides the spinner and list instead of
                // showing rows.
                if (activity.getQueryText().length > 0) {
                    val searchResponse = result.data
                    activity.binding.searchProgress.visibility = View.GONE
                    activity.binding.rvSearchHint.visibility = View.VISIBLE
                    // suggestionsBound turns true only from inside the bind callback, so a new
                    // adapter is built on each Success until at least one row has been bound;
                    // after that, replaceItems updates the existing adapter. The !! assumes
                    // Success carries data.
                    if (!activity.suggestionsBound) {
                        activity.searchSuggestAdapter = SearchSuggestAdapter(
                            searchResponse!!.suggestions, R.layout.search_list_item_left_new,
                            R.layout.footer_layout
                        ) { itemView: View, item: Suggestions, position: Int ->
                            activity.suggestionsBound = true
                            val txtAutoSearch: AbextView = itemView.findViewById(R.id.txtView)
                            txtAutoSearch.text = item.value
                            val value = item.value
                            // Tapping the text submits that suggestion, while tapping the searchIV
                            // icon only copies it into the search field, which fires the text
                            // watcher and fetches new hints.
                            txtAutoSearch.setOnClickListener {
                                activity.launchAutoSearch(
                                    value
                                )
                            }
                            itemView.findViewById<View>(R.id.searchIV).setOnClickListener {
                                activity.setQueryText(value)
                            }
                            // The searchIV icon gets a different rotation under a right-to-left
                            // layout direction.
                            if (activity.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                                itemView.findViewById<View>(R.id.searchIV).rotation = 300f
                            } else {
                                itemView.findViewById<View>(R.id.searchIV).rotation = 45f
                            }
                        }
                    } else {
                        activity.searchSuggestAdapter.replaceItems(searchResponse!!.suggestions)
                    }
                    // The layout manager and adapter are reattached on every Success, and
                    // notifyDataSetChanged redraws all rows.
                    activity.binding.rvSearchHint.layoutManager =
                        LinearLayoutManager(activity.context)
                    activity.binding.rvSearchHint.adapter = activity.searchSuggestAdapter
                    activity.searchSuggestAdapter.notifyDataSetChanged()
                    // Only the suggestion list stays on screen: the recent, suggested and listView
                    // sections are hidden while the search list layout is shown.
                    activity.binding.recentSearchLayout.visibility = View.GONE
                    activity.binding.suggestionSearchLayout.root.visibility = View.GONE
                    activity.binding.searchListLayout.visibility = View.VISIBLE
                    activity.binding.listView.visibility = View.GONE
                    activity.binding.rvSearchHint.setBackgroundResource(R.drawable.search_list_bg)
                }
                else{
                    activity.binding.searchProgress.visibility = View.GONE
                    activity.binding.rvSearchHint.visibility = View.GONE
                }
            }
            is ApiResult.Error -> {
                activity.binding.searchProgress.visibility = View.GONE
            }
            else -> {
            }
        }
    }
}
