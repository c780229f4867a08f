/*
 * Declares the activity-retained component as an empty abstract class that combines
 * ActivityRetainedComponent with Hilt entry points for building activity components and reaching
 * the retained lifecycle.
 */
package com.telsavio;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MainApp_HiltComponents$ActivityRetainedC implements ActivityRetainedComponent,
		ActivityComponentManager.ActivityComponentBuilderEntryPoint,
		HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
		GeneratedComponent {
}
