package com.telsavio.compos.abroad;

import android.content.Context;

import com.app.mazade.ubuy.utils.PreferenceConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PreferenceModule_ProvidePreferenceConnectorFactory implements Factory<PreferenceConnector> {
  /**
   * Static and stateless; every call goes through the one PreferenceModule.INSTANCE with the given
   * Context.
   */
  public static PreferenceConnector providePreferenceConnector(Context context) {
    return (PreferenceConnector) Preconditions.checkNotNullFromProvides(PreferenceModule.INSTANCE.createPreferenceConnector(context));
  }
}
