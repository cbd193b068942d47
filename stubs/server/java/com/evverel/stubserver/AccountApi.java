// Stands in for the app's API server: access tokens, configuration, sign-up and log-in, profile, settings,
// consents, passwords, devices, popups, announcements, coins bonuses and the tracking calls.
package com.evverel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import static com.evverel.stubserver.StubServer.Access.OPEN;
import static com.evverel.stubserver.StubServer.Access.USER;

final class AccountApi {
    private static final Pattern LOGIN = Pattern.compile("[A-Za-z0-9_.]{3,40}");
    private static final int[] DAILY_BONUS_COINS = {1, 2, 3, 4, 5, 6, 10};
    private static final String[] PROFILE_TEXT = {"fullName", "location", "bio", "webSite", "birthDate", "lang"};
    private static final String[] PROFILE_FLAGS = {"allowAnonymousQuestion", "allowShoutout", "allowUnregisteredQuestion",
            "showOnlineStatus", "allowAnswerSharing", "allowSubscribing"};

    private AccountApi() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- session, configuration ----
        s.on("GET", "/token", OPEN, c -> {
            // A logged-in session keeps its token; otherwise the device gets a new anonymous session.
            Store.Session session = c.user != null ? c.session : st.newSession(null, c.str("did", ""));
            return Json.obj("accessToken", session.token, "at", session.token);
        });
        s.on("GET", "/config", OPEN, c -> Json.obj("conf", st.config.deepCopy()));
        s.on("GET", "/geoip/country", OPEN, c -> Json.obj("country_code",
                c.user != null ? c.user.countryCode : st.config.get("geoIpCountry").getAsString()));
        s.on("PUT", "/me", USER, c -> {
            c.user.countryCode = st.config.get("geoIpCountry").getAsString();
            return Json.obj("user", st.userJson(c.user, c.viewer()));
        });

        // ---- log-in ----
        s.on("POST", "/authorize", OPEN, c -> {
            Store.UserRec u = st.byLogin(c.need("uid"));
            if (u == null || u.pass == null || !u.pass.equals(c.str("pass"))) {
                throw new Fail("invalid_user_credentials");
            }
            return loginAnswer(st, u, c, "ok");
        });
        s.on("POST", "/authorize/ext", OPEN, c -> {
            Store.UserRec u = st.user(st.externalIds.get(externalKey(c.need("service"), c.need("data"))));
            if (u == null) {
                throw new Fail("user_not_found");
            }
            return loginAnswer(st, u, c, "ok");
        });
        s.on("POST", "/users/activate", USER, c -> {
            c.user.active = true;
            return Json.ok();
        });
        s.on("POST", "/users/disable", USER, c -> {
            checkPassword(c.user, c.str("pass"));
            c.user.active = false;
            return Json.ok();
        });

        // ---- sign-up ----
        s.on("GET", "/register/captcha_required", OPEN, c -> Json.obj("captcha_key", "", "captcha_type", ""));
        s.on("GET", "/users/check_name", OPEN, c -> {
            String login = c.str("login", "");
            List<String> suggestions = new ArrayList<>();
            if (c.bool("suggest", false)) {
                suggestions = suggestLogins(st, login.isEmpty() ? c.str("fullName", "") : login);
            }
            return Json.obj("exists", !login.isEmpty() && st.user(login) != null, "suggestions", suggestions);
        });
        s.on("POST", "/register", OPEN, c -> {
            JsonObject form = c.object("user");
            String uid = c.str("uid");
            if ((uid == null || uid.isEmpty()) && form != null && form.has("uid") && !form.get("uid").isJsonNull()) {
                uid = form.get("uid").getAsString();
            }
            if (uid == null || uid.isEmpty()) {
                uid = suggestLogins(st, form == null ? "user" : text(form, "fullName")).get(0);
            }
            if (!c.has("pass")) {
                throw new Fail("argument_missing");
            }
            Store.UserRec u = newUser(st, uid, form);
            u.pass = c.str("pass");
            if (c.has("assumed_birthday")) {
                u.assumedBirthday = c.bool("assumed_birthday", false);
            }
            if (c.has("short_reg")) {
                u.shortReg = c.bool("short_reg", false);
            }
            u.inviteToken = c.str("it");
            return loginAnswer(st, u, c, "new");
        });
        s.on("POST", "/register/ext", OPEN, c -> {
            String key = externalKey(c.need("service"), c.need("data"));
            if (st.externalIds.containsKey(key)) {
                throw new Fail("already_exist");
            }
            JsonObject form = c.object("user");
            String uid = form != null && form.has("uid") && !form.get("uid").isJsonNull()
                    && !form.get("uid").getAsString().isEmpty()
                    ? form.get("uid").getAsString() : suggestLogins(st, text(form, "fullName")).get(0);
            Store.UserRec u = newUser(st, uid, form);
            u.services.add(c.str("service"));
            u.sharing.put(c.str("service"), false);
            st.externalIds.put(key, u.uid);
            u.inviteToken = c.str("it");
            return loginAnswer(st, u, c, "new");
        });
        s.on("GET", "/register/ext/state", OPEN, c -> {
            JsonObject state = st.externalStates.get(externalKey(c.need("service"), c.need("data")));
            return state == null ? new JsonObject() : state.deepCopy();
        });
        s.on("PUT", "/register/ext/state", OPEN, c -> {
            JsonObject form = c.object("user");
            st.externalStates.put(externalKey(c.need("service"), c.need("data")), form == null ? new JsonObject() : form);
            return Json.ok();
        });

