/*
 * Collects named string parameters, in insertion order, for a network request and returns them as
 * a RequestParam array. Each chainable method adds entries under a key from NetworkConstants, and
 * numbers are turned into decimal strings. Entries are never merged or deduplicated: typeAndroid
 * and fromAvatarUploadResponse both add a TYPE entry, and calling both gives two entries.
 */
package com.evverel.network.utils;

import android.text.TextUtils;

import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.model.RequestParam;
import com.evverel.util.datetime.DateTimeUtils;
import com.evverel.core.initialization.Initializer;

import java.util.ArrayList;
import java.util.List;

import static com.evverel.network.utils.NetworkConstants.*;

public class RequestParamBuilder {

    private List<RequestParam> mParamsList;

    public RequestParamBuilder() {
        mParamsList = new ArrayList<RequestParam>();
    }

    public RequestParamBuilder userId(String userId) {
        add(USERNAME, userId);
        return this;
    }

    /**
     * Always uses DEFAULT_PAGING_LIMIT. It goes through the Integer overload, so 25 becomes "25".
     */
    public RequestParamBuilder limit() {
        add(LIMIT, DEFAULT_PAGING_LIMIT);
        return this;
    }

    public RequestParamBuilder offset(Integer offset) {
        add(OFFSET, offset);
        return this;
    }

    public RequestParamBuilder filter(String filter) {
        // A null or empty filter adds nothing. The other methods add an entry even when the value
        // is null.
        if (!TextUtils.isEmpty(filter)) {
            add(SEARCH, filter);
        }
        return this;
    }

    public RequestParamBuilder fromTimestamp(Long timestamp) {
        add(FROM_TIMESTAMP, timestamp);
        return this;
    }

    public RequestParamBuilder toTimestamp(Long timestamp) {
        add(TO_TIMESTAMP, timestamp);
        return this;
    }

    public RequestParamBuilder questionId(String questionId) {
        add(QUESTION_ID, questionId);
        return this;
    }

    public RequestParamBuilder token(String pushKey) {
        add(TOKEN, pushKey);
        return this;
    }

    public RequestParamBuilder deviceId() {
        // Reads the device id from the Initializer singleton at the moment of the call.
        add(DEVICE_ID, Initializer.instance().getDeviceId());
        return this;
    }

    public RequestParamBuilder gmtOffset() {
        add(GMT_OFFSET, DateTimeUtils.getTimeZoneDifferenceFromGmtInMinutes());
        return this;
    }

    public RequestParamBuilder typeAndroid() {
        add(TYPE, ANDROID);
        return this;
    }

    public RequestParamBuilder custom(String paramName, String paramValue) {
        add(paramName, paramValue);
        return this;
    }

    /**
     * Adds five entries in one call, and uploadSuccess must not be null.
     */
    public RequestParamBuilder fromAvatarUploadResponse(FileUploadSuccess uploadSuccess) {
        add(AID, uploadSuccess.getAvatarId());
        add(FILE_NAME, uploadSuccess.getFullName());
        add(SIZE, uploadSuccess.getOriginalSize());
        add(TYPE, uploadSuccess.getContentType());
        add(SEQUENCE_ID, uploadSuccess.getSequence_id());
        return this;
    }

    public RequestParam[] build() {
        // toArray fills a new array of the exact size. Entries added to the builder after build do
        // not appear in an array already returned.
        return mParamsList.toArray(new RequestParam[mParamsList.size()]);
    }

    private void add(String name, String value) {
        mParamsList.add(new RequestParam(name, value));
    }

    private void add(String name, Integer value) {
        // A null value stays null rather than becoming "null". For example, offset(40) stores "40"
        // and offset(null) stores null.
        mParamsList.add(new RequestParam(name, value == null ? null: Integer.toString(value)));
    }

    private void add(String name, Long value) {
        mParamsList.add(new RequestParam(name, value == null ? null: Long.toString(value)));
    }

}
