/*
 * Holds final references to the views of R.layout.activity_languge_country. The root is a
 * RelativeLayout containing two Spinners, two icons and several text views. inflate builds the
 * layout and passes the root to bind. bind resolves twelve children by id, takes the root itself
 * as main, and throws a NullPointerException naming the first id it fails to find. There are no
 * nested bindings here, and every field is a plain view.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

/**
 * rootView and main are the same RelativeLayout, which getRoot returns.
 */
public final class ActivityLangugeCountryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AbextView countryName;

  @NonNull
  public final ImageView countrySpinnerIcon;

  @NonNull
  public final LinearLayout countryView;

  @NonNull
  public final RelativeLayout languageLay;

  /**
   * languageSelect and languageView are two distinct Spinners, with ids language_select and
   * language_view. Both are required.
   */
  @NonNull
  public final Spinner languageSelect;

  @NonNull
  public final Spinner languageView;

  /**
   * main is the root of the layout, not a child found by id.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ImageView spinnerIcon;

  @NonNull
  public final AbextView submit;

  @NonNull
  public final AbextView titleBig;

  @NonNull
  public final AbextView titleSmall;

  @NonNull
  public final AbextView tvCountry;

  @NonNull
  public final AbextView tvLang;

  /**
   * Stores the references as given, without checks. bind passes the same root object for rootView
   * and main.
   */
  public ActivityLangugeCountryBinding(@NonNull RelativeLayout rootView,
      @NonNull AbextView countryName, @NonNull ImageView countrySpinnerIcon,
      @NonNull LinearLayout countryView, @NonNull RelativeLayout languageLay,
      @NonNull Spinner languageSelect, @NonNull Spinner languageView, @NonNull RelativeLayout main,
      @NonNull ImageView spinnerIcon, @NonNull AbextView submit, @NonNull AbextView titleBig,
      @NonNull AbextView titleSmall, @NonNull AbextView tvCountry, @NonNull AbextView tvLang) {
    this.rootView = rootView;
    this.countryName = countryName;
    this.countrySpinnerIcon = countrySpinnerIcon;
    this.countryView = countryView;
    this.languageLay = languageLay;
    this.languageSelect = languageSelect;
    this.languageView = languageView;
    this.main = main;
    this.spinnerIcon = spinnerIcon;
    this.submit = submit;
    this.titleBig = titleBig;
    this.titleSmall = titleSmall;
    this.tvCountry = tvCountry;
    this.tvLang = tvLang;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLangugeCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params, and attaching is done by addView, so bind receives the
   * inflated root. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityLangugeCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_languge_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order below, from country_name to tv_lang. For example, if only title_small
   * and tv_lang are missing, the exception names title_small.
   */
  @NonNull
  public static ActivityLangugeCountryBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.country_name;
      AbextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.country_spinner_icon;
      ImageView countrySpinnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinnerIcon == null) {
        break missingId;
      }

      id = R.id.country_view;
      LinearLayout countryView = ViewBindings.findChildViewById(rootView, id);
      if (countryView == null) {
        break missingId;
      }

      id = R.id.language_lay;
      RelativeLayout languageLay = ViewBindings.findChildViewById(rootView, id);
      if (languageLay == null) {
        break missingId;
      }

      id = R.id.language_select;
      Spinner languageSelect = ViewBindings.findChildViewById(rootView, id);
      if (languageSelect == null) {
        break missingId;
      }

      id = R.id.language_view;
      Spinner languageView = ViewBindings.findChildViewById(rootView, id);
      if (languageView == null) {
        break missingId;
      }

      // main is the root, cast rather than looked up because findChildViewById searches only below
      // the root. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.spinner_icon;
      ImageView spinnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIcon == null) {
        break missingId;
      }

      id = R.id.submit;
      AbextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title_big;
      AbextView titleBig = ViewBindings.findChildViewById(rootView, id);
      if (titleBig == null) {
        break missingId;
      }

      id = R.id.title_small;
      AbextView titleSmall = ViewBindings.findChildViewById(rootView, id);
      if (titleSmall == null) {
        break missingId;
      }

      id = R.id.tv_country;
      AbextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_lang;
      AbextView tvLang = ViewBindings.findChildViewById(rootView, id);
      if (tvLang == null) {
        break missingId;
      }

      // rootView and main receive the same object.
      return new ActivityLangugeCountryBinding((RelativeLayout) rootView, countryName,
          countrySpinnerIcon, countryView, languageLay, languageSelect, languageView, main,
          spinnerIcon, submit, titleBig, titleSmall, tvCountry, tvLang);
    }
    // id still holds the id of the lookup that broke out of the block. getResourceName turns it
    // into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
