/*
 * Binds the activity_notification layout: a LinearLayout root holding a TabLayout, an included
 * toolbar layout and a ViewPager2. bind casts the root, looks up the three children in order and
 * throws a NullPointerException naming the first missing id. The inflate overloads create the view
 * tree and pass it to bind.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telsavio.R;

public final class ActivityNotificationBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout rootLayout;

  public final TabLayout tabLayout;

  public final ToolBarLayBinding toolbarLayout;

  public final ViewPager2 viewPager;

  public ActivityNotificationBinding(LinearLayout rootView, LinearLayout rootLayout, TabLayout tabLayout,
      ToolBarLayBinding toolbarLayout, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityNotificationBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static ActivityNotificationBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean z) {
    // Inflated without attaching, then added to viewGroup only when z is true, which requires
    // viewGroup to be non-null.
    View view = layoutInflater.inflate(R.layout.activity_notification, viewGroup, false);
    if (z) {
      viewGroup.addView(view);
    }
    return bind(view);
  }

  public static ActivityNotificationBinding bind(View view) {
    // The cast comes before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any missing child is reported.
    LinearLayout rootLayout = (LinearLayout) view;
    int id = R.id.tabLayout;
    TabLayout tabLayout;
    if ((tabLayout = ViewBindings.findChildViewById(view, id)) != null) {
      id = R.id.toolbar_layout;
      View toolbarLayoutView;
      ToolBarLayBinding toolbarLayout;
      if ((toolbarLayoutView = ViewBindings.findChildViewById(view, id)) != null) {
        toolbarLayout = ToolBarLayBinding.bind(toolbarLayoutView);
        id = R.id.viewPager;
        ViewPager2 viewPager;
        if ((viewPager = ViewBindings.findChildViewById(view, id)) != null) {
          // rootLayout fills both rootView and rootLayout.
          return new ActivityNotificationBinding(rootLayout, rootLayout, tabLayout, toolbarLayout, viewPager);
        }
      }
    }
    String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
    throw new NullPointerException(concat);
  }
}
