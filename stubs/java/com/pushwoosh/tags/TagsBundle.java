// Stand-in for the Pushwoosh SDK 5.x/6.x API (com.pushwoosh); the registry serves only 4.x, which lacks it.
package com.pushwoosh.tags;

import java.util.HashMap;
import java.util.Map;

public class TagsBundle {

    private final Map<String, Object> tags;

    private TagsBundle(Map<String, Object> tags) {
        this.tags = tags;
    }

    public static class Builder {
        private final Map<String, Object> tags = new HashMap<>();

        public Builder putString(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(new HashMap<>(tags));
        }
    }
}
