/*
 * Binds an image button to one user and toggles that user's favorite status over the network.
 * setupFavoritesButton shows the button only for friends and installs two things: a request
 * creator that picks a remove or add request from the user's current favorite flag, and a
 * listener. On success, the listener flips the flag, rebuilds the creator, redraws the icon,
 * broadcasts the change and notifies the optional FavoriteChangeListener. hide and show animate
 * the scale, and setupFavoritesButton does nothing while a hide animation runs.
 */
package com.evverel.friends;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.favorites.AddToFavoritesRequest;
import com.evverel.network.request.favorites.RemoveFromFavoritesRequest;
import com.evverel.network.request.util.RequestCreator;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.ui.NetworkActionButton;
import com.evverel.user.FollowingBroadcastReceiver;
import com.evverel.util.theme.ThemeUtils;

public class FavoriteNetworkButton extends NetworkActionButton {

    /**
     * Filled from styled attributes; normalAlphaColor defaults to -1, which setupFavoriteIcon
     * treats as "leave alpha unchanged".
     */
    private int activeResId, normalResId, normalTintColor, normalAlphaColor;
    private FavoriteChangeListener listener;
    /**
     * True from hide() until its animation ends or show() is called.
     */
    private boolean isHiding = false;
    /**
     * Sent only with add requests; null when the attribute is not set.
     */
    private String tagToTrack;

    public FavoriteNetworkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        resolveAttributeSet(context, attrs, 0);
    }

    public FavoriteNetworkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolveAttributeSet(context, attrs, defStyleAttr);
    }

    /**
     * Attributes are read by index, each with a default when absent; the TypedArray must be
     * recycled once read.
     */
    private void resolveAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FavoriteNetworkButton, defStyleAttr, 0);
        activeResId = array.getResourceId(0, R.drawable.ic_favorite_filled);
        normalResId = array.getResourceId(1, R.drawable.ic_favorite);
        normalTintColor = array.getResourceId(3, R.color.silver);
        normalAlphaColor = array.getInt(2, -1);
        tagToTrack = array.getString(4);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stays unclickable until setupFavoritesButton binds a user who is a friend.
        setClickable(false);
    }

    public void setNormalTintColor(int normalTintColor) {
        this.normalTintColor = normalTintColor;
    }

    /**
     * The scale reset makes sure a view left partly scaled by an earlier animation shows at full
     * size.
     */
    public void setupFavoritesButton(final User user) {
        if (!isHiding) {
            setVisibility(user.isFriend() ? VISIBLE : GONE);
            if (user.isFriend()) {
                setClickable(true);
            }
            setScaleX(1f);
            setScaleY(1f);
            setNetworkActionCreator(getRequestCreator(user));
            setNetworkActionButtonListener(getNetworkCallback(user));
            setupFavoriteIcon(user);
        }
    }

    /**
     * Starts from full size so the shrink is visible; the end handler restores scale 1 with GONE,
     * so a later plain setVisibility(VISIBLE) shows a full-size button.
     */
    public void hide() {
        isHiding = true;
        setScaleX(1f);
        setScaleY(1f);
        setVisibility(VISIBLE);
        animate()
                .scaleY(0f)
                .scaleX(0f)
                .setListener(new SimpleAnimatorListener() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isHiding = false;
                        setScaleX(1f);
                        setScaleY(1f);
                        setVisibility(GONE);
                    }
                });
    }

    public void show() {
        // The hide end handler is dropped below, so the flag it would clear is cleared here.
        isHiding = false;
        // Starting at zero scale lets the animation grow the button to full size.
        setScaleX(0f);
        setScaleY(0f);
        setVisibility(VISIBLE);
        animate()
                .scaleY(1f)
                .scaleX(1f)
                .setListener(null);
    }

    /**
     * The user's flag is read when the request is built, so a favorite user gets a remove request
     * and any other user gets an add request.
     */
    private RequestCreator<BaseRequest<ResponseOk>> getRequestCreator(final User user) {
        return callback -> {
            if (user.isFavorite()) {
                return new RemoveFromFavoritesRequest(user.getUid(), callback);
            } else {
                return new AddToFavoritesRequest(user.getUid(), tagToTrack, callback);
            }
        };
    }

    private NetworkActionButtonListener getNetworkCallback(final User user) {
        return new NetworkActionButtonListener() {
            @Override
            public void onSuccess(ResponseOk response) {
                // Success means the server applied the toggle, so the local flag is flipped to
                // match before the icon and listeners read it.
                user.setFavorite(!user.isFavorite());
                setNetworkActionCreator(getRequestCreator(user));
                setupFavoriteIcon(user);
                FollowingBroadcastReceiver.notifyFavoriteChanged(getContext(), user.getUid(), user.isFavorite());
                if (listener != null) {
                    listener.onUserChanged(user);
                }
            }

            @Override
            public void onError(APIError error) {
                // State is left as it was, so the next press sends the same request again.
                Toast.makeText(getContext(), R.string.errors_can_not_subscribe, Toast.LENGTH_LONG).show();
            }
        };
    }

    private void setupFavoriteIcon(User user) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), user.isFavorite() ? activeResId : normalResId);

        if (!user.isFavorite()) {
            ThemeUtils.applyColorFilter(getContext(), drawable, normalTintColor);
            // Only positive values are applied, so the default of -1 skips this step.
            if (normalAlphaColor > 0) {
                drawable.setAlpha(normalAlphaColor);
            }
        }

        setImageResource(user.isFavorite() ? activeResId : normalResId);
    }

    public void setListener(FavoriteChangeListener listener) {
        this.listener = listener;
    }

    public interface FavoriteChangeListener {

        void onUserChanged(User user);
    }
}
