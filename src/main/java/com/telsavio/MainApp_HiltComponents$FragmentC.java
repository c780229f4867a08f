/*
 * Declares the fragment-level component, adding to FragmentComponent the injector interface for
 * TwoStepOtpVerifyBottomSheet and the fragment entry point for default view-model factories.
 */
package com.telsavio;

import com.telsavio.screen.login.TwoStepOtpVerifyBottomSheet_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MainApp_HiltComponents$FragmentC implements TwoStepOtpVerifyBottomSheet_GeneratedInjector,
		FragmentComponent,
		DefaultViewModelFactories.FragmentEntryPoint,
		GeneratedComponent {
}
