/*
 * Lists the screens and flows a follow can start from. Each one carries the source string that
 * follow requests send to the server as "src".
 */
package com.evverel.network.request.follow

enum class FollowSource(var source: String) {
    CONTACTS("contacts"),
    PYMK("pymk"),
    TRENDING_USER_CARD("trending_user_via_snackbar"),
    TRENDING_USER_CARD_TO_PROFILE("trending_user"),
    SINGLE_ANSWER_REWARDER_TO_PROFILE("from_single_answer_reward_to_profile"),
    LEADERBOARD_TO_PROFILE("afterLeaderBoard"),
    FOLLOW_SUGGEST_ALL("follow_all_suggest_screen"),
    FOLLOW_SUGGEST_SINGLE("follow_suggest_screen"),
    FOLLOW_SUGGEST_TO_PROFILE("follow_profile_suggest_screen"),
    FOLLOW_SUGGEST_SEARCH("follow_search_suggest"),
    FOLLOW_SUGGEST_SEARCH_TO_PROFILE("follow_search_profile_suggest"),
    FOLLOW_SUGGEST_WALL("follow_wall_suggest"),
    FOLLOW_SUGGEST_WALL_TO_PROFILE("follow_wall_profile_suggest"),
    FOLLOW_ALL_SUGGEST_SEARCH("follow_all_search_suggest"),
    PYML("pyml"),
    /**
     * BaseFollowingRequest leaves out an empty source, so EMPTY sends no "src" on single follows.
     */
    EMPTY("");
}
