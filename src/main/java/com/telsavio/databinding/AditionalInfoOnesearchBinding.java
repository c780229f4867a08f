/*
 * Binds a LinearLayout sub-tree that has already been inflated to typed fields. There is no
 * inflate method, so the root must come from elsewhere. bind checks seven required child ids in
 * order, and the root view itself fills both rootView and outerLayout. The first missing id ends
 * the lookup with a NullPointerException that names it.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class AditionalInfoOnesearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout additionInfoValue;

  @NonNull
  public final LinearLayout additionInformation;

  /**
   * The same object as rootView, obtained by a cast rather than a lookup, since the root cannot be
   * found among its own children.
   */
  @NonNull
  public final LinearLayout outerLayout;

  @NonNull
  public final View inductorView1;

  @NonNull
  public final View inductorView2;

  @NonNull
  public final LinearLayout productSpecification;

  @NonNull
  public final AbextView tvDetailView;

  @NonNull
  public final AbextView tvSpecifictionView;

  public AditionalInfoOnesearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout additionInfoValue, @NonNull LinearLayout additionInformation,
      @NonNull LinearLayout outerLayout, @NonNull View inductorView1,
      @NonNull View inductorView2, @NonNull LinearLayout productSpecification,
      @NonNull AbextView tvDetailView, @NonNull AbextView tvSpecifictionView) {
    this.rootView = rootView;
    this.additionInfoValue = additionInfoValue;
    this.additionInformation = additionInformation;
    this.outerLayout = outerLayout;
    this.inductorView1 = inductorView1;
    this.inductorView2 = inductorView2;
    this.productSpecification = productSpecification;
    this.tvDetailView = tvDetailView;
    this.tvSpecifictionView = tvSpecifictionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be a LinearLayout; two casts below depend on it.
   */
  @NonNull
  public static AditionalInfoOnesearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addition_info_value;
      // The result is assigned with an implicit cast, so a view with this id that is not a
      // LinearLayout throws ClassCastException rather than breaking out.
      LinearLayout additionInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (additionInfoValue == null) {
        break missingId;
      }

      id = R.id.addition_information;
      LinearLayout additionInformation = ViewBindings.findChildViewById(rootView, id);
      if (additionInformation == null) {
        break missingId;
      }

      // This cast happens after only two lookups, so a wrong root type is reported before the
      // later ids are checked.
      LinearLayout outerLayout = (LinearLayout) rootView;

      id = R.id.inductor_view1;
      View inductorView1 = ViewBindings.findChildViewById(rootView, id);
      if (inductorView1 == null) {
        break missingId;
      }

      id = R.id.inductor_view2;
      View inductorView2 = ViewBindings.findChildViewById(rootView, id);
      if (inductorView2 == null) {
        break missingId;
      }

      id = R.id.product_specification;
      LinearLayout productSpecification = ViewBindings.findChildViewById(rootView, id);
      if (productSpecification == null) {
        break missingId;
      }

      id = R.id.tv_detail_view;
      AbextView tvDetailView = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailView == null) {
        break missingId;
      }

      id = R.id.tv_specifiction_view;
      AbextView tvSpecifictionView = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecifictionView == null) {
        break missingId;
      }

      // rootView is cast a second time here. This succeeds because the cast above already passed.
      return new AditionalInfoOnesearchBinding((LinearLayout) rootView, additionInfoValue,
          additionInformation, outerLayout, inductorView1, inductorView2, productSpecification,
          tvDetailView, tvSpecifictionView);
    }
    // For example, if tv_detail_view is missing, the earlier lookups have passed, id still holds
    // R.id.tv_detail_view, and the exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
