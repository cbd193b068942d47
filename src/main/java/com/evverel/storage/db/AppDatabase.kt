/*
 * Room database holding the initials-to-color table, handed out as a single process-wide instance.
 */
package com.evverel.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [InitialColor::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun initialsDao(): InitialsColorsDao

    companion object {

        /**
         * Volatile so that a thread reading a non-null instance outside the lock sees it fully
         * built.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            // The second check inside the lock stops two threads that both missed the fast path
            // from building two databases.
            synchronized(this) {
                INSTANCE?.let { return it }
                val instance =
                    Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DB_NAME)
                        .build()
                INSTANCE = instance
                return instance
            }
        }
    }

}
