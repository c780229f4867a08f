package com.app.mazade.ubuy.newnotifaction.db

import com.app.mazade.ubuy.data.notificationdata.NotificationEntity

/**
 * The notifications table's DAO as the mazade screens call it: the queries of
 * com.telsavio.db.dao.NotificationDao over the same table, with the insert named insert2.
 */
interface NotificationDao : com.telsavio.db.dao.NotificationDao {
    suspend fun insert2(notification: NotificationEntity) = insert(notification)
}
