/*
 * Binds Reply items into list rows showing who answered, when, and an avatar. getView reuses a
 * recycled row or builds one through getNewRow, which inflates the layout, fills a holder from
 * getNewReplieHolder and stores it as the row tag. getView then reads that tag back and writes the
 * reply into it, and subclasses can supply their own holder type by overriding the factory.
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
import com.evverel.lib.model.Reply;

import java.util.List;

public class ReplyAdapter extends ArrayAdapter<Reply> {

	private final int layoutResourceId;
	private final Context context;
	private final List<Reply> replies;

	public ReplyAdapter(Context context, int layoutResourceId,
			List<Reply> objects) {
		super(context, layoutResourceId, objects);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.replies = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = getNewRow(parent);
		}

		// The tag is set only in getNewRow, so a recycled row must have been built by this adapter
		// or a subclass.
		ReplieHolder holder = (ReplieHolder) row.getTag();
		Reply reply = replies.get(position);
		// A null reply leaves the row's earlier text and image in place, so a recycled row keeps
		// showing its previous reply.
		if (reply != null) {
			holder.replie = reply;

			if (reply.getInitiatedBy() != null) {
				// The full name is wrapped in a colored font tag, put into the localized format
				// string, and the result is parsed as HTML; a missing full name gives an empty
				// colored part.
				holder.name
						.setText(Html.fromHtml(String
								.format(context
										.getString(R.string.wall_notifications_answered_your_question),
										"<font color=#3080a1>"
												+ (reply.getInitiatedBy().getFullName() != null
														? reply.getInitiatedBy().getFullName() : "")
												+ "</font>")));
			} else {
				holder.name.setText(null);
			}

			if (reply.getEffectiveAt() != null) {
				holder.time.setText(reply.getPrettyTime());
			} else {
				holder.time.setText(null);
			}

			ImageUtils.loadImage(reply.getAvatarUrl(),
					R.drawable.avatar_missing, holder.avatar);
		}

		return row;
	}

	protected View getNewRow(ViewGroup parent) {
		// The context must be an Activity, since the inflater is taken from it.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(layoutResourceId, parent, false);
		ReplieHolder holder = getNewReplieHolder();
		holder.name = (TextView) row.findViewById(R.id.name);
		holder.avatar = (ImageView) row.findViewById(R.id.avatar);
		holder.time = (TextView) row.findViewById(R.id.time);

		// save row
		row.setTag(holder);
		return row;
	}

	protected ReplieHolder getNewReplieHolder() {
		return new ReplieHolder();
	}

	public static class ReplieHolder {
		public Reply replie;
		ImageView avatar;
		TextView time;
		TextView name;

		protected ReplieHolder() {
			/*
			 * Holders are created through getNewReplieHolder(), which
			 * subclasses may override to supply their own holder type.
			 */
		}
	}
}
