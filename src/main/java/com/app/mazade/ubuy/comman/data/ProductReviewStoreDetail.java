package com.app.mazade.ubuy.comman.data;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.Price;
import com.app.mazade.ubuy.data.StoreProductData;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;

/**
 * Binds the price and quantity of a store product detail screen.
 */
public class ProductReviewStoreDetail {
    public View rootView;
    public Context context;
    public BaseData data;
    public TextView priceText;
    public TextView qtyText;

    public ProductReviewStoreDetail(View rootView, BaseData data, Context context) {
        this.rootView = rootView;
        this.data = data;
        this.context = context;
    }

    /**
     * The sale price shows when it is above 0, otherwise the regular price, after the currency.
     * Quantity restarts at 1 on every bind.
     */
    public void bind() {
        priceText = rootView.findViewById(R.id.price);
        qtyText = rootView.findViewById(R.id.qty);
        Price price = ((StoreProductData) data.getData()).getPriceInfo();
        double amount = price.getSalePrice() != null && price.getSalePrice().getAmount() > 0 ? price.getSalePrice().getAmount() : price.getRegularPrice().getAmount();
        priceText.setText(((StoreProductData) data.getData()).getCurrency() + " " + NumberUtils.formatPrice(amount, PreferenceConnector.getCurrencyFormat(context)));
        qtyText.setText("1");
    }

    public void setData(BaseData data) {
        this.data = data;
    }
}