        // ---- passwords and e-mail ----
        s.on("POST", "/settings/password/change", USER, c -> {
            if (c.user.pass != null) {
                checkPassword(c.user, c.str("old"));
            }
            c.user.pass = checkNewPassword(c.need("new"));
            return Json.ok();
        });
        s.on("POST", "/settings/password/recover", OPEN, c -> {
            String email = c.need("email");
            Store.UserRec u = st.byLogin(email);
            if (u == null) {
                throw new Fail("user_not_found");
            }
            String token = st.randomToken();
            st.resetTokens.put(email.toLowerCase(Locale.ROOT), token);
            st.resetTokenOwners.put(token, u.uid);
            return Json.ok();
        });
        s.on("POST", "/settings/password/reset", OPEN, c -> {
            String owner = st.resetTokenOwners.remove(c.need("token"));
            if (owner == null || st.user(owner) == null) {
                throw new Fail("invalid_token");
            }
            String pass = c.need("pass");
            if (!pass.equals(c.str("pass_confirm"))) {
                throw new Fail("invalid_password");
            }
            st.user(owner).pass = checkNewPassword(pass);
            st.resetTokens.values().remove(c.str("token"));
            return Json.ok();
        });
        s.on("PUT", "/my/profile/email", USER, c -> {
            checkPassword(c.user, c.str("pass"));
            String email = c.need("email");
            if (!email.contains("@")) {
                throw new Fail("invalid_email");
            }
            Store.UserRec other = st.byLogin(email);
            if (other != null && other != c.user) {
                throw new Fail("existing_email");
            }
            c.user.email = email;
            return Json.ok();
        });

        // ---- profile ----
        s.on("GET", "/my/profile", USER, c -> Json.obj("profile", st.userJson(c.user, c.viewer())));
        s.on("PUT", "/my/profile", USER, c -> {
            JsonObject p = c.object("profile");
            if (p == null) {
                throw new Fail("argument_missing");
            }
            Store.UserRec u = c.user;
            if (p.has("emoodjiId") && p.get("emoodjiId").getAsInt() != u.emoodjiId) {
                if (c.bool("mood_for_coins", false)) {
                    JsonObject prices = st.config.getAsJsonObject("premiumMoodPrices");
                    String mood = p.get("emoodjiId").getAsString();
                    st.spend(u, prices != null && prices.has(mood) ? prices.get(mood).getAsInt() : 0);
                }
                u.emoodjiId = p.get("emoodjiId").getAsInt();
                u.emoodjiLastMod = Store.now();
            }
            for (String k : PROFILE_TEXT) {
                if (p.has(k) && !p.get(k).isJsonNull()) {
                    String v = p.get(k).getAsString();
                    switch (k) {
                        case "fullName": u.fullName = v; break;
                        case "location": u.location = v; break;
                        case "bio": u.bio = v; break;
                        case "webSite": u.webSite = v; break;
                        case "birthDate": u.birthDate = v; break;
                        default: u.lang = v;
                    }
                }
            }
            for (String k : PROFILE_FLAGS) {
                if (p.has(k) && !p.get(k).isJsonNull()) {
                    boolean v = p.get(k).getAsBoolean();
                    switch (k) {
                        case "allowAnonymousQuestion": u.allowAnonymousQuestion = v; break;
                        case "allowShoutout": u.allowShoutout = v; break;
                        case "allowUnregisteredQuestion": u.allowUnregisteredQuestion = v; break;
                        case "showOnlineStatus": u.showOnlineStatus = v; break;
                        case "allowAnswerSharing": u.allowAnswerSharing = v; break;
                        default: u.allowSubscribing = v;
                    }
                }
            }
            if (p.has("genderId")) {
                u.genderId = p.get("genderId").getAsInt();
            }
            if (p.has("themeId")) {
                u.themeId = p.get("themeId").getAsInt();
            }
            if (p.has("videoAutoPlay")) {
                u.videoAutoPlay = p.get("videoAutoPlay").getAsInt();
            }
            if (p.has("assumedBirthday") && !p.get("assumedBirthday").isJsonNull()) {
                u.assumedBirthday = p.get("assumedBirthday").getAsBoolean();
            }
            return Json.obj("profile", st.userJson(u, c.viewer()));
        });

