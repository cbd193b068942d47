/*
 * Suspending wrapper over the shared database that runs initials color reads and writes on the IO
 * dispatcher.
 */
package com.evverel.storage.db

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DbManager(val context: Context) {
    private var db: AppDatabase = AppDatabase.getDatabase(context)

    suspend fun saveInitialColor(initialColor: InitialColor) {
        withContext(Dispatchers.IO) {
            db.initialsDao().insert(initialColor)
        }
    }

    /**
     * The DAO lookup blocks, so the IO context keeps it off the caller's thread; the result is
     * null when no row matches.
     */
    suspend fun findInitialColor(initial: String): InitialColor? {
        return withContext(Dispatchers.IO) {
            db.initialsDao().findInitialColor(initial)
        }
    }


}
