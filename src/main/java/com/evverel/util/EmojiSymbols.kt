/*
 * Holds emoji and symbol strings as compile-time constants written as UTF-16 escapes, so callers
 * can concatenate them into text without any resource lookup. Because they are const val, each
 * value is inlined into the code that uses it, and changing one means recompiling its callers.
 */
package com.evverel.util

object EmojiSymbols {

    /**
     * This character lies outside the Basic Multilingual Plane and takes two escapes, a surrogate
     * pair, so the string has length 2 even though it is one code point.
     */
    const val GHOUST = "\uD83D\uDC7B"
    const val MONKEY_ICON = "\uD83D\uDE48"
    const val MONKEY_NO_HEAR_ICON = "\uD83D\uDE49"
    const val CROWN_ICON = "\uD83D\uDC51"
    const val ROCKET_ICON = "\uD83D\uDE80"
    const val STUCK_OUT_TONGUE_ICON = "\uD83D\uDE1B"
    const val STAR_ICON = "\uD83C\uDF1F"
    /**
     * One BMP escape plus a trailing escape gives length 2 without a surrogate pair; taking only
     * the first char drops the second.
     */
    const val RED_HEART_ICON = "\u2764\uFE0F"
    const val FIRE_ICON = "\uD83D\uDD25"
    const val CRYING_CAT = "\uD83D\uDE3F"
    const val LOCKED_LOCK = "\uD83D\uDD12"
    const val FACE_WITHOUT_MOUTH = "\uD83D\uDE36"
    const val HEART_EYES = "\uD83D\uDE0D"
    /**
     * A lone BMP escape, so the length is 1, unlike most entries.
     */
    const val SPARKLES = "\u2728"
    /**
     * Five UTF-16 units in one sequence; substring or take on it can cut the sequence apart.
     */
    const val MAN_RAISING_HAND = "\uD83D\uDE4B\u200D\u2642\uFE0F"
    const val SAD_FACE = "\uD83D\uDE1F"
    const val POINTING_RIGHT = "\uD83D\uDC49"
    const val THUMBS_UP = "\uD83D\uDC4D"
    const val WHITE_DOWN_POINTING_BACKHAND = "\uD83D\uDC47"
    const val LIGHT_BULB = "\uD83D\uDCA1"
    const val SMILING_FACE_WITH_HORNS = "\uD83D\uDE08"
    const val SMILING_FACE_WITH_SUNGLASSES = "\uD83D\uDE0E"
    const val CELEBRATION = "\uD83C\uDF89"
    const val FLUSHED_FACE = "\uD83D\uDE33"
    const val QUESTION_MARK_EMOJI = "\u2753"
    const val BLACK_HEART = "\uD83D\uDDA4"
    const val BROKEN_HEART = "\uD83D\uDC94"
    const val PANDA = "\uD83D\uDC3C"
    const val KOALA = "\uD83D\uDC28"
    const val MOUSE_FACE = "\uD83D\uDC2D"
    const val RABBIT_FACE = "\uD83D\uDC30"
    const val FOX = "\uD83E\uDD8A"
    const val HAMSTER = "\uD83D\uDC39"
    const val LION = "\uD83E\uDD81"
    const val HANDSHAKE = "\uD83E\uDD1D"
    const val WAVING_HAND = "\uD83D\uDC4B"

    const val FACE_SCREAMING_IN_FEAR = "\uD83D\uDE31"
    const val FACE_SAVORING_FOOD = "\uD83D\uDE0B"
    const val SMIRKING_FACE = "\uD83D\uDE0F"
    const val OCTOPUS = "\uD83D\uDC19"
    const val ALIEN_MONSTER = "\uD83D\uDC7E"
    const val EYES_EMOJI = "\uD83D\uDC40"
    /**
     * Seven UTF-16 units, the longest value here, so String.length reports 7 and length-based
     * limits count it as seven characters.
     */
    const val WOMAN_OFFICE_WORKER = "\uD83D\uDC69\uD83C\uDFFD\u200D\uD83D\uDCBC"

    const val EAR = "\uD83D\uDC42"

    const val BELL = "\uD83D\uDD14"
    const val SMILEY_SUN = "\uD83C\uDF1E"
    const val BOOKS = "\uD83D\uDCDA"
    const val UNICORN = "\uD83E\uDD84"
    const val ENVELOPE = "\u2709\uFE0F"
    const val EARTH = "\uD83C\uDF0E"
    const val MESSAGE = "\uD83D\uDCAC"
    /**
     * Plain ASCII rather than an escape, with length 1.
     */
    const val PLUS = "+"
    const val SPEAK_NO_EVIL_MONKEY = "\uD83D\uDE4A"
    const val FORTUNE_COOKIE = "\uD83E\uDD60"
    const val OPENED_LOCK = "\uD83D\uDD13"
    const val OPEN_MAILBOX = "\uD83D\uDCEC"
    const val OK_HAND = "\uD83D\uDC4C"
    const val TENNIS = "\uD83C\uDFBE"
    /**
     * A surrogate pair plus one more escape, giving length 3.
     */
    const val SMILING_FACE = "\uD83D\uDE0A\uFE0F"
    const val FACE_WITH_PLEADING_EYES = "\uD83E\uDD7A"
    const val MAGIC_WAND = "\uD83E\uDE84"
    const val HEADPHONE = "\uD83C\uDFA7"
    const val WRAPPED_GIFT = "\uD83C\uDF81"
    const val POPCORN = "\uD83C\uDF7F"
    const val WARNING = "\u26A0\uFE0F"
    const val LOVE_LETTER = "\uD83D\uDC8C"
    const val FROWNING_FACE = "\u2639\uFE0F"
    const val CHECK_MARK = "\u2705"
    const val ALIEN = "\uD83D\uDC7D"
    const val STAR_STRUCK = "\uD83E\uDD29"
    const val ROFL = "\uD83E\uDD23"
    const val WINKING_FACE = "\uD83D\uDE09"
    const val REFRESH = "\uD83D\uDD04"
}
