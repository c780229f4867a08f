/*
 * Wraps an inflated layout whose root is a LinearLayout, keeping four child views and the root in
 * final public fields. bind looks each id up in turn and builds the holder only when all of them
 * are found. The first absent id is reported by resource name in a NullPointerException.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.telsavio.R;

public final class AdditionInformationBinding {
  public final LinearLayout additionInfoValue;

  public final LinearLayout additionInformation;

  public final LinearLayout rootView;

  /**
   * Same object as rootView, taken by casting the root itself rather than by an id lookup.
   */
  public final LinearLayout rootLayout;

  public final LinearLayout productDescription;

  public final LinearLayout reviewInformation;

  public AdditionInformationBinding(LinearLayout rootView, LinearLayout additionInfoValue,
      LinearLayout additionInformation, LinearLayout rootLayout, LinearLayout productDescription,
      LinearLayout reviewInformation) {
    this.rootView = rootView;
    this.additionInfoValue = additionInfoValue;
    this.additionInformation = additionInformation;
    this.rootLayout = rootLayout;
    this.productDescription = productDescription;
    this.reviewInformation = reviewInformation;
  }

  public static AdditionInformationBinding bind(View rootView) {
    int id;
    // Each break skips the return below, leaving id set to the view that was not found.
    missingId: {
      id = R.id.addition_info_value;
      LinearLayout additionInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (additionInfoValue == null) {
        break missingId;
      }

      id = R.id.addition_information;
      LinearLayout additionInformation = ViewBindings.findChildViewById(rootView, id);
      if (additionInformation == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, but only once the two
      // lookups above have succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.product_descriptiom;
      LinearLayout productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.review_information;
      LinearLayout reviewInformation = ViewBindings.findChildViewById(rootView, id);
      if (reviewInformation == null) {
        break missingId;
      }

      return new AdditionInformationBinding((LinearLayout) rootView, additionInfoValue,
          additionInformation, rootLayout, productDescription, reviewInformation);
    }
    // getResourceName gives the full name, of the form package:id/entry, so the message names the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
