/*
 * Reports how users respond to the add-school prompt. Each click handler records an instant event
 * with the shared statistics manager and also pushes a matching tag-manager event through one
 * helper, while showing the prompt only pushes to tag manager. A single instance, kept in a static
 * field, owns that helper.
 */
package com.evverel.statistics.gtm;

import android.content.Context;

import com.evverel.statistics.gtm.events.SchoolsPromptEvent;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;

public class SchoolsGTMWrapper {

    private static SchoolsGTMWrapper instance;

    private final String eventCategory = "add_school_prompt";
    private final String eventActionClick = "click";
    private final String eventActionShow = "show";
    private final String eventLabelLater = "later";
    private final String eventLabelAdd = "add";
    private final String eventLabelClose = "close";

    private GtmPushHelper helper;

    private SchoolsGTMWrapper(Context context) {
        helper = new GtmPushHelper(context);
    }

    /**
     * Builds the instance on the first call only; later calls return it and ignore the context
     * passed in.
     */
    public static SchoolsGTMWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new SchoolsGTMWrapper(context);
        }
        return instance;
    }

    public void logSchoolPromoClickAdd() {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SCHOOLS_PROMO, eventLabelAdd);
        helper.pushEvent(new SchoolsPromptEvent(eventCategory, eventActionClick, eventLabelAdd));
    }

    public void logSchoolPromoClickLater() {
        // The two sinks get different labels here: "close" for statistics and "later" for tag
        // manager.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.SCHOOLS_PROMO, eventLabelClose);
        helper.pushEvent(new SchoolsPromptEvent(eventCategory, eventActionClick, eventLabelLater));
    }

    public void logSchoolPromoShow() {
        // Shows record no statistics event, and the label is passed as null.
        helper.pushEvent(new SchoolsPromptEvent(eventCategory, eventActionShow, null));
    }
}
