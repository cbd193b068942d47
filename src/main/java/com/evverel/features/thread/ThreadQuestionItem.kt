/*
 * Declares an empty interface that types can share without implementing any members.
 */
package com.evverel.features.thread

interface ThreadQuestionItem
