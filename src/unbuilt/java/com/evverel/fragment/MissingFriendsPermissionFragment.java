/*
 * Explains that the friends permission is missing, using a format template filled with a title and
 * a message and rendered as HTML, and offers a button that asks the listener to request the
 * permission. The listener is set through withCallback and defaults to a no-op, so clicks never
 * hit a null listener.
 */
package com.evverel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evverel.R;

public class MissingFriendsPermissionFragment extends Fragment implements View.OnClickListener {

    /**
     * Null-object default, so onClick works even if withCallback is never called.
     */
    private OnPermissionsRequestedListener mListener = new EmptyListener();

    public MissingFriendsPermissionFragment withCallback(OnPermissionsRequestedListener listener) {
        mListener = listener == null ? new EmptyListener() : listener;
        return this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facebook_friends_permission_layout, container, false);

        loadLayout(view);

        return view;
    }

    @Override
    public void onClick(final View v) {
        // Only the request button is given this click listener in loadLayout; clicks with any
        // other id do nothing.
        switch (v.getId()) {
            case R.id.requestFacebookFriendsPermission:
                mListener.onPermissionsRequested();
                break;
        }
    }

    private void loadLayout(final View view) {
        TextView facebookFriendsNoPermissionMessage = view
                .findViewById(R.id.textViewFacebookFriendsPermissionMissing);

        setupMissingFriendsPermissionLabel(facebookFriendsNoPermissionMessage);

        view.findViewById(R.id.requestFacebookFriendsPermission).setOnClickListener(this);
    }

    private void setupMissingFriendsPermissionLabel(TextView label) {
        String missingFriendsPermissionTemplate = getString(R.string.facebookFriendsMissingPermissionTemplate);

        String facebookFriendsNotSeenTitle = getString(R.string.search_s_dont_see_friends);
        String facebookFriendsNotSeenMessage = getString(R.string.search_s_we_need_friends_permission);

        // The template takes the title first and the message second as its two format arguments.
        String missingFacebookFriendsPermissionMessage = String
                .format(missingFriendsPermissionTemplate,
                        facebookFriendsNotSeenTitle,
                        facebookFriendsNotSeenMessage);
        // Html.fromHtml applies any markup in the formatted text, so the template can style the
        // title and message.
        label.setText(Html.fromHtml(missingFacebookFriendsPermissionMessage));
    }

    private class EmptyListener implements OnPermissionsRequestedListener {

        @Override
        public void onPermissionsRequested() {
            //noop
        }
    }

    public interface OnPermissionsRequestedListener {
        void onPermissionsRequested();
    }
}
