/*
 * Stand-in for UrlPagerAdapter of the JitPack-only "TouchGallery" library, which no registry here
 * serves: one page per url, each an image that the given image loader loads. The pictures are
 * shown fitted to the page; the library's pinch zoom is not rebuilt.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UrlPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;
    private final ImageLoader imageLoader;

    /** images (the product's image records) is kept for the caller; the urls say what to show. */
    public UrlPagerAdapter(Context context, List<String> urls, ImageLoader imageLoader,
                           ArrayList<ProductIDetailtemData.Images> images) {
        this.context = context;
        this.urls = urls;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(image, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageLoader.displayImage(urls.get(position), image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
