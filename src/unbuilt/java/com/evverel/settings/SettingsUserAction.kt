/*
 * Declares SettingsUserAction as an empty interface with no members.
 */
package com.evverel.settings

interface SettingsUserAction {}
