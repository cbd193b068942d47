/*
 * Fixed set of eight report reason constants, in declared order.
 */
package com.evverel.backend.protocol;

public enum QuestionAnswerUserReportReason {
	HATE,
	VIOLENCE,
	PORNO,
	SPAM,
	SELFHARM,
	EXTREMISM,
	OTHER,
	UNDERAGE
}
