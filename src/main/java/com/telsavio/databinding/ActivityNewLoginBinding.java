/*
 * Binds the login screen layout, whose root is a ConstraintLayout that contains a DrawerLayout,
 * two included layouts and many text, input and container views. A caller either calls inflate,
 * which builds the view tree from R.layout.activity_new_login and then calls bind, or passes an
 * existing root to bind directly. bind looks up each required child by id in a fixed order and
 * throws a NullPointerException naming the first one it cannot find. For the navigation drawer and
 * the toolbar, bind hands the found view to that type's own bind and stores the result. The
 * constructor only copies references, and getRoot returns the ConstraintLayout root.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.custom.view.CustomTextInputLayout;
import com.app.mazade.ubuy.otptextview.OtpTextView;
import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityNewLoginBinding implements ViewBinding {
  /**
   * This is the same object as main1; bind passes the cast root view for both of them.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout confirmPasswordView;

  @NonNull
  public final AbextView createAcc;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbEditext etConfmPassword;

  @NonNull
  public final AbEditext etEmail;

  @NonNull
  public final AbEditext etPassword;

  @NonNull
  public final AbEditext etPasswordRegister;

  @NonNull
  public final LinearLayout explore;

  @NonNull
  public final LinearLayout facebookLogin;

  @NonNull
  public final AbextView forgetPassword;

  @NonNull
  public final LinearLayout googleLogin;

  @NonNull
  public final AbextView heading;

  @NonNull
  public final AbextView heading1;

  @NonNull
  public final LinearLayout inputField;

  @NonNull
  public final CustomTextInputLayout layConfmPassword;

  @NonNull
  public final LinearLayout layOtp;

  @NonNull
  public final CustomTextInputLayout layPassword;

  @NonNull
  public final CustomTextInputLayout layPasswordRegister;

  @NonNull
  public final LinearLayout layTermcondition;

  @NonNull
  public final CustomTextInputLayout layoutEmail;

  @NonNull
  public final AbextView loginIn;

  @NonNull
  public final AbextView loginOtp;

  @NonNull
  public final AbextView loginPassword;

  @NonNull
  public final AbextView loginUser;

  /**
   * Unlike main1, this is found by R.id.main somewhere beneath the root, so it is a separate
   * DrawerLayout inside the ConstraintLayout root, not the root itself.
   */
  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout main1;

  /**
   * bind stores the binding object built from the included view, not the raw view, so the views
   * inside the drawer are reached through this object's own fields.
   */
  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final OtpTextView otpView;

  @NonNull
  public final RelativeLayout passwordView;

  @NonNull
  public final RelativeLayout registerPasswordView;

  @NonNull
  public final AbextView resendOtp;

  @NonNull
  public final AbextView signUp;

  @NonNull
  public final AbextView termsChkboxText;

  /**
   * Like navDrawer, this holds the binding built from the view found at R.id.toolbar, not the view
   * itself.
   */
  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final AbextView tvLoginWith;

  /**
   * Copies each reference and checks none of them; bind is the path that checks every required
   * view before calling this constructor.
   */
  public ActivityNewLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout confirmPasswordView, @NonNull AbextView createAcc,
      @NonNull FrameLayout drawerContainer, @NonNull AbEditext etConfmPassword,
      @NonNull AbEditext etEmail, @NonNull AbEditext etPassword,
      @NonNull AbEditext etPasswordRegister, @NonNull LinearLayout explore,
      @NonNull LinearLayout facebookLogin, @NonNull AbextView forgetPassword,
      @NonNull LinearLayout googleLogin, @NonNull AbextView heading, @NonNull AbextView heading1,
      @NonNull LinearLayout inputField, @NonNull CustomTextInputLayout layConfmPassword,
      @NonNull LinearLayout layOtp, @NonNull CustomTextInputLayout layPassword,
      @NonNull CustomTextInputLayout layPasswordRegister,
      @NonNull LinearLayout layTermcondition, @NonNull CustomTextInputLayout layoutEmail,
      @NonNull AbextView loginIn, @NonNull AbextView loginOtp, @NonNull AbextView loginPassword,
      @NonNull AbextView loginUser, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout main1, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull OtpTextView otpView,
      @NonNull RelativeLayout passwordView, @NonNull RelativeLayout registerPasswordView,
      @NonNull AbextView resendOtp, @NonNull AbextView signUp, @NonNull AbextView termsChkboxText,
      @NonNull ToolBarLayBinding toolbar, @NonNull AbextView tvLoginWith) {
    this.rootView = rootView;
    this.confirmPasswordView = confirmPasswordView;
    this.createAcc = createAcc;
    this.drawerContainer = drawerContainer;
    this.etConfmPassword = etConfmPassword;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etPasswordRegister = etPasswordRegister;
    this.explore = explore;
    this.facebookLogin = facebookLogin;
    this.forgetPassword = forgetPassword;
    this.googleLogin = googleLogin;
    this.heading = heading;
    this.heading1 = heading1;
    this.inputField = inputField;
    this.layConfmPassword = layConfmPassword;
    this.layOtp = layOtp;
    this.layPassword = layPassword;
    this.layPasswordRegister = layPasswordRegister;
    this.layTermcondition = layTermcondition;
    this.layoutEmail = layoutEmail;
    this.loginIn = loginIn;
    this.loginOtp = loginOtp;
    this.loginPassword = loginPassword;
    this.loginUser = loginUser;
    this.main = main;
    this.main1 = main1;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.otpView = otpView;
    this.passwordView = passwordView;
    this.registerPasswordView = registerPasswordView;
    this.resendOtp = resendOtp;
    this.signUp = signUp;
    this.termsChkboxText = termsChkboxText;
    this.toolbar = toolbar;
    this.tvLoginWith = tvLoginWith;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the new root has no layout parameters from a
   * container until someone adds it to one.
   */
  @NonNull
  public static ActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot set to false. With true, LayoutInflater would
   * return parent instead of the layout root, and bind would then search the wrong tree. When a
   * parent is given, it is still used to build the root's layout parameters.
   */
  @NonNull
  public static ActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_login, parent, false);
    if (attachToParent) {
      // addView is called on parent here, so a caller that passes true for attachToParent must
      // supply a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every required lookup sits inside the labeled block missingId. A null result breaks out of the
   * block, skipping the return, and reaches the throw after it. As a result, only the first
   * missing id in this order is reported, even when several are absent.
   */
  @NonNull
  public static ActivityNewLoginBinding bind(@NonNull View rootView) {
    // Looks up the required child views; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // findChildViewById searches the whole tree beneath rootView, so it finds a view no matter
      // how deeply the layout nests it. If two views share an id, the first one found in child
      // order is returned.
      id = R.id.confirm_password_view;
      RelativeLayout confirmPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordView == null) {
        break missingId;
      }

      id = R.id.create_acc;
      AbextView createAcc = ViewBindings.findChildViewById(rootView, id);
      if (createAcc == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.et_confm_password;
      // The result is cast to the type of the local variable. If the view with this id is of
      // another class, a ClassCastException is thrown here rather than the missing-view message.
      AbEditext etConfmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      AbEditext etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      AbEditext etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_register;
      AbEditext etPasswordRegister = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordRegister == null) {
        break missingId;
      }

      id = R.id.explore;
      LinearLayout explore = ViewBindings.findChildViewById(rootView, id);
      if (explore == null) {
        break missingId;
      }

      id = R.id.facebook_login;
      LinearLayout facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = R.id.forget_password;
      AbextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.google_login;
      LinearLayout googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.heading;
      AbextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.heading1;
      AbextView heading1 = ViewBindings.findChildViewById(rootView, id);
      if (heading1 == null) {
        break missingId;
      }

      id = R.id.input_field;
      LinearLayout inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.lay_confm_password;
      CustomTextInputLayout layConfmPassword = ViewBindings.findChildViewById(rootView, id);
      if (layConfmPassword == null) {
        break missingId;
      }

      id = R.id.lay_otp;
      LinearLayout layOtp = ViewBindings.findChildViewById(rootView, id);
      if (layOtp == null) {
        break missingId;
      }

      id = R.id.lay_password;
      CustomTextInputLayout layPassword = ViewBindings.findChildViewById(rootView, id);
      if (layPassword == null) {
        break missingId;
      }

      id = R.id.lay_password_register;
      CustomTextInputLayout layPasswordRegister = ViewBindings.findChildViewById(rootView, id);
      if (layPasswordRegister == null) {
        break missingId;
      }

      id = R.id.lay_termcondition;
      LinearLayout layTermcondition = ViewBindings.findChildViewById(rootView, id);
      if (layTermcondition == null) {
        break missingId;
      }

      id = R.id.layout_email;
      CustomTextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.login_in;
      AbextView loginIn = ViewBindings.findChildViewById(rootView, id);
      if (loginIn == null) {
        break missingId;
      }

      id = R.id.login_otp;
      AbextView loginOtp = ViewBindings.findChildViewById(rootView, id);
      if (loginOtp == null) {
        break missingId;
      }

      id = R.id.login_password;
      AbextView loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_user;
      AbextView loginUser = ViewBindings.findChildViewById(rootView, id);
      if (loginUser == null) {
        break missingId;
      }

      // main is required and is found among the root's descendants. bind only reaches the next
      // line, which reuses the root itself as main1, after main has been found.
      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout causes a ClassCastException here, before nav_drawer
      // and the lookups after it are checked.
      ConstraintLayout main1 = (ConstraintLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // The view is checked for null first, and only then handed to the included layout's bind.
      // Whatever that bind does when its own children are missing propagates out of this method
      // unchanged.
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.otp_view;
      OtpTextView otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      id = R.id.password_view;
      RelativeLayout passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.register_password_view;
      RelativeLayout registerPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordView == null) {
        break missingId;
      }

      id = R.id.resend_otp;
      AbextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.sign_up;
      AbextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.termsChkboxText;
      AbextView termsChkboxText = ViewBindings.findChildViewById(rootView, id);
      if (termsChkboxText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same pattern as navDrawer: the found view is converted into a ToolBarLayBinding before it
      // is stored.
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.tv_login_with;
      AbextView tvLoginWith = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWith == null) {
        break missingId;
      }

      // Control reaches this line only when all required views were found; the nested binding
      // objects are passed in place of the raw included views.
      return new ActivityNewLoginBinding((ConstraintLayout) rootView, confirmPasswordView,
          createAcc, drawerContainer, etConfmPassword, etEmail, etPassword, etPasswordRegister,
          explore, facebookLogin, forgetPassword, googleLogin, heading, heading1, inputField,
          layConfmPassword, layOtp, layPassword, layPasswordRegister, layTermcondition, layoutEmail,
          loginIn, loginOtp, loginPassword, loginUser, main, main1, binding_navDrawer, navItem,
          otpView, passwordView, registerPasswordView, resendOtp, signUp, termsChkboxText,
          binding_toolbar, tvLoginWith);
    }
    // getResourceName turns the last assigned id into its package-qualified name, so the message
    // points to the exact view id, for example the one for tv_login_with if that lookup was the
    // one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
