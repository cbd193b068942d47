/*
 * Shows notification rows, each with an image, a description built from a string template and a
 * time text, recycling row views through a tagged holder. Gift notifications take their template
 * from the gift type and show the gift badge. All other types take their template from the
 * notification type and show the initiator's thumbnail. Both paths need getInitiatedBy to be
 * non-null, except anonymous gifts, which use the initiator only for nothing but the badge path.
 */
package com.evverel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.models.notifications.NotificationData;
import com.evverel.models.notifications.NotificationItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;

    private List<NotificationItem> mItems;
    private final Context mContext;

    public NotificationsAdapter(Context context) {
        mItems = new ArrayList<NotificationItem>();
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the given list by reference; a later addItems appends to the caller's list.
     */
    public void setItems(List<NotificationItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void addItems(List<NotificationItem> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public NotificationItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NotificationItem current = getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.notification_list_item_layout, null);
            holder = new Holder();
            setupHolder(holder, convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        applyValues(holder, current);
        return convertView;
    }

    private void setupHolder(Holder holder, View convertView) {
        holder.mAvatar = (ImageView) convertView.findViewById(R.id.notificationItemAvatar);
        holder.mDescription = (TextView) convertView.findViewById(R.id.notificationItemDescription);
        holder.mTime = (TextView) convertView.findViewById(R.id.notificationItemTime);
        convertView.setTag(holder);
    }

    private void applyValues(Holder holder, NotificationItem current) {
        // GIFT goes to the gift path; every other type uses the generic template path.
        switch (current.getType()) {
            case GIFT:
                applyGiftValues(holder, current);
                break;
            default:
                applyNotificationValues(holder, current);
                break;
        }
    }

    private void applyNotificationValues(Holder holder, NotificationItem current) {
        final String template = getTemplateByType(current.getType());
        // The template gets one argument, the initiator's full name, with a null name replaced by
        // an empty string so the text never shows the word null.
        holder.mDescription.setText(String.format(template, current.getInitiatedBy().getFullName() != null
                ? current.getInitiatedBy().getFullName() : ""));
        holder.mTime.setText(current.getPrettyTime());
        applyImageToImageView(current.getInitiatedBy().getThumbnail(), holder.mAvatar);
    }

    private String getTemplateByType(NotificationItem.Type type) {
        // LIKE picks the likes-your-answer text; any other non-gift type falls through to the
        // answered-your-question text.
        return mContext.getString(type == NotificationItem.Type.LIKE ?
                        R.string.wall_notifications_likes_your_answer :
                        R.string.wall_notifications_answered_your_question
        );
    }


    private void applyGiftValues(Holder holder, NotificationItem current) {
        // The gift template is chosen before the switch, so ANONYMOUS here always pairs with the
        // anonymous template.
        final String template = getTemplateByGiftType(current.getGiftType());
        final String giftTranslation = mContext.getString(R.string.notifications_gift);
        switch (current.getGiftType()) {
            case ANONYMOUS:
                // Anonymous gifts pass only the translated gift word, leaving out the sender's
                // name.
                holder.mDescription.setText(String.format(template, giftTranslation));
                break;
            default:
                // Public and private gifts pass the gift word first and then the sender's name,
                // with null replaced by an empty string.
                holder.mDescription.setText(String.format(template, giftTranslation, current.getInitiatedBy().getFullName() != null
                        ? current.getInitiatedBy().getFullName() : ""));
                break;
        }
        holder.mTime.setText(current.getPrettyTime());
        // Gift rows show the gift's badge instead of the initiator's thumbnail.
        applyImageToImageView(current.getBadgeUrl(), holder.mAvatar);
    }

    private String getTemplateByGiftType(NotificationData.GiftType giftType) {
        String template;
        // PUBLIC and PRIVATE have their own templates; ANONYMOUS and any other value share the
        // anonymous one. A null gift type throws when switched on.
        switch (giftType) {
            case PUBLIC:
                template = mContext.getString(R.string.wall_notifications_public_gift_received);
                break;
            case PRIVATE:
                template = mContext.getString(R.string.wall_notifications_private_gift_received);
                break;
            case ANONYMOUS:
            default:
                template = mContext.getString(R.string.wall_notifications_anonymous_gift_received);
                break;
        }
        return template;
    }

    private void applyImageToImageView(String avatarUrl, ImageView imageView) {
        // A null or empty URL shows the placeholder, which clears any image left in a recycled
        // row.
        if (TextUtils.isEmpty(avatarUrl)) {
            imageView.setImageResource(R.drawable.ic_empty_avatar);
        } else {
            ImageLoader.getInstance().displayImage(avatarUrl, imageView);
        }
    }

    private static class Holder {
        private ImageView mAvatar;
        private TextView mDescription;
        private TextView mTime;
    }
}
