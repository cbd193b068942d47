/*
 * Base for RecyclerView rows that bind one item of type T through applyData. It keeps the item
 * view's Context and offers two helpers: one wires a view's click to an Action, and the other
 * loads a thumbnail from a URL string behind the empty-avatar placeholder.
 */
package com.evverel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evverel.R;
import com.evverel.adapter.clickactions.Action;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.utils.UrlUtilities;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final Context mContext;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // Taken once from the item view, so subclasses can reach resources and the hosting screen
        // through getContext.
        mContext = itemView.getContext();
    }

    protected Context getContext() {
        return mContext;
    }

    public abstract void applyData(@NonNull T data);

    protected void applyForClickAction(View view, final Action action) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                action.execute();
            }
        });
    }

    protected void applyThumbnailImage(EvveRelDraweeView draweeView, String imageUrl) {
        draweeView.setPlaceholder(R.drawable.ic_empty_avatar);
        // The URL string goes through UrlUtilities.parse before it reaches the image view.
        draweeView.setImageURI(UrlUtilities.parse(imageUrl));
    }
}
