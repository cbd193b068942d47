/*
 * Pages fragments into a ViewPager but creates or attaches a page's fragment only when that page
 * first becomes primary, unless shouldAttachWhenInit asks for it earlier. Each page is a
 * LazyFragmentContainer recorded by position. All attach and detach steps between startUpdate and
 * finishUpdate go into one shared transaction, which finishUpdate commits. Fragments are tagged
 * from the pager's view id and item id, so a detached fragment can be found and reattached instead
 * of rebuilt. Across configuration changes, a headless LazyAdapterStateManager saves the tags of
 * attached fragments and, on restore, detaches them again so they stay lazy.
 */
package com.evverel.core.adapter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    private static final String FRAGMENT_KEY_STATE_DEFAULT = "LazyFragmentPagerAdapterStateFragment";

    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction;
    private final SparseArray<LazyFragmentContainer> fragmentContainers;
    /**
     * -1 matches no page, so the first setPrimaryItem call always switches the primary item.
     */
    private int currentPrimaryPosition = -1;

    public LazyFragmentPagerAdapter(@NonNull final FragmentManager fragmentManager) {
        this(fragmentManager, null);
    }

    public LazyFragmentPagerAdapter(@NonNull final FragmentManager fragmentManager, @Nullable final String fragmentStateKey) {
        this.fragmentManager = fragmentManager;
        fragmentContainers = new SparseArray<>();
        // Adapters sharing one FragmentManager need distinct keys, because the state manager is
        // found by this tag.
        addAdapterStateManager(fragmentStateKey != null ? fragmentStateKey :
                               FRAGMENT_KEY_STATE_DEFAULT);
    }

    /**
     * Add a {@link LazyAdapterStateManager} fragment to handle
     * restore state of attached fragments after configuration changes.
     *
     * @param fragmentStateKey
     */
    private void addAdapterStateManager(@NonNull final String fragmentStateKey) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        LazyAdapterStateManager adapterStateManager =
                (LazyAdapterStateManager) fragmentManager.findFragmentByTag(fragmentStateKey);
        // After a configuration change the FragmentManager has already recreated the manager under
        // this tag, so it is reattached rather than added a second time.
        if (adapterStateManager != null) {
            transaction.attach(adapterStateManager);
        } else {
            adapterStateManager = new LazyAdapterStateManager();
            transaction.add(adapterStateManager, fragmentStateKey);
        }
        // commitNow puts the manager into the FragmentManager before it is linked below and before
        // any page transaction begins.
        transaction.commitNow();

        // setAdapter restores saved state if the manager's onCreate already ran without an
        // adapter; otherwise onCreate does it later.
        adapterStateManager.setAdapter(this);
    }

    @Override
    public void startUpdate(final ViewGroup container) {
        // The container id is needed both to build fragment tags and as the parent id when
        // fragments are added.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                                                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A container is made for every page even when its fragment is not loaded yet; ViewPager
        // keeps it as the page object.
        final LazyFragmentContainer fragmentContainer = new LazyFragmentContainer(container, position);
        fragmentContainers.put(position, fragmentContainer);
        if(shouldAttachWhenInit(position)){
            inflateItem(fragmentContainer);
        }
        return fragmentContainer;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position,
                            @NonNull final Object object) {
        final LazyFragmentContainer fragmentContainer = (LazyFragmentContainer) object;
        // Detaching rather than removing keeps the fragment in the FragmentManager under its tag,
        // so attachFragment can reattach it later instead of calling getItem again.
        fragmentContainer.detachFragment(getTransaction());
        fragmentContainers.remove(position);
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position,
                               @NonNull final Object object) {
        final LazyFragmentContainer fragmentContainer = (LazyFragmentContainer) object;
        // Becoming primary is what loads a lazy page; the call does nothing if the fragment is
        // already attached.
        inflateItem(fragmentContainer);
        if (position != currentPrimaryPosition) {
            // SparseArray.get returns null for the initial -1 position or for a page already
            // destroyed, hence the null check.
            final LazyFragmentContainer currentContainer = fragmentContainers.get(currentPrimaryPosition);
            if (currentContainer != null) {
                currentContainer.setIsPrimary(false);
            }
            if (fragmentContainer != null) {
                fragmentContainer.setIsPrimary(true);
            }
            currentPrimaryPosition = position;
        }
    }

    /**
     * Manages the loading of fragments referenced by Adapter during different state of {@link ViewPager}.
     * @param lazyFragmentContainer
     */
    private void inflateItem(@Nullable final LazyFragmentContainer lazyFragmentContainer) {
        if (lazyFragmentContainer != null && !lazyFragmentContainer.isAttached()) {
            lazyFragmentContainer.attachFragment(fragmentManager, getTransaction());
            // A newly attached fragment starts hidden unless it is already primary; setPrimaryItem
            // marks the new primary visible right after this call.
            if (lazyFragmentContainer.position != currentPrimaryPosition) {
                lazyFragmentContainer.setIsPrimary(false);
            }
        }
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        // The shared transaction is committed at once, allowing state loss, and cleared so the
        // next update starts a new one.
        if (currentTransaction != null) {
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        final LazyFragmentContainer container = (LazyFragmentContainer)object;
        // An unattached container owns no view, so no view matches it until its fragment is
        // attached.
        return container.isAttached() && container.fragment.getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returning null leaves all saving to LazyAdapterStateManager.
        return null;
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
        // State recovery after configuration changes handled by #LazyAdapterStateManager
    }

    /**
     * Return true to load a page's fragment as soon as ViewPager instantiates it, instead of
     * waiting until it becomes primary.
     */
    protected abstract boolean shouldAttachWhenInit(final int position);
    public abstract Fragment getItem(final int position);

    /**
     * The id forms part of each fragment tag, so overriding it changes which stored fragment a
     * page reattaches.
     */
    public long getItemId(final int position) {
        return position;
    }

    private FragmentTransaction getTransaction() {
        // One transaction collects all changes until finishUpdate or restoreState commits it.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        return currentTransaction;
    }

    private List<String> getAttachedFragments() {
        final List<String> fragmentsState = new ArrayList<>();
        for (int i = 0; i < fragmentContainers.size(); ++i) {
            // Positions are sparse keys, so iteration goes by index through keyAt.
            final LazyFragmentContainer fragmentContainer = fragmentContainers.get(fragmentContainers.keyAt(i));
            if (fragmentContainer.isAttached()) {
                fragmentsState.add(getFragmentKey(fragmentContainer.fragment));
            }
        }
        return fragmentsState;
    }

    void saveState(@NonNull final Bundle outState, @NonNull final String key) {
        // The attached fragments' tags are stored under the manager's own tag.
        outState.putParcelable(key, new LazyAdapterState(getAttachedFragments()));
    }

    void restoreState(@Nullable final Bundle savedInstanceState, @NonNull final String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            final LazyAdapterState adapterState = savedInstanceState.getParcelable(key);
            if (adapterState != null) {
                final FragmentTransaction currentTransaction = getTransaction();
                // After recreation the FragmentManager holds fragments that were attached before;
                // those whose tags were saved are detached, so they load again only when their
                // page is inflated.
                final List<Fragment> fragments = fragmentManager.getFragments();
                for (final Fragment fragment : fragments) {
                    final String fragmentKey = getFragmentKey(fragment);
                    if (adapterState.attachedFragments.contains(fragmentKey)) {
                        currentTransaction.detach(fragment);
                    }
                }
                // The local variable shadows the field, so the field is cleared here to drop the
                // transaction just committed.
                currentTransaction.commitNowAllowingStateLoss();
                this.currentTransaction = null;
            }
        }
    }

    private String getFragmentKey(@NonNull final Fragment fragment) {
        return fragment.getTag();
    }

    /**
     * For example, view id 5 and item id 2 give "android:switcher:5:2".
     */
    private static String makeFragmentName(final int viewId, final long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Parcels the list of attached fragment tags; CREATOR rebuilds it from the parcel.
     */
    private static final class LazyAdapterState implements Parcelable {

        List<String> attachedFragments;

        LazyAdapterState(@NonNull final List<String> attachedFragments) {
            this.attachedFragments = attachedFragments;
        }

        private LazyAdapterState(final Parcel in) {
            this.attachedFragments = new ArrayList<String>();
            in.readStringList(attachedFragments);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeStringList(attachedFragments);
        }

        public static final Creator<LazyAdapterState> CREATOR = new Creator<LazyAdapterState>() {
            @Override
            public LazyAdapterState createFromParcel(final Parcel in) {
                return new LazyAdapterState(in);
            }

            @Override
            public LazyAdapterState[] newArray(final int size) {
                return new LazyAdapterState[size];
            }
        };
    }

    /**
     * A simple helper storing position the fragment of an adapter item,
     * the container before the fragment is inflated
     * and if the fragment is currently attached as a {@link ViewPager} primary item.
     */
    private final class LazyFragmentContainer {

        final int position;
        final ViewGroup container;
        Fragment fragment;

        LazyFragmentContainer(final ViewGroup container, final int position) {
            this.container = container;
            this.position = position;
        }

        void attachFragment(final @NonNull FragmentManager fragmentManager,
                            final @NonNull FragmentTransaction currentTransaction) {
            // Looks up an existing fragment by tag first and calls getItem only when none exists;
            // a new fragment is added into the pager's view.
            if (!isAttached()) {
                final long itemId = getItemId(position);
                final String fragmentName = makeFragmentName(container.getId(), itemId);
                Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
                if (fragment != null) {
                    currentTransaction.attach(fragment);
                } else {
                    fragment = getItem(position);
                    currentTransaction.add(container.getId(), fragment, fragmentName);
                }
                setFragment(fragment);
            }
        }

        void detachFragment(final @NonNull FragmentTransaction currentTransaction) {
            if (isAttached()) {
                currentTransaction.detach(fragment);
                setFragment(null);
            }
        }

        void setFragment(final @Nullable Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Sets the fragment's user-visible hint and options-menu visibility; an unattached
         * container is left alone.
         */
        void setIsPrimary(boolean isPrimaryItem) {
            if (isAttached()) {
                fragment.setUserVisibleHint(isPrimaryItem);
                fragment.setMenuVisibility(isPrimaryItem);
            }
        }

        boolean isAttached() {
            return fragment != null;
        }
    }

    /**
     * A headless Fragment that is attached to the {@link FragmentManager}
     * of the {@link ViewPager} and has the sole purpose of handling
     * the state recovery after configuration changes.
     */
    public static final class LazyAdapterStateManager extends Fragment {

        LazyFragmentPagerAdapter adapter;
        Bundle savedInstanceState;

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them after
         * a configuration change.
         */
        @SuppressWarnings("WeakerAccess")
        public LazyAdapterStateManager() {

        }

        @Override
        public void onCreate(@Nullable final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept for setAdapter in case onCreate runs before an adapter is linked.
            this.savedInstanceState = savedInstanceState;
            if (adapter != null) {
                adapter.restoreState(savedInstanceState, getTag());
            }
        }

        void setAdapter(final LazyFragmentPagerAdapter adapter) {
            this.adapter = adapter;
            if (savedInstanceState != null) {
                adapter.restoreState(savedInstanceState, getTag());
            }
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);
            if (adapter != null) {
                adapter.saveState(outState, getTag());
            }
        }
    }
}
