/*
 * Builds a serializable user profile either from a bare uid or from a server JSON object, and
 * exposes it through getters that fill in defaults for absent values. The JSON constructor hands
 * off to addDetails, which copies each known key into its field, so any key that is missing leaves
 * its field at null or at its declared default. Several getters turn a null into false, true or an
 * empty string, so callers can rely on those values without their own null checks.
 */
package com.evverel.lib.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetails implements Serializable {

    public UserDetails(String uid) {
        setUid(uid);
    }

    /**
     * Any JSONException thrown while reading a key ends construction, so a value of the wrong type
     * stops the whole object from being built.
     */
    public UserDetails(JSONObject obj) throws JSONException {
        addDetails(obj);
    }

    /**
     * Keys checked with isNull are skipped when they are absent or hold JSON null, which leaves
     * the field null. Keys checked only with has are read whenever they are present.
     */
    private void addDetails(JSONObject obj) throws JSONException {
        if (obj.has("uid")) {
            setUid(obj.getString("uid"));
        }

        if (!obj.isNull("fullName")) {
            setFullName(obj.getString("fullName"));
        }
        if (!obj.isNull("answerCount")) {
            setAnswerCount(obj.getInt("answerCount"));
        }
        if (!obj.isNull("likeCount")) {
            setLikeCount(obj.getInt("likeCount"));
        }
        if (!obj.isNull("giftCount")) {
            setGiftCount(obj.getInt("giftCount"));
        }
        if (!obj.isNull("bio")) {
            setBio(obj.getString("bio"));
        }
        if (!obj.isNull("location")) {
            setLocation(obj.getString("location"));
        }
        if (!obj.isNull("webSite")) {
            setWebSite(obj.getString("webSite"));
        }
        // The thumbnail key "avatarThumbUrl" fills avatarUrl, while the key "avatarUrl" below
        // fills fullSizeAvatarUrl, so the JSON key names and field names do not line up.
        if (!obj.isNull("avatarThumbUrl")) {
            setAvatarUrl(obj.getString("avatarThumbUrl"));
        }
        if (obj.has("blocked")) {
            setBlocked(obj.getBoolean("blocked"));
        }
        if (obj.has("active")) {
            setActive(obj.getBoolean("active"));
        }
        if (obj.has("friend")) {
            setFriend(obj.getBoolean("friend"));
        }
        if (!obj.isNull("email")) {
            setEmail(obj.getString("email"));
        }
        if (!obj.isNull("birthDate")) {
            setBirthDate(obj.getString("birthDate"));
        }
        if (obj.has("lang")) {
            setLang(obj.getString("lang"));
        }
        if (obj.has("allowAnonymousQuestion")) {
            setAllowsAnonymousQuestion(obj.getBoolean("allowAnonymousQuestion"));
        }
        if (!obj.isNull("avatarUrl")) {
            setFullSizeAvatarUrl(obj.getString("avatarUrl"));
        }

        // This writes the field directly instead of calling setHasPassword; both have the same
        // effect.
        if (obj.has("hasPassword")) {
            hasPassword = obj.getBoolean("hasPassword");
        }

        if (obj.has("followerCount") && !obj.isNull("followerCount")) {
            setFollowerCount(obj.getInt("followerCount"));
        }

        if (obj.has("countryCode") && !obj.isNull("countryCode")) {
            setCountryCode(obj.getString("countryCode"));
        }

        if (obj.has("showKarmaWarning")) {
            setShowKarmaWarning(obj.getBoolean("showKarmaWarning"));
        }

        // Ads are turned off only when adsEnabled is present and equal to 0. For example,
        // adsEnabled 0 gives false, while adsEnabled 1 or a missing key gives true, so showAds is
        // always set after a JSON parse.
        if (obj.has("adsEnabled") && obj.getInt("adsEnabled") == 0) {
            setShowAds(false);
        } else {
            setShowAds(true);
        }

        if (obj.has("acceptedPolicy")) {
            setAcceptedPolicy(obj.getBoolean("acceptedPolicy"));
        }
    }

    /**
     * Nullable boxed types mark a value the server never sent. The primitives active and
     * hasPassword start as false instead.
     */
    private String uid;
    private String fullName;
    private Integer answerCount;
    private Integer likeCount;
    private Integer giftCount;
    private String bio;
    private String location;
    private String webSite;
    private String avatarUrl;
    private Boolean blocked;
    /**
     * Stays false unless the JSON carries "active" or setActive is called.
     */
    private boolean active = false;
    private Boolean friend;
    private String email;
    private String birthDate;
    private String lang;
    private Boolean allowAnonymousQuestion;
    private String fullSizeAvatarUrl;
    private boolean hasPassword = false;
    private Integer followerCount;
    private String countryCode;
    private Boolean showKarmaWarning;
    private Boolean showAds;
    private Boolean acceptedPolicy;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setGiftCount(Integer giftCount) {
        this.giftCount = giftCount;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFriend(Boolean friend) {
        this.friend = friend;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setAcceptedPolicy(boolean acceptedPolicy) {
        this.acceptedPolicy = acceptedPolicy;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns an empty string rather than null, so callers can use the name in text without a null
     * check.
     */
    public String getFullName() {
        return fullName == null ? "" : fullName;
    }

    public Integer getAnswerCount() {
        return answerCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Integer getGiftCount() {
        return giftCount;
    }

    public String getBio() {
        return bio;
    }

    public String getLocation() {
        return location;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * An unset flag counts as not blocked.
     */
    public boolean isBlocked() {
        return blocked == null ? false : blocked;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the raw nullable value, so callers can tell whether the key was absent. isFriend
     * below maps null to false.
     */
    public Boolean getFriend() {
        return friend;
    }

    public Boolean isFriend() {
        return friend != null ? friend : false;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getLang() {
        return lang;
    }

    public Boolean allowsAnonymousQuestion() {
        return allowAnonymousQuestion;
    }

    public void setAllowsAnonymousQuestion(Boolean allowAnonymousQuestion) {
        this.allowAnonymousQuestion = allowAnonymousQuestion;
    }

    public void setFullSizeAvatarUrl(String fullSizeAvatarUrl) {
        this.fullSizeAvatarUrl = fullSizeAvatarUrl;
    }

    public String getFullSizeAvatarUrl() {
        return fullSizeAvatarUrl;
    }

    public void setHasPassword(boolean password) {
        hasPassword = password;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(Integer followerCount) {
        this.followerCount = followerCount;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Boolean getShowKarmaWarning() {
        return showKarmaWarning;
    }

    public void setShowKarmaWarning(Boolean showKarmaWarning) {
        this.showKarmaWarning = showKarmaWarning;
    }

    /**
     * Unboxes showAds, which only the JSON parse or setShowAds assigns. An unset flag counts as
     * ads on, as in the JSON parse.
     */
    public boolean getShowAds() {
        return showAds == null || showAds;
    }

    /**
     * An unset value counts as accepted, so a profile built from a bare uid or from JSON without
     * "acceptedPolicy" reports true.
     */
    public boolean getAcceptedPolicy() {
        return acceptedPolicy == null || (acceptedPolicy != null && acceptedPolicy);
    }

    /**
     * Only uid, active, blocked and hasPassword are printed. blocked is printed raw, so an unset
     * value shows as "null".
     */
    public String toString() {
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("User [");
        strBuf.append("uid:").append(uid);
        strBuf.append(" active:").append(active);
        strBuf.append(" blocked:").append(blocked);
        strBuf.append(" password:").append(hasPassword);
        strBuf.append("]");
        return strBuf.toString();
    }
}
