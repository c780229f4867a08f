/*
 * Shows a product's images in a swipeable pager with a strip of thumbnails and a dot indicator,
 * and can switch to another image set by key. The constructor picks the list for the initial key
 * from the map. initGallery sizes the indicator and installs ImageAdapter, a page listener and the
 * thumbnails. reloadImages swaps the list and runs initGallery again. In right-to-left layouts
 * pager positions are mirrored onto the list, so page i shows image count-1-i; thumbnails and the
 * popup use the same mapping, so a tap lands on the matching page.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.mazade.ubuy.data.ProductAmazonData;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.popupimageview.PopupImageView;
import com.telsavio.R;
import com.telsavio.util.customindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailAmazonGallary {
    public ViewPager pager;
    /**
     * Image lists keyed by option, kept so reloadImages can swap the current list later.
     */
    public final HashMap imagesByKey;
    /**
     * Current list. It is null when the key has no entry, until initGallery replaces it with an
     * empty list.
     */
    public ArrayList images;
    public final LayoutInflater inflater;
    public final View rootView;
    public final Context context;

    public ProductDetailAmazonGallary(View v, HashMap images, Context context, String key) {
        this.rootView = v;
        this.imagesByKey = images;
        this.images = (ArrayList) images.get(key);
        this.context = context;
        // The context must be an Activity, because the inflater is taken from it.
        inflater = ((Activity) context).getLayoutInflater();
    }

    public class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty list still gives one page, so a blank image is shown rather than an empty
            // pager.
            return images.size() == 0 ? 1 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            System.out.println("------view--------" + position);
            View imageLayout = inflater.inflate(R.layout.row_image_item_detail, null);
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imgView);

            if (!images.isEmpty()) {

                if (!Utils.isLeftToRight(context)) {
                    // Mirrors the page onto the list: with 5 images, page 0 shows image 4 and page
                    // 4 shows image 0.
                    position = ((getCount() - position) - 1);
                }

                // The tag holds the image index after mirroring, which showPopup uses as the
                // popup's starting image.
                imageView.setTag(position);
                Glide.with(context).load(((ProductAmazonData.ProductAmazonImages) images.get(position)).getMainImage().getUrl()).into(imageView);
                imageView.setOnClickListener(v -> showPopup(imageLayout, v));
            } else {
                // With no images, an empty load leaves the single placeholder page blank.
                Glide.with(context).load("").into(imageView);
            }

            container.addView(imageLayout);
            return imageLayout;
        }

        public void showPopup(View parent, View v) {

            // The popup gets every image in list order, each marked as non-video with its main and
            // thumbnail URL.
            ArrayList<ProductIDetailtemData.Images> imagesArrayList = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ProductIDetailtemData.Images image = (new ProductIDetailtemData()).new Images();
                image.is_video = "NO";
                image.main = ((ProductAmazonData.ProductAmazonImages) images.get(i)).getMainImage().getUrl();
                image.thumb = ((ProductAmazonData.ProductAmazonImages) images.get(i)).getThumbImage().getUrl();
                imagesArrayList.add(image);
            }
            int tag = (int) v.getTag();

            new PopupImageView(context, parent, imagesArrayList, tag, "");
        }
    }

    public void initGallery() {
        final CirclePageIndicator mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.pagerIndicator);
        final ViewPager mPager = (ViewPager) rootView.findViewById(R.id.pager);
        final HorizontalScrollView indicatorScrollView = (HorizontalScrollView) rootView.findViewById(R.id.indicatorScrollView);
        final LinearLayout indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicatorContainer);
        // A key with no images yields null; an empty list keeps the adapter and loops working.
        if (this.images == null)
            this.images = new ArrayList();
        // Define the scrollable width
        configureIndicator(indicatorScrollView, indicatorContainer, this.images.size());
        // Setup the ViewPager
        mPager.setAdapter(new ImageAdapter());
        pager = mPager;
        // Cleared first because reloadImages runs this again on the same pager; otherwise
        // listeners would pile up.
        mPager.clearOnPageChangeListeners();
        // Handle page changes to scroll the indicator
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only a large indicator, which has a fixed width, needs scrolling to keep the
                // current dot in view.
                if (isLargeCount(images.size())) {
                    scrollToPage(position, indicatorScrollView, mIndicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int value) {
            }
        });
        // Right-to-left layouts start at the last page, which after mirroring shows the first
        // image.
        if (!Utils.isLeftToRight(context)) {
            if (!images.isEmpty())
                mPager.setCurrentItem(images.size() - 1);

        }
        loadThumbnails();
        mIndicator.bindViewPager(mPager);
    }

    /**
     * Inflate a thumbnail view for each image into indicatorContainer, which is emptied first
     * because a reload runs this again
     */
    public void loadThumbnails() {
        final LinearLayout indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicatorContainer);
        indicatorContainer.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // post is the image shown, while i stays the pager page. With 4 images in
            // right-to-left, thumb 0 shows image 3 and page 0 also shows image 3, so the tag can
            // be used as the page directly.
            int post = i;
            if (!Utils.isLeftToRight(context)) {
                post = (images.size() - i) - 1;
            }
            final View productView = inflater.inflate(R.layout.row_image_item_thumb, null);
            final ImageView imgView = (ImageView) productView.findViewById(R.id.imgView);
            productView.setTag(i);
            Glide.with(context).load(((ProductAmazonData.ProductAmazonImages) images.get(post)).getThumbImage().getUrl()).into(imgView);

            productView.setOnClickListener(v -> onThumbClick(v));
            indicatorContainer.addView(productView);
        }
    }


    public void reloadImages(String keyString) {
        this.images = (ArrayList) this.imagesByKey.get(keyString);
        initGallery();
    }

    /**
     * Configure the indicator based on image count
     */
    public void configureIndicator(HorizontalScrollView scrollView, LinearLayout container, int imageCount) {
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();

        if (isLargeCount(imageCount)) {
            // For large image counts, limit the width and consume touches on the indicator
            params.width = (int) context.getResources().getDimension(R.dimen._170sdp);
            // Returning true claims every touch, so the strip moves only through scrollToPage.
            scrollView.setOnTouchListener((v, event) -> true);
        } else {
            // For small image counts, wrap content to avoid unnecessary scrolling
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Removes a listener that a previous large set may have installed, since reloading
            // reconfigures the same view.
            scrollView.setOnTouchListener(null);
            scrollView.setScrollContainer(false);
        }

        scrollView.setLayoutParams(params);
    }

    public void onThumbClick(View v) {
        if (Utils.isLeftToRight(context)) {
            // The tag is already the pager position in either direction, so no mapping is applied.
            pager.setCurrentItem((Integer) v.getTag());
        } else {
            pager.setCurrentItem((Integer) v.getTag());
        }

    }

    public boolean isLargeCount(int i) {
        // Ten or more images count as large.
        return i > 9;
    }

    public void scrollToPage(int position, HorizontalScrollView scrollView, CirclePageIndicator indicator) {
        if (scrollView == null || indicator == null || images == null) return;
        final int count = images.size();
        if (count <= 1) return; // No need to scroll for single/no image

        // Posted so the widths are read after layout; before layout they can be zero, and the run
        // then returns early.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Calculate the width of one page
                int indicatorWidth = indicator.getWidth();
                int scrollViewWidth = scrollView.getWidth();
                if (indicatorWidth == 0 || scrollViewWidth == 0) return; // Guard against zero widths

                // Example: a 1000 px indicator with 10 images gives 100 px per dot. With a 400 px
                // scroll view, page 7 gives 700 - 200 + 50 = 550, which is under the 600 limit.
                // Page 9 gives 750, clamped to 600, and page 0 gives -150, clamped to 0.
                int pageWidth = indicatorWidth / count;
                // Calculate scroll position to center the selected dot
                int scrollPosition = (position * pageWidth) - (scrollViewWidth / 2) + (pageWidth / 2);
                // Constrain scroll position to avoid overscrolling
                scrollPosition = Math.max(0, Math.min(scrollPosition, Math.max(0, indicatorWidth - scrollViewWidth)));

                scrollView.smoothScrollTo(scrollPosition, 0);
            }
        });
    }

    
    public void init() {
        initGallery();
    }
    
    /**
     * Switches to the images for a new key and rebuilds the gallery.
     */
    public void update(String key) {
        reloadImages(key);
    }
}
