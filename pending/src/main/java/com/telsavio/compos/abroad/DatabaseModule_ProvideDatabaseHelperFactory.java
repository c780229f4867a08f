package com.telsavio.compos.abroad;

import android.content.Context;

import com.app.mazade.ubuy.database.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DatabaseModule_ProvideDatabaseHelperFactory implements Factory<DatabaseHelper> {
  /**
   * Static and stateless; every call goes through the one DatabaseModule.INSTANCE with the given
   * Context.
   */
  public static DatabaseHelper provideDatabaseHelper(Context context) {
    return (DatabaseHelper) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabaseHelper(context));
  }
}
