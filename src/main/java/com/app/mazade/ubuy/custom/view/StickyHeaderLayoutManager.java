package com.app.mazade.ubuy.custom.view;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out a SectioningAdapter's headers, items and footers in one vertical list; a header
 * scrolls with its section.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        super(null);
    }
}
