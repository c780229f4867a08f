/*
 * Declares the activity-level dependency component as an abstract class with an empty body, so
 * everything it offers comes from the interfaces it implements. Besides ActivityComponent and
 * GeneratedComponent, it lists *_GeneratedInjector interfaces named after screens in the
 * com.telsavio and com.app.mazade.ubuy packages. It also lists Hilt entry points for view-model
 * factories and for fragment component builders. Java merges identical abstract method signatures
 * inherited from several interfaces, so one concrete subclass that implements them all serves
 * every listed screen.
 */
package com.telsavio;

import com.app.mazade.ubuy.NewCustomerCareActivity_GeneratedInjector;
import com.app.mazade.ubuy.categoriesnew.ChildCategoryActivity_GeneratedInjector;
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryActivity_GeneratedInjector;
import com.app.mazade.ubuy.productfilter.ProductListActivity_GeneratedInjector;
import com.telsavio.compos.MainActivity_GeneratedInjector;
import com.telsavio.screen.SearchViewActivity_GeneratedInjector;
import com.telsavio.screen.accountinfonew.AccountInfoActivityNew_GeneratedInjector;
import com.telsavio.screen.address.AddressBookActivity_GeneratedInjector;
import com.telsavio.screen.address.AddressDetailActivity_GeneratedInjector;
import com.telsavio.screen.category.SingleCategoryProductList_GeneratedInjector;
import com.telsavio.screen.category.SingleCategoryViewActivity_GeneratedInjector;
import com.telsavio.screen.changepassword.ChangePasswordActivity_GeneratedInjector;
import com.telsavio.screen.compose.changepassword.ChangePassComposeActivity_GeneratedInjector;
import com.telsavio.screen.compose.forgotpassword.ForgotPasswordComposeActivity_GeneratedInjector;
import com.telsavio.screen.compose.membership.MemberShipActivity_GeneratedInjector;
import com.telsavio.screen.compose.membership.MembershipHistoryActivity_GeneratedInjector;
import com.telsavio.screen.compose.review.ProductReviewComposeActivity_GeneratedInjector;
import com.telsavio.screen.compose.trackorder.TrackOrderComposeActivity_GeneratedInjector;
import com.telsavio.screen.compose.ucredit.MyCreditComposeActivity_GeneratedInjector;
import com.telsavio.screen.compose.useraccount.AccountInfoComposeActivity_GeneratedInjector;
import com.telsavio.screen.contactus.CreateTicketActivity_GeneratedInjector;
import com.telsavio.screen.forgotpassword.ForgotPasswordActivity_GeneratedInjector;
import com.telsavio.screen.language.LanguageListActivity_GeneratedInjector;
import com.telsavio.screen.languagecountry.LanguageCountryActivity_GeneratedInjector;
import com.telsavio.screen.login.NewLoginActivity_GeneratedInjector;
import com.telsavio.screen.membershipfeature.MemberShipDetailActivity_GeneratedInjector;
import com.telsavio.screen.myaccount.MyAccountActivity_GeneratedInjector;
import com.telsavio.screen.mycart.MyCartActivity_GeneratedInjector;
import com.telsavio.screen.mycredit.MyCreditActivity_GeneratedInjector;
import com.telsavio.screen.orderlist.OrderListActivity_GeneratedInjector;
import com.telsavio.screen.privacysettings.PrivacySettingsActivity_GeneratedInjector;
import com.telsavio.screen.productdetailnew.ProductDetailActivity_GeneratedInjector;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity_GeneratedInjector;
import com.telsavio.screen.productlist.NewProductListActivity_GeneratedInjector;
import com.telsavio.screen.productreview.ProductReviewActivity_GeneratedInjector;
import com.telsavio.screen.scrapProductList.ScrapListActivity_GeneratedInjector;
import com.telsavio.screen.trackorder.TrackOrderActivity_GeneratedInjector;
import com.telsavio.screen.warranty.UserWarrantyActivity_GeneratedInjector;
import com.telsavio.screen.warranty.WarrantyPlanActivity_GeneratedInjector;
import com.telsavio.screen.wishlist.WishListActivity_GeneratedInjector;
import com.telsavio.webviewscreen.productreview.ProductReviewWebView_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Two interfaces share the simple name MembershipHistoryActivity_GeneratedInjector, one in
 * screen.compose.membership and one in screen.membershipfeature. Only one can be imported, so the
 * second is written fully qualified, and any new interface whose simple name clashes with an
 * import must be written the same way. The class stays abstract, so a concrete subclass must
 * implement every abstract method of every listed interface. Adding an interface here therefore
 * also requires that subclass to provide its methods, or the build fails.
 */
public abstract class MainApp_HiltComponents$ActivityC implements NewCustomerCareActivity_GeneratedInjector,
		ChildCategoryActivity_GeneratedInjector,
		ShopByCategoryActivity_GeneratedInjector,
		ProductListActivity_GeneratedInjector,
		MainActivity_GeneratedInjector,
		SearchViewActivity_GeneratedInjector,
		AccountInfoActivityNew_GeneratedInjector,
		AddressBookActivity_GeneratedInjector,
		AddressDetailActivity_GeneratedInjector,
		SingleCategoryProductList_GeneratedInjector,
		SingleCategoryViewActivity_GeneratedInjector,
		ChangePasswordActivity_GeneratedInjector,
		ChangePassComposeActivity_GeneratedInjector,
		ForgotPasswordComposeActivity_GeneratedInjector,
		MemberShipActivity_GeneratedInjector,
		MembershipHistoryActivity_GeneratedInjector,
		ProductReviewComposeActivity_GeneratedInjector,
		TrackOrderComposeActivity_GeneratedInjector,
		MyCreditComposeActivity_GeneratedInjector,
		AccountInfoComposeActivity_GeneratedInjector,
		CreateTicketActivity_GeneratedInjector,
		ForgotPasswordActivity_GeneratedInjector,
		LanguageListActivity_GeneratedInjector,
		LanguageCountryActivity_GeneratedInjector,
		NewLoginActivity_GeneratedInjector,
		MemberShipDetailActivity_GeneratedInjector,
		com.telsavio.screen.membershipfeature.MembershipHistoryActivity_GeneratedInjector,
		MyAccountActivity_GeneratedInjector,
		MyCartActivity_GeneratedInjector,
		MyCreditActivity_GeneratedInjector,
		OrderListActivity_GeneratedInjector,
		com.telsavio.screen.orderlist.OrderViewActivity_GeneratedInjector,
		PrivacySettingsActivity_GeneratedInjector,
		ProductDetailActivity_GeneratedInjector,
		ScrapDetailActivity_GeneratedInjector,
		NewProductListActivity_GeneratedInjector,
		ProductReviewActivity_GeneratedInjector,
		ScrapListActivity_GeneratedInjector,
		TrackOrderActivity_GeneratedInjector,
		UserWarrantyActivity_GeneratedInjector,
		WarrantyPlanActivity_GeneratedInjector,
		WishListActivity_GeneratedInjector,
		ProductReviewWebView_GeneratedInjector,
		NewScrapListActivity_GeneratedInjector,
		ActivityComponent,
		DefaultViewModelFactories.ActivityEntryPoint,
		HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
		FragmentComponentManager.FragmentComponentBuilderEntryPoint,
		GeneratedComponent {
}
