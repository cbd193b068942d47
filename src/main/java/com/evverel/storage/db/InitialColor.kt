/*
 * Room row that maps one initial, its primary key, to a stored color index, so each initial holds
 * at most one index.
 */
package com.evverel.storage.db

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = INITIALS_TABLE_NAME)
data class InitialColor(
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = INITIALS_COLOR_INITIAL)
    var initial: String,
    @ColumnInfo(name = INITIALS_COLOR_RES_ID_INDEX)
    var colorResIdIndex: Int
)
