/*
 * Builds the product image gallery: a ViewPager of image or video pages, a position counter and a
 * circle indicator inside a horizontal scroll view. setupPager reads the views from rootView, sets
 * the counter and indicator width, installs ImageAdapter and a page listener, and binds the
 * indicator last. In Arabic the list is shown reversed: the adapter mirrors positions, the counter
 * counts down and the pager starts on its last page. Each page's ImageView tag holds the list
 * index, which imgHoverClick uses to play a video or open a full-screen popup. setImages and
 * showGallery both rebuild everything through setupPager.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.mazade.ubuy.PlayerControlsDemoActivity;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.popupimageview.PopupImageView;
import com.telsavio.R;
import com.telsavio.util.customindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductDetailGallary {
    public final View rootView;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Assigned only inside setupPager, so it is null until that method has run.
     */
    public TextView countText;
    /**
     * Raw list whose elements are cast to ProductIDetailtemData.Images wherever they are read;
     * setupPager replaces null with an empty list.
     */
    public ArrayList images;

    public ProductDetailGallary(View rootView, ArrayList images, Context context) {
        this.rootView = rootView;
        this.images = images;
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
    }

    public void setupPager() {
        final CirclePageIndicator mIndicator = rootView.findViewById(R.id.pagerIndicator);
        ViewPager viewPager = rootView.findViewById(R.id.pager);
        final HorizontalScrollView scrollView = rootView.findViewById(R.id.indicatorScrollView);
        final LinearLayout indicatorContainer = rootView.findViewById(R.id.indicatorContainer);

        countText = rootView.findViewById(R.id.image_count);

        if (images == null)
            images = new ArrayList<>();


        // Starts the counter at 0 of 0, then overwrites it with 1 of size when there is at least
        // one image.
        countText.setText(StringUtils.format(context.getResources().getString(R.string.image_count_format), 0, 0));
        if (!images.isEmpty())
            countText.setText(StringUtils.format(context.getResources().getString(R.string.image_count_format), 1, images.size()));


        configureIndicator(scrollView, indicatorContainer, images.size());


        viewPager.setAdapter(new ImageAdapter());
        // Clearing listeners first keeps repeated setupPager calls from stacking listeners that
        // would each update the counter.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                if (Utils.isNotArabic(context)) {
                    countText.setText(StringUtils.format(context.getResources().getString(R.string.image_count_format), index + 1, images.size()));
                } else {
                    // Arabic pages run in reverse, so the counter counts down: with 4 images,
                    // pager index 3 shows 1 of 4 and index 0 shows 4 of 4.
                    countText.setText(StringUtils.format(context.getString(R.string.image_count_format), images.size() - index, images.size()));
                }

                // Scroll indicator to current selection
                if (isLargeCount(images.size()))
                    scrollIndicatorTo(index, scrollView, mIndicator);
            }
        });

        // In Arabic the first image sits on the last pager page, so the pager opens there.
        if (!Utils.isNotArabic(context) && !images.isEmpty()) {
            viewPager.setCurrentItem(images.size() - 1);
        }

        // Bound after the adapter and the starting item are set, so the indicator picks up the
        // final page count and position.
        mIndicator.bindViewPager(viewPager);
    }


    /**
     * Reads the outer images field on every call, so a list replaced through setImages is seen
     * once the adapter is rebuilt.
     */
    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty list still yields one page, so the pager shows a single placeholder instead
            // of nothing.
            if (images.isEmpty()) {
                return 1;
            }
            return images.size();
        }

        /**
         * Create the page for the given position. The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param view     The containing View in which the page will be shown.
         * @param position The page position to be instantiated.
         * @return Returns an Object representing the new page. This does not
         * need to be a View, but can be some other container of the page.
         */
        @Override
        public View instantiateItem(ViewGroup view, int position) {
            // Inflated without a parent and added to the container by hand further down, as
            // instantiateItem requires.
            View imageLayout = inflater.inflate(R.layout.row_image_item_detail, null);

            ImageView imageView = imageLayout.findViewById(R.id.imgView);
            ImageView imgVideo = imageLayout.findViewById(R.id.imgVideo);


            if (!images.isEmpty()) {
                // Mirrors the pager position into a list index for Arabic: with 4 images, page 0
                // maps to index 3.
                if (!Utils.isNotArabic(context))
                    position = getCount() - position - 1;

                // Only an is_video value equal to "yes", in any case, shows the play overlay; a
                // null value counts as an image.
                if (((ProductIDetailtemData.Images) images.get(position)).is_video != null && ((ProductIDetailtemData.Images) images.get(position)).is_video.equalsIgnoreCase("yes")) {
                    imgVideo.setVisibility(View.VISIBLE);
                }

                // The tag carries the list index, already mirrored, so click handling needs no
                // further position math.
                imageView.setTag(position);
                Glide.with(context).load(((ProductIDetailtemData.Images) images.get(position)).main).into(imageView);

                imageView.setOnClickListener(clicked -> imgHoverClick(imageLayout, clicked));
            } else {
                // The placeholder page takes nothing from the list and gets no click listener.
                Glide.with(context).load("").into(imageView);

            }

            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * @param imageLayout page layout the popup is shown from
         * @param view        view which is clicked
         */
        public final void imgHoverClick(View imageLayout, View view) {
            String ex = "";

            // The tag is the list index set in instantiateItem.
            int position = (int) view.getTag();


            if (((ProductIDetailtemData.Images) images.get(position)).is_video != null && ((ProductIDetailtemData.Images) images.get(position)).is_video.equalsIgnoreCase("yes")) {


                // A video whose URL yields an ID opens the in-app player with that ID as the "url"
                // extra; otherwise the raw video URL is handed to any app that plays video/mp4.
                ex = extractVideoId(((ProductIDetailtemData.Images) images.get(position)).video);

                if (!ex.isEmpty()) {
                    Intent intent = new Intent(context, PlayerControlsDemoActivity.class);
                    intent.putExtra("url", ex);
                    context.startActivity(intent);
                } else {
                    ex = ((ProductIDetailtemData.Images) images.get(position)).video;
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setDataAndType(Uri.parse(ex), "video/mp4");
                    context.startActivity(myIntent);
                }
            } else {
                int viewPosition = (int) view.getTag();
                // The popup receives the whole list plus the tapped index.
                new PopupImageView(context, imageLayout, images, viewPosition, "");
            }
        }
    }

    /**
     * Returns the text after "watch?v=", "/videos/" or "embed/" up to the first '#', '&' or '?':
     * "watch?v=abc123&t=5" gives "abc123". Returns "" when there is no match.
     */
    public static String extractVideoId(String ytUrl) {
        String vId = "";

        Pattern pattern = Pattern.compile(
                "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
        );
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.find()) {
            vId = matcher.group();
        }

        return vId;
    }

    public void setImages(ArrayList images) {
        this.images = images;
        // Rebuilds the whole pager, counter and indicator for the new list.
        setupPager();

    }


    public final void configureIndicator(HorizontalScrollView scrollView, LinearLayout indicatorContainer, int imageCount) {
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        // A large count gets a fixed width and swallows touches, so only scrollIndicatorTo moves
        // it; a small count wraps its content and its touch listener is removed.
        if (isLargeCount(imageCount)) {
            // Many images: fixed width, touches are consumed so the user cannot drag the indicator
            params.width = (int) context.getResources().getDimension(R.dimen._170sdp);
            scrollView.setOnTouchListener((v, event) -> true);
        } else {
            // Few images: the indicator wraps its content
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setOnTouchListener(null);
            scrollView.setScrollContainer(false);
        }
        scrollView.setLayoutParams(params);
    }

    public final boolean isLargeCount(int count) {
        // True from 10 images up.
        return count > 9;
    }

    public final void scrollIndicatorTo(final int selectedIndex, final HorizontalScrollView scrollView, final CirclePageIndicator indicator) {
        // Does nothing when there is nothing to measure or scroll, and for lists of 0 or 1 items.
        if (scrollView == null || indicator == null || images == null) return;

        final int count = images.size();
        if (count <= 1) return;

        // Read the widths once the scroll view has handled its pending work
        scrollView.post(() -> {
            int totalWidth = indicator.getWidth();
            int scrollViewWidth = scrollView.getWidth();
            // A view that is not laid out yet reports width 0, so the scroll is skipped rather
            // than computed from zeros.
            if (totalWidth == 0 || scrollViewWidth == 0) return;

            // Treats the indicator as count equal slots.
            int itemWidth = totalWidth / count;

            // Centres the selected slot: total 600, 12 items (50 each), view 200, index 5 gives
            // 250-100+25 = 175.
            int scrollX = (selectedIndex * itemWidth) - (scrollViewWidth / 2) + (itemWidth / 2);

            // Clamp scroll position
            scrollX = Math.max(0, Math.min(scrollX, Math.max(0, totalWidth - scrollViewWidth)));

            scrollView.smoothScrollTo((scrollX), 0);
        });
    }

    
    /**
     * Same as setupPager with the current list.
     */
    public void showGallery() {
        setupPager();
    }
}
