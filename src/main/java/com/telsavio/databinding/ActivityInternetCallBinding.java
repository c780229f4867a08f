/*
 * Declares the data-binding base type for activity_internet_call. It exposes the layout's
 * ComposeView and creates instances only through ActivityInternetCallBindingImpl.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import com.telsavio.R;

public abstract class ActivityInternetCallBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  /**
   * Passes the binding component, the root and the count of observed fields straight to
   * ViewDataBinding.
   */
  public ActivityInternetCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  // The binding of a freshly inflated activity_internet_call, with no parent.
  @NonNull
  public static ActivityInternetCallBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivityInternetCallBindingImpl(null, inflater.inflate(R.layout.activity_internet_call, null, false));
  }
}
