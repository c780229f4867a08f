/*
 * Builds a new DatabaseHelper from the given context on every call; nothing is cached here.
 */
package com.telsavio.compos.abroad

import android.content.Context

import com.app.mazade.ubuy.database.DatabaseHelper

object DatabaseModule {

    fun provideDatabaseHelper(context: Context): DatabaseHelper {
        return DatabaseHelper(context)
    }
}
