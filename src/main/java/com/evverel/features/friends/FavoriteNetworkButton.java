/*
 * A network-backed image button that toggles whether a user is a favorite and shows the current
 * state as an icon. setupFavoritesButton binds it to one User: the button is shown and made
 * clickable for friends, and it receives a request creator and a result listener built from that
 * user. On success the listener flips the user's flag, rebuilds the creator, redraws the icon,
 * broadcasts the change through FollowingBroadcastReceiver and tells the optional
 * FavoriteChangeListener. hide and show animate the scale, and isHiding makes setupFavoritesButton
 * ignore rebinding while a hide is running.
 */
package com.evverel.features.friends;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.view.NetworkActionButton;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.favorites.AddToFavoritesRequest;
import com.evverel.network.request.favorites.RemoveFromFavoritesRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.RequestCreator;
import com.evverel.util.theme.ThemeUtils;

public class FavoriteNetworkButton extends NetworkActionButton {
    /**
     * Drawable ids for the favorite and non-favorite icons, taken from XML attributes with
     * built-in defaults.
     */
    private int activeResId;
    private int normalResId;

    /**
     * Defaults to -1; only a positive value is applied as alpha, and only to the non-favorite
     * drawable.
     */
    private int normalAlphaColor;

    /**
     * Read with getResourceId, default R.color.silver, and handed to ThemeUtils.applyColorFilter.
     */
    private int normalTintColor;

    /**
     * Sent only with add requests; it is null when the attribute is not set.
     */
    private String tagToTrack;

    /**
     * True from the start of hide until its animation ends or show is called.
     */
    private boolean isHiding = false;

    public interface FavoriteChangeListener {
        void onUserChanged(final User user);
    }
    private FavoriteChangeListener listener;

    public FavoriteNetworkButton(final Context context) {
        this(context, null);
    }

    public FavoriteNetworkButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        resolveAttributeSet(context, attrs, 0);
    }

    public FavoriteNetworkButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolveAttributeSet(context, attrs, defStyleAttr);
    }

    private void resolveAttributeSet(@NonNull final Context context,
                                     @Nullable final AttributeSet attrs,
                                     final int defStyleAttr) {
        // Attributes are read by index 0 to 4 of the styleable array, so these indexes must follow
        // the styleable's declaration order.
        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.FavoriteNetworkButton,
                defStyleAttr, 0);
        activeResId = array.getResourceId(0, R.drawable.ic_favorite_active);
        normalResId = array.getResourceId(1, R.drawable.ic_favorite);
        normalTintColor = array.getResourceId(3, R.color.silver);
        normalAlphaColor = array.getInt(2, -1);
        tagToTrack = array.getString(4);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The button stays non-clickable until setupFavoritesButton binds a friend.
        setClickable(false);
    }

    public void setNormalTintColor(final int normalTintColor) {
        this.normalTintColor = normalTintColor;
    }

    public void setupFavoritesButton(@NonNull final User user) {
        if (!isHiding) {
            // Non-friends are hidden with GONE, and only friends are made clickable below.
            setVisibility(user.isFriend() ?
                    View.VISIBLE :
                    View.GONE);
            if (user.isFriend()) {
                setClickable(true);
            }
            // Resets the scale in case an earlier animation left it shrunk.
            setScaleX(1f);
            setScaleY(1f);
            setNetworkActionCreator(getRequestCreator(user));
            setNetworkActionButtonListener(getNetworkCallback(user));
            setupFavoriteIcon(user);
        }
    }

    public void hide() {
        // Set before animating so a setupFavoritesButton call during the shrink does not show the
        // button again.
        isHiding = true;
        setScaleX(1f);
        setScaleY(1f);
        // Made visible first so the shrink is seen even if the button was GONE.
        setVisibility(View.VISIBLE);
        animate().scaleY(0).scaleX(0).setListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Restores full scale while GONE, so a later setup or show starts from a normal
                // size.
                FavoriteNetworkButton.this.isHiding = false;
                FavoriteNetworkButton.this.setScaleX(1f);
                FavoriteNetworkButton.this.setScaleY(1f);
                FavoriteNetworkButton.this.setVisibility(GONE);
            }
        });
    }

    public void show() {
        // The hide end handler is dropped below, so the flag it would clear is cleared here.
        isHiding = false;
        setScaleX(0f);
        setScaleY(0f);
        setVisibility(View.VISIBLE);
        // The view's animator keeps its listener across animations; without null here, hide's end
        // handler would run when this grow ends and set the button GONE.
        animate().scaleY(1f).scaleX(1f).setListener(null);
    }

    @NonNull
    private RequestCreator<BaseRequest<ResponseOk>> getRequestCreator(@NonNull final User user) {
        // Reads isFavorite when a request is created, not when the creator is built: a favorite
        // user gets RemoveFromFavoritesRequest, any other user gets AddToFavoritesRequest with
        // tagToTrack.
        return callback -> {
            if (user.isFavorite()) {
                return new RemoveFromFavoritesRequest(user.getUid(), callback);
            }
            return new AddToFavoritesRequest(user.getUid(), tagToTrack, callback);
        };
    }

    @NonNull
    private NetworkActionButton.NetworkActionButtonListener getNetworkCallback(@NonNull final User user) {
        return new NetworkActionButton.NetworkActionButtonListener() {

            @Override
            public void onSuccess(@NonNull final ResponseOk response) {
                // Mutates the same User passed to setupFavoritesButton, for example false to true
                // after an add, so the caller's object sees the change.
                user.setFavorite(!user.isFavorite());
                setNetworkActionCreator(getRequestCreator(user));
                setupFavoriteIcon(user);
                // Broadcasts the new state, so registered FollowingBroadcastReceiver instances get
                // onFavoriteChanged with the value just set.
                FollowingBroadcastReceiver.notifyFavoriteChanged(getContext(), user.getUid(), user.isFavorite());
                if (listener != null) {
                    listener.onUserChanged(user);
                }
            }

            @Override
            public void onError(@NonNull final APIError errorCode) {
                // On failure only a toast is shown; the user's flag, icon and request creator stay
                // unchanged.
                Toast.makeText(getContext(),
                        R.string.errors_can_not_subscribe,
                        Toast.LENGTH_LONG)
                        .show();
            }

        };
    }

    private void setupFavoriteIcon(@NonNull final User user) {
        final Drawable drawable = ContextCompat.getDrawable(getContext(), user.isFavorite() ?
                activeResId :
                normalResId);
        // Tint and optional alpha are applied only to the non-favorite icon; the active icon is
        // used as is.
        if (!user.isFavorite()) {
            ThemeUtils.applyColorFilter(getContext(),
                    drawable,
                    normalTintColor);
            if (normalAlphaColor > 0) {
                drawable.setAlpha(normalAlphaColor);
            }
        }
        setImageResource(user.isFavorite() ?
                activeResId :
                normalResId);
    }

    /**
     * Holds one listener; a later call replaces it, and null stops notifications.
     */
    public void setListener(final FavoriteChangeListener listener) {
        this.listener = listener;
    }
}
