/*
 * Models why an item is reported as a fixed set of subclasses, each returning its lowercase name
 * string from name(). FromValues turns a numeric code plus an isInner flag back into a reason, and
 * the flag picks between two readings of the same numbers.
 */
package com.evverel.reporting

/**
 * Codes are reused across subclasses: Hate and Spam are both 0, while Porno, Other and Underage
 * are all 2, so value alone does not identify a reason.
 */
abstract class ItemReportReason(private val value: Int) {

    class Hate : ItemReportReason(0) {

        override fun name(): String {
            return "hate"
        }
    }

    class SelfHarm : ItemReportReason(1) {

        override fun name(): String {
            return "selfharm"
        }
    }

    class Porno : ItemReportReason(2) {

        override fun name(): String {
            return "porno"
        }
    }

    class Violence : ItemReportReason(3) {

        override fun name(): String {
            return "violence"
        }
    }

    class Extremism : ItemReportReason(4) {

        override fun name(): String {
            return "extremism"
        }
    }

    class Spam: ItemReportReason(0) {

        override fun name(): String {
            return "spam"
        }

    }

    class Other : ItemReportReason(2) {

        override fun name(): String {
            return "other"
        }
    }

    class Underage : ItemReportReason(2) {

        override fun name(): String {
            return "underage"
        }
    }

    class FromValues(private val value: Int, private val isInner: Boolean) {

        fun reason(): ItemReportReason {
            // Codes 0 and 2 depend on isInner, e.g. (0, true) gives Hate and (0, false) gives
            // Spam; codes 1, 3 and 4 map the same either way, and any other code, such as -1 or 7,
            // falls back to Other. Underage is never produced by this method.
            when (value) {
                0 -> return if (isInner) {
                    Hate()
                } else {
                    Spam()
                }
                1 -> return SelfHarm()
                2 -> return if (isInner) {
                    Porno()
                } else {
                    Other()
                }
                3 -> return Violence()
                4 -> return Extremism()
                else -> return Other()
            }
        }
    }

    abstract fun name(): String
}
