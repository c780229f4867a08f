/*
 * Binds activity_internet_call, a layout with no variables and no observed fields. It maps the
 * root and composeView into slots, tags the root, and tracks only a dirty flag that invalidateAll
 * sets and executeBindings clears.
 */
package com.telsavio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telsavio.R;

public class ActivityInternetCallBindingImpl extends ActivityInternetCallBinding {
  /**
   * Maps R.id.composeView to slot 1 of the array that mapBindings fills. Slot 0 holds the root
   * container.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.composeView, 1);
  }

  @NonNull
  public final ConstraintLayout container;

  /**
   * Starts at -1, with all bits set. The constructor's invalidateAll then sets it to 1.
   */
  public long pendingFlags = -1;

  public ActivityInternetCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ActivityInternetCallBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.compose.ui.platform.ComposeView) bindings[1]);
    this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.container.setTag(null);
    // Tags the root with this binding so the binding can be found from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        pendingFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        pendingFlags = 1;
    }
    requestRebind();
  }

  /**
   * No variable id is accepted, so every call returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
