/*
 * Nothing is cached: getItemCount adds up every section's size, and each getItemViewType or
 * onBindViewHolder call walks the sections again through locate. The view type that locate reports
 * decides which create and bind hooks run. The subclass's counts must therefore stay the same from
 * one notify call to the next layout, or positions will point into the wrong section.
 */
package com.app.mazade.ubuy.custom.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over sections: each section shows an optional header, its items and an
 * optional footer, in that order. Subclasses say how many sections and items there are and
 * create and bind the header and item holders.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the values getItemViewType returns; onCreateViewHolder treats any value other than
     * header or footer as an item.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * With zero sections the list is empty, so a subclass has to override this and the item count
     * to show anything.
     */
    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean shouldShowHeader(int sectionIndex) {
        return false;
    }

    public boolean shouldShowFooter(int sectionIndex) {
        return false;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent);

    /**
     * The default footer is a blank View, so a subclass that turns footers on without overriding
     * this gets empty rows.
     */
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return new FooterViewHolder(new View(parent.getContext()));
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex) {
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // getNumberOfSections and sectionSize run on every pass, so the cost grows with the number
        // of sections each time RecyclerView asks for the count.
        for (int section = 0; section < getNumberOfSections(); section++) {
            count += sectionSize(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent);
            default:
                return onCreateItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        switch (place[0]) {
            case TYPE_HEADER:
                // The cast holds because the holder was created for the view type that the same
                // locate result gave for this position.
                onBindHeaderViewHolder((HeaderViewHolder) holder, place[1]);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, place[1]);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, place[1], place[2]);
        }
    }

    private int sectionSize(int section) {
        // For example, a section with a header, 3 items and no footer takes 4 positions.
        return (shouldShowHeader(section) ? 1 : 0) + getNumberOfItemsInSection(section) + (shouldShowFooter(section) ? 1 : 0);
    }

    /** {view type, section index, item index} of an adapter position. */
    private int[] locate(int position) {
        // Example with two sections, each a header plus items: section 0 has 2 items (size 3),
        // section 1 has 1 item and a footer (size 3). Position 4 is not below 3, so it becomes 1
        // in section 1. The header takes 0, so it becomes 0, which is the first item: {TYPE_ITEM,
        // 1, 0}. Position 5 goes past that item and lands on the footer.
        for (int section = 0; section < getNumberOfSections(); section++) {
            int size = sectionSize(section);
            if (position < size) {
                if (shouldShowHeader(section)) {
                    if (position == 0) return new int[]{TYPE_HEADER, section, -1};
                    position--;
                }
                int items = getNumberOfItemsInSection(section);
                if (position < items) return new int[]{TYPE_ITEM, section, position};
                // This is reached only when the position is past the items of a section whose size
                // counted a footer.
                return new int[]{TYPE_FOOTER, section, -1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position + " is past the last section");
    }
}
