package com.app.mazade.ubuy.newnotifaction.db

import androidx.room.RoomDatabase

/** Runs the mazade NotificationDao through the telsavio notifications queries on this database. */
class NotificationDao_Impl(db: RoomDatabase) : NotificationDao,
    com.telsavio.db.dao.NotificationDao by com.telsavio.db.dao.NotificationDao_Impl(db) {
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
