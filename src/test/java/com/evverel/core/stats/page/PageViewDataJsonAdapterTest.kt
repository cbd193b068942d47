package com.evverel.core.stats.page

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Stored page views are read back as the tracking job reads them: a list of objects through the
 * adapter.
 */
class PageViewDataJsonAdapterTest {

    @Test
    fun aPageViewWithoutAScreenIsReadWithAnEmptyOne() {
        val gson = GsonBuilder().registerTypeAdapter(PageViewData::class.java, PageViewDataJsonAdapter()).create()

        val views = gson.fromJson<List<PageViewData>>("[{\"ts\":5,\"tab\":\"wall\"}]", object : TypeToken<List<PageViewData>>() {}.type)

        assertEquals(PageViewData("", 5L, mapOf("tab" to "wall")), views[0])
    }
}
