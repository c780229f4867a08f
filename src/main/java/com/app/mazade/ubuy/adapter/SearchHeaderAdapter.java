/*
 * Shows search suggestions in a sectioned list with a header above each group: auto complete
 * entries first, then recent searches. Callers replace either list through addSearchList or
 * setRecentSearches. Both of these rebuild the sections list and notify the base adapter, which
 * then asks for section and item counts and binds headers and items by section index. Each item is
 * cast to SearchListData. A tap on the row goes to the string callback, and a tap on its clear
 * button goes to the ClearRecentSearch listener.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.custom.view.SectioningAdapter;
import com.app.mazade.ubuy.data.SearchListData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.telsavio.R;

import java.util.ArrayList;

/**
 * Sectioned list of auto complete suggestions and recent searches.
 */
public class SearchHeaderAdapter extends com.app.mazade.ubuy.custom.view.SectioningAdapter {


    /**
     * rebuildSections hands these same list objects to the sections rather than copying them.
     */
    public ArrayList recentSearches;
    public ArrayList autoCompleteList;

    public AdaptreCallbacksStringValue callbacks;
    public Context context;
    /**
     * Receives the bound SearchListData when an item's clear button is tapped.
     */
    public ClearRecentSearch clearRecentSearchListener;

    /**
     * A header title plus its items; rebuildSections replaces the default empty items list with
     * the source list itself.
     */
    public class Section {
        public String title;
        public ArrayList items = new ArrayList();
    }


    /**
     * The list of sections containing lists of data items
     */
    public ArrayList sections = new ArrayList();

    /**
     * The context is kept for reading the recent search title string in rebuildSections.
     */
    public SearchHeaderAdapter(Context context,AdaptreCallbacksStringValue cb,ClearRecentSearch recentSearch) {
        this.callbacks = cb;
        this.context=context;
        this.clearRecentSearchListener = recentSearch;
    }

    // Create ViewHolders
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item_left, parent, false);
        return new ItemViewHolder(v);
    }


    /**
     * Rebuild the sections list from the auto complete
     * and recent search lists.
     */
    public void rebuildSections() {
        // Clearing first keeps the order fixed: the auto complete section, if any, comes at index
        // 0, then recent searches. For example, 3 suggestions and 0 recent searches give one
        // section, index 0, titled "Auto Complete"; with both lists non-empty, the recent section
        // is index 1.
        sections.clear();
        // A null or empty list produces no section at all, so no header is shown for it.
        if (autoCompleteList != null && autoCompleteList.size() > 0) {
            Section pcSection = new Section();
            pcSection.title = "Auto Complete";
            pcSection.items = autoCompleteList;
            sections.add(pcSection);
        }
        if (recentSearches != null && recentSearches.size() > 0) {
            Section pcSection = new Section();
            pcSection.title = context.getString(R.string.recent_search);
            pcSection.items = recentSearches;
            sections.add(pcSection);
        }

        // Tells the sectioning base adapter to recount and redraw every section.
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Replace the auto complete entries and rebuild the sections
     */
    public void addSearchList(ArrayList autoCompleteList) {
        this.autoCompleteList = autoCompleteList;
        rebuildSections();
    }

    /**
     * Replace the recent searches and rebuild the sections
     */
    public void setRecentSearches(ArrayList recentSearches) {
        this.recentSearches = recentSearches;
        rebuildSections();

    }



    /**
     * Set the header view data
     */
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder holder, int sectionIndex) {
        // The section index comes from the base adapter and matches the order built in
        // rebuildSections.
        Section section = (Section) this.sections.get(sectionIndex);
        HeaderViewHolder vh = (HeaderViewHolder)holder;
        if (section != null) {
            vh.titleView.setText(section.title);
        } else {
            vh.titleView.setText("");
        }
    }

    @Override
    public boolean shouldShowHeader(int sectionIndex) {
        // Every section gets a header; no section gets a footer.
        return true;
    }

    @Override
    public boolean shouldShowFooter(int sectionIndex) {
        return false;
    }

    /**
     * Set the item view data
     */
    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder,
                                 int sectionIndex,
                                 int itemIndex) {
        Section section = (Section) sections.get(sectionIndex);
        ItemViewHolder vh = (ItemViewHolder)holder;
        // Items are cast to SearchListData, so both source lists must hold only that type.
        final SearchListData searchListData = (SearchListData) section.items.get(itemIndex);
        vh.textView.setText(searchListData.getName());
        // Listeners are set on each bind so a recycled holder acts on the item it now shows.
        vh.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is always 0; only the name and the view identify the tap.
                callbacks.onItemClick(0,searchListData.getName(),v);
            }
        });
        vh.clearButton.setOnClickListener((v)->{
            onClearRecentSearch(searchListData,v);
        });
    }

    /**
     * Forwards to the listener given at construction; the view argument is not used.
     */
    public final void onClearRecentSearch(SearchListData searchListData, View v) {

        clearRecentSearchListener.onClear(searchListData);
    }

    /**
     * Get the number of items in the specified section
     */
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {

        // Each guard returns 0 when the sections list, the section or its items list is null.
        if(sections == null)
            return  0;
        if(sections.get(sectionIndex) == null)
            return 0;
        if(((Section) sections.get(sectionIndex)).items == null)
            return 0;
        return ((Section) sections.get(sectionIndex)).items.size();
    }

    /**
     * Get the number of sections in the list
     */
    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    public interface ClearRecentSearch{
        void onClear(SearchListData searchListData);
    }

    /**
     * The ViewHolder to display a section title
     */
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txtView);
        }
    }

    /**
     * The ViewHolder to display a search entry with its clear button
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        public TextView textView;
        public View itemView;
        public ImageView clearButton;
        /**
         * Looks up the title text and the clear button by id in the inflated row layout.
         */
        public ItemViewHolder(View view) {
            super(view);
            this.itemView = view;
            textView = (TextView) view.findViewById(R.id.txtView);
            clearButton = (ImageView) view.findViewById(R.id.clear_recent_text);
        }

        public View getItemView(){
            return itemView;
        }
    }



}
