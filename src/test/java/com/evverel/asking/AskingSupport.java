package com.evverel.asking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.features.login.LoginManager;
import com.evverel.features.signup.view.OnSignUpTriggerListener;
import com.evverel.model.data.RegisterData;
import com.evverel.network.cache.ResponseCacheManager;
import com.evverel.features.wall.WallCardItem;
import com.evverel.features.wall.WallItem;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallHolder;
import com.evverel.network.request.auth.LoginRequest;
import com.evverel.network.request.FetchWallRequest;
import com.evverel.network.request.follow.FollowRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.network.request.question.AskQuestionRequest;
import com.evverel.network.request.registration.NativeSignUpRequest;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.response.ConfigurationResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.koin.java.KoinJavaComponent.get;

/** Signs users up and in through the app's own requests and LoginManager, as the login screen does. */
public final class AskingSupport {

    static final String PASSWORD = "secret123";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private AskingSupport() {
    }

    /** A user name no test has used in this JVM. */
    public static String freshName(String prefix) {
        return prefix + System.nanoTime() % 100000 + "_" + COUNTER.incrementAndGet();
    }

    /** Runs a request and waits for its answer on the main looper. */
    public static <T> ResponseWrapper<T> await(Consumer<NetworkActionCallback<T>> request) {
        AtomicReference<ResponseWrapper<T>> answer = new AtomicReference<>();
        request.accept(answer::set);
        AppTestSupport.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Registers a new user (while a guest) and leaves the app logged in as that user. */
    public static User signUp(String uid) throws Exception {
        startApp();
        endSession();
        fetchToken();
        RegisterData data = new RegisterData();
        data.setUid(uid);
        data.setFullName("Name " + uid);
        data.setEmail(uid + "@example.org");
        data.setBirthDate("1990-01-01");
        ResponseWrapper<LoginResponse> answer = await(cb -> new NativeSignUpRequest(
                new OnSignUpTriggerListener.SignUpData(PASSWORD, data), null, cb, null, null).execute());
        return enter(answer);
    }

    /** Logs the app in as an existing user, logging out whoever is logged in first. */
    public static User logIn(String uid) throws Exception {
        startApp();
        endSession();
        fetchToken();
        return enter(await(cb -> new LoginRequest(uid, PASSWORD, null, cb).execute()));
    }

    /** The id of the user the app is logged in as. */
    public static String currentUid() {
        return get(LocalStorage.class).getLoggedInUserId();
    }

    /** The logged-in user follows another, as the profile's follow button does. */
    public static void follow(String uid) {
        ResponseWrapper<ResponseOk> answer = await(cb -> new FollowRequest(uid, FollowSource.PYMK, cb).execute());
        if (answer.error != null) {
            throw new AssertionError("follow failed: " + answer.error.getErrorId());
        }
    }

    /** Points the app at the server and loads its configuration, as the splash screen does. */
    public static void startApp() throws Exception {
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

    /** The logged-in user asks another one a question through the app's ask request. */
    public static void ask(String uid, String question, boolean anonymous) {
        ResponseWrapper<ResponseOk> answer = await(cb -> new AskQuestionRequest(
                Collections.singletonList(uid), question, anonymous, false, null, cb).execute());
        if (answer.error != null) {
            throw new AssertionError("ask failed: " + answer.error.getErrorId());
        }
    }

    /** The wall cards (questions with answers, polls) the logged-in user's wall request returns. */
    public static List<WallCardItem> wall() {
        FetchWallRequest.Companion.invalidateCache();
        WallHolder holder = AskingSupport.<WallHolder>await(cb -> new FetchWallRequest(null, null, true, cb).execute()).result;
        List<WallCardItem> cards = new ArrayList<>();
        for (WallItem item : holder.getWall().getWallItems()) {
            cards.add(item.getWallDataItem().getWallCardItem());
        }
        return cards;
    }

    /** The first item view of a list that shows the given text somewhere in it, or null. */
    public static View itemShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Ends the previous session the way logging out does for what these tests read: cached answers and token. */
    private static void endSession() {
        ResponseCacheManager.instance().initialize(ApplicationProvider.getApplicationContext());
        ResponseCacheManager.instance().clearStorage();
        get(LocalStorage.class).clearAuthorization();
    }

    private static void fetchToken() {
        AtomicReference<ResponseWrapper<AccessTokenResponse>> answer = new AtomicReference<>();
        new FetchAccessTokenRequest(new BaseTokenCallback() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> response) {
                super.onNetworkActionDone(response);
                answer.set(response);
            }
        }).execute();
        AppTestSupport.waitFor(() -> answer.get() != null);
    }

    private static User enter(ResponseWrapper<LoginResponse> answer) {
        if (answer.error != null) {
            throw new AssertionError("login failed: " + answer.error.getErrorId());
        }
        LocalStorage storage = get(LocalStorage.class);
        storage.setAccessToken(answer.result.getToken());
        User user = answer.result.getUser();
        get(LoginManager.class).handleValidUserResponse(user);
        storage.initialize(ApplicationProvider.getApplicationContext());
        return user;
    }
}
