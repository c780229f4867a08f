/*
 * Binds a LinearLayout sub-tree of 14 required child views to typed fields. There is no inflate
 * method, so callers pass a view that is already inflated. bind checks each id in a fixed order
 * and stops at the first one missing, naming it in a NullPointerException. Unlike the other
 * bindings here, it keeps no separate field for the root, which is reached only through rootView
 * or getRoot.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class MembershipCommonViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as AbextView, while btnUpdatePlan is a LinearLayout. Each field's declared class must
   * match the view in the layout, or bind throws ClassCastException.
   */
  @NonNull
  public final AbextView btnRenewal;

  @NonNull
  public final LinearLayout btnUpdatePlan;

  @NonNull
  public final LinearLayout cardBottomView;

  @NonNull
  public final LinearLayout cardTopView;

  /**
   * Both cardviewActiveMember and cardviewNewMember must exist in the layout. Lookup by id ignores
   * visibility, so a hidden view still satisfies it, but a removed one does not.
   */
  @NonNull
  public final LinearLayout cardviewActiveMember;

  @NonNull
  public final LinearLayout cardviewNewMember;

  @NonNull
  public final AppCompatImageView icPrime;

  @NonNull
  public final LinearLayout layValidDate;

  @NonNull
  public final AbextView pendingCash;

  @NonNull
  public final AbextView tvCashbackPrice;

  @NonNull
  public final AbextView tvJoinPrime;

  @NonNull
  public final AbextView tvPlanPrice;

  @NonNull
  public final AbextView tvStatus;

  @NonNull
  public final AbextView tvValidDate;

  /**
   * Only assigns references. Passing the arguments in the wrong order compiles whenever the types
   * match, since many share AbextView or LinearLayout.
   */
  public MembershipCommonViewBinding(@NonNull LinearLayout rootView,
      @NonNull AbextView btnRenewal, @NonNull LinearLayout btnUpdatePlan,
      @NonNull LinearLayout cardBottomView, @NonNull LinearLayout cardTopView,
      @NonNull LinearLayout cardviewActiveMember, @NonNull LinearLayout cardviewNewMember,
      @NonNull AppCompatImageView icPrime, @NonNull LinearLayout layValidDate,
      @NonNull AbextView pendingCash, @NonNull AbextView tvCashbackPrice,
      @NonNull AbextView tvJoinPrime, @NonNull AbextView tvPlanPrice, @NonNull AbextView tvStatus,
      @NonNull AbextView tvValidDate) {
    this.rootView = rootView;
    this.btnRenewal = btnRenewal;
    this.btnUpdatePlan = btnUpdatePlan;
    this.cardBottomView = cardBottomView;
    this.cardTopView = cardTopView;
    this.cardviewActiveMember = cardviewActiveMember;
    this.cardviewNewMember = cardviewNewMember;
    this.icPrime = icPrime;
    this.layValidDate = layValidDate;
    this.pendingCash = pendingCash;
    this.tvCashbackPrice = tvCashbackPrice;
    this.tvJoinPrime = tvJoinPrime;
    this.tvPlanPrice = tvPlanPrice;
    this.tvStatus = tvStatus;
    this.tvValidDate = tvValidDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root type is checked only by the cast in the return, after every child lookup.
   */
  @NonNull
  public static MembershipCommonViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it identifies the view that was not
      // found.
      id = R.id.btn_renewal;
      AbextView btnRenewal = ViewBindings.findChildViewById(rootView, id);
      if (btnRenewal == null) {
        break missingId;
      }

      id = R.id.btn_update_plan;
      LinearLayout btnUpdatePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePlan == null) {
        break missingId;
      }

      id = R.id.card_bottom_view;
      LinearLayout cardBottomView = ViewBindings.findChildViewById(rootView, id);
      if (cardBottomView == null) {
        break missingId;
      }

      id = R.id.card_top_view;
      LinearLayout cardTopView = ViewBindings.findChildViewById(rootView, id);
      if (cardTopView == null) {
        break missingId;
      }

      id = R.id.cardview_active_member;
      LinearLayout cardviewActiveMember = ViewBindings.findChildViewById(rootView, id);
      if (cardviewActiveMember == null) {
        break missingId;
      }

      id = R.id.cardview_new_member;
      LinearLayout cardviewNewMember = ViewBindings.findChildViewById(rootView, id);
      if (cardviewNewMember == null) {
        break missingId;
      }

      id = R.id.ic_prime;
      AppCompatImageView icPrime = ViewBindings.findChildViewById(rootView, id);
      if (icPrime == null) {
        break missingId;
      }

      // Same pattern for the valid-date row: set id, look up, break on null so the throw can name
      // it.
      id = R.id.lay_valid_date;
      LinearLayout layValidDate = ViewBindings.findChildViewById(rootView, id);
      if (layValidDate == null) {
        break missingId;
      }

      id = R.id.pending_cash;
      AbextView pendingCash = ViewBindings.findChildViewById(rootView, id);
      if (pendingCash == null) {
        break missingId;
      }

      id = R.id.tv_cashback_price;
      AbextView tvCashbackPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCashbackPrice == null) {
        break missingId;
      }

      // The remaining five AbextView lookups follow the same pattern and would each throw
      // ClassCastException on a view of another class.
      id = R.id.tv_join_prime;
      AbextView tvJoinPrime = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinPrime == null) {
        break missingId;
      }

      id = R.id.tv_plan_price;
      AbextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPrice == null) {
        break missingId;
      }

      id = R.id.tv_status;
      AbextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_valid_date;
      AbextView tvValidDate = ViewBindings.findChildViewById(rootView, id);
      if (tvValidDate == null) {
        break missingId;
      }

      // A non-LinearLayout root with all 14 children present fails here with ClassCastException,
      // at the very end.
      return new MembershipCommonViewBinding((LinearLayout) rootView, btnRenewal, btnUpdatePlan,
          cardBottomView, cardTopView, cardviewActiveMember, cardviewNewMember, icPrime,
          layValidDate, pendingCash, tvCashbackPrice, tvJoinPrime, tvPlanPrice, tvStatus,
          tvValidDate);
    }
    // For example, if tv_status is absent, the first 12 lookups pass, id holds R.id.tv_status, and
    // the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
