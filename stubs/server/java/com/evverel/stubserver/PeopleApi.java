// Stands in for the app's API server: users and profiles, follows, favourites, suggestions, search, hashtags,
// blocks and reports, leaderboards, photo polls, the coins market, purchases and the VIP programme.
package com.evverel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import static com.evverel.stubserver.StubServer.Access.OPEN;
import static com.evverel.stubserver.StubServer.Access.USER;

final class PeopleApi {
    private static final Pattern HASHTAG = Pattern.compile("[\\p{L}\\p{N}_]+");
    private static final int MAX_HASHTAGS = 20;
    private static final int MAX_HASHTAG_LENGTH = 30;

    /** The market's offers: id, brand, header, price in coins, type. */
    private static final Object[][] OFFERS = {
            {1, "Bookshop", "10% off books", 50, "PROMO_CODE"},
            {2, "Music", "One month of music", 120, "UTM_ONLY"},
    };

    private PeopleApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- users ----
        s.on("GET", "/users/details", OPEN, c -> {
            Store.UserRec u = st.needUser(c.need("uid"));
            return Json.obj("user", st.userJson(u, c.viewer()));
        });
        s.on("GET", "/users/trending", USER, c -> {
            List<Store.UserRec> candidates = AskApi.filter(st.users.values(), u -> u != c.user && u.active
                    && !c.user.following.contains(u.uid) && !st.isBlockedBetween(c.user.uid, u.uid));
            candidates.sort(Comparator.comparingInt((Store.UserRec u) -> st.followers(u.uid).size()).reversed());
            if (candidates.isEmpty()) {
                throw new Fail("no_data_available");
            }
            return Json.obj("user", st.userJson(candidates.get(0), c.viewer()));
        });
        s.on("GET", "/users/interests", USER, c -> Json.obj("interests", c.user.hashtags));
        s.on("GET", "/users/gifts", USER, c -> {
            st.needUser(c.need("uid"));
            return Json.obj("gifts", new JsonArray(), "hasMore", false, "count", 0);
        });
        s.on("GET", "/quick_intro_reply/template", USER, c -> Json.obj("text",
                "Hi, I'm " + st.displayName(c.user) + "! Ask me anything."));

        // ---- follows and favourites ----
        s.on("PUT", "/friends", USER, c -> {
            List<String> uids = c.has("uids") ? c.list("uids") : List.of(c.need("uid"));
            for (String uid : uids) {
                Store.UserRec other = st.needUser(uid);
                if (other == c.user || st.isBlockedBetween(c.user.uid, other.uid)) {
                    if (uids.size() == 1) {
                        throw new Fail("unable_to_follow");
                    }
                    continue;
                }
                if (c.user.following.add(other.uid)) {
                    st.log(c.user, "follow");
                }
            }
            return Json.ok();
        });
        s.on("DELETE", "/friends", USER, c -> {
            Store.UserRec other = st.needUser(c.need("uid"));
            c.user.following.remove(other.uid);
            c.user.favorites.remove(other.uid);
            return Json.ok();
        });
        s.on("PUT", "/friends/favorites", USER, c -> {
            Store.UserRec other = st.needUser(c.need("uid"));
            if (!c.user.following.contains(other.uid)) {
                throw new Fail("not_allowed");
            }
            c.user.favorites.add(other.uid);
            return Json.ok();
        });
        s.on("DELETE", "/friends/favorites", USER, c -> {
            c.user.favorites.remove(st.needUser(c.need("uid")).uid);
            return Json.ok();
        });
        s.on("GET", "/friends/ask", USER, c -> {
            String search = c.str("search", "");
            List<JsonObject> out = new ArrayList<>();
            if (c.bool("include_self", false) && AskApi.matches(c.user, search)) {
                out.add(st.userJson(c.user, c.viewer()));
            }
            for (Store.UserRec u : followees(st, c.user, true)) {
                if (AskApi.matches(u, search)) {
                    out.add(st.userJson(u, c.viewer()));
                }
            }
            return AskApi.paged("friends", out, c);
        });
        s.on("GET", "/friends/mentions", USER, c -> {
            List<Store.UserRec> found = AskApi.filter(followees(st, c.user, false), u -> AskApi.matches(u, c.str("search")));
            JsonArray friends = new JsonArray();
            for (Store.UserRec u : found) {
                friends.add(st.userJson(u, c.viewer()));
            }
            return Json.obj("hasMore", false, "friends", friends);
        });
        s.on("GET", "/follow/suggestions", USER, c -> {
            JsonArray users = new JsonArray();
            for (Store.UserRec u : suggestions(st, c.user, st.intConfig("suggestionsAmount", 20))) {
                users.add(Json.obj("uid", u.uid, "fullName", st.displayName(u), "verifiedAccount", 0,
                        "userStatus", u.userStatus, "userBadge", u.userBadge, "avatarThumbUrl", u.avatarThumbUrl,
                        "emoodjiId", u.emoodjiId, "followedByMe", false, "isFavorite", false));
            }
            return Json.obj("users", users);
        });
        s.on("GET", "/pymk/suggestion", USER, c -> {
            JsonArray out = new JsonArray();
            for (Store.UserRec u : suggestions(st, c.user, c.integer("limit", 50))) {
                out.add(Json.obj("fullName", st.displayName(u), "avatarThumbUrl", u.avatarThumbUrl, "active", u.active,
                        "verifiedAccount", 0, "userStatus", u.userStatus, "userBadge", u.userBadge, "uid", u.uid,
                        "lang", u.lang));
            }
            return Json.obj("isIncomplete", false, "suggestions", out);
        });
        s.on("DELETE", "/pymk/suggestion", USER, c -> {
            c.user.dismissedSuggestions.add(st.needUser(c.need("uid")).uid);
            return Json.ok();
        });

