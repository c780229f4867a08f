/*
 * Declares the view-model component, exposing ViewModelComponent and the entry point through which
 * HiltViewModelFactory reaches view-model factories.
 */
package com.telsavio;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MainApp_HiltComponents$ViewModelC implements ViewModelComponent,
		HiltViewModelFactory.ViewModelFactoriesEntryPoint,
		GeneratedComponent {
}
