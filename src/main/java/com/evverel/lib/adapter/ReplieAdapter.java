/*
 * Binds Replie items to list rows showing who answered, when, and their avatar. getView reuses a
 * recycled row when it gets one; otherwise getNewRow inflates the layout and stores a ReplieHolder
 * as the row's tag, and getView then reads the views from that tag. The two protected factory
 * methods are overridable, so a subclass can supply its own row or holder.
 */
package com.evverel.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.lib.ImageProvidingUtil;
import com.evverel.lib.model.Replie;

import java.util.ArrayList;

public class ReplieAdapter extends ArrayAdapter<Replie> {

    /**
     * The constructor stores the resource id it receives as textViewResourceId here, and getNewRow
     * inflates it for each new row.
     */
    private int layoutResourceId;
    private ArrayList<Replie> replies;
    private Context context;

    public ReplieAdapter(Context context, int textViewResourceId, ArrayList<Replie> objects) {
        super(context, textViewResourceId, objects);
        this.layoutResourceId = textViewResourceId;
        this.context = context;
        this.replies = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = getNewRow(parent);
        }
        // Every row, new or recycled, carries a ReplieHolder in its tag because getNewRow sets it.
        ReplieHolder holder = (ReplieHolder) row.getTag();
        Replie replie = replies.get(position);
        if (replie != null) {
            holder.replie = replie;
            if(replie.getInitiatedBy() != null){
            	String fullName = replie.getInitiatedBy().getFullName();
            	// The name is user-supplied, so it is escaped before being parsed as HTML
            	String safeName = fullName != null ? TextUtils.htmlEncode(fullName) : "";
            	holder.name.setText(Html.fromHtml(String.format(context.getString(R.string.wall_notifications_answered_your_question), "<font color=#3080a1>"+safeName+"</font>")));
            } else {
            	// Cleared explicitly because a recycled row may still show a previous item's text.
            	holder.name.setText(null);
            }
            if(replie.getEffectiveAt() != null){
            	holder.time.setText(replie.getPrettyTime());
            } else {
            	holder.time.setText(null);
            }
            
            // A reply without an initiator gives a null URL, so loadImage shows avatar_missing
            // without a network request.
            ImageProvidingUtil.loadImage(replie.getAvatarUrl(), null, R.drawable.avatar_missing, holder.avatar);
        }
        return row;

    }

    protected View getNewRow(ViewGroup parent) {
        View row;
        // The cast requires the adapter's context to be an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);
        ReplieHolder holder = getNewReplieHolder();
        
        holder.name =(TextView)row.findViewById(R.id.name);
        holder.avatar =(ImageView)row.findViewById(R.id.avatar);
        holder.time =(TextView)row.findViewById(R.id.time);
        
        row.setTag(holder);
        return row;
    }

    protected ReplieHolder getNewReplieHolder() {
        return new ReplieHolder();
    }

    /**
     * Caches the row's views so reuse needs no findViewById; replie records the item last bound to
     * the row.
     */
    public static class ReplieHolder {
        public Replie replie;
        TextView name;
        TextView time;
        ImageView avatar;

        protected ReplieHolder() {    	
        }
    }
    

}
