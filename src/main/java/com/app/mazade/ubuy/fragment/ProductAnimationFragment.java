/*
 * Shows one product picture and name passed in through the fragment arguments, with a button that
 * finishes the host activity. The image path is wrapped into a one-item gallery list and handed to
 * ProductDetailGallary, whose page indicator is then hidden. The host activity must implement
 * NavigationDrawerCallbacks, which is checked on attach and released on detach.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.comman.data.ProductDetailGallary;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.delegates.NavigationDrawerCallbacks;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

public class ProductAnimationFragment extends ProductDetailBaseFragment {

    public ProductDetailGallary gallery;
    public ImageLoader imageLoader2;

    public void showNoProduct() {
        view.findViewById(R.id.no_product).setVisibility(View.VISIBLE);
        view.findViewById(R.id.yes_product).setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with a clear
            // message, not later at first use.
            navigationCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    public NavigationDrawerCallbacks navigationCallbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_detail_animation, container, false);

        imageLoader2 =  ImageLoader.getInstance();

        // Builds a single Images entry. Its main, thumb, video and is_video fields all take the
        // same "product_image" argument, defaulting to two spaces.
        ProductIDetailtemData.Images image = new ProductIDetailtemData().new Images();
        // An empty or absent image argument gives the scroll view a white background.
        if(getArguments().getString("product_image","").isEmpty()){
            view.findViewById(R.id.ubScrollView).setBackgroundColor(getHostActivity().getResources().getColor(R.color.ubuy_white));
        }
        image.is_video = getArguments().getString("product_image","  ");
        image.main = getArguments().getString("product_image","  ");
        image.thumb = getArguments().getString("product_image","  ");
        image.video = getArguments().getString("product_image","  ");
        // Stores the image path, not the product name, in the shared static lastProductTitle.
        ProductDetailAmazonActivity.lastProductTitle = image.main;
        ArrayList<ProductIDetailtemData.Images> list = new ArrayList<>();
        list.add(image);

        gallery = new ProductDetailGallary(view.findViewById(R.id.top_view), list, getHostActivity());
        gallery.setupPager();

        TextView title  = (TextView)view.findViewById(R.id.title);
        // The name is read from the "product.name" argument and rendered as HTML, so markup in it
        // is formatted, not shown literally.
        title.setText(Html.fromHtml(getArguments().getString("product.name","  ")));

        // With exactly one picture, the pager indicator is hidden.
        view.findViewById(R.id.top_view).findViewById(R.id.pagerIndicator).setVisibility(View.GONE);


        view.findViewById(R.id.cotinue_shpping).setOnClickListener(view1 -> closeActivity(view1));

        return view;
    }

    private void closeActivity(View view1) {
        getHostActivity().finish();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity.
        navigationCallbacks = null;
    }
}
