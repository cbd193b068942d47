/*
 * Declares an empty marker interface; AnswerLikedByData implements it as an answer-details list
 * item.
 */
package com.evverel.features.answer.data

interface AnswerDetailsListData
