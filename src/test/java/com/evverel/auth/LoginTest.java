package com.evverel.auth;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.auth.EntranceMethod;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.user.UserManager;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.smartlock.SmartLockManager;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.koin.java.KoinJavaComponent.get;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void userLogsInWithUserNameAndPasswordAndReachesMain() throws Exception {
        String uid = AuthSupport.signUpAndLogIn();

        assertTrue(get(LocalStorage.class).isUserLoggedIn());
        assertEquals(uid, get(LocalStorage.class).getLoggedInUserId());
        assertEquals(uid, get(UserManager.class).getUser().getUid());
    }

    @Test
    public void loginKeepsTheUserStatusInTheUsersOwnStore() throws Exception {
        AuthSupport.signUpAndLogIn();

        assertEquals("regular", get(LocalStorage.class).getUserStatus());
    }

    @Test
    public void wrongPasswordShowsAnErrorAndKeepsTheUserOnTheForm() throws Exception {
        AppTestSupport.pointAppAtServer();
        String uid = AuthSupport.freshName();
        AuthSupport.signUp(uid);

        LoginActivity screen = AuthSupport.submitLogin(uid + "@example.com", "wrong-pass");
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screen.getString(R.string.errors_invalid_user_credentials), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertFalse(get(LocalStorage.class).isUserLoggedIn());
    }

    @Test
    public void savedCredentialWithAColonInThePasswordSignsIn() throws Exception {
        AppTestSupport.pointAppAtServer();
        String uid = AuthSupport.freshName();
        AuthSupport.signUp(uid, "Secret:pass-7");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        screen.getLoginManager().loginViaUserCredential(
                SmartLockManager.Companion.prepareCredentials(uid, "Secret:pass-7", null, EntranceMethod.ON_SITE));

        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(screen).getComponent().getClassName());
        assertEquals(uid, get(LocalStorage.class).getLoggedInUserId());
    }
}
