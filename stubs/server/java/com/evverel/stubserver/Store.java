// Stands in for the app's API server: its in-memory state (users, sessions, questions, answers, polls, chats,
// notifications) and the JSON shapes the app's response and model classes read.
package com.evverel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Store {

    static final class Session {
        final String token;
        final String did;
        String uid;
        JsonArray consents;

        Session(String token, String did, String uid) {
            this.token = token;
            this.did = did;
            this.uid = uid;
        }
    }

    static final class UserRec {
        String uid;
        String pass;
        String email = "";
        String fullName = "";
        String birthDate = "";
        int genderId;
        String lang = "en";
        String location = "";
        String bio = "";
        String webSite = "";
        String countryCode = "US";
        String avatarUrl = "";
        String avatarThumbUrl = "";
        String backgroundUrl = "";
        String backgroundThumbUrl = "";
        long createdAt = now();
        long lastSeen;
        boolean active = true;
        boolean acceptedPolicy = true;
        boolean showKarmaWarning;
        int badActorWarning;
        boolean allowAnonymousQuestion = true;
        boolean allowShoutout = true;
        boolean allowUnregisteredQuestion = true;
        boolean showOnlineStatus = true;
        boolean allowAnswerSharing = true;
        boolean allowSubscribing = true;
        int emoodjiId;
        Long emoodjiLastMod;
        int themeId;
        int videoAutoPlay = 1;
        Boolean assumedBirthday;
        Boolean shortReg;
        int coins;
        final List<long[]> earnings = new ArrayList<>();
        String userStatus = "regular";
        String userBadge;
        boolean subscribed;
        boolean freeTrialAvailable = true;
        final List<String> premiumFeatures = new ArrayList<>();
        final JsonArray userRewards = new JsonArray();
        final List<String> hashtags = new ArrayList<>();
        final List<JsonObject> pictures = new ArrayList<>();
        JsonArray consents = defaultConsents(true);
        JsonObject notificationSettings = defaultNotificationSettings();
        final Map<String, Boolean> sharing = new LinkedHashMap<>();
        final Set<String> services = new LinkedHashSet<>();
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> favorites = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        /** Blocks of anonymous askers: block id to {asker uid, question text}. */
        final Map<String, String[]> anonBlocks = new LinkedHashMap<>();
        final Set<String> dismissedSuggestions = new HashSet<>();
        final Set<String> devices = new LinkedHashSet<>();
        final Set<String> popupsShown = new HashSet<>();
        final Set<String> announcementsSeen = new HashSet<>();
        final List<JsonObject> directMessages = new ArrayList<>();
        final List<String[]> activity = new ArrayList<>();
        String inviteToken;
        int dailyBonusDay;
        long dailyBonusLastDay = -1;
        boolean vipWaitList;
    }

    static final class AnswerRec {
        String type = "text";
        String body = "";
        String photoUrl = "";
        String photoThumbUrl = "";
        String videoUrl = "";
        String videoThumbUrl = "";
        int photoWidth;
        int photoHeight;
        int photoFormat;
        long createdAt;
        final Set<String> likes = new LinkedHashSet<>();
        final Map<String, Integer> rewards = new LinkedHashMap<>();
        Integer secretPrice;
        final Set<String> unlockedBy = new LinkedHashSet<>();
        JsonObject backgroundCardLink;
    }

    static final class QuestionRec {
        long id;
        String type;
        String body;
        String askerUid;
        boolean anonymous;
        String toUid;
        long createdAt;
        long updatedAt;
        JsonObject photo;
        String shoutoutId = "";
        String threadId;
        boolean isNew = true;
        int coins;
        boolean deleted;
        AnswerRec answer;
        final List<ChatMsg> chat = new ArrayList<>();
    }

    static final class ChatMsg {
        long id;
        String uid;
        String text;
        long createdAt;
        boolean anonymous;
    }

    static final class ShoutoutRec {
        String id;
        String authorUid;
        String body;
        boolean anonymous;
        long createdAt;
        JsonObject photo;
        final List<Long> questionIds = new ArrayList<>();
        final Set<Long> seenAnswers = new HashSet<>();
    }

    static final class PollRec {
        long id;
        String authorUid;
        String text;
        long createdAt;
        boolean deleted;
        final List<OptionRec> options = new ArrayList<>();
    }

    static final class OptionRec {
        long id;
        int num;
        String imageUrl;
        String thumbUrl;
        final Map<String, Long> votes = new LinkedHashMap<>();
    }

    static final class NotifRec {
        long id;
        String toUid;
        String type;
        String entityId;
        long ts;
        final List<String> users = new ArrayList<>();
        JsonObject data = new JsonObject();
        int coins;
        int unreadCount;
        boolean read;
    }

    static final class PrivateChat {
        String id;
        String initiator;
        String other;
        boolean anonymous;
        boolean activated;
        final List<ChatMsg> messages = new ArrayList<>();
        final Set<String> deletedFor = new HashSet<>();
    }

    static final class Upload {
        long rid;
        String kind;
        String ownerUid;
        String qid;
        String fileName;
        String contentType;
        byte[] bytes;
        String url;
    }

    final JsonObject config = ServerConfig.defaults();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, UserRec> users = new LinkedHashMap<>();
    final Map<Long, QuestionRec> questions = new LinkedHashMap<>();
    final Map<String, ShoutoutRec> shoutouts = new LinkedHashMap<>();
    final Map<Long, PollRec> polls = new LinkedHashMap<>();
    final List<NotifRec> notifications = new ArrayList<>();
    final Map<String, PrivateChat> privateChats = new LinkedHashMap<>();
    final Map<Long, Upload> uploads = new LinkedHashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, String> resetTokenOwners = new HashMap<>();
    final Map<String, String> externalIds = new HashMap<>();
    final Map<String, JsonObject> externalStates = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> tracked = new ArrayList<>();
    final Map<String, Set<String>> purchases = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    long nextId() {
        return ++lastId;
    }

    String randomToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    // ---- users and sessions ----

    UserRec user(String uid) {
        return uid == null ? null : users.get(uid.toLowerCase(Locale.ROOT));
    }

    UserRec needUser(String uid) {
        UserRec u = user(uid);
        if (u == null) {
            throw new Fail("user_not_found");
        }
        return u;
    }

    UserRec byLogin(String login) {
        UserRec u = user(login);
        if (u != null) {
            return u;
        }
        for (UserRec candidate : users.values()) {
            if (!candidate.email.isEmpty() && candidate.email.equalsIgnoreCase(login)) {
                return candidate;
            }
        }
        return null;
    }

    UserRec addUser(String uid) {
        UserRec u = new UserRec();
        u.uid = uid;
        users.put(uid.toLowerCase(Locale.ROOT), u);
        return u;
    }

    Session newSession(String uid, String did) {
        Session s = new Session(randomToken(), did, uid);
        sessions.put(s.token, s);
        return s;
    }

    boolean isBlockedBetween(String a, String b) {
        return blocks(user(a), b) || blocks(user(b), a);
    }

    private static boolean blocks(UserRec u, String other) {
        if (u == null || other == null) {
            return false;
        }
        if (u.blocked.contains(other)) {
            return true;
        }
        for (String[] anon : u.anonBlocks.values()) {
            if (other.equals(anon[0])) {
                return true;
            }
        }
        return false;
    }

    boolean online(UserRec u) {
        return u.lastSeen >= now() - 300;
    }

    void log(UserRec u, String activity) {
        u.activity.add(new String[]{activity, Long.toString(now())});
    }

    void earn(UserRec u, int amount) {
        u.coins += amount;
        if (amount > 0) {
            u.earnings.add(new long[]{now(), amount});
        }
    }

    void spend(UserRec u, int amount) {
        if (u.coins < amount) {
            throw new Fail("not_enough_coins");
        }
        u.coins -= amount;
    }

    int earnedSince(UserRec u, long since) {
        int sum = 0;
        for (long[] e : u.earnings) {
            if (e[0] >= since) {
                sum += (int) e[1];
            }
        }
        return sum;
    }

    List<UserRec> followers(String uid) {
        List<UserRec> out = new ArrayList<>();
        for (UserRec u : users.values()) {
            if (u.following.contains(uid)) {
                out.add(u);
            }
        }
        return out;
    }

    List<QuestionRec> answersOf(String uid) {
        List<QuestionRec> out = new ArrayList<>();
        for (QuestionRec q : questions.values()) {
            if (q.answer != null && uid.equals(q.toUid)) {
                out.add(q);
            }
        }
        out.sort(Comparator.comparingLong((QuestionRec q) -> q.answer.createdAt).reversed());
        return out;
    }

    int likesReceived(String uid) {
        int n = 0;
        for (QuestionRec q : answersOf(uid)) {
            n += q.answer.likes.size();
        }
        return n;
    }

    QuestionRec question(String qid) {
        try {
            return qid == null ? null : questions.get(Long.parseLong(qid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    QuestionRec needAnswer(String qid) {
        QuestionRec q = question(qid);
        if (q == null || q.answer == null) {
            throw new Fail("data_not_found");
        }
        return q;
    }

    String displayName(UserRec u) {
        return u.fullName == null || u.fullName.isEmpty() ? u.uid : u.fullName;
    }

    // ---- notifications ----

    NotifRec notify(String toUid, String type, String entityId, String fromUid, JsonObject data) {
        if (toUid == null || toUid.equals(fromUid) || isBlockedBetween(toUid, fromUid)) {
            return null;
        }
        NotifRec n = new NotifRec();
        n.id = nextId();
        n.toUid = toUid;
        n.type = type;
        n.entityId = entityId;
        n.ts = now();
        if (fromUid != null) {
            n.users.add(fromUid);
        }
        n.data = data == null ? new JsonObject() : data;
        notifications.add(n);
        return n;
    }

    /** The one chat entry each member has per chat: updated on every message, unread messages counted. */
    void chatEntry(String toUid, String type, String entityId, List<String> members, ChatMsg last,
                   JsonObject data, boolean own) {
        NotifRec n = null;
        for (NotifRec candidate : notifications) {
            if (candidate.toUid.equals(toUid) && candidate.type.equals(type) && candidate.entityId.equals(entityId)) {
                n = candidate;
            }
        }
        if (n == null) {
            n = new NotifRec();
            n.id = nextId();
            n.toUid = toUid;
            n.type = type;
            n.entityId = entityId;
            notifications.add(n);
        }
        n.ts = last.createdAt;
        n.users.clear();
        n.users.addAll(members);
        n.data = data;
        n.data.addProperty("text", last.text);
        n.data.addProperty("isOwn", own);
        n.data.addProperty("chat", true);
        n.data.addProperty("createdAt", last.createdAt);
        if (own) {
            n.read = true;
            n.unreadCount = 0;
        } else {
            n.read = false;
            n.unreadCount++;
        }
        n.data.addProperty("messagesCount", n.unreadCount);
    }

    int unread(String uid, String type) {
        int count = 0;
        for (NotifRec n : notifications) {
            if (n.toUid.equals(uid) && !n.read && n.type.equals(type)) {
                count += n.unreadCount > 0 ? n.unreadCount : 1;
            }
        }
        return count;
    }

    // ---- JSON shapes ----

    JsonObject userJson(UserRec u, String viewer) {
        UserRec v = user(viewer);
        boolean self = v != null && v == u;
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("location", u.location);
        o.addProperty("countryCode", u.countryCode);
        o.addProperty("avatarUrl", u.avatarUrl);
        o.addProperty("avatarThumbUrl", u.avatarThumbUrl);
        o.addProperty("lang", u.lang);
        o.addProperty("bio", u.bio);
        o.addProperty("email", self ? u.email : "");
        o.addProperty("webSite", u.webSite);
        o.addProperty("birthDate", self ? u.birthDate : "");
        o.addProperty("fullName", u.fullName);
        o.addProperty("backgroundUrl", u.backgroundUrl);
        o.addProperty("backgroundThumbUrl", u.backgroundThumbUrl);
        o.addProperty("showKarmaWarning", self && u.showKarmaWarning);
        o.addProperty("active", u.active);
        o.addProperty("hasPassword", u.pass != null);
        o.addProperty("acceptedPolicy", u.acceptedPolicy);
        o.addProperty("friend", v != null && v.following.contains(u.uid));
        o.addProperty("shouldUnblock", v != null && v.blocked.contains(u.uid));
        o.addProperty("allowAnonymousQuestion", u.allowAnonymousQuestion);
        o.addProperty("allowShoutout", u.allowShoutout);
        o.addProperty("allowUnregisteredQuestion", u.allowUnregisteredQuestion);
        o.addProperty("showOnlineStatus", u.showOnlineStatus);
        o.addProperty("online", online(u));
        o.addProperty("allowAnswerSharing", u.allowAnswerSharing);
        o.addProperty("allowSubscribing", u.allowSubscribing);
        o.addProperty("blocked", v != null && v.blocked.contains(u.uid));
        o.addProperty("showAds", !u.premiumFeatures.contains("ads_free_mode"));
        o.addProperty("likeCount", likesReceived(u.uid));
        o.addProperty("giftCount", 0);
        o.addProperty("answerCount", answersOf(u.uid).size());
        o.addProperty("followerCount", followers(u.uid).size());
        o.addProperty("badActorWarning", self ? u.badActorWarning : 0);
        o.addProperty("themeId", u.themeId);
        o.addProperty("verifiedAccount", 0);
        o.addProperty("userStatus", u.userStatus);
        o.addProperty("userBadge", u.userBadge);
        o.addProperty("isFavorite", v != null && v.favorites.contains(u.uid));
        o.addProperty("emoodjiId", u.emoodjiId);
        o.addProperty("createdAt", u.createdAt);
        o.addProperty("videoAutoPlay", u.videoAutoPlay);
        o.addProperty("genderId", u.genderId);
        o.addProperty("emoodjiLastMod", u.emoodjiLastMod);
        o.addProperty("assumedBirthday", u.assumedBirthday);
        o.add("wallet", walletJson(u));
        o.add("coinsPerOne", Json.obj("question", intConfig("coinsPerQuestion", 0),
                "answer", intConfig("coinsPerAnswer", 1)));
        o.add("pictures", Json.arr(u.pictures));
        o.add("hashtags", Json.arr(u.hashtags));
        List<String> similar = new ArrayList<>();
        if (v != null && !self) {
            for (String tag : u.hashtags) {
                if (v.hashtags.contains(tag)) {
                    similar.add(tag);
                }
            }
        }
        o.add("similarInterests", Json.arr(similar));
        o.add("consents", self ? u.consents.deepCopy() : new JsonArray());
        o.add("userRewards", self ? u.userRewards.deepCopy() : new JsonArray());
        o.add("premiumFeatures", Json.arr(u.premiumFeatures));
        o.addProperty("isUserSubscribed", u.subscribed);
        o.addProperty("isFreeTrialAvailable", u.freeTrialAvailable);
        return o;
    }

    JsonObject walletJson(UserRec u) {
        long day = now() - 86400;
        long week = now() - 7 * 86400;
        int earnedDay = earnedSince(u, day);
        int earnedWeek = earnedSince(u, week);
        return Json.obj("total", u.coins, "earnedLastDay", earnedDay,
                "dailyDiff", earnedDay - (earnedSince(u, day - 86400) - earnedDay),
                "earnedLastWeek", earnedWeek,
                "weeklyDiff", earnedWeek - (earnedSince(u, week - 7 * 86400) - earnedWeek),
                "country", u.countryCode,
                "rankInCountry", rank(u, countryOf(u)), "rankInCountryBefore", rank(u, countryOf(u)),
                "rankInFriends", rank(u, circleOf(u)), "rankInFriendsBefore", rank(u, circleOf(u)),
                "countryTopAvailable", true, "friendsTopAvailable", true,
                "offersAmount", PeopleApi.offersAvailable(this, u));
    }

    List<UserRec> countryOf(UserRec u) {
        List<UserRec> out = new ArrayList<>();
        for (UserRec c : users.values()) {
            if (c.active && c.countryCode.equalsIgnoreCase(u.countryCode)) {
                out.add(c);
            }
        }
        return out;
    }

    List<UserRec> circleOf(UserRec u) {
        List<UserRec> out = new ArrayList<>();
        out.add(u);
        for (String f : u.following) {
            UserRec c = user(f);
            if (c != null && c.active) {
                out.add(c);
            }
        }
        return out;
    }

    List<UserRec> leaders(List<UserRec> group) {
        long week = now() - 7 * 86400;
        List<UserRec> sorted = new ArrayList<>(group);
        sorted.sort(Comparator.comparingInt((UserRec c) -> earnedSince(c, week)).reversed()
                .thenComparing(c -> c.uid));
        return sorted;
    }

    int rank(UserRec u, List<UserRec> group) {
        return leaders(group).indexOf(u) + 1;
    }

    int intConfig(String key, int def) {
        JsonElement e = config.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : def;
    }

    JsonObject notificationUserJson(UserRec u) {
        return Json.obj("uid", u.uid, "fullName", displayName(u), "avatarUrl", u.avatarUrl,
                "avatarThumbUrl", u.avatarThumbUrl, "active", u.active, "verifiedAccount", 0,
                "userStatus", u.userStatus, "userBadge", u.userBadge);
    }

    static JsonObject photoInfo(JsonObject photo) {
        return photo != null ? photo.deepCopy() : Json.obj("photoThumbUrl", "", "photoUrl", "", "width", 0, "height", 0);
    }

    String askerName(QuestionRec q) {
        UserRec a = q.anonymous ? null : user(q.askerUid);
        return a == null ? "" : displayName(a);
    }

    /** A question as the inbox reads it (model/domain/inbox/Question). */
    JsonObject questionJson(QuestionRec q) {
        UserRec a = q.anonymous ? null : user(q.askerUid);
        JsonObject o = new JsonObject();
        o.addProperty("qid", Long.toString(q.id));
        o.addProperty("type", q.type);
        o.addProperty("body", q.body);
        o.addProperty("author", a == null ? null : a.uid);
        o.addProperty("authorName", a == null ? null : displayName(a));
        o.addProperty("verifiedAccount", 0);
        o.addProperty("authorStatus", a == null ? "regular" : a.userStatus);
        o.addProperty("authorBadge", a == null ? null : a.userBadge);
        o.addProperty("authorGenderId", a == null ? null : a.genderId);
        o.addProperty("avatarThumbUrl", a == null ? null : a.avatarThumbUrl);
        o.addProperty("createdAt", q.createdAt);
        o.addProperty("updatedAt", q.updatedAt);
        o.addProperty("ts", q.updatedAt);
        o.add("answer", q.answer == null ? null : answerJson(q, null));
        o.add("thread", q.threadId == null ? null : inboxThreadJson(q));
        o.addProperty("isNew", q.isNew);
        o.addProperty("coins", q.coins);
        o.addProperty("authorOnline", a != null && a.showOnlineStatus && online(a));
        o.add("questionPhotoInfo", photoInfo(q.photo));
        return o;
    }

    private JsonObject inboxThreadJson(QuestionRec q) {
        List<QuestionRec> pending = threadQuestions(q.threadId, x -> x.answer == null && !x.deleted);
        List<QuestionRec> answered = threadQuestions(q.threadId, x -> x.answer != null);
        List<String> avatars = new ArrayList<>();
        for (QuestionRec p : pending) {
            UserRec a = p.anonymous ? null : user(p.askerUid);
            if (a != null && !a.avatarThumbUrl.isEmpty() && !avatars.contains(a.avatarThumbUrl)) {
                avatars.add(a.avatarThumbUrl);
            }
        }
        return Json.obj("threadId", q.threadId, "answersCount", answered.size(), "questionsCount", pending.size(),
                "threadAvatars", avatars);
    }

    /** The questions of a thread (the root answered question's id is the thread id), oldest first. */
    List<QuestionRec> threadQuestions(String threadId, Predicate<QuestionRec> filter) {
        List<QuestionRec> out = new ArrayList<>();
        for (QuestionRec q : questions.values()) {
            boolean inThread = threadId != null && (threadId.equals(q.threadId) || threadId.equals(Long.toString(q.id)));
            if (inThread && filter.test(q)) {
                out.add(q);
            }
        }
        return out;
    }

    JsonObject answerJson(QuestionRec q, String viewer) {
        AnswerRec a = q.answer;
        UserRec author = user(q.toUid);
        UserRec v = user(viewer);
        boolean locked = a.secretPrice != null && !q.toUid.equals(viewer) && !a.unlockedBy.contains(viewer);
        int rewardCoins = 0;
        for (int amount : a.rewards.values()) {
            rewardCoins += amount;
        }
        boolean likedByFriend = false;
        if (v != null) {
            for (String liker : a.likes) {
                if (v.following.contains(liker)) {
                    likedByFriend = true;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("author", q.toUid);
        o.addProperty("authorName", author == null ? "" : displayName(author));
        o.addProperty("type", a.type);
        o.addProperty("body", locked ? "" : a.body);
        o.addProperty("createdAt", a.createdAt);
        o.addProperty("likeCount", a.likes.size());
        o.addProperty("anonymousLikeCount", 0);
        o.addProperty("liked", viewer != null && a.likes.contains(viewer));
        o.addProperty("likedAnonymously", false);
        o.addProperty("photoUrl", locked ? "" : a.photoUrl);
        o.addProperty("photoThumbUrl", locked ? "" : a.photoThumbUrl);
        o.addProperty("videoUrl", locked ? "" : a.videoUrl);
        o.addProperty("videoThumbUrl", locked ? "" : a.videoThumbUrl);
        o.addProperty("photoWidth", a.photoWidth);
        o.addProperty("photoHeight", a.photoHeight);
        o.addProperty("photoFormat", a.photoFormat);
        o.addProperty("rewardCoins", rewardCoins);
        o.addProperty("rewardedByMe", viewer != null && a.rewards.containsKey(viewer));
        o.addProperty("videoFormat", 0);
        o.addProperty("videoWidth", a.videoUrl.isEmpty() ? 0 : a.photoWidth);
        o.addProperty("videoHeight", a.videoUrl.isEmpty() ? 0 : a.photoHeight);
        o.addProperty("likedByFriend", likedByFriend);
        o.addProperty("promoted", false);
        o.addProperty("instagram", false);
        o.add("backgroundCardLink", a.backgroundCardLink);
        o.add("secret", a.secretPrice == null ? null
                : Json.obj("open", !locked, "price", a.secretPrice, "previewUrl", ""));
        return o;
    }

    /** An answered question as the wall, profile and answer screens read it (model/domain/wall/WallQuestion). */
    JsonObject wallQuestionJson(QuestionRec q, String viewer) {
        UserRec asker = q.anonymous ? null : user(q.askerUid);
        JsonObject o = new JsonObject();
        o.addProperty("qid", Long.toString(q.id));
        o.addProperty("shoutoutId", q.shoutoutId);
        o.addProperty("type", q.type);
        o.addProperty("body", q.body);
        o.addProperty("author", asker == null ? "" : asker.uid);
        o.addProperty("authorName", asker == null ? "" : displayName(asker));
        o.addProperty("self", q.toUid.equals(viewer));
        o.addProperty("avatarThumbUrl", asker == null ? "" : asker.avatarThumbUrl);
        o.addProperty("createdAt", q.createdAt);
        o.addProperty("updatedAt", q.updatedAt);
        o.addProperty("ts", q.answer == null ? q.updatedAt : q.answer.createdAt);
        o.addProperty("from", asker == null ? "" : asker.uid);
        o.addProperty("fromName", asker == null ? "" : displayName(asker));
        o.addProperty("to", q.toUid);
        UserRec to = user(q.toUid);
        o.addProperty("toName", to == null ? "" : displayName(to));
        o.addProperty("category", "");
        o.addProperty("code", "");
        o.addProperty("badgeUrl", "");
        if (q.answer != null) {
            o.add("answer", answerJson(q, viewer));
        }
        String threadId = q.threadId != null ? q.threadId : Long.toString(q.id);
        List<QuestionRec> threadAnswers = threadQuestions(threadId, x -> x.answer != null && x.threadId != null);
        if (q.threadId != null || !threadAnswers.isEmpty()) {
            QuestionRec root = question(threadId);
            o.add("thread", Json.obj("threadName", root == null ? q.body : root.body, "threadId", threadId,
                    "answersCount", threadAnswers.size()));
        } else {
            o.add("thread", null);
        }
        o.addProperty("chatItemsRemainingCount", q.chat.size());
        int shoutoutAnswers = 0;
        ShoutoutRec s = shoutouts.get(q.shoutoutId);
        if (s != null) {
            for (long id : s.questionIds) {
                QuestionRec sq = questions.get(id);
                if (sq != null && sq.answer != null) {
                    shoutoutAnswers++;
                }
            }
        }
        o.addProperty("shoutoutAnswerCount", shoutoutAnswers);
        o.addProperty("chat", !q.chat.isEmpty());
        o.add("questionPhotoInfo", photoInfo(q.photo));
        return o;
    }

    /** A photo poll as model/domain/photopolls/PhotoPoll reads it. */
    JsonObject pollJson(PollRec p, String viewer, boolean withShareUrl, String baseUrl) {
        JsonArray options = new JsonArray();
        int total = 0;
        for (OptionRec o : p.options) {
            total += o.votes.size();
        }
        for (OptionRec o : p.options) {
            int percent = total == 0 ? 0 : Math.round(o.votes.size() * 100f / total);
            options.add(Json.obj("optionId", o.id, "optionNum", o.num, "voteCount", o.votes.size(),
                    "votePercent", percent, "imageUrl", o.imageUrl, "imageThumbUrl", o.thumbUrl,
                    "voted", viewer != null && o.votes.containsKey(viewer)));
        }
        boolean likedByFriend = false;
        UserRec v = user(viewer);
        if (v != null) {
            for (OptionRec o : p.options) {
                for (String voter : o.votes.keySet()) {
                    likedByFriend |= v.following.contains(voter);
                }
            }
        }
        UserRec author = user(p.authorUid);
        return Json.obj("id", p.id, "author", p.authorUid, "text", p.text, "options", options,
                "createdAt", p.createdAt, "likedByFriend", likedByFriend,
                "shareUrl", withShareUrl ? baseUrl + "/photopolls/" + p.id : "",
                "user", author == null ? null : userJson(author, viewer), "_source", null);
    }

    JsonObject chatMessageJson(ChatMsg m, String viewer, boolean hideAuthor) {
        UserRec u = hideAuthor ? null : user(m.uid);
        return Json.obj("id", Long.toString(m.id), "text", m.text, "createdAt", m.createdAt,
                "uid", u == null ? null : u.uid, "avatarUrl", u == null ? null : u.avatarThumbUrl,
                "fullName", u == null ? null : displayName(u), "isOwn", m.uid.equals(viewer));
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset >= all.size() || limit <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(Math.max(0, offset), Math.min(all.size(), offset + limit)));
    }

    static JsonArray toArray(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    // ---- defaults ----

    static JsonArray defaultConsents(boolean accepted) {
        JsonArray a = new JsonArray();
        a.add(consent("termsOfUse", accepted, true, true));
        a.add(consent("privacyPolicy", accepted, true, true));
        a.add(consent("adsConsent", false, true, false));
        a.add(consent("thirdPartiesConsent", false, true, false));
        a.add(consent("parentConsent", false, false, false));
        a.add(consent("nonEUConsent", accepted, false, false));
        return a;
    }

    private static JsonObject consent(String name, boolean value, boolean enabled, boolean required) {
        return Json.obj("name", name, "value", value, "enabled", enabled, "required", required, "data", new JsonObject());
    }

    static JsonObject defaultNotificationSettings() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"newQuestionPush", "newQuestionEmail", "newShoutoutPush", "newShoutoutEmail",
                "newAnswerEmail", "newLikePush", "newPhotoPollVotePush", "newReplyPush", "newMentionPush",
                "newFollowerPush", "newAnswerRewardPush", "newFolloweePhotoPollPush", "newPhotoPollPush"}) {
            o.addProperty(k, true);
        }
        return o;
    }
}
