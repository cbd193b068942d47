// Stands in for the app's API server: questions, shoutouts, the inbox, answers, the wall, likes, rewards,
// secret answers, threads, answer chats, private chats, notifications and counters.
package com.evverel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.evverel.stubserver.StubServer.Access.OPEN;
import static com.evverel.stubserver.StubServer.Access.USER;

final class AskApi {
    private static final int SHOUTOUT_AUDIENCE = 20;

    private AskApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- asking ----
        s.on("POST", "/users/questions", USER, c -> {
            JsonObject q = c.object("question");
            List<String> audience = c.list("users");
            if (q == null || audience.isEmpty()) {
                throw new Fail("argument_missing");
            }
            String body = q.has("body") ? q.get("body").getAsString().trim() : "";
            if (body.isEmpty()) {
                throw new Fail("argument_missing");
            }
            boolean anonymous = q.has("type") && "anonymous".equals(q.get("type").getAsString());
            String threadId = q.has("thread") && q.get("thread").isJsonObject()
                    ? q.getAsJsonObject("thread").get("threadId").getAsString() : null;
            JsonObject photo = q.has("photoQuestionRequestId") && !q.get("photoQuestionRequestId").isJsonNull()
                    ? Media.photoInfo(st, q.get("photoQuestionRequestId").getAsLong()) : null;
            List<Store.UserRec> recipients = new ArrayList<>();
            for (String uid : audience) {
                Store.UserRec to = st.needUser(uid);
                if (!to.active || st.isBlockedBetween(c.user.uid, to.uid)) {
                    if (audience.size() == 1) {
                        throw new Fail("not_allowed");
                    }
                    continue;
                }
                if (anonymous && !to.allowAnonymousQuestion) {
                    if (audience.size() == 1) {
                        throw new Fail("anonymous_not_allowed");
                    }
                    continue;
                }
                recipients.add(to);
            }
            if (threadId != null) {
                Store.QuestionRec root = st.question(threadId);
                if (root == null || root.answer == null) {
                    throw new Fail("thread_not_found");
                }
            }
            for (Store.UserRec to : recipients) {
                Store.QuestionRec rec = newQuestion(st, c.user.uid, to.uid, body, anonymous);
                rec.photo = photo;
                if (threadId != null) {
                    rec.type = "thread";
                    rec.threadId = threadId;
                }
            }
            st.log(c.user, threadId != null ? "ask_thread_questions" : anonymous ? "ask_anon_questions" : "ask_open_questions");
            st.log(c.user, "ask_questions");
            return Json.ok();
        });
        s.on("GET", "/shoutout/available", USER, c -> shoutoutAvailability(st, c.user));
        s.on("POST", "/shoutout", USER, c -> {
            JsonObject q = c.object("question");
            String body = q == null || !q.has("body") ? "" : q.get("body").getAsString().trim();
            if (body.isEmpty()) {
                throw new Fail("argument_missing");
            }
            if (shoutoutsToday(st, c.user).size() >= st.intConfig("shoutoutsPerDay", 3)) {
                throw new Fail("limit_exceeded");
            }
            boolean anonymous = q.has("type") && q.get("type").getAsString().equalsIgnoreCase("AnonShoutout");
            Store.ShoutoutRec so = new Store.ShoutoutRec();
            so.id = Long.toString(st.nextId());
            so.authorUid = c.user.uid;
            so.body = body;
            so.anonymous = anonymous;
            so.createdAt = Store.now();
            if (q.has("photoQuestionRequestId") && !q.get("photoQuestionRequestId").isJsonNull()) {
                so.photo = Media.photoInfo(st, q.get("photoQuestionRequestId").getAsLong());
            }
            List<Store.UserRec> pool = new ArrayList<>();
            for (Store.UserRec u : st.users.values()) {
                if (u != c.user && u.active && u.allowShoutout && !st.isBlockedBetween(u.uid, c.user.uid)) {
                    pool.add(u);
                }
            }
            Collections.shuffle(pool);
            for (Store.UserRec to : pool.subList(0, Math.min(SHOUTOUT_AUDIENCE, pool.size()))) {
                Store.QuestionRec rec = newQuestion(st, c.user.uid, to.uid, body, anonymous);
                rec.type = anonymous ? "anonshoutout" : "shoutout";
                rec.shoutoutId = so.id;
                rec.photo = so.photo;
                so.questionIds.add(rec.id);
            }
            st.shoutouts.put(so.id, so);
            st.log(c.user, anonymous ? "ask_anon_shoutouts" : "ask_open_shoutouts");
            st.log(c.user, "ask_shoutouts");
            return Json.ok();
        });
        s.on("POST", "/shoutout/onboarding", USER, c -> {
            st.tracked.add(Json.obj("shoutoutOnboarding", c.str("category"), "uid", c.user.uid));
            c.user.popupsShown.add("shoutout_reboarding");
            return Json.ok();
        });
        s.on("GET", "/shoutout/reboarding/categories", USER, c -> {
            JsonArray categories = new JsonArray();
            for (int id = 1; id <= 12; id++) {
                categories.add(Json.obj("id", id));
            }
            return Json.obj("categories", categories);
        });
        s.on("GET", "/my/shoutouts", USER, c -> {
            List<JsonObject> mine = new ArrayList<>();
            List<Store.ShoutoutRec> sent = new ArrayList<>();
            for (Store.ShoutoutRec so : st.shoutouts.values()) {
                if (so.authorUid.equals(c.user.uid)) {
                    sent.add(0, so);
                }
            }
            for (Store.ShoutoutRec so : sent) {
                int answers = 0;
                int unread = 0;
                for (long id : so.questionIds) {
                    Store.QuestionRec q = st.questions.get(id);
                    if (q != null && q.answer != null) {
                        answers++;
                        unread += so.seenAnswers.contains(id) ? 0 : 1;
                    }
                }
                mine.add(Json.obj("shoutoutId", so.id, "text", so.body, "createdAt", so.createdAt,
                        "answersCount", answers, "unreadAnswersCount", unread,
                        "questionPhotoInfo", Store.photoInfo(so.photo)));
            }
            return paged("shoutouts", mine, c);
        });
        s.on("GET", "/shoutouts/country/answers", USER, c -> {
            Store.ShoutoutRec so = st.shoutouts.get(c.need("sid"));
            if (so == null || !so.authorUid.equals(c.user.uid)) {
                throw new Fail("data_not_found");
            }
            List<Store.QuestionRec> answered = new ArrayList<>();
            for (long id : so.questionIds) {
                Store.QuestionRec q = st.questions.get(id);
                if (q != null && q.answer != null && !st.isBlockedBetween(c.user.uid, q.toUid)) {
                    answered.add(q);
                    so.seenAnswers.add(id);
                }
            }
            answered.sort(Comparator.comparingLong((Store.QuestionRec q) -> q.answer.createdAt).reversed());
            int offset = c.integer("offset", 0);
            int limit = c.integer("limit", 25);
            List<Store.QuestionRec> page = Store.page(answered, offset, limit);
            JsonArray items = new JsonArray();
            Map<String, JsonObject> users = new LinkedHashMap<>();
            for (Store.QuestionRec q : page) {
                items.add(st.wallQuestionJson(q, c.viewer()));
                users.put(q.toUid, st.userJson(st.user(q.toUid), c.viewer()));
            }
            return Json.obj("shoutoutText", so.body, "shoutoutId", so.id,
                    "author", st.userJson(c.user, c.viewer()),
                    "answers", Json.obj("hasMore", offset + limit < answered.size(),
                            "users", Store.toArray(users.values()), "items", items));
        });

