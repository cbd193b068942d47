/*
 * Models report reasons as subclasses that each carry a list position and a fixed name string.
 * FromValues maps a position, together with a sub-item flag, back to one of these subclasses.
 */
package com.evverel.features.reporting

/**
 * Positions are not unique: Spam and Hate share 0, and Porno, Underage and Other share 2. The
 * sub-item flag in FromValues chooses between them.
 */
abstract class ItemReportReason(val position: Int) {
    class Spam : com.evverel.features.reporting.ItemReportReason(0) {
        override fun name(): String {
            return "spam"
        }
    }

    class Hate : com.evverel.features.reporting.ItemReportReason(0) {
        override fun name(): String {
            return "hate"
        }
    }

    class SelfHarm : com.evverel.features.reporting.ItemReportReason(1) {
        override fun name(): String {
            return "selfharm"
        }
    }

    class Porno : com.evverel.features.reporting.ItemReportReason(2) {
        override fun name(): String {
            return "porno"
        }
    }

    class Underage : com.evverel.features.reporting.ItemReportReason(2) {
        override fun name(): String {
            return "underage"
        }
    }

    class Other : com.evverel.features.reporting.ItemReportReason(2) {
        override fun name(): String {
            return "other"
        }
    }

    class Violence : com.evverel.features.reporting.ItemReportReason(3) {
        override fun name(): String {
            return "violence"
        }
    }

    class Extremism : com.evverel.features.reporting.ItemReportReason(4) {
        override fun name(): String {
            return "extremism"
        }
    }

    abstract fun name(): String

    class FromValues (val position:Int, val isIsSubItem:Boolean) {
        fun reason() : ItemReportReason {
            // For example, position 2 with the flag set gives Porno and without it gives Other.
            // Any position outside 0 to 4 also falls back to Other.
            return when(position) {
                0 -> if (isIsSubItem) Hate() else Spam()
                1 -> SelfHarm()
                2 -> if (isIsSubItem) Porno() else Other()
                3 -> Violence()
                4 -> Extremism()
                else -> Other()
            }
        }
    }
}
