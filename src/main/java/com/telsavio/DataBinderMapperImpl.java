/*
 * Maps data-binding layout resource ids and view tags to binding classes for three layouts:
 * activity_db_show, activity_internet_call and test_dialog. layoutIds turns a resource id into a
 * local constant from 1 to 3. getDataBinder switches on that constant and checks the root view's
 * tag before it builds the matching binding. getLayoutId maps from tag back to resource id, and
 * collectDependencies adds the data-binding library's base-adapters mapper.
 */
package com.telsavio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * none of these layouts.
   */
  private static final int LAYOUT_ACTIVITYDBSHOW = 1;

  private static final int LAYOUT_ACTIVITYINTERNETCALL = 2;

  private static final int LAYOUT_TESTDIALOG = 3;

  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(com.telsavio.R.layout.activity_db_show, LAYOUT_ACTIVITYDBSHOW);
    layoutIds.put(com.telsavio.R.layout.activity_internet_call, LAYOUT_ACTIVITYINTERNETCALL);
    layoutIds.put(com.telsavio.R.layout.test_dialog, LAYOUT_TESTDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A layout id not in the table maps to 0, fails this test and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be checked, so it throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDBSHOW: {
          // The tag must equal this exact string. Any other value for this layout throws
          // IllegalArgumentException that names the tag it received.
          if ("layout/activity_db_show_0".equals(tag)) {
            return new com.telsavio.databinding.ActivityDbShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_db_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTERNETCALL: {
          if ("layout/activity_internet_call_0".equals(tag)) {
            return new com.telsavio.databinding.ActivityInternetCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_internet_call is invalid. Received: " + tag);
        }
        case  LAYOUT_TESTDIALOG: {
          if ("layout/test_dialog_0".equals(tag)) {
            return new com.telsavio.databinding.TestDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for test_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The three layouts declare no variables, so BR._all (0) is the only id with a name.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_db_show_0": return com.telsavio.R.layout.activity_db_show;
      case "layout/activity_internet_call_0": return com.telsavio.R.layout.activity_internet_call;
      case "layout/test_dialog_0": return com.telsavio.R.layout.test_dialog;
      default: return 0;
    }
  }
}
