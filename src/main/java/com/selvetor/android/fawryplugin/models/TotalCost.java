/*
 * Sums a list of Cost entries into a total and presents it with a fixed title, a title resource
 * and an EGP suffix.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.R;

import java.util.ArrayList;
import java.util.List;

public class TotalCost {

    private List<Cost> costs;
    private String displayedValue;
    private String title;
    private double value;
    private int titleResId;

    public TotalCost() {
        this.costs = new ArrayList<>();
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it change the total.
     */
    public TotalCost(List<Cost> costs) {
        this.costs = costs;
    }

    public List<Cost> getCosts() {
        return this.costs;
    }

    /**
     * Appends the suffix to the double, so 30.5 becomes "30.5 EGP" and 0 becomes "0.0 EGP".
     */
    public String getDisplayedValue() {
        return getValue() + " EGP";
    }

    public String getTitle() {
        return "total";
    }

    public int getTitleResId() {
        return R.string.total_cost;
    }

    /**
     * Recomputed from costs on each call; a null or empty list gives 0. For example, costs of 10.5
     * and 20 give 30.5.
     */
    public double getValue() {
        if (costs != null && !costs.isEmpty()) {
            double total = 0;
            for (Cost cost : costs)
                total += cost.getValue();
            return total;
        } else
            return 0;
    }

    public void setCosts(List<Cost> costs) {
        this.costs = costs;
    }

    public void setDisplayedValue(String displayedValue) {
        this.displayedValue = displayedValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
