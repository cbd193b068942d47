/*
 * Declares an empty class with no fields or methods, so it holds no state and offers only its
 * default constructor.
 */
package com.evverel.notification.utils

class DefaultPushManagerExternalSyntheticApiModelOutline0 {
}
