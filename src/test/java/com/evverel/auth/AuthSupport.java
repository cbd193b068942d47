package com.evverel.auth;

import android.content.Intent;
import android.widget.EditText;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.signup.view.OnSignUpTriggerListener;
import com.evverel.model.data.RegisterData;
import com.evverel.network.request.registration.NativeSignUpRequest;
import com.evverel.network.response.ConfigurationResponse;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.koin.java.KoinJavaComponent.get;

/** Signs users up and logs them in through the app's own sign-up request and login screen. */
public final class AuthSupport {

    public static final String PASSWORD = "Secret-pass-7";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private AuthSupport() {
    }

    /** Points the app at the server and loads its configuration the way the app does. */
    public static void loadServerConfig() throws Exception {
        AppTestSupport.pointAppAtServer();
        AtomicBoolean loaded = new AtomicBoolean();
        get(ConfigUpdateManager.class).loadConfiguration(new ConfigUpdateManager.DefaultConfigCallback() {
            @Override
            public void onConfigurationLoaded(ConfigurationResponse response) {
                loaded.set(true);
            }
        });
        AppTestSupport.waitFor(loaded::get);
    }

    /** Serves this configuration value and has the app load the configuration again. */
    public static void useConfig(String key, Object value) throws Exception {
        AppTestSupport.server().setConfig(key, value);
        loadServerConfig();
    }

    /** A user name no other test of this JVM uses. */
    public static String freshName() {
        return "ja" + Long.toString(System.currentTimeMillis() % 100000000, 36) + COUNTER.incrementAndGet();
    }

    /** Registers an adult user with the app's native sign-up request; the e-mail is uid@example.com. */
    public static void signUp(String uid) {
        signUp(uid, PASSWORD);
    }

    /** Registers an adult user with the given password; the e-mail is uid@example.com. */
    public static void signUp(String uid, String password) {
        RegisterData data = new RegisterData();
        data.setUid(uid);
        data.setFullName("Tester " + uid);
        data.setEmail(uid + "@example.com");
        data.setBirthDate("1990-01-01");
        data.setGenderId(1);
        AtomicReference<ResponseWrapper<LoginResponse>> answer = new AtomicReference<>();
        new NativeSignUpRequest(new OnSignUpTriggerListener.SignUpData(password, data), null, answer::set, null, null)
                .execute();
        AppTestSupport.waitFor(() -> answer.get() != null);
        assertNull(answer.get().error);
    }

    /** Fills in and sends the login form; returns the screen. */
    public static LoginActivity submitLogin(String login, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.usernameInput)).setText(login);
        ((EditText) screen.findViewById(R.id.passwordInput)).setText(password);
        screen.findViewById(R.id.buttonActionLogin).performClick();
        return screen;
    }

    /** Points the app at the server, signs a fresh user up and logs in until the main screen is asked for. */
    public static String signUpAndLogIn() throws Exception {
        AppTestSupport.pointAppAtServer();
        String uid = freshName();
        signUp(uid);
        Intent next = AppTestSupport.nextStarted(submitLogin(uid, PASSWORD));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return uid;
    }
}
