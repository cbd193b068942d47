/*
 * Lists the statistic event kinds. Each constant overrides toString with its own label, such as
 * "ApiCalls" for API_CALL, while name() still returns the constant name, which
 * StatisticEvent.getUniqueKey relies on.
 */
package com.evverel.statistics;

public enum StatisticEventType {
    API_CALL {
        @Override
        public String toString() {
            return "ApiCalls";
        }
    },
    API_CALL_ERRORS {
        @Override
        public String toString() {
            return "ApiCallErrors";
        }
    },
    API_CALL_DETAILS {
        @Override
        public String toString() {
            return "ApiCallDetails";
        }
    },
    APP_CRASHES{
        @Override
        public String toString() {
            return "AppCrashes";
        }
    },
    PAGE_RENDER {
        @Override
        public String toString() {
            return "PageRender";
        }
    },
    AD_IMPRESSION {
        @Override
        public String toString() {
            return "AdImpression";
        }
    },
    AD_CLICK {
        @Override
        public String toString() {
            return "AdClick";
        }
    },
    PUSH_RECEIVED {
        @Override
        public String toString() {
            return "PushReceived";
        }
    },
    UNDERAGE_REGISTRATION {
        @Override
        public String toString() {
            return "UnderageRegistration";
        }
    },
    ASK_QUESTION {
        @Override
        public String toString() {
            return "AskQuestion";
        }
    },
    OEM_ACTIVATION_EVENT {
        @Override
        public String toString() {
            return "OEMActivation";
        }
    },
    POLICY_EVENT {
        @Override
        public String toString() {
            return "PolicyEvents";
        }
    };

    /**
     * Declaring toString abstract forces every constant to supply a label; adding a constant
     * without one does not compile.
     */
    @Override
    public abstract String toString();
}