        // ---- consents and policy ----
        s.on("GET", "/users/consents", OPEN, c -> Json.obj("consents", consentsOf(c).deepCopy()));
        s.on("PUT", "/users/consents", OPEN, c -> {
            JsonArray sent = parseArray(c.element("consents"));
            JsonArray current = consentsOf(c);
            for (JsonElement e : sent) {
                JsonObject in = e.getAsJsonObject();
                for (JsonElement known : current) {
                    JsonObject k = known.getAsJsonObject();
                    if (k.get("name").getAsString().equals(in.get("name").getAsString()) && in.has("value")) {
                        k.add("value", in.get("value"));
                    }
                }
            }
            return Json.ok();
        });
        s.on("PUT", "/policy/accept", USER, c -> {
            c.user.acceptedPolicy = true;
            for (JsonElement e : c.user.consents) {
                if (e.getAsJsonObject().get("name").getAsString().equals("nonEUConsent")) {
                    e.getAsJsonObject().addProperty("value", true);
                }
            }
            return Json.ok();
        });
        s.on("PUT", "/karma/warning/hide", USER, c -> {
            c.user.showKarmaWarning = false;
            return Json.ok();
        });
        s.on("PUT", "/badactor/warning/hide", USER, c -> {
            c.user.badActorWarning = 0;
            return Json.ok();
        });

