/*
 * Connects the activity_db_show layout to ActivityDbShowBinding by mapping view IDs to array slots
 * and casting each slot to its field. The layout declares no variables, so the dirty flags only
 * track whether a pending rebind has run: invalidateAll sets one bit and requests a rebind, and
 * executeBindings clears it.
 */
package com.telsavio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;

import com.telsavio.R;

public class ActivityDbShowBindingImpl extends ActivityDbShowBinding {

  /**
   * Maps each ID to its slot in the array that mapBindings fills. Slot 0 is not listed here and is
   * cast to container.
   */
  public static final SparseIntArray viewIndexes;
  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.sqliteSpinner, 1);
    viewIndexes.put(R.id.btnClearTableSqlite, 2);
    viewIndexes.put(R.id.btnShowSP, 3);
    viewIndexes.put(R.id.roomSpinner, 4);
    viewIndexes.put(R.id.btnClearTableRoom, 5);
    viewIndexes.put(R.id.tableLayout, 6);
  }

  public long dirtyFlags;

  public ActivityDbShowBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 is the slot count: the six IDs above plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIndexes));
  }

  public ActivityDbShowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Slot order differs from parameter order: bindings[5] is btnClearTableRoom and bindings[1] is
    // sqliteSpinner, matching viewIndexes. The 0 passed as the local field count means no
    // observable fields are tracked.
    super(bindingComponent, root, 0, (AppCompatButton) bindings[5], (AppCompatButton) bindings[2],
        (AppCompatButton) bindings[3], (AppCompatSpinner) bindings[4], (LinearLayout) bindings[0],
        (AppCompatSpinner) bindings[1], (TableLayout) bindings[6]
        );
    // invalidateAll below replaces this all-ones value with 1 and schedules a rebind.
    this.dirtyFlags = 0xffffffffffffffffL;
    // Clears the container's tag, then setRootTag records this binding on the root view.
    container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  // The layout has no variables, so executing the bindings only clears the dirty flags.
  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0x0L;
    }
}

  // Reports whether any bindings are still pending.
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

@Override
  public void invalidateAll() {
      synchronized(this) {
          dirtyFlags = 0x1L;
      }
      requestRebind();
  }

  /**
   * The layout has no variables, so every variable ID is rejected with false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a field change never marks the binding dirty.
    return false;
  }
}
