/*
 * A category browser that stacks one CatgoryFragment per level in R.id.container. onCreate adds
 * the first level to the back stack. Each navigation response aimed at the container adds another
 * fragment, titled and keyed from the chosen category. Back pops one level at a time. The success
 * and failure callbacks are empty and skip the base class, while no-network results still reach
 * it.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CategoriesData;
import com.app.mazade.ubuy.fragment.CatgoryFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.telsavio.R;

public class CatagaryActivity extends BaseActivity {
    public CatgoryFragment categoryFragment;
    /**
     * Holds the same manager as getSupportFragmentManager(); both the first level and later levels
     * are added through it.
     */
    public FragmentManager fragmentManager2;

    private void initLayout() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // The activity finishes only when getBackStackEntryCount() reports 1 or less. Otherwise
        // popBackStack() is called and the screen stays open.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(-1);
        setupNavigationDrawer(3, new Intent(this, CatagaryActivity.class));
        initLayout();
        this.categoryFragment = new CatgoryFragment();
        // Uses the same container id that onNavigationResponse compares level against.
        this.categoryFragment.setLevel(R.id.container);
        this.fragmentManager2 = getSupportFragmentManager();
        // The first level also goes on the back stack, so the count is 1 and back finishes the
        // activity instead of leaving an empty container. For example, after two drill-downs the
        // count is 3: back pops to 2, then to 1, and the next back finishes.
        this.fragmentManager2.beginTransaction().add(R.id.container, this.categoryFragment).addToBackStack(null).commitAllowingStateLoss();
        // Makes the category view in the root layout unclickable while this screen is open; the
        // check skips layouts that have no such view.
        if (rootView.findViewById(R.id.category) != null) {
            rootView.findViewById(R.id.category).setClickable(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(String responseMessage, BaseRequestData baseRequestData) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavigationResponse(BaseResponseData responseData, int position, int level) {
        // Only responses aimed at R.id.container open a new level. position indexes the
        // response's category list and must be within its range.
        if (level == R.id.container) {
            // Casts the payload to CategoriesData; any other payload type fails at the cast.
            BaseData data = (BaseData) responseData;
            this.categoryFragment = new CatgoryFragment();
            this.categoryFragment.setLevel(R.id.container);
            // The title and the id must both come from the same list entry position.
            this.categoryFragment.setCategoryTitle(((CategoriesData.Categories) ((CategoriesData) data.getData()).getCategories().get(position)).getName());
            this.categoryFragment.setCategoryId(((CategoriesData.Categories) ((CategoriesData) data.getData()).getCategories().get(position)).getId());
            // Unlike onCreate, this uses commit(), which throws if it runs after the activity's
            // state has been saved.
            this.fragmentManager2.beginTransaction().add(R.id.container, this.categoryFragment).addToBackStack(null).commit();
        }
        // The base handler runs for every level, after any new fragment has been added.
        super.onNavigationResponse(responseData, position, level);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNoNetwork(String responseMessage, BaseRequestData baseRequestData) {
        super.onNoNetwork(responseMessage, baseRequestData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData baseRequestData) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(String successMessage, BaseRequestData baseRequestData) {
    }
}
