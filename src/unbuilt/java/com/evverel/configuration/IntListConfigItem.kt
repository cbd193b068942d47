/*
 * A config item whose value is a list of integers, read by getIntList.
 */
package com.evverel.configuration

class IntListConfigItem : ConfigItem<List<Int>>()
