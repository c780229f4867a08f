/*
 * Shows product images full screen in a swipeable pager, with a strip of thumbnails below. The
 * full-size urls, thumbnail urls, optional image records and the url to open first all come from
 * the starting intent. Choosing a thumbnail moves the pager, and changing the pager page selects
 * the matching thumbnail, so the two stay in step. For right-to-left languages the start index and
 * the thumbnail order are both mirrored.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class DetailImageShowActivity extends AppCompatActivity {

	public Boolean flag = true;
	public int currentIndex;
	public ArrayList<String> urls, thumbUrls;
	public ArrayList<ProductIDetailtemData.Images> images;
	public GalleryViewPager viewPager;
	public ImageLoader imageLoader;
	/**
	 * Read from the intent but not used by the code in this class.
	 */
	public boolean[] isVideo;

	public Gallery thumbnailGallery;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_gallary);
		imageLoader = ImageLoader.getInstance();
		viewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one built, so nearby images are
		// ready while swiping.
		viewPager.setOffscreenPageLimit(3);

		// The image records are optional; without them images stays null and is passed to the
		// pager adapter as is.
		if(getIntent().getSerializableExtra("images")!=null){
			images= (ArrayList<ProductIDetailtemData.Images>) getIntent().getSerializableExtra("images");
		}
		urls = getIntent().getStringArrayListExtra("urls");
		thumbUrls = getIntent().getStringArrayListExtra("thumb");
		// indexOf gives -1 when the opening url is not in the list.
		currentIndex = urls.indexOf(getIntent()
				.getStringExtra("url"));
		isVideo = getIntent()
				.getBooleanArrayExtra("isVideo");

		// right-to-left layouts show the images in reverse order
		if (!Utils.isNotArabic(getApplicationContext()))
			currentIndex = urls.size() - currentIndex - 1;



		Intent imageIntent = new Intent(this,
				DetailImageShowActivity.class);
		imageIntent.putExtra("url", getIntent().getStringExtra("url"));
		imageIntent.putExtra("urls", urls);
		imageIntent.putExtra("thumb", thumbUrls);
		setupViews();
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(
				this, urls,imageLoader,images);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				onBackPressed();

			}
		});



		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					// Reads thumbnailGallery, which is assigned further down before the pager's
					// first setCurrentItem call.
					@Override
					public void onPageSelected(final int position) {
						thumbnailGallery.setSelection(position);
					}

					@Override
					public void onPageScrolled(
							final int position, final float positionOffset,
							final int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(
							final int state) {
					}
				});
		viewPager.setAdapter(pagerAdapter);



		thumbnailGallery = (Gallery) findViewById(R.id.gallery);
		thumbnailGallery.setAdapter(new ImageAdapter(this));
		viewPager.setCurrentItem(currentIndex);
		// Selecting a thumbnail moves the pager to the same position, which completes the two-way
		// link with the page listener.
		thumbnailGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
							final AdapterView<?> adapterView,
							final View view, final int position, final long id) {
						viewPager.setCurrentItem(position);
					}

					@Override
					public void onNothingSelected(
							final AdapterView<?> adapterView) {
					}
				});
		// Posted to the gallery's message queue, so the start thumbnail is selected after onCreate
		// has finished setting up the views.
		thumbnailGallery.post(new Runnable() {
			@Override
			public void run() {
				thumbnailGallery.setSelection(currentIndex);
			}
		});
	}

	/**
	 * Supplies one thumbnail view per full-size url. Count is taken from urls while images come
	 * from thumbUrls, so thumbUrls must hold at least as many entries.
	 */
	public class ImageAdapter extends BaseAdapter {

		public Context context;

		public int backgroundResId;

		public ImageAdapter(final Context c) {
			context = c;
			// Reads the first attribute of the MyGallery styleable as the thumbnail background.
			// The TypedArray is recycled once the id has been read.
			TypedArray typedArray = obtainStyledAttributes(
					R.styleable.MyGallery);
			backgroundResId = typedArray.getResourceId(0, 0);
			typedArray.recycle();
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(int position, final View convertView,
				final ViewGroup parent) {
			// Mirrors the position for right-to-left layouts. Example: with 5 urls, position 0
			// shows the thumbnail at index 4.
			if (!Utils.isNotArabic(getApplicationContext()))
				position = urls.size() - position - 1;
			ImageView imageView = new ImageView(context);
			// The rotation angle comes from an integer resource, so it can vary with the resource
			// configuration.
			imageView.setRotationY((float) getResources()
					.getInteger(R.integer.rotation_ar_image));
			imageView.setLayoutParams(new Gallery.LayoutParams(
					(int) getResources().getDimension(R.dimen.dp_80),
					(int) getResources().getDimension(R.dimen.dp_80)));
			imageView.setBackgroundResource(backgroundResId);
			// The image loader fetches the thumbnail in the background and sets it on the view
			// when it is ready.
			imageLoader.displayImage(thumbUrls.get(position), imageView);

			return imageView;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void setupViews() {
	}



}
