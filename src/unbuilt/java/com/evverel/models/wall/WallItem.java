/*
 * One wall entry whose raw type string decides its view type and which user it concerns.
 * getWallItemType checks question, gift and ad in that order, and any other type, null included,
 * gives MOTIVATOR. Equality and hash combine type and data; the timestamp doesn't count.
 */
package com.evverel.models.wall;

import com.evverel.adapter.wall.WallItemViewType;

public class WallItem
{
    private String type;
    private Long ts;

    /**
     * Starts as empty data, so an item built with the no-argument constructor has non-null data
     * until it is replaced.
     */
    private WallItemData data = new WallItemData();

    public WallItem() {
        //Required empty constructor
    }

    public WallItem(WallItemData data, String type) {
        this.type = type;
        this.data = data;
    }

    public Long getTimeStamp() {
        return ts;
    }

    private boolean isQuestion() {
        return type != null && type.equals("question");
    }

    private boolean isGift() {
        return type != null && type.equals("gift");
    }

    public boolean isNativeAd() {
        return type != null && type.equals("ad");
    }

    public WallItemData getData() {
        return data;
    }

    public WallItemViewType getWallItemType() {
        return isQuestion() ?
                WallItemViewType.QUESTION :
                    isGift() ?
                        WallItemViewType.GIFT :
                        isNativeAd() ?
                                WallItemViewType.NATIVE_AD :
                                    WallItemViewType.MOTIVATOR;
    }

    /**
     * Returns an empty string for any type other than question or gift. For a question it reads
     * the answer's author, so the data must hold an answer.
     */
    public String getUserIdByType() {
        String result = "";
        if(isQuestion()) {
            result = getData().getAnswer().getAuthorUserId();
        }
        else if(isGift()) {
            result = getData().getTo();
        }
        return result;
    }

    @Override
    public String toString()
    {
        return type + " " + data.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WallItem)) return false;

        WallItem wallItem = (WallItem) o;

        return (type != null ? type.equals(wallItem.type) : wallItem.type == null)
                && (data != null ? data.equals(wallItem.data) : wallItem.data == null);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
