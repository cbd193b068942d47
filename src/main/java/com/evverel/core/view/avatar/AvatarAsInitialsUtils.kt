/*
 * Builds one- or two-letter avatar initials from a display name and gives each distinct initials
 * string a gradient drawable. Callers read the in-memory map first and call requestColorAsync on a
 * miss. That method loads the stored color index from DbManager, or picks and saves a random one,
 * then fills the map and posts a snapshot to initialsColorsLiveData. The map and pending list are
 * only touched while synchronized on this object, and the pending list stops repeated requests for
 * the same initials from starting duplicate lookups.
 */
package com.evverel.core.view.avatar

import androidx.lifecycle.MutableLiveData
import com.evverel.R
import com.evverel.storage.db.DbManager
import com.evverel.storage.db.InitialColor
import com.evverel.util.crashreports.CrashlyticsHelper
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

object AvatarAsInitialsUtils : KoinComponent {

    private const val EMPTY_STRING = ""

    internal var initialsColorsMap = mutableMapOf<String, Int>()
    internal var initialsColorsPendingList = mutableListOf<String>()
    val initialsColorsLiveData = MutableLiveData<Map<String, Int>>()

    private val crashlyticsHelper: CrashlyticsHelper by inject()
    internal val dbManager: DbManager by inject()

    /**
     * Example: "  john  ronald smith" collapses to "john ronald smith", splits into three words
     * and yields "JR", or "J" with allowMultiple false. "!!!" is stripped to an empty string and
     * yields "".
     */
    fun getInitials(name: String?, allowMultiple: Boolean = true): String {
        name ?: return EMPTY_STRING
        if (name.isEmpty()) return EMPTY_STRING

        return try {
            val trimmedAndSpaced = name.trim().replace("\\s+".toRegex(), " ")
            val initials = leftOnlyLettersAndNumbers(trimmedAndSpaced).split("\\s+".toRegex())

            // Names with Arabic letters always get a single initial
            if (initials.size >= 2 && allowMultiple && !containArabicSymbol(name)) {
                val initialFirst = initials[0].substring(0, 1)
                val initialLast = initials[1].substring(0, 1)
                initialFirst + initialLast
            } else {
                if (initials[0].isEmpty()) EMPTY_STRING else initials[0].substring(0, 1)
            }.uppercase(Locale.ROOT)
        } catch (exception: Exception) {
            // Logs a new exception that carries the name, not the caught one, and falls back to an
            // empty string.
            crashlyticsHelper.logException(Exception("Failed to get initials for user name = $name"))
            EMPTY_STRING
        }

    }

    /**
     * Null means the color is not resolved yet.
     */
    fun getColorForInitialsFromCache(initials: String) : Int? = synchronized(this) { initialsColorsMap[initials] }

    fun requestColorAsync(initials: String) {
        // The check and the add happen under one lock, so per initials only one caller passes
        // while a lookup is pending or once it is cached. add returns true, so it also ends the
        // condition.
        if (synchronized(this) { !initialsColorsMap.containsKey(initials) && !initialsColorsPendingList.contains(initials) && initialsColorsPendingList.add(initials) }) {
            GlobalScope.launch {
                var color = dbManager.findInitialColor(initials)
                val colorRes = if (color == null) {
                    val randomColorRes = getRandomColorRes()
                    // The index is saved rather than the resource id, so colorsResArray order must
                    // stay fixed for saved colors to stay valid.
                    color = InitialColor(initials, colorsResArray.indexOf(randomColorRes))
                    dbManager.saveInitialColor(color)
                    randomColorRes
                } else {
                    colorsResArray[color.colorResIdIndex]
                }
                // Locks the object explicitly, because inside launch `this` is the coroutine
                // scope.
                synchronized(this@AvatarAsInitialsUtils) {
                    initialsColorsMap[initials] = colorRes
                    // postValue is used because this runs off the main thread. toMap hands
                    // observers a copy that later writes cannot change.
                    initialsColorsLiveData.postValue(initialsColorsMap.toMap())

                    initialsColorsPendingList.remove(initials)
                }
            }
        }
    }


    internal fun getRandomColorRes() : Int {
        return colorsResArray.random()
    }

    /**
     * Saved colors refer to positions in this list, so reordering or removing entries changes or
     * breaks them.
     */
    internal val colorsResArray = listOf(
        R.drawable.rounded_avatar_initials_yellow_gradient,
        R.drawable.rounded_avatar_initials_orange_gradient,
        R.drawable.rounded_avatar_initials_red_gradient,
        R.drawable.rounded_avatar_initials_rose_gradient,
        R.drawable.rounded_avatar_initials_lilac_gradient,
        R.drawable.rounded_avatar_initials_purple_gradient,
        R.drawable.rounded_avatar_initials_blue_gradient,
        R.drawable.rounded_avatar_initials_green_gradient,
        R.drawable.rounded_avatar_initials_grey_gradient
    )

    private fun containArabicSymbol(str: String): Boolean {
        // Covers the Arabic and Arabic Supplement Unicode blocks.
        val p = Pattern.compile("[\\u0600-\\u06FF\\u0750-\\u077F]")
        val m = p.matcher(str)
        return m.find()
    }

    private fun leftOnlyLettersAndNumbers(name: String) :String {
        // Keeps only letters, digits and separators, e.g. "(Ann) Lee!" becomes "Ann Lee".
        val pattern = "[^\\p{L}\\p{N}\\p{Z}]".toRegex()
        return name.replace(pattern,"").trim()
    }
}