        // ---- settings ----
        s.on("GET", "/settings/notifications", USER, c -> Json.obj("settings", c.user.notificationSettings.deepCopy()));
        s.on("PUT", "/settings/notifications", USER, c -> {
            JsonObject in = c.object("settings");
            if (in != null) {
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (c.user.notificationSettings.has(e.getKey()) && e.getValue().isJsonPrimitive()) {
                        c.user.notificationSettings.addProperty(e.getKey(), e.getValue().getAsBoolean());
                    }
                }
            }
            return Json.obj("settings", c.user.notificationSettings.deepCopy());
        });
        s.on("GET", "/settings/sharing", USER, c -> Json.obj("settings", sharingJson(c.user)));
        s.on("PUT", "/settings/sharing", USER, c -> {
            JsonObject in = c.object("settings");
            if (in != null) {
                for (String[] pair : SHARING_KEYS) {
                    if (c.user.services.contains(pair[1]) && in.has(pair[0]) && !in.get(pair[0]).isJsonNull()) {
                        c.user.sharing.put(pair[1], in.get(pair[0]).getAsBoolean());
                    }
                }
            }
            return Json.obj("settings", sharingJson(c.user));
        });
        s.on("GET", "/settings/announcements", USER, c -> {
            JsonObject show = new JsonObject();
            for (String name : c.list("name")) {
                show.addProperty(name, !c.user.announcementsSeen.contains(name));
            }
            return Json.obj("show_announcements", show);
        });
        s.on("PUT", "/settings/announcements", USER, c -> {
            c.user.announcementsSeen.addAll(c.list("name"));
            return Json.ok();
        });

        // ---- connected social accounts (the token the app got from the network stands for the account) ----
        s.on("POST", "/connect/ext", USER, c -> {
            String service = c.need("service");
            String key = externalKey(service, c.need("data"));
            String owner = st.externalIds.get(key);
            if (owner != null && !owner.equals(c.user.uid)) {
                throw new Fail("already_taken");
            }
            st.externalIds.put(key, c.user.uid);
            c.user.services.add(service);
            c.user.sharing.putIfAbsent(service, false);
            return Json.ok();
        });
        s.on("DELETE", "/connect/ext", USER, c -> disconnect(st, c.user, c.need("service")));
        s.on("DELETE", "/connect/fb", USER, c -> disconnect(st, c.user, "fb"));
        s.on("DELETE", "/connect/instagram", USER, c -> disconnect(st, c.user, "instagram"));
        s.on("POST", "/my/profile/share/twitter", USER, c -> {
            if (!c.user.services.contains("twitter")) {
                throw new Fail("not_allowed");
            }
            st.tracked.add(Json.obj("share", "profile", "uid", c.user.uid, "service", "twitter"));
            return Json.ok();
        });

        // ---- device, popups, invites ----
        s.on("PUT", "/my/device", USER, c -> {
            c.user.devices.add(c.need("token"));
            return Json.obj("status", "ok", "crmUserId", c.user.uid);
        });
        s.on("DELETE", "/my/device", OPEN, c -> {
            String token = c.need("token");
            for (Store.UserRec u : st.users.values()) {
                u.devices.remove(token);
            }
            return Json.obj("status", "ok", "crmUserId", c.user == null ? null : c.user.uid);
        });
        s.on("GET", "/my/popups", USER, c -> {
            JsonArray popups = new JsonArray();
            boolean sentShoutout = false;
            for (Store.ShoutoutRec so : st.shoutouts.values()) {
                sentShoutout |= so.authorUid.equals(c.user.uid);
            }
            if (!sentShoutout && !c.user.popupsShown.contains("shoutout_reboarding")
                    && "inbox".equals(c.str("screen_src"))) {
                popups.add(Json.obj("type", "reboarding", "name", "shoutout_reboarding", "priority", 1, "delay", 0,
                        "data", null, "templateData", null));
            }
            return Json.obj("popups", popups);
        });
        s.on("POST", "/my/popups", USER, c -> {
            c.user.popupsShown.add(c.need("name"));
            return Json.ok();
        });
        s.on("PUT", "/invite/open", USER, c -> {
            st.tracked.add(Json.obj("inviteOpened", c.need("it"), "by", c.user.uid));
            return Json.ok();
        });

        // ---- coins: daily bonus and rewarded videos ----
        s.on("POST", "/my/daily_bonus", USER, c -> {
            Store.UserRec u = c.user;
            long today = Store.now() / 86400;
            if (u.dailyBonusLastDay != today) {
                u.dailyBonusDay = u.dailyBonusLastDay == today - 1 ? u.dailyBonusDay % DAILY_BONUS_COINS.length + 1 : 1;
                u.dailyBonusLastDay = today;
                st.earn(u, DAILY_BONUS_COINS[u.dailyBonusDay - 1]);
            }
            JsonObject days = new JsonObject();
            for (int d = 1; d <= DAILY_BONUS_COINS.length; d++) {
                days.add(Integer.toString(d), Json.obj("rewarded", d <= u.dailyBonusDay, "coins", DAILY_BONUS_COINS[d - 1]));
            }
            return Json.obj("today", u.dailyBonusDay, "days", days);
        });
        s.on("GET", "/ads/videos", USER, c -> Json.obj("isAvailable",
                videosToday(c.user) < st.intConfig("rewardedVideosPerDay", 10)));
        s.on("POST", "/ads/videos", USER, c -> {
            if (videosToday(c.user) >= st.intConfig("rewardedVideosPerDay", 10)) {
                throw new Fail("limit_exceeded");
            }
            st.log(c.user, "rewarded_video");
            st.earn(c.user, st.intConfig("coinsCountPerRewardVideo", 5));
            return Json.ok();
        });

        // ---- tracking: recorded, answered with ok ----
        for (String[] t : new String[][]{{"PUT", "/open"}, {"PUT", "/trackevents"}, {"PUT", "/page_view"},
                {"PUT", "/track/install"}, {"PUT", "/track_view/cards"}, {"PUT", "/track_view/photopoll/creation"},
                {"PUT", "/track_view/soc_dismiss"}, {"PUT", "/track_view/register/error"}, {"PUT", "/ads/track"}}) {
            s.on(t[0], t[1], OPEN, c -> {
                JsonObject event = c.params.deepCopy();
                event.addProperty("path", c.path);
                event.addProperty("uid", c.viewer());
                st.tracked.add(event);
                return Json.ok();
            });
        }
    }

    private static final String[][] SHARING_KEYS = {{"facebookShare", "fb"}, {"twitterShare", "twitter"},
            {"vkShare", "vk"}, {"instagramShare", "instagram"}, {"google", "google"}};

    private static JsonObject sharingJson(Store.UserRec u) {
        JsonObject o = new JsonObject();
        for (String[] pair : SHARING_KEYS) {
            o.addProperty(pair[0], u.services.contains(pair[1]) ? u.sharing.getOrDefault(pair[1], false) : null);
        }
        o.addProperty("facebookNotWritable", (Boolean) null);
        o.addProperty("facebookFriendsNotReadable", (Boolean) null);
        return o;
    }

    private static JsonObject disconnect(Store st, Store.UserRec u, String service) {
        u.services.remove(service);
        u.sharing.remove(service);
        st.externalIds.values().removeIf(uid -> uid.equals(u.uid));
        return Json.ok();
    }

    private static JsonObject loginAnswer(Store st, Store.UserRec u, Call c, String status) {
        Store.Session session = st.newSession(u.uid, c.str("did", ""));
        u.lastSeen = Store.now();
        return Json.obj("user", st.userJson(u, u.uid), "status", status, "accessToken", session.token, "at", session.token);
    }

    private static Store.UserRec newUser(Store st, String uid, JsonObject form) {
        if (!LOGIN.matcher(uid).matches()) {
            throw new Fail("invalid_login");
        }
        if (st.user(uid) != null) {
            throw new Fail("existing_login");
        }
        String email = text(form, "email");
        if (!email.isEmpty() && st.byLogin(email) != null) {
            throw new Fail("existing_email");
        }
        Store.UserRec u = st.addUser(uid);
        u.email = email;
        u.fullName = text(form, "fullName").isEmpty() ? uid : text(form, "fullName");
        u.birthDate = text(form, "birthDate");
        u.location = text(form, "location");
        if (!text(form, "lang").isEmpty()) {
            u.lang = text(form, "lang");
        }
        if (!text(form, "countryCode").isEmpty()) {
            u.countryCode = text(form, "countryCode");
        } else {
            u.countryCode = st.config.get("geoIpCountry").getAsString();
        }
        if (form != null && form.has("genderId") && !form.get("genderId").isJsonNull()) {
            u.genderId = form.get("genderId").getAsInt();
        }
        if (form != null && form.has("consents") && form.get("consents").isJsonArray()
                && form.get("consents").getAsJsonArray().size() > 0) {
            for (JsonElement e : form.get("consents").getAsJsonArray()) {
                for (JsonElement known : u.consents) {
                    JsonObject in = e.getAsJsonObject();
                    JsonObject k = known.getAsJsonObject();
                    if (in.has("name") && k.get("name").getAsString().equals(in.get("name").getAsString())
                            && in.has("value")) {
                        k.add("value", in.get("value"));
                    }
                }
            }
        }
        return u;
    }

    private static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static List<String> suggestLogins(Store st, String base) {
        String root = base.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "");
        if (root.length() < 3) {
            root = (root + "user").substring(0, Math.max(4, root.length()));
        }
        List<String> out = new ArrayList<>();
        if (st.user(root) == null) {
            out.add(root);
        }
        for (int n = 1; out.size() < 3; n++) {
            String candidate = root + (st.randomInt(900) + 100);
            if (st.user(candidate) == null && !out.contains(candidate)) {
                out.add(candidate);
            }
        }
        return out;
    }

    private static String externalKey(String service, String data) {
        return service.toLowerCase(Locale.ROOT) + ":" + data;
    }

    private static void checkPassword(Store.UserRec u, String pass) {
        if (u.pass == null) {
            throw new Fail("password_not_set");
        }
        if (!u.pass.equals(pass)) {
            throw new Fail("incorrect_password");
        }
    }

    private static String checkNewPassword(String pass) {
        if (pass.length() < 6) {
            throw new Fail("weak_password");
        }
        return pass;
    }

    private static JsonArray consentsOf(Call c) {
        if (c.user != null) {
            return c.user.consents;
        }
        if (c.session == null) {
            return Store.defaultConsents(false);
        }
        if (c.session.consents == null) {
            c.session.consents = Store.defaultConsents(false);
        }
        return c.session.consents;
    }

    private static JsonArray parseArray(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonArray();
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonElement parsed = JsonParser.parseString(e.getAsString());
        return parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
    }

    private static int videosToday(Store.UserRec u) {
        long since = Store.now() - 86400;
        int n = 0;
        for (String[] a : u.activity) {
            if (a[0].equals("rewarded_video") && Long.parseLong(a[1]) >= since) {
                n++;
            }
        }
        return n;
    }
}