        // ---- inbox ----
        s.on("GET", "/my/questions", USER, c -> {
            boolean skipShoutouts = c.bool("skip_shoutouts", false);
            boolean skipNotShoutouts = c.bool("skip_not_shoutouts", false);
            List<Store.QuestionRec> pending = new ArrayList<>();
            Map<String, Store.QuestionRec> latestPerThread = new LinkedHashMap<>();
            for (Store.QuestionRec q : inboxOf(st, c.user)) {
                boolean shoutout = !q.shoutoutId.isEmpty();
                if ((shoutout && skipShoutouts) || (!shoutout && skipNotShoutouts)) {
                    continue;
                }
                if (q.threadId != null) {
                    Store.QuestionRec seen = latestPerThread.get(q.threadId);
                    if (seen == null || seen.createdAt <= q.createdAt) {
                        latestPerThread.put(q.threadId, q);
                    }
                } else {
                    pending.add(q);
                }
            }
            pending.addAll(latestPerThread.values());
            pending.sort(Comparator.comparingLong((Store.QuestionRec q) -> q.createdAt).reversed()
                    .thenComparing(Comparator.comparingLong((Store.QuestionRec q) -> q.id).reversed()));
            List<JsonObject> items = new ArrayList<>();
            for (Store.QuestionRec q : pending) {
                items.add(st.questionJson(q));
            }
            return paged("questions", items, c);
        });
        s.on("DELETE", "/my/questions", USER, c -> {
            Store.QuestionRec q = st.question(c.need("qid"));
            if (q == null || !q.toUid.equals(c.user.uid) || q.answer != null) {
                throw new Fail("data_not_found");
            }
            q.deleted = true;
            return Json.ok();
        });
        s.on("DELETE", "/my/questions/thread", USER, c -> {
            String threadId = c.need("thread_id");
            for (Store.QuestionRec q : st.threadQuestions(threadId, x -> x.answer == null && x.threadId != null)) {
                if (q.toUid.equals(c.user.uid)) {
                    q.deleted = true;
                }
            }
            return Json.ok();
        });
        s.on("GET", "/my/questions/thread", USER, c -> {
            String threadId = c.need("thread_id");
            Store.QuestionRec root = st.question(threadId);
            if (root == null || root.answer == null) {
                throw new Fail("thread_not_found");
            }
            if (!root.toUid.equals(c.user.uid)) {
                throw new Fail("data_not_found");
            }
            List<Store.QuestionRec> pending = st.threadQuestions(threadId,
                    x -> x.threadId != null && x.answer == null && !x.deleted && x.toUid.equals(c.user.uid)
                            && !st.isBlockedBetween(c.user.uid, x.askerUid));
            pending = threadWindow(pending, c, q -> q.createdAt);
            int offset = c.integer("offset", 0);
            int limit = c.integer("limit", 25);
            List<Store.QuestionRec> page = tail(pending, offset, limit);
            JsonArray questions = new JsonArray();
            Map<String, JsonObject> users = new LinkedHashMap<>();
            for (Store.QuestionRec q : page) {
                questions.add(st.questionJson(q));
                if (!q.anonymous && st.user(q.askerUid) != null) {
                    users.put(q.askerUid, st.userJson(st.user(q.askerUid), c.viewer()));
                }
            }
            return Json.obj("threadId", threadId, "questionsCount", pending.size(),
                    "extra", Json.obj("questions", questions, "users", Store.toArray(users.values()),
                            "hasMore", offset + limit < pending.size()));
        });

