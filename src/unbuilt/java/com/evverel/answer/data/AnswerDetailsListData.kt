/*
 * Marker type shared by every row of the answer details list.
 */
package com.evverel.answer.data

interface AnswerDetailsListData
