/*
 * Stand-in for GalleryViewPager of the JitPack-only "TouchGallery" library, which no registry here
 * serves: the pager that pages through the gallery's pictures, one per page.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
