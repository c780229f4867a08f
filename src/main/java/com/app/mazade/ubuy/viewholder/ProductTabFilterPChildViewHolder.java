/*
 * Binds a plain filter row: shows the item's title, rendered as HTML with null treated as empty,
 * sets its selected state, and reports row clicks to the child listener with the group and child
 * positions given at bind time.
 */
package com.app.mazade.ubuy.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.adapter.TabListAdapterPAmazonRecycler;
import com.app.mazade.ubuy.data.FilleterData;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

public class ProductTabFilterPChildViewHolder extends BaseViewHolder<FilleterData> {

    public View rootView;


    public TextView titleText;
    public View selectedIndicator;

    public TabListAdapterPAmazonRecycler.OnChildClickListener childClickListener;

    public ProductTabFilterPChildViewHolder(View itemView, TabListAdapterPAmazonRecycler.OnChildClickListener childClickListener) {
        super(itemView);
        rootView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.expandedListItem);
        selectedIndicator = itemView.findViewById(R.id.selected);
        this.childClickListener = childClickListener;
    }

    public void bindData(FilleterData item, int groupPosition, int childPosition) {
        String header = item.getTitle();
        if (header == null)
            header = "";
        // Html.fromHtml renders markup in titles, so an entity such as &amp; shows as its
        // character.
        titleText.setText(Html.fromHtml(header));
        rootView.setSelected(item.isSelected());
        // The listener is replaced on every bind, so a recycled row reports the positions of its
        // current item.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(rootView, groupPosition, childPosition);
                }
            }
        });


    }

}