        // ---- answering ----
        s.on("POST", "/my/questions/answer", USER, c -> {
            Store.QuestionRec q = st.question(c.need("qid"));
            if (q == null || q.deleted || !q.toUid.equals(c.user.uid)) {
                throw new Fail("data_not_found");
            }
            if (q.answer != null) {
                throw new Fail("already_exist");
            }
            JsonObject in = c.object("answer");
            if (in == null) {
                throw new Fail("argument_missing");
            }
            Store.AnswerRec a = new Store.AnswerRec();
            a.type = in.has("type") ? in.get("type").getAsString() : "text";
            a.body = in.has("body") && !in.get("body").isJsonNull() ? in.get("body").getAsString() : "";
            a.createdAt = Store.now();
            if (in.has("photoUrl") && !in.get("photoUrl").isJsonNull()) {
                Media.attachPhoto(st, a, in.get("photoUrl").getAsString());
            }
            if (in.has("videoUploadRequestId") && !in.get("videoUploadRequestId").isJsonNull()) {
                Media.attachVideo(st, a, in.get("videoUploadRequestId").getAsString());
            }
            if (a.body.isEmpty() && a.photoUrl.isEmpty() && a.videoUrl.isEmpty()) {
                throw new Fail("argument_missing");
            }
            if (in.has("backgroundCardLink") && in.get("backgroundCardLink").isJsonObject()) {
                a.backgroundCardLink = in.getAsJsonObject("backgroundCardLink");
            }
            if (in.has("secret") && in.get("secret").isJsonObject()) {
                a.secretPrice = in.getAsJsonObject("secret").get("price").getAsInt();
            }
            q.answer = a;
            q.isNew = false;
            q.updatedAt = a.createdAt;
            if (q.coins > 0) {
                st.earn(c.user, q.coins);
            }
            st.log(c.user, q.threadId != null ? "answer_thread_questions" : "answer_questions");
            Store.UserRec asker = st.user(q.askerUid);
            if (asker != null) {
                st.log(asker, "received_answers");
                JsonObject data = Json.obj("qid", Long.toString(q.id), "text", q.body,
                        "type", q.anonymous ? "anonymous" : "public", "createdAt", a.createdAt);
                if (q.threadId != null) {
                    Store.QuestionRec root = st.question(q.threadId);
                    data.addProperty("threadId", q.threadId);
                    data.addProperty("threadName", root == null ? q.body : root.body);
                    st.notify(asker.uid, "thread_answer", Long.toString(q.id), c.user.uid, data);
                } else if (!q.shoutoutId.isEmpty()) {
                    st.notify(asker.uid, "shoutout_answer", Long.toString(q.id), c.user.uid, data);
                } else {
                    st.notify(asker.uid, "answer", Long.toString(q.id), c.user.uid, data);
                }
            }
            return Json.obj("question", st.questionJson(q), "similarAnswer", null);
        });
        s.on("DELETE", "/my/answers", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            if (!q.toUid.equals(c.user.uid)) {
                throw new Fail("not_allowed");
            }
            q.answer = null;
            q.deleted = true;
            q.chat.clear();
            return Json.ok();
        });
        s.on("GET", "/my/questions/answer/backgrounds", USER, c -> {
            JsonArray backgrounds = new JsonArray();
            for (int id = 1; id <= Media.BACKGROUND_COLORS.length; id++) {
                String url = s.baseUrl() + Media.MEDIA_PATH + "background/" + id;
                backgrounds.add(Json.obj("id", id, "imageUrl", url, "imageThumbUrl", url, "lightTheme", id % 2 == 0));
            }
            return Json.obj("backgrounds", backgrounds);
        });

        // ---- answers: one, a user's, a user's likes, the profile stream ----
        s.on("GET", "/users/answers", OPEN, c -> {
            if (c.has("qid")) {
                Store.QuestionRec q = st.needAnswer(c.str("qid"));
                if (q.deleted || st.isBlockedBetween(c.viewer(), q.toUid)) {
                    throw new Fail("data_not_found");
                }
                JsonArray one = new JsonArray();
                one.add(st.wallQuestionJson(q, c.viewer()));
                JsonObject another = null;
                Store.ShoutoutRec so = st.shoutouts.get(q.shoutoutId);
                if (so != null) {
                    for (long id : so.questionIds) {
                        Store.QuestionRec other = st.questions.get(id);
                        if (other != null && other != q && other.answer != null && another == null) {
                            another = st.wallQuestionJson(other, c.viewer());
                        }
                    }
                }
                return Json.obj("hasMore", false, "questions", one, "anotherShoutoutAnswer", another);
            }
            Store.UserRec owner = st.needUser(c.need("uid"));
            boolean skipSecrets = c.list("skip").contains("secrets");
            List<Store.QuestionRec> answers = new ArrayList<>();
            for (Store.QuestionRec q : st.answersOf(owner.uid)) {
                if (!(skipSecrets && q.answer.secretPrice != null) && !st.isBlockedBetween(c.viewer(), owner.uid)) {
                    answers.add(q);
                }
            }
            return wallQuestionPage(st, answers, c, "questions");
        });
        s.on("GET", "/users/likes", OPEN, c -> {
            Store.UserRec owner = st.needUser(c.need("uid"));
            List<Store.QuestionRec> liked = new ArrayList<>();
            for (Store.QuestionRec q : st.questions.values()) {
                if (q.answer != null && q.answer.likes.contains(owner.uid) && !st.isBlockedBetween(c.viewer(), q.toUid)) {
                    liked.add(q);
                }
            }
            liked.sort(Comparator.comparingLong((Store.QuestionRec q) -> q.answer.createdAt).reversed());
            return wallQuestionPage(st, liked, c, "questions");
        });
        s.on("GET", "/users/profile/stream", OPEN, c -> {
            Store.UserRec owner = st.needUser(c.need("uid"));
            List<String> skip = c.list("skip");
            List<JsonObject> items = new ArrayList<>();
            if (!st.isBlockedBetween(c.viewer(), owner.uid)) {
                for (Store.QuestionRec q : st.answersOf(owner.uid)) {
                    if (!(skip.contains("secrets") && q.answer.secretPrice != null)) {
                        items.add(Json.obj("ts", q.answer.createdAt, "type", wallType(q),
                                "data", st.wallQuestionJson(q, c.viewer())));
                    }
                }
                if (!skip.contains("photopolls")) {
                    for (Store.PollRec p : st.polls.values()) {
                        if (!p.deleted && p.authorUid.equals(owner.uid)) {
                            items.add(Json.obj("ts", p.createdAt, "type", "photopoll",
                                    "data", st.pollJson(p, c.viewer(), false, s.baseUrl())));
                        }
                    }
                }
            }
            items.sort(Comparator.comparingLong((JsonObject o) -> o.get("ts").getAsLong()).reversed());
            return timeline(items, c);
        });

        // ---- the wall ----
        s.on("GET", "/wall", USER, c -> {
            Store.UserRec v = c.user;
            List<String> skip = c.list("skip");
            Map<String, JsonObject> items = new LinkedHashMap<>();
            Map<String, Store.UserRec> people = new LinkedHashMap<>();
            for (Store.QuestionRec q : st.questions.values()) {
                if (q.answer == null || q.deleted || st.isBlockedBetween(v.uid, q.toUid)
                        || (skip.contains("secrets") && q.answer.secretPrice != null)) {
                    continue;
                }
                boolean own = q.toUid.equals(v.uid);
                boolean followed = v.following.contains(q.toUid);
                boolean likedByFollowed = false;
                long likeTs = q.answer.createdAt;
                for (String liker : q.answer.likes) {
                    likedByFollowed |= v.following.contains(liker);
                }
                if (own || followed || (likedByFollowed && !skip.contains("likes"))) {
                    items.put("q" + q.id, Json.obj("ts", likeTs, "type", wallType(q),
                            "data", st.wallQuestionJson(q, v.uid)));
                    people.put(q.toUid, st.user(q.toUid));
                    if (!q.anonymous && st.user(q.askerUid) != null) {
                        people.put(q.askerUid, st.user(q.askerUid));
                    }
                }
                if ((own || followed) && !q.chat.isEmpty() && !skip.contains("answer_chats")) {
                    JsonArray messages = new JsonArray();
                    for (Store.ChatMsg m : q.chat.subList(Math.max(0, q.chat.size() - 3), q.chat.size())) {
                        messages.add(st.chatMessageJson(m, v.uid, m.anonymous));
                    }
                    long updated = q.chat.get(q.chat.size() - 1).createdAt;
                    items.put("c" + q.id, Json.obj("ts", updated, "type", "answer_chat", "data",
                            Json.obj("rootQuestionId", Long.toString(q.id), "owner", st.userJson(st.user(q.toUid), v.uid),
                                    "messages", messages, "chatItemsRemainingCount", Math.max(0, q.chat.size() - 3),
                                    "updatedAt", updated)));
                }
            }
            if (!skip.contains("photopolls")) {
                for (Store.PollRec p : st.polls.values()) {
                    if (!p.deleted && (p.authorUid.equals(v.uid) || v.following.contains(p.authorUid))
                            && !st.isBlockedBetween(v.uid, p.authorUid)) {
                        items.put("p" + p.id, Json.obj("ts", p.createdAt, "type", "photopoll",
                                "data", st.pollJson(p, v.uid, false, s.baseUrl())));
                        people.put(p.authorUid, st.user(p.authorUid));
                    }
                }
            }
            List<JsonObject> sorted = new ArrayList<>(items.values());
            sorted.sort(Comparator.comparingLong((JsonObject o) -> o.get("ts").getAsLong()).reversed());
            sorted = window(sorted, c, o -> o.get("ts").getAsLong());
            int limit = c.integer("limit", 25);
            List<JsonObject> page = Store.page(sorted, 0, limit);
            JsonArray users = new JsonArray();
            for (Store.UserRec u : people.values()) {
                users.add(st.userJson(u, v.uid));
            }
            return Json.obj("wall", Json.obj("hasMore", sorted.size() > limit, "users", users,
                    "items", Store.toArray(page)));
        });

        // ---- likes, rewards, secret answers, sharing ----
        s.on("PUT", "/users/answers/likes", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            if (st.isBlockedBetween(c.user.uid, q.toUid)) {
                throw new Fail("not_allowed");
            }
            if (q.answer.likes.add(c.user.uid)) {
                st.notify(q.toUid, "like", Long.toString(q.id), c.user.uid,
                        Json.obj("qid", Long.toString(q.id), "text", q.body, "type", "public"));
            }
            return Json.ok();
        });
        s.on("DELETE", "/users/answers/likes", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            q.answer.likes.remove(c.user.uid);
            st.notifications.removeIf(n -> n.type.equals("like") && n.entityId.equals(Long.toString(q.id))
                    && n.users.contains(c.user.uid));
            return Json.ok();
        });
        s.on("GET", "/users/answers/likes", OPEN, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            List<String> likers = new ArrayList<>(q.answer.likes);
            Collections.reverse(likers);
            int offset = c.integer("offset", 0);
            int limit = c.integer("limit", 25);
            JsonArray users = new JsonArray();
            for (String uid : Store.page(likers, offset, limit)) {
                users.add(st.userJson(st.user(uid), c.viewer()));
            }
            return Json.obj("users", users, "hasMore", offset + limit < likers.size(), "anonymousLikesCount", 0);
        });
        s.on("GET", "/rewards/answers", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            List<String> rewarders = new ArrayList<>(q.answer.rewards.keySet());
            Collections.reverse(rewarders);
            int offset = c.integer("offset", 0);
            int limit = c.integer("limit", 25);
            JsonArray out = new JsonArray();
            for (String uid : Store.page(rewarders, offset, limit)) {
                Store.UserRec u = st.user(uid);
                out.add(Json.obj("uid", u.uid, "fullName", st.displayName(u), "avatarThumbUrl", u.avatarThumbUrl,
                        "online", st.online(u), "emoodjiId", u.emoodjiId, "verifiedAccount", 0,
                        "userStatus", u.userStatus, "userBadge", u.userBadge,
                        "followedByMe", c.user.following.contains(uid), "rewardAmount", q.answer.rewards.get(uid),
                        "blockedByMe", c.user.blocked.contains(uid), "active", u.active));
            }
            return Json.obj("answerRewarders", out, "hasMore", offset + limit < rewarders.size());
        });
        s.on("POST", "/rewards/answers", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            int amount = c.integer("amount", 0);
            if (q.toUid.equals(c.user.uid)) {
                throw new Fail("rewarded_yourself");
            }
            if (amount <= 0) {
                throw new Fail("invalid_data");
            }
            st.spend(c.user, amount);
            st.earn(st.user(q.toUid), amount);
            q.answer.rewards.merge(c.user.uid, amount, Integer::sum);
            Store.NotifRec n = st.notify(q.toUid, "answer_reward", Long.toString(q.id), c.user.uid,
                    Json.obj("qid", Long.toString(q.id), "text", q.body, "type", "public"));
            if (n != null) {
                n.coins = amount;
            }
            return Json.obj("rewardAmount", amount, "total", c.user.coins, "partialRewardReason", null);
        });
        s.on("POST", "/users/answers/unlock", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            Store.AnswerRec a = q.answer;
            if (a.secretPrice == null || q.toUid.equals(c.user.uid) || a.unlockedBy.contains(c.user.uid)) {
                throw new Fail("secret_answer_already_unlocked");
            }
            if (!c.user.subscribed) {
                st.spend(c.user, a.secretPrice);
                st.earn(st.user(q.toUid), a.secretPrice);
            }
            a.unlockedBy.add(c.user.uid);
            Store.NotifRec n = st.notify(q.toUid, "unlocked_secret_answer", Long.toString(q.id), c.user.uid,
                    Json.obj("qid", Long.toString(q.id), "text", q.body, "type", "public"));
            if (n != null) {
                n.coins = a.secretPrice;
            }
            return Json.obj("question", st.wallQuestionJson(q, c.viewer()));
        });
        s.on("PUT", "/users/answer/share", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            st.tracked.add(Json.obj("share", "answer", "qid", q.id, "uid", c.user.uid,
                    "tw", c.bool("tw", false), "vk", c.bool("vk", false)));
            return Json.ok();
        });
        s.on("GET", "/users/share/link", USER, c -> {
            String type = c.str("entity_type", "").toLowerCase(Locale.ROOT);
            String id = c.str("entity_id", "");
            String host = "https://" + st.config.get("shareLinkHost").getAsString();
            String url;
            if (type.contains("answer") || type.contains("question")) {
                Store.QuestionRec q = st.needAnswer(id);
                url = host + "/" + q.toUid + "/answers/" + q.id;
            } else if (type.contains("poll")) {
                url = host + "/photopolls/" + id;
            } else if (type.contains("thread")) {
                url = host + "/threads/" + id;
            } else {
                url = host + "/" + (id.isEmpty() ? c.user.uid : id);
            }
            return Json.obj("url", url);
        });

        // ---- threads ----
        s.on("GET", "/users/thread", USER, c -> {
            String threadId = c.need("thread_id");
            Store.QuestionRec root = st.question(threadId);
            if (root == null || root.answer == null) {
                throw new Fail("thread_not_found");
            }
            String tid = threadId;
            Store.UserRec owner = st.user(root.toUid);
            List<Store.QuestionRec> answered = st.threadQuestions(tid, x -> x.answer != null && !x.deleted);
            answered.sort(Comparator.comparingLong((Store.QuestionRec q) -> q.answer.createdAt));
            List<Store.QuestionRec> windowed = threadWindow(answered, c, q -> q.answer.createdAt);
            int offset = c.integer("offset", 0);
            int limit = c.integer("limit", 25);
            List<Store.QuestionRec> page = tail(windowed, offset, limit);
            Collections.reverse(page);
            List<Store.QuestionRec> mine = st.threadQuestions(tid,
                    x -> x.answer == null && !x.deleted && c.user.uid.equals(x.askerUid));
            Map<String, JsonObject> users = new LinkedHashMap<>();
            users.put(owner.uid, st.userJson(owner, c.viewer()));
            JsonArray questions = new JsonArray();
            long likes = 0;
            for (Store.QuestionRec q : answered) {
                likes += q.answer.likes.size();
            }
            for (Store.QuestionRec q : page) {
                questions.add(st.wallQuestionJson(q, c.viewer()));
                if (!q.anonymous && st.user(q.askerUid) != null) {
                    users.put(q.askerUid, st.userJson(st.user(q.askerUid), c.viewer()));
                }
            }
            JsonArray myQuestions = new JsonArray();
            for (Store.QuestionRec q : mine) {
                myQuestions.add(st.wallQuestionJson(q, c.viewer()));
            }
            return Json.obj("threadId", tid, "owner", owner.uid, "likesCount", likes, "answersCount", answered.size(),
                    "backgroundImageUrl", c.bool("with_background_img", false) ? owner.backgroundUrl : "",
                    "extra", Json.obj("hasMore", offset + limit < windowed.size(), "users", Store.toArray(users.values()),
                            "questions", questions, "myQuestions", myQuestions));
        });

        // ---- answer chats ----
        s.on("GET", "/answers/chats", USER, c -> answerChat(st, st.needAnswer(c.need("qid")), c));
        s.on("POST", "/chats/messages", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            if (st.isBlockedBetween(c.user.uid, q.toUid)) {
                throw new Fail("not_allowed");
            }
            Store.ChatMsg m = new Store.ChatMsg();
            m.id = st.nextId();
            m.uid = c.user.uid;
            m.text = c.need("text");
            m.createdAt = Store.now();
            m.anonymous = c.bool("anonymous", false);
            q.chat.add(m);
            st.log(c.user, "chat_messages");
            List<String> members = new ArrayList<>();
            members.add(q.toUid);
            if (q.askerUid != null) {
                members.add(q.askerUid);
            }
            for (Store.ChatMsg other : q.chat) {
                if (!members.contains(other.uid)) {
                    members.add(other.uid);
                }
            }
            for (String member : members) {
                if (st.user(member) == null || st.isBlockedBetween(member, c.user.uid)) {
                    continue;
                }
                List<String> shown = new ArrayList<>();
                for (String other : members) {
                    boolean hidden = (other.equals(q.askerUid) && q.anonymous) || (other.equals(m.uid) && m.anonymous);
                    if (!other.equals(member) && !hidden && st.user(other) != null) {
                        shown.add(other);
                    }
                }
                st.chatEntry(member, "chat_message", Long.toString(q.id), shown, m,
                        Json.obj("qid", Long.toString(q.id), "type", "public"), member.equals(m.uid));
            }
            return answerChat(st, q, c);
        });
        s.on("DELETE", "/chats/messages", USER, c -> {
            Set<String> ids = new java.util.HashSet<>(c.list("ids"));
            for (Store.QuestionRec q : st.questions.values()) {
                q.chat.removeIf(m -> ids.contains(Long.toString(m.id))
                        && (m.uid.equals(c.user.uid) || q.toUid.equals(c.user.uid)));
            }
            return Json.ok();
        });
        s.on("DELETE", "/answers/chats", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            if (!q.toUid.equals(c.user.uid)) {
                throw new Fail("not_allowed");
            }
            q.chat.clear();
            st.notifications.removeIf(n -> n.type.equals("chat_message") && n.entityId.equals(Long.toString(q.id)));
            return Json.ok();
        });

        // ---- private chats ----
        s.on("GET", "/private_chats", USER, c -> {
            Store.PrivateChat chat = findPrivateChat(st, c);
            if (chat == null) {
                throw new Fail("not_found");
            }
            for (Store.NotifRec n : st.notifications) {
                if (n.toUid.equals(c.user.uid) && n.entityId.equals(chat.id)) {
                    n.read = true;
                    n.unreadCount = 0;
                }
            }
            return privateChatJson(st, chat, c);
        });
        s.on("POST", "/private_chats/messages", USER, c -> {
            Store.PrivateChat chat = findPrivateChat(st, c);
            if (chat == null) {
                Store.UserRec other = st.needUser(c.need("uid"));
                if (other == c.user || !c.user.subscribed || st.isBlockedBetween(c.user.uid, other.uid)) {
                    throw new Fail("not_allowed");
                }
                chat = new Store.PrivateChat();
                chat.id = Long.toString(st.nextId());
                chat.initiator = c.user.uid;
                chat.other = other.uid;
                chat.anonymous = c.bool("anonymous", false);
                st.privateChats.put(chat.id, chat);
                st.log(c.user, "initialized_chats");
            } else if (chat.deletedFor.size() == 2 || st.isBlockedBetween(chat.initiator, chat.other)) {
                throw new Fail("not_allowed");
            }
            Store.ChatMsg m = new Store.ChatMsg();
            m.id = st.nextId();
            m.uid = c.user.uid;
            m.text = c.need("text");
            m.createdAt = Store.now();
            m.anonymous = chat.anonymous && m.uid.equals(chat.initiator);
            chat.messages.add(m);
            if (!m.uid.equals(chat.initiator)) {
                chat.activated = true;
            }
            chat.deletedFor.clear();
            st.log(c.user, "chat_messages");
            for (String member : new String[]{chat.initiator, chat.other}) {
                String otherParty = member.equals(chat.initiator) ? chat.other : chat.initiator;
                List<String> shown = new ArrayList<>();
                if (!(chat.anonymous && otherParty.equals(chat.initiator))) {
                    shown.add(otherParty);
                }
                st.chatEntry(member, "private_chat_message", chat.id, shown, m,
                        Json.obj("type", "public"), member.equals(m.uid));
            }
            return Json.obj("id", chat.id, "messageId", Long.toString(m.id));
        });
        s.on("DELETE", "/private_chats", USER, c -> {
            Store.PrivateChat chat = st.privateChats.get(c.need("pcid"));
            if (chat == null || !(chat.initiator.equals(c.user.uid) || chat.other.equals(c.user.uid))) {
                throw new Fail("data_not_found");
            }
            chat.deletedFor.add(c.user.uid);
            st.notifications.removeIf(n -> n.toUid.equals(c.user.uid) && n.entityId.equals(chat.id));
            return Json.ok();
        });
        s.on("DELETE", "/private_chats/messages", USER, c -> {
            Set<String> ids = new java.util.HashSet<>(c.list("ids"));
            for (Store.PrivateChat chat : st.privateChats.values()) {
                chat.messages.removeIf(m -> ids.contains(Long.toString(m.id)) && m.uid.equals(c.user.uid));
            }
            return Json.ok();
        });

        // ---- notifications and counters ----
        s.on("GET", "/notifications", USER, c -> {
            List<String> types = new ArrayList<>();
            for (String t : c.list("type")) {
                types.add(t.toLowerCase(Locale.ROOT));
            }
            List<JsonObject> items = new ArrayList<>();
            List<Store.NotifRec> mine = new ArrayList<>();
            for (Store.NotifRec n : st.notifications) {
                if (n.toUid.equals(c.user.uid) && (types.isEmpty() || types.contains(n.type))) {
                    mine.add(n);
                }
            }
            mine.sort(Comparator.comparingLong((Store.NotifRec n) -> n.ts).reversed()
                    .thenComparing(Comparator.comparingLong((Store.NotifRec n) -> n.id).reversed()));
            for (Store.NotifRec n : mine) {
                items.add(notificationJson(st, n));
            }
            return paged("notifications_ext", items, c);
        });
        s.on("PUT", "/notifications/mark_read", USER, c -> {
            List<String> types = new ArrayList<>();
            for (String t : c.list("type")) {
                types.add(t.toLowerCase(Locale.ROOT));
            }
            for (Store.QuestionRec q : st.questions.values()) {
                if (q.toUid.equals(c.user.uid) && q.answer == null) {
                    boolean shoutout = !q.shoutoutId.isEmpty();
                    if (types.isEmpty() || (shoutout ? types.contains("shoutout") : types.contains("question"))) {
                        q.isNew = false;
                    }
                }
            }
            for (Store.NotifRec n : st.notifications) {
                if (n.toUid.equals(c.user.uid) && (types.isEmpty() || types.contains(n.type))) {
                    n.read = true;
                    n.unreadCount = 0;
                }
            }
            return Json.ok();
        });
        s.on("GET", "/counters", USER, c -> {
            String me = c.user.uid;
            int questions = 0;
            int shoutouts = 0;
            int threadQuestions = 0;
            for (Store.QuestionRec q : inboxOf(st, c.user)) {
                if (!q.isNew) {
                    continue;
                }
                if (q.threadId != null) {
                    threadQuestions++;
                } else if (!q.shoutoutId.isEmpty()) {
                    shoutouts++;
                } else {
                    questions++;
                }
            }
            int sentShoutoutAnswers = 0;
            for (Store.ShoutoutRec so : st.shoutouts.values()) {
                if (so.authorUid.equals(me)) {
                    for (long id : so.questionIds) {
                        Store.QuestionRec q = st.questions.get(id);
                        if (q != null && q.answer != null && !so.seenAnswers.contains(id)) {
                            sentShoutoutAnswers++;
                        }
                    }
                }
            }
            JsonObject counts = Json.obj("registrations", 0, "mentions", st.unread(me, "mention"), "gifts", 0,
                    "likes", st.unread(me, "like"), "answers", st.unread(me, "answer"), "questions", questions,
                    "friend_join", 0, "friend_answers", 0, "friend_moods", 0, "friend_avatars", 0,
                    "friend_backgrounds", 0, "photopolls", 0, "photopoll_votes", st.unread(me, "photopoll_vote"),
                    "photopoll_mentions", 0, "followee_photopolls", st.unread(me, "followee_photopoll"),
                    "thread_answers", st.unread(me, "thread_answer"), "thread_friend_answers", 0,
                    "thread_questions", threadQuestions, "shoutouts", shoutouts, "shoutouts_num", shoutouts,
                    "shoutout_answers", st.unread(me, "shoutout_answer"), "friend_joined_by_invite", 0,
                    "thread_likes", 0, "coins", 0, "answer_rewards", st.unread(me, "answer_reward"),
                    "threads_updated", st.unread(me, "thread_answer"), "secret_mentions", 0,
                    "unlocked_secret_answers", st.unread(me, "unlocked_secret_answer"),
                    "chat_messages", st.unread(me, "chat_message"),
                    "private_chat_messages", st.unread(me, "private_chat_message"));
            int direct = 0;
            for (JsonObject m : c.user.directMessages) {
                direct += m.get("is_new").getAsBoolean() ? 1 : 0;
            }
            return Json.obj("notifications", counts, "direct_messages", direct, "sent_shoutouts", sentShoutoutAnswers);
        });
    }

    // ---- helpers ----

    static Store.QuestionRec newQuestion(Store st, String from, String to, String body, boolean anonymous) {
        Store.QuestionRec q = new Store.QuestionRec();
        q.id = st.nextId();
        q.askerUid = from;
        q.toUid = to;
        q.body = body;
        q.anonymous = anonymous;
        q.type = anonymous ? "anonymous" : "user";
        q.createdAt = Store.now();
        q.updatedAt = q.createdAt;
        q.coins = st.intConfig("coinsPerAnswer", 1);
        st.questions.put(q.id, q);
        return q;
    }

    /** Unanswered questions to this user that are still in the inbox. */
    static List<Store.QuestionRec> inboxOf(Store st, Store.UserRec u) {
        List<Store.QuestionRec> out = new ArrayList<>();
        for (Store.QuestionRec q : st.questions.values()) {
            if (q.toUid.equals(u.uid) && q.answer == null && !q.deleted && !st.isBlockedBetween(u.uid, q.askerUid)) {
                out.add(q);
            }
        }
        return out;
    }

    static String wallType(Store.QuestionRec q) {
        if (q.type.equals("shoutout") || q.type.equals("anonshoutout")) {
            return q.type;
        }
        return "question";
    }

    private static JsonObject shoutoutAvailability(Store st, Store.UserRec u) {
        List<Store.ShoutoutRec> today = shoutoutsToday(st, u);
        int remaining = Math.max(0, st.intConfig("shoutoutsPerDay", 3) - today.size());
        Long next = remaining > 0 || today.isEmpty() ? null : today.get(0).createdAt + 86400;
        return Json.obj("remainingShoutouts", remaining, "timeOfNextAvailableShoutout", next);
    }

    private static List<Store.ShoutoutRec> shoutoutsToday(Store st, Store.UserRec u) {
        List<Store.ShoutoutRec> out = new ArrayList<>();
        for (Store.ShoutoutRec so : st.shoutouts.values()) {
            if (so.authorUid.equals(u.uid) && so.createdAt > Store.now() - 86400) {
                out.add(so);
            }
        }
        return out;
    }

    /** A paginated list under the key the request's parsingMapping reads, with "count" for totalCount. */
    static JsonObject paged(String key, List<JsonObject> all, Call c) {
        int offset = c.integer("offset", 0);
        int limit = c.integer("limit", 25);
        return Json.obj(key, Store.toArray(Store.page(all, offset, limit)), "hasMore", offset + limit < all.size(),
                "count", all.size());
    }

    private static JsonObject wallQuestionPage(Store st, List<Store.QuestionRec> answers, Call c, String key) {
        Long from = c.optNumber("from");
        List<JsonObject> items = new ArrayList<>();
        for (Store.QuestionRec q : answers) {
            if (from == null || q.answer.createdAt < from) {
                items.add(st.wallQuestionJson(q, c.viewer()));
            }
        }
        if (from != null) {
            int limit = c.integer("limit", 25);
            return Json.obj(key, Store.toArray(Store.page(items, 0, limit)), "hasMore", items.size() > limit,
                    "count", items.size());
        }
        return paged(key, items, c);
    }

    /** Feed items ({ts, type, data}) newest first, paged by "from" (older than) or "offset". */
    private static JsonObject timeline(List<JsonObject> items, Call c) {
        List<JsonObject> windowed = window(items, c, o -> o.get("ts").getAsLong());
        int limit = c.integer("limit", 25);
        int offset = c.has("from") ? 0 : c.integer("offset", 0);
        return Json.obj("items", Store.toArray(Store.page(windowed, offset, limit)),
                "hasMore", offset + limit < windowed.size(), "count", windowed.size());
    }

    /** Keeps items older than "from" and newer than "to" (unix seconds), when those are sent. */
    static <T> List<T> window(List<T> items, Call c, java.util.function.ToLongFunction<T> ts) {
        Long from = c.optNumber("from");
        Long to = c.optNumber("to");
        List<T> out = new ArrayList<>();
        for (T item : items) {
            long t = ts.applyAsLong(item);
            if ((from == null || t < from) && (to == null || t > to)) {
                out.add(item);
            }
        }
        return out;
    }

    /** Thread pages: "from" is the oldest and "to" the newest time (unix seconds, both included), when sent. */
    static <T> List<T> threadWindow(List<T> items, Call c, java.util.function.ToLongFunction<T> ts) {
        Long from = c.optNumber("from");
        Long to = c.optNumber("to");
        List<T> out = new ArrayList<>();
        for (T item : items) {
            long t = ts.applyAsLong(item);
            if ((from == null || t >= from) && (to == null || t <= to)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The newest page of an oldest-first list, still oldest first; offset counts back from the newest. */
    static <T> List<T> tail(List<T> oldestFirst, int offset, int limit) {
        int end = Math.max(0, oldestFirst.size() - offset);
        int start = Math.max(0, end - limit);
        return new ArrayList<>(oldestFirst.subList(start, end));
    }

    private static JsonObject answerChat(Store st, Store.QuestionRec q, Call c) {
        List<Store.ChatMsg> messages = window(q.chat, c, m -> m.createdAt);
        int offset = c.integer("offset", 0);
        int limit = c.integer("limit", 25);
        List<Store.ChatMsg> page = tail(messages, offset, limit);
        JsonArray out = new JsonArray();
        for (Store.ChatMsg m : page) {
            out.add(st.chatMessageJson(m, c.viewer(), m.anonymous && !m.uid.equals(c.viewer())));
        }
        for (Store.NotifRec n : st.notifications) {
            if (n.toUid.equals(c.viewer()) && n.type.equals("chat_message") && n.entityId.equals(Long.toString(q.id))) {
                n.read = true;
                n.unreadCount = 0;
            }
        }
        Store.UserRec owner = st.user(q.toUid);
        return Json.obj("root", st.wallQuestionJson(q, c.viewer()), "messages", out,
                "owner", owner == null ? null : st.userJson(owner, c.viewer()),
                "backgroundImageUrl", owner == null ? "" : owner.backgroundUrl,
                "hasOlder", page.size() < messages.size() - offset && !page.isEmpty());
    }

    private static Store.PrivateChat findPrivateChat(Store st, Call c) {
        if (c.has("pcid")) {
            Store.PrivateChat chat = st.privateChats.get(c.str("pcid"));
            if (chat == null || !(chat.initiator.equals(c.user.uid) || chat.other.equals(c.user.uid))) {
                throw new Fail("data_not_found");
            }
            return chat;
        }
        if (c.has("uid")) {
            String other = st.needUser(c.str("uid")).uid;
            for (Store.PrivateChat chat : st.privateChats.values()) {
                if ((chat.initiator.equals(c.user.uid) && chat.other.equals(other))
                        || (chat.other.equals(c.user.uid) && chat.initiator.equals(other))) {
                    return chat;
                }
            }
        }
        return null;
    }

    private static JsonObject privateChatJson(Store st, Store.PrivateChat chat, Call c) {
        boolean initiator = chat.initiator.equals(c.user.uid);
        String otherUid = initiator ? chat.other : chat.initiator;
        boolean hideOther = chat.anonymous && !initiator;
        List<Store.ChatMsg> messages = window(chat.messages, c, m -> m.createdAt);
        int offset = c.integer("offset", 0);
        int limit = c.integer("limit", 25);
        List<Store.ChatMsg> page = tail(messages, offset, limit);
        JsonArray out = new JsonArray();
        for (Store.ChatMsg m : page) {
            out.add(st.chatMessageJson(m, c.viewer(), m.anonymous && !m.uid.equals(c.viewer())));
        }
        String state = chat.deletedFor.contains(c.user.uid) ? "deleted"
                : st.isBlockedBetween(chat.initiator, chat.other) ? "locked" : chat.activated ? "active" : "new";
        return Json.obj("id", chat.id, "messages", out, "state", state, "isAnonymous", chat.anonymous,
                "isActivated", chat.activated, "isInitiator", initiator,
                "user", hideOther ? null : st.userJson(st.user(otherUid), c.viewer()), "openChatId", chat.id,
                "hasOlder", page.size() < messages.size() - offset && !page.isEmpty());
    }

    private static JsonObject notificationJson(Store st, Store.NotifRec n) {
        JsonArray users = new JsonArray();
        for (String uid : n.users) {
            Store.UserRec u = st.user(uid);
            if (u != null) {
                users.add(st.notificationUserJson(u));
            }
        }
        JsonObject data = Json.obj("text", "", "qid", "", "type", "public", "badgeUrl", "", "from", "", "fromName", "",
                "to", n.toUid, "toName", "", "createdAt", n.ts, "category", "", "contactName", "", "code", "",
                "threadId", "", "threadName", "", "messagesCount", 0, "isOwn", false, "chat", false,
                "questionPhotoInfo", Store.photoInfo(null));
        for (Map.Entry<String, com.google.gson.JsonElement> e : n.data.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        if (!n.users.isEmpty() && st.user(n.users.get(0)) != null) {
            data.addProperty("from", n.users.get(0));
            data.addProperty("fromName", st.displayName(st.user(n.users.get(0))));
        }
        return Json.obj("entityId", n.entityId, "effectiveAt", n.ts, "userCount", users.size(), "type", n.type,
                "users", users, "data", data, "coins", n.coins, "isNew", !n.read, "colorNew", 0, "read", n.read);
    }

    static boolean matches(Store.UserRec u, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        String q = query.toLowerCase(Locale.ROOT).replace("@", "");
        return u.uid.toLowerCase(Locale.ROOT).contains(q)
                || (u.fullName != null && u.fullName.toLowerCase(Locale.ROOT).contains(q));
    }

    static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (keep.test(t)) {
                out.add(t);
            }
        }
        return out;
    }
}
