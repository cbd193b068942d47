/*
 * Renders notification perks as rows with an HTML-formatted line of text, a relative time and an
 * image. A LIKE perk shows the liker's name in colour and their avatar. A GIFT perk picks one of
 * three strings by gift type: it names the sender for public and private gifts and names no one
 * otherwise, and it shows the gift image. Views are looked up once per row and cached in a
 * PerkHolder tag.
 */
package com.evverel.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.util.image.ImageUtils;
import com.evverel.lib.model.NotificationGift;
import com.evverel.lib.model.Perk;

import java.util.List;

public class NotificationPerkAdapter extends ArrayAdapter<Perk> {

    private int layoutResourceId;
    private List<Perk> perks;
    /**
     * Must be an Activity, since getView casts it to obtain a LayoutInflater.
     */
    private Context context;

    public NotificationPerkAdapter(Context context, int textViewResourceId, List<Perk> items) {
        super(context, textViewResourceId, items);
        layoutResourceId = textViewResourceId;
        this.context = context;
        perks = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        PerkHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new PerkHolder();
            holder.name = (TextView) row.findViewById(R.id.name);
            holder.avatar = (ImageView) row.findViewById(R.id.avatar);
            holder.time = (TextView) row.findViewById(R.id.time);
            row.setTag(holder);
        } else {
            holder = (PerkHolder) row.getTag();
        }

        Perk perk = perks.get(position);
        if (perk.getType() == Perk.Type.LIKE) {
            // The name is wrapped in a font tag and the whole string goes through Html.fromHtml,
            // so only the name is coloured; the string resource supplies the surrounding wording
            // through its format placeholder.
            holder.name.setText(Html.fromHtml(String.format(context.getString(R.string.wall_notifications_likes_your_answer), "<font color=#3080a1>" + perk.getLike().getName() + "</font>")));
            holder.time.setText(perk.getLike().getPrettyTime());
            ImageUtils.loadImage(perk.getLike().getAvatarUrl(), R.drawable.avatar_missing, holder.avatar);
        } else if (perk.getType() == Perk.Type.GIFT) {
            // PUBLIC and PRIVATE differ only in the string resource; any other gift type uses the
            // anonymous string, which is given no sender name.
            if (perk.getGift().getType() == NotificationGift.Type.PUBLIC) {
                holder.name.setText(Html.fromHtml(String.format(context.getString(R.string.wall_notifications_public_gift_received), context.getString(R.string.notifications_gift), "<font color=#3080a1>" + perk.getGift().getInitiatedBy().getFullName() + "</font>")));
            } else if (perk.getGift().getType() == NotificationGift.Type.PRIVATE) {
                holder.name.setText(Html.fromHtml(String.format(context.getString(R.string.wall_notifications_private_gift_received), context.getString(R.string.notifications_gift), "<font color=#3080a1>" + perk.getGift().getInitiatedBy().getFullName() + "</font>")));
            } else {
                holder.name.setText(Html.fromHtml(String.format(context.getString(R.string.wall_notifications_anonymous_gift_received), context.getString(R.string.notifications_gift))));
            }
            holder.time.setText(perk.getGift().getPrettyTime());
            // A placeholder id of 0 is passed for gift images, unlike the avatar_missing
            // placeholder used for likes.
            ImageUtils.loadImage(perk.getGift().getImageUrl(), 0, holder.avatar);
        }

        return row;
    }

    static class PerkHolder {
        TextView name;
        ImageView avatar;
        TextView time;
    }
}
