/*
 * Binds the two views of R.layout.activity_app_theme_change, switch_text and themeIV, to fields
 * under a LinearLayout root. Both inflate methods end in bind, which looks up each id below the
 * root in order and throws a NullPointerException naming the first one that is missing.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class ActivityAppThemeChangeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AbextView switchText;

  @NonNull
  public final ImageView themeIV;

  public ActivityAppThemeChangeBinding(@NonNull LinearLayout rootView, @NonNull AbextView switchText,
      @NonNull ImageView themeIV) {
    this.rootView = rootView;
    this.switchText = switchText;
    this.themeIV = themeIV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppThemeChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppThemeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; the root is added to it separately, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_theme_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppThemeChangeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // switch_text is tried before themeIV, so when both are absent the message names switch_text.
    missingId: {
      id = R.id.switch_text;
      AbextView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      id = R.id.themeIV;
      ImageView themeIV = ViewBindings.findChildViewById(rootView, id);
      if (themeIV == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // ends in a ClassCastException rather than the missing-view error.
      return new ActivityAppThemeChangeBinding((LinearLayout) rootView, switchText, themeIV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
