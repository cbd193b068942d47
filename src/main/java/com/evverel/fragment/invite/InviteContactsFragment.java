/*
 * Shows the device's phone contacts in a list and lets the user either pick several numbers to
 * invite by SMS or tap one contact to ask a question, depending on the "inviteWithQuestion"
 * argument. onCreate starts the contacts loader, whose results reach the adapter through
 * onContactsLoaded, and onViewCreated builds the RecyclerView and its adapter. In SMS mode each
 * selection change invalidates the options menu. onPrepareOptionsMenu then enables the invite
 * action only while numbers are selected, and that action opens the SMS composer for them.
 */
package com.evverel.fragment.invite;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.adapter.contacts.ContactsRecyclerAdapter;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.gtm.events.DirectInviteEvent;
import com.evverel.models.contacts.ContactCard;
import com.evverel.utils.sms.DirectContactInvitationHelper;

import java.util.List;

public class InviteContactsFragment extends Fragment implements ContactsLoaderCallbacks.ContactsLoadedCallback {

    private ContactsRecyclerAdapter mAdapter;
    private DirectContactInvitationHelper mDirectInvitationHelper;

    /**
     * True only when the arguments hold "inviteWithQuestion" as true; missing arguments or a
     * missing key count as false. It decides both whether the fragment shows a menu and what a
     * selection does.
     */
    private boolean mInviteIsInviteWithQuestion;

    public static InviteContactsFragment newInstance(Bundle bundle) {
        InviteContactsFragment fragment = new InviteContactsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContactsLoader();

        mDirectInvitationHelper = new DirectContactInvitationHelper(getActivity());
        mInviteIsInviteWithQuestion = (getArguments() != null) && getArguments().getBoolean("inviteWithQuestion", false);
        // Only the SMS invite mode shows the menu and asks the helper to preload the invite link
        // before the invite action can be tapped.
        if (!mInviteIsInviteWithQuestion) {
            setHasOptionsMenu(true);
            mDirectInvitationHelper.preloadInviteLinkFromServer();
        }
    }

    private void setupContactsLoader() {
        LoaderManager.LoaderCallbacks<Cursor> callbacks = new ContactsLoaderCallbacks(getActivity(), this);
        // The id must equal the case in ContactsLoaderCallbacks.onLoadFinished, or the loaded
        // cursor is never parsed. initLoader reuses an existing loader with this id instead of
        // starting a new query.
        getLoaderManager().initLoader(android.R.attr.hand_hour, null, callbacks);
    }

    private void updateActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.search_s_invite_friend_title));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);

        // Invalidating the menu makes onPrepareOptionsMenu run again, which recomputes the invite
        // item's enabled state.
        updateMenu();
        updateActionBar();
    }

    @Override
    public void onContactsLoaded(List<ContactCard> items) {
        mAdapter.setItems(items);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem inviteMenuItem = menu.findItem(R.id.actionInvite);
        // Disabled while no number is selected.
        inviteMenuItem.setEnabled(!getSelectedNumbers().isEmpty());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_direct_invite, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;

        switch (menuItem.getItemId()) {
            case R.id.actionInvite:
                List<String> selectedNumbers = getSelectedNumbers();
                // With no selection nothing is logged or sent, but the click still counts as
                // handled.
                if (selectedNumbers.size() > 0) {
                    logDirectInviteToGtm(selectedNumbers.size());
                    mDirectInvitationHelper.openSmsComposerForDirectInviting(selectedNumbers);
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }

        return handled;
    }

    private void updateMenu() {
        // getActivity() is null once the fragment is detached, so the call is skipped then.
        if (isAdded()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private List<String> getSelectedNumbers() {
        return mAdapter.selectedPhones();
    }

    private void logDirectInviteToGtm(int inviteeCount) {
        new GtmPushHelper(getContext())
                .pushEvent(new DirectInviteEvent(inviteeCount, "sms"));
    }

    private void setupRecyclerView(View view) {
        RecyclerView contactsRecycler = (RecyclerView) view.findViewById(R.id.contactsRecycler);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new ContactsRecyclerAdapter();
        mAdapter.setOnSelectionChangeCallback(new OnSelectionChangeCallback());
        contactsRecycler.setAdapter(mAdapter);
    }

    private class OnSelectionChangeCallback implements ContactsRecyclerAdapter.OnSelectionStateChangeCallback {
        @Override
        public void onSelectionChanged(ContactCard selectedContact) {
            // In question mode every selection change opens ComposeQuestionActivity with the
            // tapped contact. FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on
            // top of the stack instead of creating another.
            if (mInviteIsInviteWithQuestion) {
                final Intent intent = new Intent(getContext(), ComposeQuestionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("contactCard", selectedContact);
                getContext().startActivity(intent);
            } else {
                updateMenu();
            }
        }
    }

}
