/*
 * Pairs a nullable name with a nullable value of type T; neither can be set from outside the
 * class.
 */
package com.evverel.configuration

open class ConfigItem<T>() {

    var name: String? = null
        private set

    var value: T? = null
        private set

}
