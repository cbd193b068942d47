/*
 * Extends the base media upload response with an avatar id, original size, full name and content
 * type, each read through a camelCase getter over its snake_case field.
 */
package com.evverel.util.upload;

import com.evverel.network.response.BaseMediaUploadResponse;

public class FileUploadSuccess extends BaseMediaUploadResponse {

    private long avatar_id;
    private long original_size;
    private String full_name;
    private String content_type;

    public long getAvatarId() {
        return avatar_id;
    }

    public long getOriginalSize() {
        return original_size;
    }

    public String getFullName() {
        return full_name;
    }

    public String getContentType() {
        return content_type;
    }
}
