/*
 * Assembles the app's Hilt dependency graph as a chain of component objects: a root singleton
 * component, an activity-retained component under it, then activity, fragment and view model
 * components. Each component is created through its own builder and holds references to the
 * components above it. The root keeps the HTTP clients, ApiService, DatabaseHelper and
 * PreferenceConnector behind DoubleCheck wrappers, so each is built once on first request and then
 * reused by every child. View models come from ViewModelCImpl, whose SwitchingProvider picks a
 * constructor by integer id and pulls its arguments from the root component. Each builder needs
 * its required inputs before build(), which fails otherwise.
 */
package com.telsavio;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.app.mazade.ubuy.NewCustomerCareActivity;
import com.app.mazade.ubuy.categoriesnew.ChildCategoryActivity;
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryActivity;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.productfilter.ProductListActivity;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.telsavio.api.ApiService;
import com.telsavio.api.di.ApiModule_ProvideApiServiceFactory;
import com.telsavio.api.di.ApiModule_ProvideDispatcherFactory;
import com.telsavio.api.di.ApiModule_ProvideGetDetailNodeHttpClientFactory;
import com.telsavio.api.di.ApiModule_ProvideHttpClientFactory;
import com.telsavio.api.di.ApiModule_ProvideModifiedDataHttpClientFactory;
import com.telsavio.api.di.ApiModule_ProvideSearchSuggestionHttpClientFactory;
import com.telsavio.api.viewmodel.AppViewModel;
import com.telsavio.api.viewmodel.AppViewModel_HiltModules$KeyModule;
import com.telsavio.api.viewmodel.AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.telsavio.api.viewmodel.AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.telsavio.compos.Local.LocalHomeViewModel;
import com.telsavio.compos.Local.LocalHomeViewModel_HiltModules$KeyModule;
import com.telsavio.compos.Local.LocalHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.telsavio.compos.Local.LocalHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.telsavio.compos.MainActivity;
import com.telsavio.compos.MainViewModel;
import com.telsavio.compos.MainViewModel_HiltModules$KeyModule;
import com.telsavio.compos.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.telsavio.compos.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.telsavio.compos.ThemeViewModel;
import com.telsavio.compos.ThemeViewModel_HiltModules$KeyModule;
import com.telsavio.compos.ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.telsavio.compos.ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.telsavio.compos.abroad.DatabaseModule_ProvideDatabaseHelperFactory;
import com.telsavio.compos.abroad.NewHomeViewModel;
import com.telsavio.compos.abroad.NewHomeViewModel_HiltModules$KeyModule;
import com.telsavio.compos.abroad.NewHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.telsavio.compos.abroad.NewHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.telsavio.compos.abroad.PreferenceModule_ProvidePreferenceConnectorFactory;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.accountinfonew.AccountInfoActivityNew;
import com.telsavio.screen.address.AddressBookActivity;
import com.telsavio.screen.address.AddressDetailActivity;
import com.telsavio.screen.category.SingleCategoryProductList;
import com.telsavio.screen.category.SingleCategoryViewActivity;
import com.telsavio.screen.changepassword.ChangePasswordActivity;
import com.telsavio.screen.compose.address.SharedViewModel;
import com.telsavio.screen.compose.address.SharedViewModel_HiltModules$KeyModule;
import com.telsavio.screen.compose.address.SharedViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.telsavio.screen.compose.address.SharedViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.telsavio.screen.compose.changepassword.ChangePassComposeActivity;
import com.telsavio.screen.compose.forgotpassword.ForgotPasswordComposeActivity;
import com.telsavio.screen.compose.membership.MemberShipActivity;
import com.telsavio.screen.compose.review.ProductReviewComposeActivity;
import com.telsavio.screen.compose.trackorder.TrackOrderComposeActivity;
import com.telsavio.screen.compose.ucredit.MyCreditComposeActivity;
import com.telsavio.screen.compose.useraccount.AccountInfoComposeActivity;
import com.telsavio.screen.compose.useraccount.MyAccountViewModel;
import com.telsavio.screen.compose.useraccount.MyAccountViewModel_HiltModules$KeyModule;
import com.telsavio.screen.compose.useraccount.MyAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.telsavio.screen.compose.useraccount.MyAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.telsavio.screen.contactus.CreateTicketActivity;
import com.telsavio.screen.forgotpassword.ForgotPasswordActivity;
import com.telsavio.screen.language.LanguageListActivity;
import com.telsavio.screen.languagecountry.LanguageCountryActivity;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.login.TwoStepOtpVerifyBottomSheet;
import com.telsavio.screen.membershipfeature.MemberShipDetailActivity;
import com.telsavio.screen.membershipfeature.MembershipHistoryActivity;
import com.telsavio.screen.myaccount.MyAccountActivity;
import com.telsavio.screen.mycart.MyCartActivity;
import com.telsavio.screen.mycredit.MyCreditActivity;
import com.telsavio.screen.orderlist.OrderListActivity;
import com.telsavio.screen.privacysettings.PrivacySettingsActivity;
import com.telsavio.screen.productdetailnew.ProductDetailActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.productreview.ProductReviewActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;
import com.telsavio.screen.trackorder.TrackOrderActivity;
import com.telsavio.screen.warranty.UserWarrantyActivity;
import com.telsavio.screen.warranty.WarrantyPlanActivity;
import com.telsavio.screen.wishlist.WishListActivity;
import com.telsavio.webviewscreen.productreview.ProductReviewWebView;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

