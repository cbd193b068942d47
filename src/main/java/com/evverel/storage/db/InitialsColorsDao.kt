/*
 * Room queries for the initials color table.
 */
package com.evverel.storage.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface InitialsColorsDao {

    /**
     * SQLite LIKE ignores ASCII case, so "a" finds a row stored as "A".
     */
    @Query("SELECT * FROM $INITIALS_TABLE_NAME WHERE $INITIALS_COLOR_INITIAL LIKE :initial")
    fun findInitialColor(initial: String): InitialColor?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(vararg initial: InitialColor)
}
