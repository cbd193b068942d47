/*
 * Base for RecyclerView view holders that bind one item of type T through applyData and give
 * subclasses a few shared helpers. The item view's context is captured once, at construction.
 * Click handlers are wrapped in a listener that runs an optional action with optional parameters.
 * Avatar views get a name, a fallback drawable and an image URL. A DialogManager is resolved from
 * Koin lazily, on the first getDialogManager call.
 */
package com.evverel.core.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.SimpleAction;
import com.evverel.core.dialog.DialogManager;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.util.click.OnSingleClickListener;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Koin injection returns a Lazy, so the DialogManager is looked up only when getValue is first
     * called.
     */
    private Lazy<DialogManager> dialogManagerLazy = KoinJavaComponent.inject(DialogManager.class);

    private final Context context;

    public BaseViewHolder(@NonNull final View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public abstract void applyData(@NonNull final T data);

    public Context getContext() {
        return context;
    }

    protected <K> void applyForClickAction(final View view, @Nullable final Action<K> action,
            @Nullable final K params) {
        view.setOnClickListener(new SingleClickListener<>(action, params));
    }

    /**
     * The listener is built without parameters, so this action always runs with null params.
     */
    protected void applyForClickAction(final View view, @Nullable final SimpleAction action) {
        view.setOnClickListener(new SingleClickListener<>(action));
    }

    protected void removeClickAction(final View view) {
        view.setOnClickListener(null);
    }

    protected void applyThumbnailImage(final AvatarInitialsView avatarInitialsView,
            @Nullable final String url, @Nullable final String fullName) {
        avatarInitialsView.setUserName(fullName);
        avatarInitialsView.setPlaceholder(R.drawable.ic_empty_avatar);
        avatarInitialsView.setImageUrl(url);
    }

    protected DialogManager getDialogManager() {
        return dialogManagerLazy.getValue();
    }

    private static class SingleClickListener<K> extends OnSingleClickListener {

        private final Action<K> action;
        private K params;

        SingleClickListener(final Action<K> action) {
            this.action = action;
        }

        SingleClickListener(final Action<K> action, final K params) {
            this(action);
            this.params = params;
        }

        @Override
        public void onSingleClick(final View view) {
            // A null action leaves the view with a listener, but the click does nothing.
            if (action != null) {
                action.execute(params);
            }
        }
    }
}
