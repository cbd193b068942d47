package com.evverel.conversations;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.shortcuts.AppShortcuts;
import com.evverel.features.asking.ComposeQuestionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherShortcutsTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void shortcutsOpenTheComposerAndTheMainScreenTabs() throws Exception {
        ConversationsSupport.start();
        ConversationsSupport.signUp("shortcutter");
        Context context = ApplicationProvider.getApplicationContext();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);

        AppShortcuts.apply(context);

        Map<String, ShortcutInfo> shortcuts = new HashMap<>();
        for (ShortcutInfo shortcut : manager.getDynamicShortcuts()) {
            shortcuts.put(shortcut.getId(), shortcut);
        }
        Intent[] ask = shortcuts.get("askQuestion").getIntents();
        assertEquals(MainActivity.class.getName(), ask[0].getComponent().getClassName());
        assertEquals(ComposeQuestionActivity.class.getName(), ask[1].getComponent().getClassName());
        assertTrue(shortcuts.get("openFriends").getIntent().getBooleanExtra("openFriends", false));
        assertTrue(shortcuts.get("openSelfProfile").getIntent().getBooleanExtra("openSelfProfile", false));
    }
}
