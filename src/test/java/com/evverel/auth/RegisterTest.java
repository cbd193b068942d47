package com.evverel.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.core.user.UserManager;
import com.evverel.features.follow.FollowSuggestionsActivity;
import com.evverel.features.signup.ChildBlockActivity;
import com.evverel.features.signup.RegisterActivity;
import com.evverel.features.welcome.WelcomeActivity;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void filledFormCreatesTheAccountAndLogsTheUserIn() throws Exception {
        AuthSupport.loadServerConfig();
        String uid = AuthSupport.freshName();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        fillForm(screen, uid, 1990);
        screen.findViewById(R.id.textViewUserGender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        screen.findViewById(R.id.buttonSignUpAction).performClick();

        Intent next = AppTestSupport.nextStarted(screen);
        assertEquals(FollowSuggestionsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(get(LocalStorage.class).isUserLoggedIn());
        assertEquals(uid, get(UserManager.class).getUser().getUid());
        assertEquals(2, get(UserManager.class).getUser().getGenderId());
    }

    @Test
    public void underageBirthdayBlocksSignUp() throws Exception {
        AppTestSupport.pointAppAtServer();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        fillForm(screen, AuthSupport.freshName(), Calendar.getInstance().get(Calendar.YEAR) - 10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChildBlockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNotEquals(0L, get(LocalStorage.class).getLastAgeViolation());
        assertTrue(get(UserManager.class).isUserChild());
        assertFalse(get(LocalStorage.class).isUserLoggedIn());
        ChildBlockActivity block = Robolectric.buildActivity(ChildBlockActivity.class, next).setup().get();
        ArrayList<View> texts = new ArrayList<>();
        block.getWindow().getDecorView().findViewsWithText(texts, block.getString(R.string.child_block_message), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(texts.isEmpty());
        block.onBackPressed();
        assertEquals(WelcomeActivity.class.getName(),
                Shadows.shadowOf(block).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyEmailStopsTheSignUpWithItsError() throws Exception {
        AuthSupport.loadServerConfig();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        fillForm(screen, AuthSupport.freshName(), 1990);
        ((EditText) screen.findViewById(R.id.editTextUserEmail)).setText("");
        screen.findViewById(R.id.textViewUserGender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        screen.findViewById(R.id.buttonSignUpAction).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        OpenFunnelErrorView emailError = screen.findViewById(R.id.evUserEmail);
        assertEquals(screen.getString(R.string.errors_email_empty), emailError.getErrorMessage());
        assertTrue(emailError.isErrorDisplayed());
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void simplifiedChineseDeviceStartsTheFormInChinese() throws Exception {
        AppTestSupport.pointAppAtServer();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Robolectric.buildActivity(RegisterActivity.class).setup();

        assertEquals("zh", get(LocalStorage.class).getUserLanguage());
    }

    private static void fillForm(Activity screen, String uid, int birthYear) {
        ((EditText) screen.findViewById(R.id.editTextUserFullName)).setText("Tester " + uid);
        ((EditText) screen.findViewById(R.id.editTextUserId)).setText(uid);
        ((EditText) screen.findViewById(R.id.editTextUserEmail)).setText(uid + "@example.com");
        ((EditText) screen.findViewById(R.id.editTextUserPassword)).setText(AuthSupport.PASSWORD);
        screen.findViewById(R.id.textViewUserBirthDay).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.spinnerDatePicker)).updateDate(birthYear, Calendar.MARCH, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
