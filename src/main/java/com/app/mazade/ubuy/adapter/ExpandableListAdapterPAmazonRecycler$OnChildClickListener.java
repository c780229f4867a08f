/*
 * Callback for a click on a child row, given group and child indexes.
 */
package com.app.mazade.ubuy.adapter;

import android.view.View;

public interface ExpandableListAdapterPAmazonRecycler$OnChildClickListener {

    boolean onChildClick(View v, int groupPosition, int childPosition);
}
