/*
 * Publishes the app's launcher shortcuts through the platform ShortcutManager. apply replaces the
 * whole dynamic set with the list get builds, clear removes all of them, and report records by id
 * that one was used. Each public entry point first checks for API level N_MR1 and does nothing on
 * older devices, which is what lets the private builders marked RequiresApi call shortcut APIs.
 * get assembles four shortcuts, or five when photo polls are enabled, each built by its own method
 * with a fixed id, label, icon and intent.
 */
package com.evverel.core.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.asking.ComposePollActivity;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.util.buildutils.OsUtils;

import java.util.ArrayList;
import java.util.List;

public class AppShortcuts {

    /**
     * report must receive one of these ids for the usage to match a published shortcut; this one
     * is private, so only this class can refer to it by name.
     */
    private static final String SHORTCUT_ASK_QUESTION = "askQuestion";
    public static final String SHORTCUT_CREATE_POLL = "createPoll";
    public static final String SHORTCUT_PROFILE = "openSelfProfile";
    public static final String SHORTCUT_NOTIFICATIONS = "openNotifications";
    public static final String SHORTCUT_FRIENDS = "openFriends";

    public static void apply(@NonNull Context context) {
        // setDynamicShortcuts replaces rather than adds, so a shortcut that get no longer returns,
        // such as create poll after photo polls are switched off, is dropped on the next apply.
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.N_MR1)) {
            ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            manager.setDynamicShortcuts(get(context));
        }
    }

    public static void clear(@NonNull Context context) {
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.N_MR1)) {
            ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            manager.removeAllDynamicShortcuts();
        }
    }

    public static void report(@NonNull Context context, String shortcutId) {
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.N_MR1)) {
            ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            manager.reportShortcutUsed(shortcutId);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static List<ShortcutInfo> get(@NonNull Context context) {
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        shortcuts.add(getAskQuestionShortcut(context));

        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            shortcuts.add(getCreatePollShortcut(context));
        }

        shortcuts.add(getNotificationsShortcut(context));
        shortcuts.add(getProfileShortcut(context));
        shortcuts.add(getFriendsShortcut(context));

        return shortcuts;
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo getAskQuestionShortcut(@NonNull Context context) {
        // Shortcut intents must carry an action, which is why each intent here gets ACTION_VIEW
        // even though it names an explicit activity.
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction(Intent.ACTION_VIEW);

        Intent composeIntent = new Intent(context, ComposeQuestionActivity.class);
        composeIntent.setAction(Intent.ACTION_VIEW);

        // With several intents the launcher builds a back stack in array order and shows the last
        // one, so MainActivity sits under the compose screen and leaving compose lands there.
        Intent[] intents = new Intent[]{mainIntent, composeIntent};

        return new ShortcutInfo.Builder(context, SHORTCUT_ASK_QUESTION)
                .setShortLabel(context.getString(R.string.misc_messages_quick_action_menu_ask_question))
                .setLongLabel(context.getString(R.string.misc_messages_quick_action_menu_ask_question))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_create_question))
                .setIntents(intents)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo getCreatePollShortcut(@NonNull Context context) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction(Intent.ACTION_VIEW);

        Intent composeIntent = new Intent(context, ComposePollActivity.class);
        composeIntent.setAction(Intent.ACTION_VIEW);

        Intent[] intents = new Intent[]{mainIntent, composeIntent};

        return new ShortcutInfo.Builder(context, SHORTCUT_CREATE_POLL)
                .setShortLabel(context.getString(R.string.misc_messages_quick_action_menu_create_photopoll))
                .setLongLabel(context.getString(R.string.misc_messages_quick_action_menu_create_photopoll))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_create_poll))
                .setIntents(intents)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo getNotificationsShortcut(@NonNull Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The extra key is the only thing telling this intent apart from the profile and friends
        // ones, which share class, action and flags; here it is "openInbox", not the shortcut id.
        intent.putExtra("openInbox", true);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, clearing activities above it
        // and handing this intent to it instead of starting another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return new ShortcutInfo.Builder(context, SHORTCUT_NOTIFICATIONS)
                .setShortLabel(context.getString(R.string.settings_notifications))
                .setLongLabel(context.getString(R.string.settings_notifications))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_notification))
                .setIntent(intent)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo getProfileShortcut(@NonNull Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("openSelfProfile", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return new ShortcutInfo.Builder(context, SHORTCUT_PROFILE)
                .setShortLabel(context.getString(R.string.settings_profile))
                .setLongLabel(context.getString(R.string.settings_profile))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_profile))
                .setIntent(intent)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static ShortcutInfo getFriendsShortcut(@NonNull Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Same pattern as the notifications and profile shortcuts; only the extra key, id, label
        // and icon differ, and this key equals the SHORTCUT_FRIENDS value.
        intent.putExtra("openFriends", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return new ShortcutInfo.Builder(context, SHORTCUT_FRIENDS)
                .setShortLabel(context.getString(R.string.misc_messages_friends))
                .setLongLabel(context.getString(R.string.misc_messages_friends))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_friends))
                .setIntent(intent)
                .build();
    }

}
