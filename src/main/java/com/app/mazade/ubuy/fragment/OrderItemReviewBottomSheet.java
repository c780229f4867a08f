/*
 * A bottom sheet dialog that lists order items for review. setProductReviewData may be called
 * before or after the view exists, and an OrderReviewRecyclerAdapter is created once both the
 * recycler and the data are present. When the dialog is shown, the peek height is set to dp_350,
 * the same fixed height given to the container. To survive recreation, the data is kept in
 * BundleData and only the returned id goes into the bundle. restoreState reads that id back and
 * builds a new adapter.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mazade.ubuy.adapter.OrderReviewRecyclerAdapter;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.telsavio.R;

public class OrderItemReviewBottomSheet extends BaseBottomSheetDialogFragment implements AdaptreCallbacks {

    public FragmentManager childFragmentManager;
    public LayoutInflater inflater;
    public OnCheckOutNextStep nextStepListener;
    public EasyRecyclerView recyclerView;

    public View bottomSheetContainer;
    public BottomSheetBehavior behavior;
    public CheckoutProductReviewData productReviewData;
    public OrderReviewRecyclerAdapter reviewAdapter;

    /**
     * Static bridge called from the show listener, so configuration runs only once the dialog's
     * own views exist.
     */
    public static void onSheetShown(OrderItemReviewBottomSheet orderItemReviewBottomSheet, BottomSheetDialog d) {
        orderItemReviewBottomSheet.configureBottomSheet(d);
    }

    private void configureBottomSheet(final BottomSheetDialog d) {
        // design_bottom_sheet is the frame that the Material BottomSheetDialog wraps the content
        // in; its behavior controls the peek height.
        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dp_350));

        this.behavior = behavior;
    }

    /**
     * Needs a bundle holding the ids from onSaveInstanceState, and recyclerView already created.
     * A new adapter is built for the current context from the restored data.
     */
    public void restoreState(Bundle savedInstanceState) {
        // Bundle.getLong returns 0 when the key is absent; the lookup itself is up to BundleData.
        productReviewData = (CheckoutProductReviewData) BundleData.retrieve(savedInstanceState.getLong("orderitemData"));

        // Clearing the adapter makes setProductReviewData create a new one bound to the current
        // context and set it on the recycler.
        reviewAdapter = null;
        setProductReviewData(productReviewData);
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition, View childView) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                OrderItemReviewBottomSheet.onSheetShown(OrderItemReviewBottomSheet.this, d);
            }
        });

        return dialog;
    }

    public void setNextStepListener(OnCheckOutNextStep nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;

        // When a view from an earlier creation exists, it is detached from its old parent and
        // returned as is. All setup below is skipped, including restoreState.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        childFragmentManager = getChildFragmentManager();

        view = inflater.inflate(R.layout.fragment_item_review_bottom_sheet, container, false);
        recyclerView = view.findViewById(R.id.order_review_list);
        bottomSheetContainer = view.findViewById(R.id.bottom_sheet_caintainer);
        ViewGroup.LayoutParams params = bottomSheetContainer.getLayoutParams();
        // Fixed to the same dp_350 as the peek height set in configureBottomSheet.
        params.height = getResources().getDimensionPixelSize(R.dimen.dp_350);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Spacing of 0 dp, so the decoration adds no gap between rows.
        SpaceDecorationList spaceDecorationList = new SpaceDecorationList((int) Utils.dpToPixels(0, getContext()), getResources().getColor(R.color.my_account_divider));
        recyclerView.addItemDecoration(spaceDecorationList);

        // A new adapter is built only on first creation with data present; after recreation,
        // restoreState builds a new one.
        if (productReviewData != null && savedInstanceState == null) {

            reviewAdapter = new OrderReviewRecyclerAdapter(getContext(), this);
            recyclerView.setAdapter(reviewAdapter);

            reviewAdapter.bindReviewData(productReviewData);
        }


        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setProductReviewData(CheckoutProductReviewData productReviewData) {
        this.productReviewData = productReviewData;
        // Creates an adapter only if none exists yet, the recycler exists and the data is
        // non-null. If an adapter already exists, null data is still passed to bindReviewData.
        if (reviewAdapter == null && recyclerView != null && productReviewData != null) {
            reviewAdapter = new OrderReviewRecyclerAdapter(getContext(), this);
            recyclerView.setAdapter(reviewAdapter);
        }
        if (reviewAdapter != null) {
            reviewAdapter.bindReviewData(productReviewData);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // Both the data and the adapter are stored; restoreState reads back only the data id,
        // under "orderitemData".
        long id = BundleData.store(productReviewData);
        outState.putLong("orderitemData", id);

        long reviewid = BundleData.store(reviewAdapter);
        outState.putLong("orderitemadater", reviewid);
    }

}
