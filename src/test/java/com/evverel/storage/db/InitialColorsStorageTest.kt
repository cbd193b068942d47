package com.evverel.storage.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The colour picked for an avatar's initial is stored once in the Room table and found again by
 * the initial, whatever its case.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InitialColorsStorageTest {

    @Test
    fun firstColourOfAnInitialIsKeptAndFoundAgain() = runBlocking {
        val dbManager = DbManager(ApplicationProvider.getApplicationContext())

        dbManager.saveInitialColor(InitialColor("A", 3))
        dbManager.saveInitialColor(InitialColor("A", 5))

        assertEquals(3, dbManager.findInitialColor("a")?.colorResIdIndex)
        assertNull(dbManager.findInitialColor("B"))
    }
}
