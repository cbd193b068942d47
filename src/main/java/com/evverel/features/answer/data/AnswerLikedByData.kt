package com.evverel.features.answer.data

/**
 * Represents one item on the list that shows that list contains items of users who liked the Answer
 */
class AnswerLikedByData:  AnswerDetailsListData
