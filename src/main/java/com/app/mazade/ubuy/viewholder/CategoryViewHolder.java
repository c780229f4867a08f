/*
 * Binds one category row: it shows the name, shows an expand icon only when the category has
 * children, and reports icon clicks to the callbacks. bindData takes a category object even though
 * the holder's generic type is ProductItemData.
 */
package com.app.mazade.ubuy.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.data.CategoriesData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

public class CategoryViewHolder extends BaseViewHolder<ProductItemData> {

    public AdaptreCallbacks callbacks;
    public Context context;
    public ImageView icon, catImage;
    public TextView titleText, countText;

    public CategoryViewHolder(View root, AdaptreCallbacks callback) {
        super(root);
        this.callbacks = callback;
        context = root.getContext();
        icon = (ImageView) root.findViewById(R.id.imageView1);
        catImage = (ImageView) root.findViewById(R.id.cat_image);
        titleText = root.findViewById(R.id.txtView);
        countText = root.findViewById(R.id.txtViewcount);


    }

    public void bindData(CategoriesData.Categories category, int pos) {
        // A count of zero or less makes the icon INVISIBLE, so it still takes up space and rows
        // stay aligned.
        if (category.getChildren() > 0) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }

        icon.setTag(pos);


        icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Always reports the fixed imageView1 id along with the position read from the
                // tag.
                callbacks.onItemClick(R.id.imageView1, (Integer) view.getTag(), view);
            }
        });
        // The name is parsed as HTML, so markup and entities in it are rendered, not shown as
        // text.
        titleText.setText(Html.fromHtml(category.getName()));

        // The category image is hidden on every bind.
        catImage.setVisibility(View.GONE);

    }
}
