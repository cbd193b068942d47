/*
 * Declares a two-value enum of source types: COMPOSER and NONE.
 */
package com.evverel.core.view.slidingPanel

enum class SourceType {
    COMPOSER, NONE
}
