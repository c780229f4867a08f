/*
 * Binds a layout whose root is a NestedScrollView to two AbextView children, found by id in the
 * order clear_filter_error, then retry_error. The static bind method casts the root into both root
 * and rootAlias. It throws a NullPointerException naming the first id that finds no view.
 */
package com.telsavio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class NoResultFoundListErrorBinding implements ViewBinding {
  
  public final NestedScrollView root;
  
  public final AbextView clearFilterError;
  
  public final NestedScrollView rootAlias;
  
  public final AbextView retryError;
  
  public NoResultFoundListErrorBinding(@NonNull NestedScrollView rootView,
      @NonNull AbextView clearFilterError, @NonNull NestedScrollView rootAlias,
      @NonNull AbextView retryError) {
    this.root = rootView;
    this.clearFilterError = clearFilterError;
    this.rootAlias = rootAlias;
    this.retryError = retryError;
  }
  
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }
  
  @NonNull
  public static NoResultFoundListErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out with id still set, so if both children were missing, only
    // clear_filter_error would be reported.
    missingId: {
      id = R.id.clear_filter_error;
      AbextView clearFilterError = ViewBindings.findChildViewById(rootView, id);
      if (clearFilterError == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a root of the wrong type throws
      // ClassCastException only after clear_filter_error is found, and before retry_error is
      // checked.
      NestedScrollView rootAlias = (NestedScrollView) rootView;

      id = R.id.retry_error;
      AbextView retryError = ViewBindings.findChildViewById(rootView, id);
      if (retryError == null) {
        break missingId;
      }

      return new NoResultFoundListErrorBinding((NestedScrollView) rootView, clearFilterError,
          rootAlias, retryError);
    }
    // Only a break reaches here; getResourceName supplies the resource name of the id that found
    // no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
