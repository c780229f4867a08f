/*
 * Supplies ViewPager pages, one for each entry in images: each page inflates row_image_item and
 * has Universal Image Loader fetch that entry's URL into its ImageView. The page view itself is
 * the key object returned from instantiateItem, so isViewFromObject compares by identity and
 * destroyItem removes that same view. setImages swaps the list, and because getItemPosition
 * reports POSITION_NONE, the pager rebuilds every page.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

/**
 * Image adapter for a view pager
 */
public class AutoImageAdapter extends PagerAdapter {


	public AdaptreCallbacksStringValue callbacks;
	public LayoutInflater inflater;

	/* Image URLs */
	public ArrayList images;
	public Context context;
	public ImageLoader imageLoader;
	/**
	 * Constructor
	 * @param context
	 */
	public AutoImageAdapter(Context context, AdaptreCallbacksStringValue callbacks) {
		images = new ArrayList<>();
		inflater = null;

		this.callbacks = callbacks;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initImageLoader();
	}

	/**
	 * Returning POSITION_NONE makes the pager drop and recreate every existing page after
	 * notifyDataSetChanged; otherwise pages already shown would keep their old images.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		/**
		 * Getting each views 
		 */
		View itemView = inflater.inflate(R.layout.row_image_item, null);
		ImageView imgView = itemView.findViewById(R.id.imgView);
		imgView.setAdjustViewBounds(true);
		itemView.setTag(position);
		/**
		 * Adding each view to the container
		 */
		imageLoader.displayImage((String) images.get(position),imgView);
		// The pager needs instantiateItem to add the page itself; the returned view is the key
		// later passed to destroyItem and isViewFromObject.
		container.addView(itemView);

		return itemView;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * This method is to update the carousel data model
	 * @param images1
	 */
	public void setImages(ArrayList images1) {
		// The caller's list is kept by reference. Each entry must be a String, or the cast in
		// instantiateItem throws ClassCastException.
		images = images1;
		notifyDataSetChanged();
	}

	/**
	 * Uses the library's shared ImageLoader; displayImage needs it initialised with a
	 * configuration before the first page is built.
	 */
	public final void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
	}
}
