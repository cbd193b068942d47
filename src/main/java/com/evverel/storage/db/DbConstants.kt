/*
 * Database file, table and column names shared by the entity, the DAO query and the database
 * builder.
 */
package com.evverel.storage.db

const val DB_NAME = "ask-fm.db"
const val INITIALS_TABLE_NAME = "initials_colors"
const val INITIALS_COLOR_INITIAL = "initial"
const val INITIALS_COLOR_RES_ID_INDEX = "colorResIdIndex"
