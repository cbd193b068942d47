/*
 * Holds the data of one internal ad request and moves it between three forms: a Parcel, a JSON
 * object and a tab-joined group name string. The public constructor starts from a placement and
 * tags and then lets a RequestInfo override them. parse and toJson convert to and from JSON, and
 * the Parcel constructor reads back exactly what writeToParcel wrote, in the same field order.
 * generateGroupName packs the placement group and encoded tags into one string, which
 * retrievePlacementGroupName and retrieveAudienceTags split apart again.
 */
package com.torrobex.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalRequestInfo implements Parcelable {
    /**
     * Stays -1 unless setSerialNo is called; it travels in the Parcel but not in JSON.
     */
    private int serialNo = -1;
    private int fetchType;
    private int preloadCount;
    private long now;
    private long lookahead;
    private long addedTime;
    /**
     * Stays -1 until a RequestInfo or setter supplies a cue point time; parse never sets it.
     */
    private long cuePointTime = -1;
    private String placement = null;
    private String appSessionId = null;
    private String placementGroupName = null;
    private String groupName = null;
    private String fetchName = null;
    private int unitId = -1;
    private JSONObject localExtra;
    /**
     * Written neither to the Parcel nor to JSON, so it is null after either round trip.
     */
    private StreamHelperRequestInfo streamHelperRequestInfo = null;
    private List<String> tagList = null;

    /**
     * Encoding URL-encodes in UTF-8 and then turns every '%' into ':'; decoding reverses both
     * steps. A literal ':' is first encoded as %3A, so every ':' in the output came from a '%'.
     * That is why "k:v" becomes "k:3Av" and decodes back to "k:v". Tabs, commas and brackets are
     * escaped too, which keeps tags from breaking the group name format. A space becomes '+' and
     * decodes back to a space.
     */
    static String urlCodec(String data, boolean bDecode) throws UnsupportedEncodingException {
        String strEscapedTag = "";
        if (bDecode) {
            strEscapedTag = data.replace(":", "%");
            strEscapedTag = URLDecoder.decode(strEscapedTag, "utf-8");
        } else {
            strEscapedTag = URLEncoder.encode(data, "utf-8");
            strEscapedTag = strEscapedTag.replace("%", ":");
        }
        return strEscapedTag;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the reading constructor.
     */
    public static final Parcelable.Creator<InternalRequestInfo> CREATOR = new Parcelable.Creator<InternalRequestInfo>() {
        @Override
        public InternalRequestInfo createFromParcel(Parcel in) {
            return new InternalRequestInfo(in);
        }

        @Override
        public InternalRequestInfo[] newArray(int size) {
            return new InternalRequestInfo[size];
        }

    };

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected InternalRequestInfo(Parcel in) {
        serialNo = in.readInt();
        fetchType = in.readInt();
        preloadCount = in.readInt();
        now = in.readLong();
        lookahead = in.readLong();
        addedTime = in.readLong();
        cuePointTime = in.readLong();
        placement = in.readString();
        appSessionId = in.readString();
        placementGroupName = in.readString();
        groupName = in.readString();
        fetchName = in.readString();
        unitId = in.readInt();
        // A null localExtra is written as "{}", so it reads back as an empty object; any parse
        // failure is logged and leaves localExtra null.
        try {
            localExtra = new JSONObject(in.readString());
        } catch (Exception e) {
            Logger2.logException(e);
        }

        String[] tags = in.createStringArray();
        // Arrays.asList gives a fixed-size list, so adding or removing tags after unparcelling
        // throws until setTagList replaces it with a copy.
        if(tags != null)
            tagList = Arrays.asList(tags);
    }

    public InternalRequestInfo(String placement, List<String> tagList, RequestInfo requestInfo) {
        this.placement = placement;
        // The tags are copied, so later merges never change the caller's list.
        if(tagList != null){
            this.tagList = new ArrayList<>(tagList);
        }
        updateFromRequestInfo(requestInfo);
    }

    /**
     * A null request changes nothing. Otherwise a non-null placement overrides the constructor's,
     * while localExtra, the stream helper info and cuePointTime are always taken from the request,
     * even when null.
     */
    private void updateFromRequestInfo(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }

        String reqPlacement = requestInfo.getPlacement();
        if (reqPlacement != null) {
            this.placement = reqPlacement;
        }

        this.localExtra = requestInfo.getLocalExtra();
        this.streamHelperRequestInfo = requestInfo.getStreamHelperRequestInfo();
        this.cuePointTime = requestInfo.getCuePointTime();

        List<String> reqTags = CETargeting.toTargetingList(requestInfo.getTargeting());

        // Merges request tags without duplicating them: removeAll then addAll moves shared tags to
        // the end, so [a, b] with request tags [b, c] becomes [a, b, c]. With no own tags the
        // request's list is used as is, and a null request list leaves existing tags alone.
        if( tagList == null ){
            tagList = reqTags;
        }else if(reqTags != null){
            tagList.removeAll(reqTags);
            tagList.addAll(reqTags);
        }
    }

    /**
     * Returns null for a null info or placement group name, and the bare group name when there are
     * no tags. Otherwise it returns the name, a tab and the encoded tags in brackets; placement
     * group "pg" with tags ["k:v", "x y"] gives "pg", a tab, then "[k:3Av,x+y]".
     */
    public static String generateGroupName(InternalRequestInfo inReqInfo) {
        if (inReqInfo != null) {
            String pmtGpName = inReqInfo.getPlacementGroupName();
            if (pmtGpName != null) {
                StringBuilder strTmp = new StringBuilder(pmtGpName);
                List<String> tagList = inReqInfo.getTagList();
                if (tagList != null && tagList.size() > 0) {
                    strTmp.append("\t").append("[");
                    for (String tag : tagList) {
                        try {
                            strTmp.append(InternalRequestInfo.urlCodec(tag, false)).append(",");
                        } catch (UnsupportedEncodingException e) {
                            Logger2.logException(e);
                        }
                    }
                    // Drops the comma left after the last tag.
                    strTmp.setLength(strTmp.length() - 1);
                    strTmp.append("]");
                }
                return strTmp.toString();
            }
        }
        return null;
    }

    /**
     * Returns null for null input and otherwise starts from a blank instance, so absent keys keep
     * defaults such as unitId -1. A present key of the wrong type throws JSONException, and an
     * empty audience_tags array leaves the tag list null.
     */
    public static InternalRequestInfo parse(JSONObject jobj) throws JSONException {
        InternalRequestInfo ret = null;
        if (jobj != null) {
            ret = new InternalRequestInfo(null, null, null);

            if (jobj.has("placement")) {
                ret.setPlacement(jobj.getString("placement"));
            }

            if (jobj.has("placement_group")) {
                ret.setPlacementGroupName(jobj.getString("placement_group"));
            }

            if (jobj.has("group")) {
                ret.setGroupName(jobj.getString("group"));
            }

            if (jobj.has("local_extra")) {
                ret.setLocalExtra(jobj.getJSONObject("local_extra"));
            }

            if (jobj.has("audience_tags")) {
                JSONArray jsonAudienceTags = jobj.getJSONArray("audience_tags");
                if (jsonAudienceTags.length() > 0) {
                    List<String> audienceTags = new ArrayList<>();
                    for(int j = 0 ; j < jsonAudienceTags.length() ; j++){
                        audienceTags.add(jsonAudienceTags.getString(j));
                    }
                    ret.setTagList(audienceTags);
                }
            }

            if (jobj.has("preload_count")) {
                ret.setPreloadCount(jobj.getInt("preload_count"));
            }

            if (jobj.has("fetch_type")) {
                ret.setFetchType(jobj.getInt("fetch_type"));
            }

            if (jobj.has("now")) {
                ret.setNow(jobj.getLong("now"));
            }

            if (jobj.has("look_ahead")) {
                ret.setLookahead(jobj.getLong("look_ahead"));
            }

            if (jobj.has("unit_id")) {
                ret.setUnitId(jobj.getInt("unit_id"));
            }
        }
        return ret;
    }

    /**
     * This reverses generateGroupName. Without a tab part, or with "[]", it returns null. The
     * brackets are removed and the tab part is split on commas before each tag is decoded.
     */
    public static List<String> retrieveAudienceTags(String groupName) {
        // For "pg", a tab and "[k:3Av,x+y]", this yields ["k:v", "x y"]; only the second
        // tab-separated part is read.
        List<String> tagList = null;

        if (groupName != null) {
            String[] groupInfo = groupName.split("\t");
            if (groupInfo.length > 1) {
                String tagsStr = groupInfo[1];
                try {
                    int len = tagsStr.length();
                    if (len <= 2) {
                        return tagList;
                    }
                    String tmpTags = tagsStr.substring(1, len - 1);
                    tagList = new ArrayList<>();
                    String[] tags = tmpTags.split(",");
                    for (String tag : tags) {
                        tagList.add(InternalRequestInfo.urlCodec(tag, true));
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }
        return tagList;
    }

    /**
     * Returns the text before the first tab, or the whole string when it has none; "pg" followed
     * by a tab and tags gives "pg".
     */
    public static String retrievePlacementGroupName(String groupName) {
        String ret = null;
        if (groupName != null) {
            String[] groupInfo = groupName.split("\t");
            ret = groupInfo[0];
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public long getCuePointTime() {
        return cuePointTime;
    }

    public String getFetchName() {
        return fetchName;
    }

    public int getFetchType() {
        return fetchType;
    }

    public String getGroupName() {
        return groupName;
    }

    public JSONObject getLocalExtra() {
        return localExtra;
    }

    public long getLookahead() {
        return lookahead;
    }

    public long getNow() {
        return now;
    }

    public String getPlacement() {
        return placement;
    }

    public String getPlacementGroupName() {
        return placementGroupName;
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public StreamHelperRequestInfo getStreamHelperRequestInfo() {
        return streamHelperRequestInfo;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public void setCuePointTime(long cuePointTime) {
        this.cuePointTime = cuePointTime;
    }

    public void setFetchName(String fetchName) {
        this.fetchName = fetchName;
    }

    public void setFetchType(int fetchType) {
        this.fetchType = fetchType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLocalExtra(JSONObject localExtra) {
        this.localExtra = localExtra;
    }

    public void setLookahead(long lookahead) {
        this.lookahead = lookahead;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setPlacementGroupName(String placementGroupName) {
        this.placementGroupName = placementGroupName;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public void setStreamHelperRequestInfo(StreamHelperRequestInfo streamHelperRequestInfo) {
        this.streamHelperRequestInfo = streamHelperRequestInfo;
    }

    /**
     * Stores a copy, so later changes to the argument do not reach this instance; null clears the
     * tags.
     */
    public void setTagList(List<String> tagList) {
        if( tagList == null ){
            this.tagList = null;
        }else{
            this.tagList = new ArrayList<>(tagList);
        }
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    /**
     * Null strings, localExtra and tags are omitted, while the numeric fields are always written.
     * serialNo, addedTime, cuePointTime, appSessionId, fetchName and the stream helper info are
     * not written, so parse cannot restore them.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jobj = new JSONObject();

        if (this.placement != null) {
            jobj.put("placement", this.placement);
        }

        if (this.placementGroupName != null) {
            jobj.put("placement_group", this.placementGroupName);
        }

        if (this.groupName != null) {
            jobj.put("group", this.groupName);
        }

        if (this.localExtra != null) {
            jobj.put("local_extra", this.localExtra);
        }

        if (this.tagList != null) {
            jobj.put("audience_tags", new JSONArray(tagList));
        }

        jobj.put("preload_count", this.preloadCount);
        jobj.put("fetch_type", this.fetchType);
        jobj.put("now", this.now);
        jobj.put("look_ahead", this.lookahead);
        jobj.put("unit_id", this.unitId);

        return jobj;
    }

    /**
     * Omits the tag list and unitId, and prints a null localExtra as "{}".
     */
    @Override
    public String toString() {
        StringBuilder strTmp = new StringBuilder("internal request info:");

        strTmp.append("serialNo[").append(this.serialNo).append("]");
        strTmp.append("fetchType[").append(fetchType).append("]");
        strTmp.append("preloadCount[").append(preloadCount).append("]");
        strTmp.append("now[").append(now).append("]");
        strTmp.append("lookahead[").append(lookahead).append("]");
        strTmp.append("addedTime[").append(addedTime).append("]");
        strTmp.append("cuePointTime[").append(cuePointTime).append("]");
        strTmp.append("placement[").append(placement).append("]");
        strTmp.append("appSessionId[").append(appSessionId).append("]");
        strTmp.append("pmtGroupName[").append(placementGroupName).append("]");
        strTmp.append("groupName[").append(groupName).append("]");
        strTmp.append("fetchName[").append(fetchName).append("]");
        strTmp.append("localExtra[").append(localExtra != null ? localExtra.toString() : "{}").append("]");

        return strTmp.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serialNo);
        dest.writeInt(fetchType);
        dest.writeInt(preloadCount);
        dest.writeLong(now);
        dest.writeLong(lookahead);
        dest.writeLong(addedTime);
        dest.writeLong(cuePointTime);
        dest.writeString(this.placement);
        dest.writeString(appSessionId);
        dest.writeString(placementGroupName);
        dest.writeString(groupName);
        dest.writeString(fetchName);
        dest.writeInt(unitId);
        // Written as "{}" when null, so the reading constructor always gets a string to parse.
        dest.writeString(this.localExtra != null ? this.localExtra.toString() : "{}");
        // A null array is written for absent tags, which the reading constructor turns back into a
        // null list.
        dest.writeStringArray(tagList != null ? tagList.toArray(new String[0]) : null );
    }

}
