/*
 * Builds a chooser dialog that sits at the bottom of the screen, lists items in a RecyclerView and
 * reports the tapped item's tag to a callback. getChooserListDialog inflates the layout and hides
 * the header when there is no title. It then creates a new dialog through getInstance, which
 * overwrites the static instance, and gives that dialog to a ChooserItemsAdapter, so a row tap
 * calls the click handler and then dismisses the dialog. onCreate sizes the window to full screen
 * width and to screen height minus the action bar height. onTouchEvent dismisses the dialog on a
 * short tap that no view inside the window consumed.
 */
package com.selvetor.android.fawryplugin.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;

import java.util.List;

public class CustomChooserListDialog extends Dialog implements Animation.AnimationListener {
    /**
     * Points to the most recently created dialog, because getInstance replaces it on every call;
     * the adapter uses it only when its own mDialog is null.
     */
    private static CustomChooserListDialog instance;
    private Activity mActivity;
    /**
     * Subtracted from the screen height in onCreate, so that a dialog pinned to the bottom leaves
     * the action bar area uncovered.
     */
    private int mActionBarHeight;

    private CustomChooserListDialog(Activity activity, int actionBarHeight) {
        super(activity, R.style.ChooserDialogTheme);
        this.mActivity=activity;
        this.mActionBarHeight=actionBarHeight;
    }

    /**
     * Position of the last ACTION_DOWN, kept until the matching ACTION_UP so the two can be
     * compared.
     */
    private float startX;
    private float startY;
    /**
     * Counts a gesture as a click when it moved at most 5 pixels on each axis. For example, down
     * at (100,200) and up at (104,203) gives differences of 4 and 3, so it is a click; up at
     * (106,200) gives 6 on X, so it is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        if (differenceX > 5 || differenceY > 5)
        {
            return false;
        }
        return true;
    }
    public static Dialog getChooserListDialog(final Activity activity, final ChooserListItemOnClickInterface onClick,
                                              String chooserTitle, int actionBarHeight,
                                              List<? extends ChooserListDialogItemInterface> items){
        // Returns null for a null or empty list instead of an empty dialog, so callers must check
        // for null before calling show().
        if(items==null || items.size()<=0)
            return null;
        View chooserLayout = activity.getLayoutInflater().inflate(
                R.layout.chooser_list_dialog_layout, null);

        LinearLayout chooserHeader = (LinearLayout) chooserLayout
                .findViewById(R.id.dialog_header_layout);
        TextView title = (TextView) chooserLayout
                .findViewById(R.id.dialog_header_title);
        RecyclerView listRecyclerView = (RecyclerView) chooserLayout
                .findViewById(R.id.chooser_recycler_view);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        if (chooserTitle != null) {
            title.setText(chooserTitle);
        } else {
            // Only a null title hides the header; an empty string keeps the header with blank
            // text.
            chooserHeader.setVisibility(View.GONE);
        }

        // Each call builds a new dialog and makes it the static instance; row clicks dismiss
        // the dialog that owns the adapter.
        Dialog chooserDialog = CustomChooserListDialog.getInstance(
                activity,actionBarHeight);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooserDialog.setContentView(chooserLayout);

        ChooserItemsAdapter adapter=new ChooserItemsAdapter(activity,onClick,items);
        // Ties row clicks to this exact dialog rather than to the static instance, which a later
        // call could have replaced; the outer class can set this private field because the adapter
        // is nested.
        adapter.mDialog=chooserDialog;
        listRecyclerView.setAdapter(adapter);
        // Returned unshown; the caller decides when to call show().
        return chooserDialog;
    }
    public static CustomChooserListDialog getInstance(Activity activity, int actionBarHeight) {
        // Not a singleton: each call builds a new dialog and only records it as the latest.
        instance = new CustomChooserListDialog(activity,actionBarHeight);
        return instance;
    }


    public void setCanceledOnTouchOutside(boolean cancelable) {
        super.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.dialog_background_color);
        int width = (int)UiUtils.getScreenWidth(mActivity);
        // Example: a 1920-pixel screen with a 168-pixel action bar gives a window height of 1752.
        int height = (int)(UiUtils.getScreenHeight(mActivity)-mActionBarHeight);

        getWindow().setLayout(width, height);

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        //Set Dialog Gravity to Bottom
        wmlp.gravity = Gravity.BOTTOM;
        // Clears the dim flag so the screen behind the dialog is not darkened.
        wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(wmlp);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Other actions, such as ACTION_MOVE, leave the recorded start point unchanged.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                startX = event.getX();
                startY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                float endX = event.getX();
                float endY = event.getY();
                if (isAClick(startX, endX, startY, endY))
                {
                    this.dismiss();
                }
                break;
            }
        }
        // Always reports the event as unconsumed, including after a dismissing tap.
        return false;
    }
    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Closes the dialog once an animation that this dialog listens to finishes.
        super.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
    /**
     * Binds each item's icon, title and tag to a row; tapping a row passes the row's tag to the
     * click handler and then dismisses the owning dialog.
     */
    public static class ChooserItemsAdapter extends RecyclerView.Adapter<ChooserItemsAdapter.ItemHolder> {


        List<? extends ChooserListDialogItemInterface> mChooserListItems;
        private ChooserListItemOnClickInterface mOnClickHandler;
        Context mContext;
        /**
         * Set by getChooserListDialog right after construction; when it is null, clicks fall back
         * to the static instance.
         */
        private Dialog mDialog;


        public class ItemHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public ImageView selectedIcon;
            public View view;


            public ItemHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.list_item_icon);
                title = (TextView) itemView.findViewById(R.id.list_item_title);
                selectedIcon = (ImageView) itemView.findViewById(R.id.selected_icon);
                this.view=itemView;
            }


        }

        public ChooserItemsAdapter(Context context,ChooserListItemOnClickInterface onClickHandler,
                                   List<? extends ChooserListDialogItemInterface> chooserListItems){
            this.mChooserListItems= chooserListItems;
            this.mContext=context;
            this.mOnClickHandler=onClickHandler;
        }



        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chooser_list_item, parent, false);


            return new ItemHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int pos) {
            ChooserListDialogItemInterface item=getItem(pos);
            // An icon resource id of 0 means no icon; INVISIBLE rather than GONE keeps the icon's
            // space so titles stay aligned across rows.
            if(item.getIcon()==0){
                holder.icon.setVisibility(View.INVISIBLE);
            }
            else {
                holder.icon.setVisibility(View.VISIBLE);
                UiUtils.setDrawableToImageView(mContext, holder.icon, item.getIcon());
            }

            if(item.getItemTitle()!=null){
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(item.getItemTitle());
            }
            else {
                holder.title.setVisibility(View.GONE);
            }




            // The tag stored on the row view is the value the click handler receives through
            // v.getTag().
            if (item.getItemTag() != null)
                holder.view.setTag(item.getItemTag());

            // A new listener is attached on every bind; a null handler still lets the tap dismiss
            // the dialog.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickHandler != null)
                        mOnClickHandler.onChooserListItemClick(v.getTag());
                    (mDialog != null ? mDialog : instance).dismiss();

                }
            });

        }

        @Override
        public long getItemId(int position) {
            // Every position reports the same id, 0.
            return 0;
        }

        @Override
        public int getItemCount() {
            // getChooserListDialog only builds an adapter for a non-empty list.
            return mChooserListItems.size();
        }
        public ChooserListDialogItemInterface getItem(int position){
            return mChooserListItems.get(position);
        }

    }
}
