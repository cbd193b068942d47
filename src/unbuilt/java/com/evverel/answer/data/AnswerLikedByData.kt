/*
 * Row with no data, placed before a non-empty list when no tabs are shown.
 */
package com.evverel.answer.data

class AnswerLikedByData : AnswerDetailsListData
