/*
 * Marker interface with no members, used as the question type of a thread row.
 */
package com.evverel.thread

interface ThreadQuestionItem
