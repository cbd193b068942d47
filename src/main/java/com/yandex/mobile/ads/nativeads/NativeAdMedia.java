/*
 * Holds a fixed media aspect ratio as a value object whose equality and hash code follow
 * Float.compare rules.
 */
package com.yandex.mobile.ads.nativeads;

public final class NativeAdMedia {

    private final float aspectRatio;

    NativeAdMedia(final float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public final float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || NativeAdMedia.class != o.getClass()) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike the ==
        // operator.
        return Float.compare(((NativeAdMedia) o).aspectRatio, aspectRatio) == 0;
    }

    @Override
    public final int hashCode() {
        // -0.0f == 0.0f holds, so both zeros hash to 0; unequal values may still share a hash,
        // which is allowed.
        return aspectRatio != 0.0f ? Float.floatToIntBits(aspectRatio) : 0;
    }
}