        // ---- search ----
        s.on("GET", "/search", USER, c -> userPage(st, c, search(st, c, false)));
        s.on("GET", "/users/search", USER, c -> userPage(st, c, search(st, c, true)));
        s.on("GET", "/users/hashtags/search", USER, c -> {
            Set<String> tags = new HashSet<>();
            for (String t : c.list("hashtags")) {
                tags.add(t.toLowerCase(Locale.ROOT));
            }
            List<Store.UserRec> found = AskApi.filter(st.users.values(), u -> {
                if (!u.active || st.isBlockedBetween(c.user.uid, u.uid)) {
                    return false;
                }
                for (String t : u.hashtags) {
                    if (tags.contains(t.toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                }
                return false;
            });
            return userPage(st, c, favoritesFirst(c, found));
        });
        for (String service : new String[]{"fb", "twitter", "vk", "phone_contacts"}) {
            s.on("GET", "/search/" + service, USER, c -> Json.obj("users", new JsonArray(), "hasMore", false, "count", 0));
        }
        for (String service : new String[]{"fb", "tw", "vk", "phone_contacts"}) {
            s.on("PUT", "/follow/all/" + service, USER, c -> Json.obj("followships", 0));
        }
        s.on("GET", "/search/fb/count", USER, c -> Json.obj("count", 0));

        // ---- hashtags ----
        s.on("GET", "/users/hashtags", USER, c -> {
            String prefix = c.str("hashtag", "").replace("#", "").toLowerCase(Locale.ROOT);
            java.util.Map<String, Integer> counts = new java.util.TreeMap<>();
            for (Store.UserRec u : st.users.values()) {
                for (String t : u.hashtags) {
                    if (t.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                        counts.merge(t.toLowerCase(Locale.ROOT), 1, Integer::sum);
                    }
                }
            }
            JsonArray tags = new JsonArray();
            counts.forEach((t, n) -> tags.add(Json.obj("hashtag", t, "userCount", n)));
            return Json.obj("hashtags", tags, "hasMore", false, "totalCount", tags.size());
        });
        s.on("POST", "/users/hashtags", USER, c -> {
            String tag = c.need("hashtag").replace("#", "").trim();
            if (tag.length() > MAX_HASHTAG_LENGTH) {
                throw new Fail("hashtag_too_long");
            }
            if (!HASHTAG.matcher(tag).matches()) {
                throw new Fail("wrong_hashtag_format");
            }
            for (String t : c.user.hashtags) {
                if (t.equalsIgnoreCase(tag)) {
                    throw new Fail("hashtag_already_exists");
                }
            }
            if (c.user.hashtags.size() >= MAX_HASHTAGS) {
                throw new Fail("too_many_hashtags");
            }
            c.user.hashtags.add(tag);
            return Json.ok();
        });
        s.on("DELETE", "/users/hashtags", USER, c -> {
            String tag = c.need("hashtag").replace("#", "").trim();
            c.user.hashtags.removeIf(t -> t.equalsIgnoreCase(tag));
            return Json.ok();
        });

        // ---- blocks and reports ----
        s.on("GET", "/blacklist/full", USER, c -> {
            List<JsonObject> items = new ArrayList<>();
            for (String uid : c.user.blocked) {
                Store.UserRec u = st.user(uid);
                if (u != null) {
                    items.add(Json.obj("uid", u.uid, "bid", "", "fullName", st.displayName(u), "questionText", "",
                            "avatarUrl", u.avatarUrl, "avatarThumbUrl", u.avatarThumbUrl, "active", u.active,
                            "anonymous", false, "blocked", true));
                }
            }
            for (java.util.Map.Entry<String, String[]> e : c.user.anonBlocks.entrySet()) {
                items.add(Json.obj("uid", "", "bid", e.getKey(), "fullName", "", "questionText", e.getValue()[1],
                        "avatarUrl", "", "avatarThumbUrl", "", "active", true, "anonymous", true, "blocked", true));
            }
            return AskApi.paged("blacklist", items, c);
        });
        s.on("DELETE", "/blacklist", USER, c -> {
            if (c.has("bid")) {
                c.user.anonBlocks.remove(c.str("bid"));
            } else {
                c.user.blocked.remove(st.needUser(c.need("uid")).uid);
            }
            return Json.ok();
        });
        s.on("POST", "/report/user", USER, c -> {
            Store.UserRec target = st.needUser(c.need("uid"));
            report(st, c, "user", target.uid);
            if (c.bool("block", false) && target != c.user) {
                block(c.user, target);
            }
            return Json.ok();
        });
        s.on("POST", "/report/question", USER, c -> {
            Store.QuestionRec q = st.question(c.need("qid"));
            if (q == null || !q.toUid.equals(c.user.uid)) {
                throw new Fail("data_not_found");
            }
            report(st, c, "question", Long.toString(q.id));
            if (c.bool("block", false) && q.askerUid != null && !q.askerUid.equals(c.user.uid)) {
                if (q.anonymous) {
                    c.user.anonBlocks.put("q" + q.id, new String[]{q.askerUid, q.body});
                } else {
                    block(c.user, st.user(q.askerUid));
                }
            }
            if (q.answer == null) {
                q.deleted = true;
            }
            return Json.ok();
        });
        s.on("POST", "/report/answer", USER, c -> {
            Store.QuestionRec q = st.needAnswer(c.need("qid"));
            report(st, c, "answer", Long.toString(q.id));
            if (c.bool("block", false) && !q.toUid.equals(c.user.uid)) {
                block(c.user, st.user(q.toUid));
            }
            return Json.ok();
        });
        s.on("POST", "/report/chats/messages", USER, c -> {
            List<String> ids = c.list("ids");
            for (Store.QuestionRec q : st.questions.values()) {
                for (Store.ChatMsg m : q.chat) {
                    if (ids.contains(Long.toString(m.id))) {
                        report(st, c, "chat_message", Long.toString(m.id));
                        if (c.bool("block", false) && !m.uid.equals(c.user.uid)) {
                            block(c.user, st.user(m.uid));
                        }
                    }
                }
            }
            return Json.ok();
        });
        s.on("POST", "/report/private_chats", USER, c -> {
            Store.PrivateChat chat = st.privateChats.get(c.need("pcid"));
            if (chat == null || !(chat.initiator.equals(c.user.uid) || chat.other.equals(c.user.uid))) {
                throw new Fail("data_not_found");
            }
            report(st, c, "private_chat", chat.id);
            if (c.bool("block", false)) {
                String other = chat.initiator.equals(c.user.uid) ? chat.other : chat.initiator;
                block(c.user, st.user(other));
            }
            return Json.ok();
        });

        // ---- leaderboards ----
        s.on("GET", "/leaders/friends", USER, c -> leaders(st, c, st.circleOf(c.user)));
        s.on("GET", "/leaders/country", USER, c -> leaders(st, c, st.countryOf(c.user)));

        // ---- photo polls ----
        s.on("POST", "/photopolls", USER, c -> {
            List<String> sequenceIds = c.list("options");
            if (sequenceIds.size() != 2) {
                throw new Fail("invalid_data");
            }
            Store.PollRec p = new Store.PollRec();
            p.id = st.nextId();
            p.authorUid = c.user.uid;
            p.text = c.str("text", "");
            p.createdAt = Store.now();
            int num = 1;
            for (String seq : sequenceIds) {
                Store.Upload up = st.uploads.get(Long.parseLong(seq.trim()));
                if (up == null || up.url == null) {
                    throw new Fail("file_upload_error");
                }
                Store.OptionRec o = new Store.OptionRec();
                o.id = st.nextId();
                o.num = num++;
                o.imageUrl = up.url;
                o.thumbUrl = up.url;
                p.options.add(o);
            }
            st.polls.put(p.id, p);
            st.log(c.user, "create_photopoll");
            for (Store.UserRec follower : st.followers(c.user.uid)) {
                st.notify(follower.uid, "followee_photopoll", Long.toString(p.id), c.user.uid,
                        Json.obj("text", p.text, "type", "public"));
            }
            return Json.obj("id", p.id);
        });
        s.on("GET", "/photopolls", OPEN, c -> st.pollJson(pollOf(st, c), c.viewer(),
                c.bool("include_share_url", false), "https://" + st.config.get("shareLinkHost").getAsString()));
        s.on("DELETE", "/photopolls", USER, c -> {
            Store.PollRec p = pollOf(st, c);
            if (!p.authorUid.equals(c.user.uid)) {
                throw new Fail("not_allowed");
            }
            p.deleted = true;
            return Json.ok();
        });
        s.on("POST", "/photopolls/vote", USER, c -> {
            long optionId = c.number("photopoll_option_id", -1);
            for (Store.PollRec p : st.polls.values()) {
                for (Store.OptionRec o : p.options) {
                    if (o.id == optionId && !p.deleted) {
                        for (Store.OptionRec other : p.options) {
                            if (other.votes.containsKey(c.user.uid)) {
                                throw new Fail("already_exist");
                            }
                        }
                        o.votes.put(c.user.uid, Store.now());
                        st.notify(p.authorUid, "photopoll_vote", Long.toString(p.id), c.user.uid,
                                Json.obj("text", p.text, "type", "public"));
                        return Json.obj("options", st.pollJson(p, c.viewer(), false, "").get("options"));
                    }
                }
            }
            throw new Fail("data_not_found");
        });
        s.on("GET", "/photopolls/users", USER, c -> {
            Store.PollRec p = pollOf(st, c);
            List<JsonObject> votes = new ArrayList<>();
            for (Store.OptionRec o : p.options) {
                for (String voter : o.votes.keySet()) {
                    Store.UserRec u = st.user(voter);
                    if (u != null && !st.isBlockedBetween(c.user.uid, voter)) {
                        votes.add(Json.obj("photoPollOptionId", o.id, "user", st.userJson(u, c.viewer())));
                    }
                }
            }
            return AskApi.paged("votes", votes, c);
        });
        s.on("PUT", "/users/photopoll/share", USER, c -> {
            Store.PollRec p = pollOf(st, c);
            st.tracked.add(Json.obj("share", "photopoll", "id", p.id, "uid", c.user.uid));
            return Json.ok();
        });
        s.on("POST", "/report/photopoll", USER, c -> {
            Store.PollRec p = pollOf(st, c);
            report(st, c, "photopoll", Long.toString(p.id));
            return Json.ok();
        });

        // ---- coins market ----
        s.on("GET", "/my/offers", USER, c -> {
            JsonArray offers = new JsonArray();
            for (Object[] offer : OFFERS) {
                offers.add(offerJson(st, c.user, offer));
            }
            return Json.obj("offers", offers);
        });
        s.on("POST", "/my/offers/purchase", USER, c -> {
            int oid = c.integer("oid", -1);
            for (Object[] offer : OFFERS) {
                if ((int) offer[0] == oid) {
                    Set<String> bought = st.purchases.computeIfAbsent(c.user.uid, k -> new LinkedHashSet<>());
                    if (bought.contains("offer:" + oid)) {
                        throw new Fail("already_purchased");
                    }
                    st.spend(c.user, (int) offer[3]);
                    bought.add("offer:" + oid);
                    return Json.obj("link", offerLink(st, offer));
                }
            }
            throw new Fail("data_not_found");
        });

        // ---- store purchases: the server cannot check a receipt with the store here, so it refuses ----
        for (String path : new String[]{"/purchase/coins/google/validate", "/purchase/coins/google/finish",
                "/purchase/subscriptions/google"}) {
            s.on("POST", path, USER, c -> {
                c.need("token");
                throw new Fail("not_allowed");
            });
        }

        // ---- VIP programme ----
        s.on("GET", "/my/vip/progress", USER, c -> {
            long weekStart = Store.now() / (7 * 86400) * (7 * 86400);
            JsonArray progress = new JsonArray();
            String[][] goals = {{"answer_questions", "10"}, {"ask_questions", "10"}, {"ask_shoutouts", "3"},
                    {"follow", "5"}, {"create_photopoll", "1"}, {"chat_messages", "10"}};
            for (String[] goal : goals) {
                int done = 0;
                for (String[] a : c.user.activity) {
                    if (a[0].equals(goal[0]) && Long.parseLong(a[1]) >= weekStart) {
                        done++;
                    }
                }
                progress.add(Json.obj("type", goal[0], "progress", done, "goal", Integer.parseInt(goal[1])));
            }
            return Json.obj("period", Json.obj("from", weekStart, "to", weekStart + 7 * 86400),
                    "progress", progress, "country", c.user.countryCode);
        });
        s.on("GET", "/my/direct_messages", USER, c -> {
            Long from = c.optNumber("from");
            List<JsonObject> older = new ArrayList<>();
            for (int i = c.user.directMessages.size() - 1; i >= 0; i--) {
                JsonObject m = c.user.directMessages.get(i);
                if (from == null || m.get("created_at").getAsLong() < from) {
                    older.add(m.deepCopy());
                }
            }
            int limit = c.integer("limit", 25);
            return Json.obj("messages", Store.toArray(Store.page(older, 0, limit)), "hasMore", older.size() > limit,
                    "country", c.user.countryCode);
        });
        s.on("PUT", "/direct_messages/mark_read", USER, c -> {
            for (JsonObject m : c.user.directMessages) {
                m.addProperty("is_new", false);
            }
            return Json.ok();
        });
        s.on("POST", "/vip/program/waitlist", USER, c -> {
            c.need("email");
            c.user.vipWaitList = true;
            return Json.ok();
        });
        s.on("POST", "/vip/program/form", USER, c -> {
            c.need("email");
            c.user.vipWaitList = true;
            return Json.ok();
        });
    }

    static int offersAvailable(Store st, Store.UserRec u) {
        Set<String> bought = st.purchases.getOrDefault(u.uid, Set.of());
        int n = 0;
        for (Object[] offer : OFFERS) {
            n += bought.contains("offer:" + offer[0]) ? 0 : 1;
        }
        return n;
    }

    private static JsonObject offerJson(Store st, Store.UserRec u, Object[] offer) {
        boolean purchased = st.purchases.getOrDefault(u.uid, Set.of()).contains("offer:" + offer[0]);
        JsonObject promo = purchased && "PROMO_CODE".equals(offer[4])
                ? Json.obj("code", ("OFFER" + offer[0] + u.uid).toUpperCase(Locale.ROOT), "anchor", "") : null;
        return Json.obj("id", offer[0], "brandName", offer[1], "header", offer[2], "description", offer[2],
                "link", offerLink(st, offer), "imageUrl", "", "price", offer[3], "expired", false,
                "purchased", purchased, "type", offer[4], "promocode", promo);
    }

    private static String offerLink(Store st, Object[] offer) {
        return "https://" + st.config.get("shareLinkHost").getAsString() + "/offers/" + offer[0];
    }

    private static Store.PollRec pollOf(Store st, Call c) {
        Store.PollRec p = st.polls.get(c.number("photopoll_id", -1));
        if (p == null || p.deleted) {
            throw new Fail("data_not_found");
        }
        return p;
    }

    private static List<Store.UserRec> followees(Store st, Store.UserRec u, boolean favoritesFirst) {
        List<Store.UserRec> out = new ArrayList<>();
        for (String uid : u.following) {
            Store.UserRec f = st.user(uid);
            if (f != null && f.active && !st.isBlockedBetween(u.uid, uid)) {
                out.add(f);
            }
        }
        if (favoritesFirst) {
            out.sort(Comparator.comparing((Store.UserRec f) -> !u.favorites.contains(f.uid)));
        }
        return out;
    }

    private static List<Store.UserRec> suggestions(Store st, Store.UserRec me, int limit) {
        Set<String> friendsOfFriends = new LinkedHashSet<>();
        for (String f : me.following) {
            Store.UserRec friend = st.user(f);
            if (friend != null) {
                friendsOfFriends.addAll(friend.following);
            }
        }
        List<Store.UserRec> candidates = AskApi.filter(st.users.values(), u -> u != me && u.active
                && !me.following.contains(u.uid) && !me.dismissedSuggestions.contains(u.uid)
                && !st.isBlockedBetween(me.uid, u.uid));
        candidates.sort(Comparator.comparing((Store.UserRec u) -> !friendsOfFriends.contains(u.uid))
                .thenComparing(Comparator.comparingInt((Store.UserRec u) -> st.followers(u.uid).size()).reversed()));
        return candidates.subList(0, Math.min(limit, candidates.size()));
    }

    private static List<Store.UserRec> search(Store st, Call c, boolean withFriends) {
        String name = c.str("name", "");
        List<Store.UserRec> found = new ArrayList<>();
        if (withFriends) {
            found.addAll(AskApi.filter(followees(st, c.user, false), u -> AskApi.matches(u, name)));
        }
        if (!withFriends || !name.isEmpty()) {
            for (Store.UserRec u : st.users.values()) {
                if (u != c.user && u.active && !found.contains(u) && !name.isEmpty() && AskApi.matches(u, name)
                        && !st.isBlockedBetween(c.user.uid, u.uid)) {
                    found.add(u);
                }
            }
        }
        return favoritesFirst(c, found);
    }

    private static List<Store.UserRec> favoritesFirst(Call c, List<Store.UserRec> users) {
        if (c.bool("fav_first", false)) {
            users.sort(Comparator.comparing((Store.UserRec u) -> !c.user.favorites.contains(u.uid)));
        }
        return users;
    }

    private static JsonObject userPage(Store st, Call c, List<Store.UserRec> users) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.UserRec u : users) {
            out.add(st.userJson(u, c.viewer()));
        }
        return AskApi.paged("users", out, c);
    }

    private static JsonObject leaders(Store st, Call c, List<Store.UserRec> group) {
        List<Store.UserRec> ranked = st.leaders(group);
        int offset = c.integer("offset", 0);
        int limit = c.integer("limit", 25);
        JsonArray out = new JsonArray();
        long day = Store.now() - 86400;
        long week = Store.now() - 7 * 86400;
        int rank = offset;
        for (Store.UserRec u : Store.page(ranked, offset, limit)) {
            out.add(Json.obj("uid", u.uid, "rank", ++rank, "fullName", st.displayName(u),
                    "avatarThumbUrl", u.avatarThumbUrl, "emoodjiId", u.emoodjiId, "verifiedAccount", 0,
                    "userStatus", u.userStatus, "userBadge", u.userBadge, "likeCount", st.likesReceived(u.uid),
                    "earnedLastDay", st.earnedSince(u, day), "earnedLastWeek", st.earnedSince(u, week)));
        }
        return Json.obj("leaders", out, "hasMore", offset + limit < ranked.size());
    }

    private static void block(Store.UserRec me, Store.UserRec other) {
        if (other == null) {
            return;
        }
        me.blocked.add(other.uid);
        me.following.remove(other.uid);
        me.favorites.remove(other.uid);
        other.following.remove(me.uid);
        other.favorites.remove(me.uid);
    }

    private static void report(Store st, Call c, String kind, String target) {
        st.reports.add(Json.obj("kind", kind, "target", target, "reporter", c.user.uid,
                "reason", c.str("reason", ""), "block", c.bool("block", false), "ts", Store.now()));
    }
}
