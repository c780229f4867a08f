/*
 * Declares typed fields for the activity_db_show layout (three buttons, two spinners, a table and
 * a container) on the data binding runtime, and leaves the view lookup and the binding logic to a
 * concrete subclass. inflate builds the layout through ViewDataBinding.inflateInternal, which
 * returns the generated binding for R.layout.activity_db_show.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telsavio.R;

public abstract class ActivityDbShowBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnClearTableRoom;

  @NonNull
  public final AppCompatButton btnClearTableSqlite;

  @NonNull
  public final AppCompatButton btnShowSP;

  @NonNull
  public final AppCompatSpinner roomSpinner;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatSpinner sqliteSpinner;

  @NonNull
  public final TableLayout tableLayout;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields to track.
   */
  public ActivityDbShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnClearTableRoom, AppCompatButton btnClearTableSqlite,
      AppCompatButton btnShowSP, AppCompatSpinner roomSpinner, LinearLayout container,
      AppCompatSpinner sqliteSpinner, TableLayout tableLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClearTableRoom = btnClearTableRoom;
    this.btnClearTableSqlite = btnClearTableSqlite;
    this.btnShowSP = btnShowSP;
    this.roomSpinner = roomSpinner;
    this.container = container;
    this.sqliteSpinner = sqliteSpinner;
    this.tableLayout = tableLayout;
  }

  /**
   * Delegates with the default binding component.
   */
  @NonNull
  public static ActivityDbShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDbShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add getRoot() to a container
    // itself.
    return inflateInternal(inflater, R.layout.activity_db_show, null, false, component);
  }
}
