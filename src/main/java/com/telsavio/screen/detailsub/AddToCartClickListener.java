/*
 * Turns a click into a call on AddToCartScrap, so each listener carries one product's id, context,
 * item list, flag and views, all fixed at construction in final fields.
 */
package com.telsavio.screen.detailsub;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.mazade.ubuy.widget.AbextView;

import java.util.List;

public final class AddToCartClickListener implements View.OnClickListener {
    public final AddToCartScrap scrap;

    public final String productId;

    public final Context context;

    /**
     * Only the reference is stored, so changes made to this list after construction are seen when
     * the dialog is shown.
     */
    public final List items;

    public final boolean flag;

    public final ImageView imageView;

    public final AbextView abextView;

    public AddToCartClickListener(final AddToCartScrap scrap, final String productId, final Context context, final List items, final boolean flag, final ImageView imageView, final AbextView abextView) {
        this.scrap = scrap;
        this.productId = productId;
        this.context = context;
        this.items = items;
        this.flag = flag;
        this.imageView = imageView;
        this.abextView = abextView;
    }

    /**
     * Nothing is checked here; a null captured value reaches showOptionDialog unchanged.
     */
    @Override
    public final void onClick(View view) {
        // Forwards the clicked view together with the captured values to the scrap's option dialog.
        scrap.showOptionDialog(productId, context, items, flag, imageView, abextView, view);
    }
}