import java.util.Map;
import java.util.Set;

/**
 * Abstract and stateless; its only static method is builder(), and the working components are the
 * nested static classes below.
 */
public abstract class DaggerMainApp_HiltComponents_SingletonC {
    /**
     * Returns a fresh Builder on every call, so separate calls can produce independent root
     * components, each with its own singletons.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the single input the root component needs; build() refuses to proceed until
     * applicationContextModule has been supplied.
     */
    public static final class Builder {
        public ApplicationContextModule applicationContextModule;

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // checkNotNull throws right here on a null module, so the failure points at the caller
            // instead of surfacing later at the first use of a context-based binding.
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public MainApp_HiltComponents$SingletonC build() {
            // Fails if the setter was never called. The same module object is then stored by
            // SingletonCImpl and read by every provider that needs the application context or
            // Application.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(applicationContextModule);
        }
    }

    /**
     * Creates the activity-retained component. It carries the root component so the new child can
     * reach singleton bindings, and it requires a SavedStateHandleHolder before build().
     */
    public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        public final SingletonCImpl singletonCImpl;

        public SavedStateHandleHolder savedStateHandleHolder;

        public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // Null is rejected at once, so any holder that reaches build() is non-null.
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public MainApp_HiltComponents$ActivityRetainedC build() {
            // Calling build() without savedStateHandleHolder fails before any component is
            // created.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
        }
    }

    /**
     * Creates one activity component. Both ancestors are fixed by the constructor and only the
     * Activity is supplied per build, so every activity built from this builder links back to the
     * same retained component.
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
        public final SingletonCImpl singletonCImpl;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public Activity activity;

        public ActivityCBuilder(SingletonCImpl singletonCImpl,
                                ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public MainApp_HiltComponents$ActivityC build() {
            // build() fails without an Activity; only after this check is the activity handed to
            // ActivityCImpl.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }
    }

    /**
     * Creates a fragment component under a specific activity component. All three ancestors are
     * carried so the fragment can delegate its view-model factory to the activity.
     */
    public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public final SingletonCImpl singletonCImpl;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityCImpl;

        public Fragment fragment;

        public FragmentCBuilder(SingletonCImpl singletonCImpl,
                                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public MainApp_HiltComponents$FragmentC build() {
            // The fragment must be set first; build() fails otherwise.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
        }
    }

    /**
     * Creates a view model component under the root and retained components. It has no activity
     * reference, so view models built through it can reach root and retained bindings but nothing
     * held by a single activity component.
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        public final SingletonCImpl singletonCImpl;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public SavedStateHandle savedStateHandle;

        public ViewModelLifecycle viewModelLifecycle;

        public ViewModelCBuilder(SingletonCImpl singletonCImpl,
                                 ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public MainApp_HiltComponents$ViewModelC build() {
            // Both values are required and may be set in either order. The SavedStateHandle check
            // runs first, so when both are missing the error names SavedStateHandle.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * Per-fragment component; it adds no bindings of its own and forwards view-model lookups to
     * its activity component.
     */
    public static final class FragmentCImpl extends MainApp_HiltComponents$FragmentC {
        public final SingletonCImpl singletonCImpl;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityCImpl;

        public final FragmentCImpl fragmentCImpl = this;

        public FragmentCImpl(SingletonCImpl singletonCImpl,
                             ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                             Fragment fragmentParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegation means a fragment and its host activity resolve view models from the same
            // key set. Each call still yields a new factory object, because the activity component
            // builds one per call.
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void inject(TwoStepOtpVerifyBottomSheet twoStepOtpVerifyBottomSheet) {
        }
    }

    /**
     * Per-activity component; its inject methods leave the activities unchanged. Its real work is
     * handing out fragment builders, view model builders and the view-model factory built from
     * getViewModelKeys().
     */
    public static final class ActivityCImpl extends MainApp_HiltComponents$ActivityC {
        public final SingletonCImpl singletonCImpl;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        /**
         * Self-reference passed as the parent when fragmentComponentBuilder creates a
         * FragmentCBuilder.
         */
        public final ActivityCImpl activityCImpl = this;

        public ActivityCImpl(SingletonCImpl singletonCImpl,
                             ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        /**
         * Every inject method in this class has an empty body, so calling one for any listed
         * screen sets no fields and has no side effects; each overrides a method declared by the
         * abstract parent.
         */
        @Override
        public void inject(NewCustomerCareActivity newCustomerCareActivity) {
        }

        @Override
        public void inject(ProductListActivity productListActivity) {
        }

        @Override
        public void inject(ForgotPasswordActivity forgotPasswordActivity) {
        }

        @Override
        public void injectAddressDetail(AddressDetailActivity addressDetailActivity) {
        }

        @Override
        public void injectShopByCategoryActivity(ShopByCategoryActivity shopByCategoryActivity) {
        }

        @Override
        public void inject(AccountInfoComposeActivity accountInfoComposeActivity) {
        }

        @Override
        public void inject(ForgotPasswordComposeActivity forgotPasswordComposeActivity) {
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
        }

        @Override
        public void injectMyCreditComposeActivity(MyCreditComposeActivity myCreditComposeActivity) {
        }

        @Override
        public void injectChildCategoryActivity(ChildCategoryActivity childCategoryActivity) {
        }

        @Override
        public void injectAccountInfo(AccountInfoActivityNew accountInfoActivityNew) {
        }

        @Override
        public void injectScrapDetailActivity(ScrapDetailActivity scrapDetailActivity) {
        }

        @Override
        public void injectProductReviewComposeActivity(ProductReviewComposeActivity productReviewComposeActivity) {
        }

        @Override
        public void inject(ChangePasswordActivity changePasswordActivity) {
        }

        @Override
        public void injectMemberShipActivity(MemberShipActivity memberShipActivity) {
        }

        @Override
        public void inject(MemberShipDetailActivity memberShipDetailActivity) {
        }

        @Override
        public void injectProductDetailActivity(ProductDetailActivity productDetailActivity) {
        }

        @Override
        public void inject(ProductReviewWebView productReviewWebView) {
        }

        @Override
        public void injectMyAccountActivity(MyAccountActivity myAccountActivity) {
        }

        @Override
        public void injectNewProductListActivity(NewProductListActivity newProductListActivity) {
        }

        @Override
        public void injectWishListActivity(WishListActivity wishListActivity) {
        }

        @Override
        public void injectWarrantyPlanActivity(WarrantyPlanActivity warrantyPlanActivity) {
        }

        @Override
        public void injectSingleCategoryProductList(SingleCategoryProductList singleCategoryProductList) {
        }

        @Override
        public void inject(LanguageListActivity languageListActivity) {
        }

        @Override
        public void inject(MembershipHistoryActivity membershipHistoryActivity) {
        }

        @Override
        public void injectSearchViewActivity(SearchViewActivity searchViewActivity) {
        }

        @Override
        public void inject(CreateTicketActivity createTicketActivity) {
        }

        @Override
        public void injectMyCreditActivity(MyCreditActivity myCreditActivity) {
        }

        @Override
        public void injectScrapListActivity(ScrapListActivity scrapListActivity) {
        }

        @Override
        public void injectSingleCategoryView(SingleCategoryViewActivity singleCategoryViewActivity) {
        }

        @Override
        public void injectProductReviewActivity(ProductReviewActivity productReviewActivity) {
        }

        @Override
        public void injectOrderListActivity(OrderListActivity orderListActivity) {
        }

        @Override
        public void injectOrderViewActivity(com.telsavio.screen.orderlist.OrderViewActivity orderViewActivity) {
        }

        @Override
        public void inject(NewLoginActivity newLoginActivity) {
        }

        @Override
        public void injectUserWarrantyActivity(UserWarrantyActivity userWarrantyActivity) {
        }

        @Override
        public void inject(ChangePassComposeActivity changePassComposeActivity) {
        }

        @Override
        public void inject(LanguageCountryActivity languageCountryActivity) {
        }

        @Override
        public void injectTrackOrderComposeActivity(TrackOrderComposeActivity trackOrderComposeActivity) {
        }

        @Override
        public void injectMyCartActivity(MyCartActivity myCartActivity) {
        }

        @Override
        public void injectPrivacySettingsActivity(PrivacySettingsActivity privacySettingsActivity) {
        }

        @Override
        public void injectAddressBook(AddressBookActivity addressBookActivity) {
        }

        /**
         * Written with its full package because a different MembershipHistoryActivity, from the
         * membershipfeature package, is imported and taken by the inject method further up.
         */
        @Override
        public void injectMembershipHistoryActivity(com.telsavio.screen.compose.membership.MembershipHistoryActivity membershipHistoryActivity) {
        }

        @Override
        public void injectTrackOrderActivity(TrackOrderActivity trackOrderActivity) {
        }

        @Override
        public void injectActivity(NewScrapListActivity activity) {
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // The new builder gets the root and retained components but not this activity
            // component, and a separate builder is made on every call.
            return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Passes this activity component in as the fragment's parent, so fragment components
            // built here delegate view-model lookups back to it.
            return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Pairs the seven view model keys with a fresh ViewModelCBuilder. The keys tell the
            // factory which view model classes this component can supply, and the builder lets it
            // create a ViewModelCImpl holding the providers. A new factory, key map and builder
            // are made on every call.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
        }

        // Class names of the view models this activity can create
        @Override
        public Map getViewModelKeys() {
            // LazyClassKeyMap wraps a map keyed by class-name strings so lookups can be made with
            // Class objects, and builderWithExpectedSize(7) sizes the builder for the seven
            // entries. ImmutableMap's build() throws on a repeated key, so two entries resolving
            // to the same name would fail here. The same seven view models appear in
            // ViewModelCImpl.getHiltViewModelMap(), where each name maps to a provider instead of
            // a Boolean.
            return LazyClassKeyMap.of(ImmutableMap
                    .<String, Boolean>builderWithExpectedSize(7)
                    .put(AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppViewModel_HiltModules$KeyModule.provide())
                    .put(LocalHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.className, LocalHomeViewModel_HiltModules$KeyModule.isEnabled())
                    .put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules$KeyModule.provide())
                    .put(MyAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.viewModelKey, MyAccountViewModel_HiltModules$KeyModule.isEnabled())
                    .put(NewHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.className, NewHomeViewModel_HiltModules$KeyModule.isEnabled())
                    .put(SharedViewModel_HiltModules_KeyModule_Provide_LazyMapKey.className, SharedViewModel_HiltModules$KeyModule.provide())
                    .put(ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ThemeViewModel_HiltModules$KeyModule.provide())
                    .build());
        }
    }

    /**
     * Per-request view model component. Its seven provider fields are filled by initialize() from
     * the constructor and exposed through getHiltViewModelMap().
     */
    public static final class ViewModelCImpl extends MainApp_HiltComponents$ViewModelC {
        public final SingletonCImpl singletonCImpl;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ViewModelCImpl viewModelCImpl = this;

        public Provider<AppViewModel> appViewModelProvider;

        public Provider<LocalHomeViewModel> localHomeViewModelProvider;

        public Provider<MainViewModel> mainViewModelProvider;

        public Provider<MyAccountViewModel> myAccountViewModelProvider;

        public Provider<NewHomeViewModel> newHomeViewModelProvider;

        public Provider<SharedViewModel> sharedViewModelProvider;

        public Provider<ThemeViewModel> themeViewModelProvider;

        public ViewModelCImpl(SingletonCImpl singletonCImpl,
                              ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
                              ViewModelLifecycle viewModelLifecycleParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            initialize(savedStateHandleParam, viewModelLifecycleParam);
        }

        // View model providers are not cached; each get() builds a new instance
        @SuppressWarnings("unchecked")
        public final void initialize(final SavedStateHandle savedStateHandleParam,
                                     final ViewModelLifecycle viewModelLifecycleParam) {
            // Each id must match a case in SwitchingProvider.get(). For example,
            // mainViewModelProvider carries id 2, so get() on it reaches case 2 and constructs
            // MainViewModel from the application context and the shared PreferenceConnector. An id
            // with no case would throw AssertionError only when get() is first called, not here.
            this.appViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
            this.localHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
            this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
            this.myAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
            this.newHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
            this.sharedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
            this.themeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
        }

        @Override
        public Map getHiltViewModelMap() {
            // Maps each view model's class-name key to its provider; a caller that looks up a
            // class and calls get() on the result receives an instance built through
            // SwitchingProvider. Like getViewModelKeys(), the map is rebuilt on every call, but
            // the provider objects in it stay the same for the life of this component.
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(7).put(AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) appViewModelProvider)).put(LocalHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.className, ((Provider) localHomeViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MyAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.viewModelKey, ((Provider) myAccountViewModelProvider)).put(NewHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.className, ((Provider) newHomeViewModelProvider)).put(SharedViewModel_HiltModules_BindsModule_Binds_LazyMapKey.className, ((Provider) sharedViewModelProvider)).put(ThemeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) themeViewModelProvider)).build());
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            // No view model here is registered for assisted creation, so this map is empty and
            // lookups in it find nothing.
            return ImmutableMap.of();
        }

        /**
         * One provider class serves all seven view models and chooses what to build by id. It
         * holds every component reference so any case can pull dependencies, although the cases
         * shown read only from the root component.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final SingletonCImpl singletonCImpl;

            public final ActivityRetainedCImpl activityRetainedCImpl;

            public final ViewModelCImpl viewModelCImpl;

            public final int id;

            public SwitchingProvider(SingletonCImpl singletonCImpl,
                                     ActivityRetainedCImpl activityRetainedCImpl,
                                     ViewModelCImpl viewModelCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Dispatches on the id fixed at construction. Ids 0 to 6 are the only ones
                // assigned in initialize(), and any other value throws AssertionError carrying
                // that id.
                switch (id) {
                    case 0:
                        // ApiService comes from the root's DoubleCheck provider, so every view
                        // model receives the same instance; the dispatcher is requested from its
                        // factory on each construction.
                        return (T) new AppViewModel(
                                (ApiService)singletonCImpl.apiServiceProvider.get(),
                                ApiModule_ProvideDispatcherFactory.provideDispatcher());

                    case 1:
                        // LocalHomeViewModel and NewHomeViewModel take identical arguments in the
                        // same order. They share the single ApiService and DatabaseHelper held by
                        // the root, and the first such request creates the database helper if
                        // nothing has yet.
                        return (T) new LocalHomeViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                                (ApiService)singletonCImpl.apiServiceProvider.get(),
                                ApiModule_ProvideDispatcherFactory.provideDispatcher(),
                                (DatabaseHelper)singletonCImpl.databaseHelperProvider.get());

                    case 2:
                        return (T) new MainViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                                (PreferenceConnector)singletonCImpl.preferenceConnectorProvider.get());

                    case 3:
                        // Receives the Application from the module rather than a Context, unlike
                        // the other context-based view models.
                        return (T) new MyAccountViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

                    case 4:
                        return (T) new NewHomeViewModel(
                                ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                                (ApiService)singletonCImpl.apiServiceProvider.get(),
                                ApiModule_ProvideDispatcherFactory.provideDispatcher(),
                                (DatabaseHelper)singletonCImpl.databaseHelperProvider.get());

                    case 5:
                        // Needs no dependencies, so this case touches none of the component
                        // references.
                        return (T) new SharedViewModel();

                    case 6:
                        // Only the application context is needed.
                        return (T) new ThemeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Middle layer between the root and activity components. It owns a lifecycle object and hands
     * out activity builders that link back to this instance.
     */
    public static final class ActivityRetainedCImpl extends MainApp_HiltComponents$ActivityRetainedC {
        public final SingletonCImpl singletonCImpl;

        public final ActivityRetainedCImpl activityRetainedCImpl = this;

        /**
         * Wrapped in DoubleCheck by initialize(), so the lifecycle object is created on first
         * request and then reused for the life of this component.
         */
        public Provider<ActivityRetainedLifecycle> lifecycleProvider;

        public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
                                     SavedStateHandleHolder savedStateHandleHolderParam) {
            this.singletonCImpl = singletonCImpl;

            initialize(savedStateHandleHolderParam);
        }

        @SuppressWarnings("unchecked")
        public final void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
            // Must run in the constructor before getActivityRetainedLifecycle() is called, since
            // that method dereferences this field.
            this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A new builder per call; both ancestors are fixed, and the activity is supplied later
            // through activity().
            return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycleProvider.get();
        }

        /**
         * Only id 0 is defined; it builds the retained lifecycle, and any other id throws
         * AssertionError.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final SingletonCImpl singletonCImpl;

            public final ActivityRetainedCImpl activityRetainedCImpl;

            public final int id;

            public SwitchingProvider(SingletonCImpl singletonCImpl,
                                     ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Root of the graph, created by Builder.build(). It keeps the application context module and
     * the lazily created singletons that every child component reads through its singletonCImpl
     * reference.
     */
    public static final class SingletonCImpl extends MainApp_HiltComponents$SingletonC {
        public final ApplicationContextModule applicationContextModule;

        public final SingletonCImpl singletonCImpl = this;

        /**
         * Four providers of the same HttpClient type, told apart only by field; each is backed by
         * a different ApiModule factory method in SwitchingProvider.
         */
        public Provider<HttpClient> httpClientProvider;

        public Provider<HttpClient> modifiedDataHttpClientProvider;

        public Provider<HttpClient> getDetailNodeHttpClientProvider;

        public Provider<HttpClient> searchSuggestionHttpClientProvider;

        public Provider<ApiService> apiServiceProvider;

        /**
         * DatabaseHelper and PreferenceConnector are built from the application context on first
         * request and reused by the view models that ask for them.
         */
        public Provider<DatabaseHelper> databaseHelperProvider;

        public Provider<PreferenceConnector> preferenceConnectorProvider;

        public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
            this.applicationContextModule = applicationContextModuleParam;
            initialize(applicationContextModuleParam);
        }

        // Singleton bindings, each created once on first use
        public final void initialize(final ApplicationContextModule applicationContextModuleParam) {
            // Assignment order does not matter here. SwitchingProvider reads these fields only
            // when get() runs, so all seven just have to be set before any provider is first used;
            // the constructor calls initialize() right away to ensure this.
            this.httpClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(singletonCImpl, 1));
            this.modifiedDataHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(singletonCImpl, 2));
            this.getDetailNodeHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(singletonCImpl, 3));
            this.searchSuggestionHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(singletonCImpl, 4));
            // apiServiceProvider has id 0 although it is assigned fifth; ids select cases in
            // SwitchingProvider.get(), not positions in this method.
            this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(singletonCImpl, 0));
            this.databaseHelperProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseHelper>(singletonCImpl, 5));
            this.preferenceConnectorProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceConnector>(singletonCImpl, 6));
        }

        /**
         * Called with the application instance; the body is empty, so no fields are set on it.
         */
        @Override
        public void injectMainApp(MainApp mainApp) {
        }

        @Override
        public Set getDisableFragmentGetContextFix() {
            // Returns an empty immutable set, so no entry is reported for this option.
            return ImmutableSet.of();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Each call yields a new retained builder tied to this root, so every retained
            // component reads the same singletons.
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        /**
         * Builds root-level bindings by id. Every case here is wrapped by DoubleCheck in
         * initialize(), so each body runs at most once per root component.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final SingletonCImpl singletonCImpl;

            public final int id;

            public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Ids 0 through 6 are covered; any other id throws AssertionError.
                switch (id) {
                    case 0:
                        // The first ApiService request pulls all four HTTP clients in order, plus
                        // the application context from the module. For example, if nothing has
                        // been requested yet, this one call triggers cases 1, 2, 3 and 4 before
                        // ApiModule builds the service.
                        return (T) ApiModule_ProvideApiServiceFactory.provideApiService(
                                singletonCImpl.httpClientProvider.get(),
                                singletonCImpl.modifiedDataHttpClientProvider.get(),
                                singletonCImpl.getDetailNodeHttpClientProvider.get(),
                                singletonCImpl.searchSuggestionHttpClientProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
                    case 1:
                        // The four client cases differ only in which ApiModule factory method they
                        // call; all of them take the application context.
                        return (T) ApiModule_ProvideHttpClientFactory.provideHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
                    case 2:
                        return (T) ApiModule_ProvideModifiedDataHttpClientFactory.provideModifiedDataHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
                    case 3:
                        return (T) ApiModule_ProvideGetDetailNodeHttpClientFactory.provideGetDetailNodeHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
                    case 4:
                        return (T) ApiModule_ProvideSearchSuggestionHttpClientFactory.provideSearchSuggestionHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
                    case 5:
                        // Database and preference helpers are created from the same application
                        // context the HTTP clients use.
                        return (T) DatabaseModule_ProvideDatabaseHelperFactory.provideDatabaseHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
                    case 6:
                        return (T) PreferenceModule_ProvidePreferenceConnectorFactory.providePreferenceConnector(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }
}
