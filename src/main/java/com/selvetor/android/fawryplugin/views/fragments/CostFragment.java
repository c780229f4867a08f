package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.TotalCost;
import com.selvetor.android.fawryplugin.views.cutomviews.CostView;

/**
 * Lists the bill's cost lines, at most two per table row, followed by the total. The table is
 * rebuilt from FinancialTrxManager's current total cost each time it is drawn.
 */
public class CostFragment extends Fragment {


    public static final String COST_FRAGMENT_TAG = "cost_fragment_tag";
    private TableLayout costTableLayout;
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_cost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        initUI();
    }


    /**
     * Method to initialize UI views.
     */
    private void initUI() {
        // Initialize table layout.
        costTableLayout = (TableLayout) fragmentView.findViewById(R.id.cost_table_view);

        // costTableLayout must be set before drawing, since every row lookup and insertion goes
        // through it.
        drawCostLayout();
    }

    private void drawCostLayout() {
        // Get the total cost items.
        TotalCost totalCost = FinancialTrxManager.getInstance().getTotalCost();

        drawCosts(totalCost);
    }

    /**
     * Method to draw all cost views the cost details, if certain cost item's value, not zero.
     *
     * @param totalCost Total cost item containing all bill cost details.
     */
    private void drawCosts(TotalCost totalCost) {

        // Items are drawn in this fixed order, and zero-valued items are skipped by an exact
        // comparison with 0.0. Which items are present therefore decides how they pair into rows.
        // The total is always drawn, even when its value is zero.
        Cost orderAmountCostItem = getCost("order_amount", totalCost);

        // if order amount cost item exists and its value is not zero, draw it.
        if (orderAmountCostItem != null && orderAmountCostItem.getValue() != 0.0) {
            inflateCostLayout(orderAmountCostItem);
        }

        Cost shippingFeesCostItem = getCost("shipping_fees", totalCost);

        // if shipping fees cost item exists and its value is not zero, draw it.
        if (shippingFeesCostItem != null && shippingFeesCostItem.getValue() != 0.0) {
            inflateCostLayout(shippingFeesCostItem);
        }

        Cost fixedFeesCostItem = getCost("fixed_fees", totalCost);

        // if fixed fees cost item exists and its value is not zero, draw it.
        if (fixedFeesCostItem != null && fixedFeesCostItem.getValue() != 0.0) {
            inflateCostLayout(fixedFeesCostItem);
        }


        // Finally, draw the total cost.
        inflateCostLayout(totalCost);
    }

    /**
     * Method to get a cost item from cost details, given its code.
     *
     * @param code      Cost item code.
     * @param totalCost Bill cost details.
     * @return Cost bill item, given code.
     */
    private Cost getCost(String code, TotalCost totalCost) {
        // Returns the first cost whose code matches, or null when none does, which callers treat
        // as "do not draw".
        for (Cost cost :
                totalCost.getCosts()) {
            if (cost.getCode().equals(code))
                return cost;
        }
        return null;
    }

    /**
     * This method handles what row to use, new or existing.
     */
    private void inflateCostLayout(Object costItemObject) {
        // Example: with order amount and shipping fees nonzero and fixed fees zero, order and
        // shipping share row 0 and the total opens row 1 with span 2. With only the order amount,
        // the total joins row 0 beside it with span 1.
        Object result[] = needToAddNewRow();
        boolean addNewRow = (Boolean) result[0];
        int rowIndex = (Integer) result[1];
        TableRow tableRow = getSuitableTableRow(addNewRow, rowIndex);
        CostView costView = instantiateCostCustomView(tableRow, costItemObject);
        boolean isTotal = costItemObject instanceof TotalCost;
        if (isTotal) {
            // This replaces the row's layout params, so a total that joins an existing row also
            // gives that row both a top and a bottom margin.
            setTableRowMargin(tableRow, true, true);
        }
        tableRow.addView(costView);
    }


    /**
     * Method that determines if new table row is needed or not.
     *
     * @return array holding whether a new table row is needed, and the index of the existing row to use otherwise.
     */
    private Object[] needToAddNewRow() {
        // Picks the last TableRow holding exactly one view. A row with two views is never chosen,
        // so each row holds at most two cost views. The index is ignored when addNewRow stays
        // true.
        boolean addNewRow = true;
        Integer rowNumberToUse = 0;

        // loop through table layout added views looking for suitable table row.
        for (int i = 0; i < costTableLayout.getChildCount(); i++) {
            View childView = costTableLayout.getChildAt(i);
            if (childView instanceof TableRow) {
                TableRow tableRow = (TableRow) childView;
                // If row has one view, then it is a suitable row for the main use case.
                if (tableRow.getChildCount() == 1) {
                    rowNumberToUse = i;
                    addNewRow = false;
                }
            }
        }
        return new Object[]{addNewRow, rowNumberToUse};
    }

    /**
     * This method returns suitable table row for the inflation use case.
     *
     * @param addNewRow   If yes, method instantiates a new table row.
     * @param rowNumberToUse If no, existing table row is used.
     * @return Table row.
     */
    private TableRow getSuitableTableRow(boolean addNewRow, int rowNumberToUse) {
        TableRow tableRow;

        if (addNewRow) {
            // Add new row.
            tableRow = instantiateNewTableRow();
            // Added before it is populated, so the next scan sees this row as a candidate once it
            // holds one view.
            costTableLayout.addView(tableRow);
        } else {
            // Use existing table row.
            tableRow = (TableRow) costTableLayout.getChildAt(rowNumberToUse);
        }
        return tableRow;
    }

    /**
     * Method to instantiate a new Table row.
     *
     * @return new TableRow instance.
     */
    private TableRow instantiateNewTableRow() {
        TableRow tableRow = new TableRow(getActivity());
        // The tag is the child count before adding, which equals the index this row takes once
        // appended.
        tableRow.setTag(String.valueOf(costTableLayout.getChildCount()));
        setTableRowMargin(tableRow, true, false);
        return tableRow;
    }

    /**
     * Method to instantiate a new cost custom view.
     *
     * @param tableRow       Table row to add a new view to.
     * @param costItemObject Cost item cost object, containing data for the view.
     * @return CostView customized view containing cost data.
     */
    private CostView instantiateCostCustomView(TableRow tableRow, Object costItemObject) {

        String title = null;
        String value = null;
        double numericValue = 0.0;
        boolean isTotal = false;
        // Get data from cost item.

        if (!(costItemObject instanceof TotalCost)) {
            Cost costItem = (Cost) costItemObject;
            title = getString(costItem.getTitleResId());
            value = costItem.getDisplayedValue();
            numericValue = costItem.getValue();
        } else if (costItemObject instanceof TotalCost) {
            isTotal = true;
            TotalCost costItem = (TotalCost) costItemObject;
            title = getString(costItem.getTitleResId());
            value = costItem.getDisplayedValue();
            numericValue = costItem.getValue();
        }

        // instantiate cost item custom view.
        CostView costView = new CostView(getActivity(), title, value, numericValue, isTotal);
        // set layout parameters for the cost item to add ot table row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        // Take span 2 if total view, and the row has no views yet.
        int span = (isTotal && (tableRow.getChildCount() == 0)) ? 2 : 1;

        // Set layout parameters for the new view.
        params.gravity = Gravity.CENTER;
        // A total alone in a new row spans both columns. Beside another item it takes one column.
        params.span = span;
        costView.setLayoutParams(params);

        return costView;
    }


    /**
     * Method to set top or/and bottom margin for the table row.
     */
    private void setTableRowMargin(TableRow tableRow, boolean addTopMargin, boolean addBottomMargin) {
        // set up layout parameters.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        if (addTopMargin) {
            // The dimension is converted to whole pixels by truncation.
            int topMargin = (int) getResources().getDimension(R.dimen.margin_top_between_table_rows);
            params.topMargin = topMargin;
        }

        if (addBottomMargin) {
            int marginBottom = (int) getResources().getDimension(R.dimen.margin_bottom_between_table_rows);

            params.bottomMargin = marginBottom;
        }

        tableRow.setLayoutParams(params);
    }

    /**
     * Method used to redraw Cost views.
     */
    public void redrawCostViews() {
        // Clearing first is required because row selection scans the existing rows. Without it,
        // the new views would be paired into old rows and duplicated. This fails if called before
        // onViewCreated, since costTableLayout is still null then.
        costTableLayout.removeAllViews();
        drawCostLayout();
    }

}
