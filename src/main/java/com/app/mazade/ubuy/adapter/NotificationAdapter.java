/*
 * Groups a flat NotificationDataList into date sections for a SectioningAdapter list and binds
 * each notification into a row whose look depends on its type. The constructor and
 * setNotificationData both call buildSections, which rebuilds the shared sections list and then
 * tells the base adapter to refresh. The count and bind methods read that list afterwards. Each
 * row holds three display widgets: a single image, a horizontal slide list run by
 * NotificationSliderAdapter, and an auto-scrolling pager run by AutoImageAdapter. Binding shows
 * only the widget the type needs, and taps reach the callbacks with index 0 and a click action.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.AutoImageAdapter;
import com.app.mazade.ubuy.custom.view.AutoScrollViewPager;
import com.app.mazade.ubuy.custom.view.SectioningAdapter;
import com.app.mazade.ubuy.data.NotificationData;
import com.app.mazade.ubuy.data.NotificationDataList;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationAdapter extends SectioningAdapter {

    /**
     * Holds Section objects, newest group first once buildSections has run, and may hold a single
     * null entry when the source list is empty. Both the count and bind methods index into this
     * list by section index.
     */
    public ArrayList sections = new ArrayList<>();
    public Locale locale = Locale.getDefault();

    /**
     * The source list. setNotificationData replaces its notificationData field, so the object the
     * caller passed in is changed as well.
     */
    public NotificationDataList dataList;

    public ImageLoader imageLoader;

    public String selectedKey;

    /**
     * The row click listeners use these callbacks, and so do each row's slide and image adapters.
     */
    public AdaptreCallbacksStringValue callbacks;

    /**
     * One run of notifications sharing a date. title is that date string, and notifications holds
     * the run in the reverse of its source order.
     */
    public class Section {
        public String title;
        public NotificationDataList notifications = new NotificationDataList();
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        public TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titleTextView);
        }
    }

    /**
     * Every row inflates the same layout carrying all three display widgets, so binding only
     * switches their visibility.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {

        public View itemView;

        public ImageView image;

        public AutoScrollViewPager viewPager;

        public TextView title;

        public TextView message;

        public RecyclerView slider;

        public NotificationSliderAdapter sliderAdapter;

        public AutoImageAdapter imageAdapter;


        public ItemViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            viewPager = (AutoScrollViewPager)itemView.findViewById(R.id.viewpager);

            title = (TextView)itemView.findViewById(R.id.title);

            message = (TextView)itemView.findViewById(R.id.message);

            image = (ImageView)itemView.findViewById(R.id.image);

            slider = (RecyclerView)itemView.findViewById(R.id.slider);
            slider.setLayoutManager(new LinearLayoutManager(itemView.getContext(),RecyclerView.HORIZONTAL,false));
            // This reads the outer adapter's callbacks field when the holder is built. The
            // constructor assigns that field before any holder can be created, so it is already
            // set.
            sliderAdapter = new NotificationSliderAdapter(callbacks);
            imageAdapter = new AutoImageAdapter(itemView.getContext(),callbacks);
            slider.setAdapter(sliderAdapter);
            viewPager.setAdapter(imageAdapter);
            viewPager.setBorderAnimation(false);

        }

    }

    /**
     * dataList and its notificationData must be non-null, because buildSections reads the list
     * size right away.
     */
    public NotificationAdapter(Context context, final AdaptreCallbacksStringValue callbacks, NotificationDataList dataList) {
        super();

        this.dataList = dataList;
        this.callbacks = callbacks;
        imageLoader = ImageLoader.getInstance();
        selectedKey = "";
        buildSections();

    }

    @Override
    public NotificationAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        final NotificationAdapter.ItemViewHolder itemHolder = new NotificationAdapter.ItemViewHolder(itemView);
        return itemHolder;

    }

    /**
     * Every section reports that it has no header but has a footer, whatever its index.
     */
    @Override
    public boolean shouldShowHeader(int sectionIndex) {

        return false;
    }

    @Override
    public boolean shouldShowFooter(int sectionIndex) {
        return true;
    }

    /**
     * Each step of the chain is guarded and returns 0 on null. This covers the null section that
     * buildSections adds for an empty source list.
     */
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {

        if(sections == null){
            return 0;
        }

        if(sections.get(sectionIndex) == null){
            return 0;
        }

        if(((Section)sections.get(sectionIndex)).notifications == null){
            return 0;
        }

        if(((Section)sections.get(sectionIndex)).notifications.notificationData == null){
            return 0;
        }

        return ((Section)sections.get(sectionIndex)).notifications.notificationData.size();
    }

    @Override
    public NotificationAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification_header, parent, false);
        final NotificationAdapter.HeaderViewHolder headerHolder = new NotificationAdapter.HeaderViewHolder(itemView);
        return headerHolder;
    }

    /**
     * With no notifications at all this returns 1, not 0, because of the null entry added in
     * buildSections.
     */
    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex) {
        // ss is null for the placeholder section, and in that case the title is cleared rather
        // than left stale.
        final NotificationAdapter.Section ss = (NotificationAdapter.Section) sections.get(sectionIndex);
        final NotificationAdapter.HeaderViewHolder holder = (NotificationAdapter.HeaderViewHolder) viewHolder;

        if (ss != null){
            holder.title.setText(ss.title);
        }else{
            holder.title.setText("");
        }


    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, int position) {

        // Items are found by section and then by position within that section's reversed list, so
        // position 0 is the latest source item of the run.
        final NotificationAdapter.Section ss = (NotificationAdapter.Section) sections.get(sectionIndex);
        final NotificationAdapter.ItemViewHolder holder = (NotificationAdapter.ItemViewHolder) viewHolder;
        final NotificationData notification = ss.notifications.notificationData.get(position);

        holder.message.setText(notification.getMessage());
        holder.title.setText(notification.getTitle());

        // The type is matched ignoring case. Every branch sets the visibility of all three widgets
        // because holders are recycled, so a row reused from another type would otherwise keep its
        // old widget visible.
        if(notification.getType().equalsIgnoreCase("basic")) {

            // A null, empty or whitespace-only URL hides the image instead of starting a load.
            if(notification.getImageUrl() != null && notification.getImageUrl().trim().length() != 0) {
                holder.image.setVisibility(View.VISIBLE);
                imageLoader.displayImage(notification.getImageUrl(), holder.image);
            }else{
                holder.image.setVisibility(View.GONE);
            }
            holder.slider.setVisibility(View.GONE);
            holder.viewPager.setVisibility(View.GONE);
            // The listener is set again on every bind so that a recycled row forwards this
            // notification's click action, not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbacks.onItemClick(0,notification.getClickAction(),view);
                }
            });
        }else if(notification.getType().equalsIgnoreCase("banner")) {

            // Banner rows reuse the same image view, but load from the banner URL.
            if(notification.getBannerUrl() != null && notification.getBannerUrl().trim().length() != 0) {
                holder.image.setVisibility(View.VISIBLE);
                imageLoader.displayImage(notification.getBannerUrl(), holder.image);
            }else{
                holder.image.setVisibility(View.GONE);
            }
            holder.slider.setVisibility(View.GONE);
            holder.viewPager.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbacks.onItemClick(0,notification.getClickAction(),view);
                }
            });
        }else if(notification.getType().equalsIgnoreCase("carousel")) {
            // The row itself is made not clickable here, and taps come only through the slide
            // adapter's items. Clearing the listener also drops any listener left over from a
            // recycled row.
            holder.itemView.setOnClickListener(null);

            if(notification.getSliders() != null && notification.getSliders().size() > 0) {
                // setItems only refreshes when the list object differs, and the selection is reset
                // to the first slide on each bind.
                holder.sliderAdapter.setItems(notification.getSliders());
                holder.sliderAdapter.setSelectedPosition(0);
                holder.slider.setVisibility(View.VISIBLE);
            }else{
                holder.slider.setVisibility(View.GONE);
            }
            holder.image.setVisibility(View.GONE);
            holder.viewPager.setVisibility(View.GONE);

        }
        else if(notification.getType().equalsIgnoreCase("slider")) {
            // Handled in the same way as a carousel: the same slide list, reset and visibility.
            holder.itemView.setOnClickListener(null);

            if(notification.getSliders() != null && notification.getSliders().size() > 0 ){
                holder.sliderAdapter.setItems(notification.getSliders());
                holder.sliderAdapter.setSelectedPosition(0);
                holder.slider.setVisibility(View.VISIBLE);
            }else{
                holder.slider.setVisibility(View.GONE);
            }
            holder.image.setVisibility(View.GONE);
            holder.viewPager.setVisibility(View.GONE);


        }else if(notification.getType().equalsIgnoreCase("animation")) {


            holder.image.setVisibility(View.GONE);
            holder.slider.setVisibility(View.GONE);
            // The pager is shown and loaded with the animation's images. It is restarted on every
            // bind, with the interval cast to int for startAutoScroll.
            holder.viewPager.setVisibility(View.VISIBLE);
            holder.imageAdapter.setImages(notification.getAnimation().getImages());
            holder.viewPager.startAutoScroll((int)notification.getAnimation().getInterval());
            holder.viewPager.setInterval(notification.getAnimation().getInterval());
            holder.viewPager.setCycle(true);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbacks.onItemClick(0,notification.getClickAction(),view);
                }
            });
        }else if(notification.getType().equalsIgnoreCase("gif")) {

            holder.image.setVisibility(View.GONE);
            holder.slider.setVisibility(View.GONE);
            holder.viewPager.setVisibility(View.VISIBLE);
            // This mirrors the animation branch, but takes its images and interval from the gif
            // object.
            holder.imageAdapter.setImages(notification.getGif().getImages());
            holder.viewPager.startAutoScroll((int) notification.getGif().getInterval());
            holder.viewPager.setInterval((int) notification.getGif().getInterval());
            holder.viewPager.setCycle(true);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbacks.onItemClick(0,notification.getClickAction(),view);
                }
            });
        }else {
            // Any other type shows only the title and message, yet it still forwards taps with its
            // click action.
            holder.slider.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.viewPager.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbacks.onItemClick(0,notification.getClickAction(),view);
                }
            });

        }


    }


    /**
     * items should hold only NotificationData, because buildSections reads each entry as that
     * type.
     */
    public void setNotificationData(ArrayList items) {
        dataList.notificationData = items;
        buildSections();

    }

    // Groups consecutive notifications with the same date into sections; sections and their items are stored in reverse order.
    public void buildSections(){

        // Clearing first keeps repeated rebuilds from piling up old sections.
        sections.clear();

        NotificationData data = null;
        Section section = null;

        // key holds the date of the currently open section.
        String key = "";
        final ArrayList<NotificationData> notificationData = dataList.notificationData;
        for(int i=0,ii= notificationData.size();i<ii;i++) {
            data = notificationData.get(i);
            // Only consecutive notifications with equal dates (ignoring case) are merged. For
            // example, dates A,A,B,A give sections A(1 item), B, A(2 items), with the list
            // reversed.
            if(!data.getDate().equalsIgnoreCase(key)){
                if(section != null){
                    // Inserting each finished section at index 0 puts the last-built section
                    // first.
                    sections.add(0, section);

                }
                section = new NotificationAdapter.Section();
                key = data.getDate();
                section.title = data.getDate();
            }

            // Inserting at 0 puts later source items first within their section.
            if (section !=null)
            section.notifications.addNotification(0, data);



        }
        // This pushes the last open section. When the source is empty, section is still null and a
        // null entry is added, which the guards above handle.
        sections.add(0, section);

        // This refreshes the whole list after every rebuild, including the one done in the
        // constructor.
        notifyAllSectionsDataSetChanged();

    }


}
