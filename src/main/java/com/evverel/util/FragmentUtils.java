/*
 * Adds a fragment by tag with no container view, committing in one of three ways: queued allowing
 * state loss, run at once, or run at once allowing state loss.
 */
package com.evverel.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    public static void showFragmentAllowingStateLoss(@NonNull FragmentManager fragmentManager,
                                                     @NonNull Fragment fragment, @Nullable String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, tag);
        // Queued for later execution, and it doesn't throw if the activity state was already
        // saved.
        transaction.commitAllowingStateLoss();
    }

    public static void showFragmentNow(@NonNull FragmentManager fragmentManager,
                                       @NonNull Fragment fragment,
                                       @Nullable String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, tag);
        // Executes before returning, and throws if the manager's state was already saved.
        transaction.commitNow();
    }

    public static void showFragmentNowAllowingStateLoss(@NonNull FragmentManager fragmentManager,
                                                        @NonNull Fragment fragment, @Nullable String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, tag);
        // Executes before returning, even after state was saved, at the cost of the change being
        // lost on restore.
        transaction.commitNowAllowingStateLoss();
    }
}
