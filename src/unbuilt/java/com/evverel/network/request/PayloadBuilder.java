/*
 * Collects the key-value pairs of a request payload in a mutable map through chained setters, each
 * of which returns the same builder. The constructor seeds every payload with a "ts" timestamp and
 * an "rt" value from RequestTokenStorage; request classes then add their own fields and hand the
 * builder to RequestData. get() returns a key-sorted copy, while toString renders the live map.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.core.initialization.Initializer;
import com.evverel.network.RequestTokenStorage;
import com.evverel.util.datetime.DateTimeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PayloadBuilder {

    /**
     * Values are Strings, boxed numbers, lists, maps or a StringBuilder depending on the setter; a
     * repeated key is overwritten, so the last call wins, even over the constructor's "ts" and
     * "rt".
     */
    private final Map<String, Object> nameValuePairs = new HashMap<>();

    public PayloadBuilder() {
        // The time is stored as its decimal text rather than as a number.
        nameValuePairs.put("ts", String.valueOf(DateTimeUtils.currentUnixTime()));
        nameValuePairs.put("rt", RequestTokenStorage.instance().getNextRequestToken());
    }

    public PayloadBuilder username(final String username) {
        nameValuePairs.put("uid", username);
        return this;
    }

    public PayloadBuilder password(final String password) {
        nameValuePairs.put("pass", password);
        return this;
    }

    public PayloadBuilder questionId(final String questionId) {
        nameValuePairs.put("qid", questionId);
        return this;
    }

    public PayloadBuilder gmtOffset() {
        nameValuePairs.put("gmt_offset", String.valueOf(DateTimeUtils.getTimeZoneDifferenceFromGmtInMinutes()));
        return this;
    }

    public PayloadBuilder deviceId() {
        nameValuePairs.put("did", Initializer.instance().getDeviceId());
        return this;
    }

    public PayloadBuilder advertisingId() {
        nameValuePairs.put("adid", Initializer.instance().getAdvertisingId());
        return this;
    }

    public PayloadBuilder guid() {
        // Writes the same device id as deviceId(), under the "guid" key instead of "did".
        nameValuePairs.put("guid", Initializer.instance().getDeviceId());
        return this;
    }

    public PayloadBuilder type(final String value) {
        nameValuePairs.put("type", value);
        return this;
    }

    public PayloadBuilder typeAndroid() {
        return type("android");
    }

    public PayloadBuilder question(Map<String, Object> question) {
        nameValuePairs.put("question", question);
        return this;
    }

    public PayloadBuilder answer(Map<String, Object> answer) {
        nameValuePairs.put("answer", answer);
        return this;
    }

    public PayloadBuilder users(List<String> userIds) {
        nameValuePairs.put("users", userIds);
        return this;
    }

    /**
     * Stored as a boxed Integer, unlike the custom(String, Object) path, which turns numbers into
     * text.
     */
    public PayloadBuilder limit(final int limit) {
        nameValuePairs.put("limit", limit);
        return this;
    }

    public PayloadBuilder fromTimestamp(final Long timestamp) {
        nameValuePairs.put("from", timestamp);
        return this;
    }

    public PayloadBuilder toTimestamp(final Long timestamp) {
        nameValuePairs.put("to", timestamp);
        return this;
    }

    public PayloadBuilder offset(final int offset) {
        nameValuePairs.put("offset", offset);
        return this;
    }

    public PayloadBuilder filter(final String filter) {
        // TextUtils.isEmpty is true for null and "", so an empty filter leaves the "search" key
        // out entirely rather than sending it blank.
        if(!TextUtils.isEmpty(filter)) {
            nameValuePairs.put("search", filter);
        }
        return this;
    }

    public PayloadBuilder token(final String pushKey) {
        nameValuePairs.put("token", pushKey);
        return this;
    }

    public PayloadBuilder inviteToken(final String pushKey) {
        nameValuePairs.put("it", pushKey);
        return this;
    }

    public PayloadBuilder threadId(final String threadId) {
        nameValuePairs.put("thread_id", threadId);
        return this;
    }

    public PayloadBuilder src(final String source) {
        nameValuePairs.put("src", source);
        return this;
    }

    public PayloadBuilder source(final String source) {
        nameValuePairs.put("source", source);
        return this;
    }

    public PayloadBuilder service(final String source) {
        nameValuePairs.put("service", source);
        return this;
    }

    public PayloadBuilder shareType(final String shareType) {
        nameValuePairs.put("entity_type", shareType);
        return this;
    }

    public PayloadBuilder entityId(final String entityId) {
        nameValuePairs.put("entity_id", entityId);
        return this;
    }

    public PayloadBuilder withBackground(boolean withBackground) {
        // Stored as the text "true" or "false", not as a Boolean.
        nameValuePairs.put("with_background_img", String.valueOf(withBackground));
        return this;
    }

    public PayloadBuilder funnelNotifSource(String localNotificationCode) {
        nameValuePairs.put("funnelNotifSource", localNotificationCode);
        return this;
    }

    public PayloadBuilder skip(String value) {
        nameValuePairs.put("skip", value);
        return this;
    }

    public PayloadBuilder text(String value) {
        nameValuePairs.put("text", value);
        return this;
    }

    public PayloadBuilder anonymous(boolean value) {
        nameValuePairs.put("anonymous", String.valueOf(value));
        return this;
    }

    /**
     * Joins ids with commas and no spaces, e.g. a, b, c gives a,b,c and an empty list gives an
     * empty value; a null list throws NullPointerException.
     */
    public PayloadBuilder messageIds(List<String> messageIds) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<String> iterator = messageIds.iterator(); iterator.hasNext(); ) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        // The StringBuilder object itself is stored, not a String built from it.
        nameValuePairs.put("ids", builder);
        return this;
    }

    public PayloadBuilder privateChatId(String value) {
        nameValuePairs.put("pcid", value);
        return this;
    }
    
    /**
     * Keeps the value as is, so a null String is stored as null.
     */
    public PayloadBuilder custom(final String name, final String value) {
        nameValuePairs.put(name, value);
        return this;
    }

    public PayloadBuilder custom(final String name, final Integer value) {
        nameValuePairs.put(name, value);
        return this;
    }

    public PayloadBuilder custom(final String name, final List<String> value) {
        nameValuePairs.put(name, value);
        return this;
    }

    /**
     * Catches arguments no other overload takes: a primitive long or boolean boxes to Long or
     * Boolean and lands here, so 42L is stored as "42" and true as "true"; a null value becomes
     * the text "null".
     */
    public PayloadBuilder custom(final String name, final Object value){
        nameValuePairs.put(name, String.valueOf(value));
        return this;
    }

    /**
     * Unlike custom(String, Object), keeps the value's own type instead of converting it to text.
     */
    public PayloadBuilder object(final String name, final Object jsonObject) {
        nameValuePairs.put(name, jsonObject);
        return this;
    }

    /**
     * Returns a new TreeMap, so keys come out in natural String order and later builder calls do
     * not change it; the values are shared, not copied. TreeMap rejects null keys, so a custom
     * call with a null name makes this throw NullPointerException.
     */
    public Map<String, Object> get() {
        return new TreeMap<>(nameValuePairs);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("RequestPayload: ");
        Set<Map.Entry<String, Object>> entrySet = nameValuePairs.entrySet();
        // Walks the HashMap directly, so pairs appear in no fixed order, unlike the sorted map
        // from get(); a comma and space separate pairs and none trails.
        for (Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Object> entry = iterator.next();
            builder.append(entry.getKey());
            builder.append(":");
            builder.append(entry.getValue());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }
}
