/*
 * Implements the test-dialog binding by mapping view ids to slots in an array that
 * ViewDataBinding.mapBindings fills from the root view. The constructor passes those slots to the
 * abstract base in its parameter order and keeps slot 0 as the root LinearLayout. The dialog
 * declares no bindable variables, so the only state is a dirty-flag word guarded by synchronized
 * blocks. invalidateAll marks it dirty and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero.
 */
package com.telsavio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.mazade.ubuy.widget.AbEditext;
import com.telsavio.R;

public class TestDialogBindingImpl extends TestDialogBinding {
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is left out of the map and
     * is read as the root, and ids 1 to 19 fill the remaining slots.
     */
    public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();
    /**
     * Non-zero means a rebind is pending; it starts at -1, is set to 1 by invalidateAll and is
     * reset to 0 by executeBindings.
     */
    public long mDirtyFlags;
    public final LinearLayout rootLayout;

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // With no variables to apply, executing bindings amounts to clearing the dirty flags,
            // after which hasPendingBindings returns false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the initial -1, counts as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // The rebind is requested outside the lock, once the flag has been set.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that no variable id is accepted.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public TestDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size of 20 covers slot 0 plus the 19 mapped slots; mapBindings fills it from
        // root using VIEW_INDEX_MAP before the three-argument constructor runs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, VIEW_INDEX_MAP));
    }

    public TestDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot index comes from VIEW_INDEX_MAP; for example api_ios_version maps to 3, so
        // bindings[3] becomes apiIosVersion, while apiVersion comes from slot 2.
        super(bindingComponent, root, 0, (AbEditext) bindings[3], (AbEditext) bindings[13], (AbEditext) bindings[2], (AppCompatButton) bindings[18], (AppCompatButton) bindings[19], (ImageView) bindings[1], (RadioGroup) bindings[4], (RadioButton) bindings[12], (RadioGroup) bindings[9], (RadioButton) bindings[6], (RadioGroup) bindings[14], (RadioButton) bindings[15], (RadioButton) bindings[16], (RadioButton) bindings[17], (RadioButton) bindings[5], (RadioButton) bindings[11], (RadioButton) bindings[7], (RadioButton) bindings[8], (RadioButton) bindings[10]);
        // All bits are set until invalidateAll, two lines below, replaces them with 1.
        this.mDirtyFlags = -1L;
        LinearLayout boundRoot = (LinearLayout) bindings[0];
        this.rootLayout = boundRoot;
        // Clearing the root's tag, then calling setRootTag, leaves the root tagged for this
        // binding.
        boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Runs at class initialisation after VIEW_INDEX_MAP is created, so the map is filled
        // before any constructor can call mapBindings.
        VIEW_INDEX_MAP.put(R.id.close_test_dialog, 1);
        VIEW_INDEX_MAP.put(R.id.api_version, 2);
        VIEW_INDEX_MAP.put(R.id.api_ios_version, 3);
        VIEW_INDEX_MAP.put(R.id.radioGroup, 4);
        VIEW_INDEX_MAP.put(R.id.radioSADomain, 5);
        VIEW_INDEX_MAP.put(R.id.radioNRDomain, 6);
        VIEW_INDEX_MAP.put(R.id.radioStagingDomain, 7);
        VIEW_INDEX_MAP.put(R.id.radioTestDomain, 8);
        VIEW_INDEX_MAP.put(R.id.radioLocalStoreGroup, 9);
        VIEW_INDEX_MAP.put(R.id.radioTestPanelDomain, 10);
        VIEW_INDEX_MAP.put(R.id.radioStageLocalDomain, 11);
        VIEW_INDEX_MAP.put(R.id.radioKWDomain, 12);
        VIEW_INDEX_MAP.put(R.id.api_onesearch_version, 13);
        VIEW_INDEX_MAP.put(R.id.radioOneSearchGroup, 14);
        VIEW_INDEX_MAP.put(R.id.radioOneSearchLiveIN, 15);
        VIEW_INDEX_MAP.put(R.id.radioOneSearchStage, 16);
        VIEW_INDEX_MAP.put(R.id.radioOneSearchTest, 17);
        VIEW_INDEX_MAP.put(R.id.applyAPIBtn, 18);
        VIEW_INDEX_MAP.put(R.id.btnDBShow, 19);
    }
}
