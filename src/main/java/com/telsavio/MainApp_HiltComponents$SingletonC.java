/*
 * Declares the application-wide component. It implements MainApp_GeneratedInjector, which is why
 * Hilt_MainApp's cast of its component to that type can succeed, plus entry points for the
 * fragment context flag and the activity-retained component builder.
 */
package com.telsavio;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MainApp_HiltComponents$SingletonC implements MainApp_GeneratedInjector,
		FragmentGetContextFix.FragmentGetContextFixEntryPoint,
		HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
		GeneratedComponent {
}
