package com.evverel.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.core.user.UserManager;
import com.evverel.core.user.UserUpdateCallback;
import com.evverel.features.communication.inbox.model.InboxRequestConfig;
import com.evverel.features.login.LoginManager;
import com.evverel.features.signup.view.OnSignUpTriggerListener;
import com.evverel.model.data.RegisterData;
import com.evverel.model.domain.inbox.Question;
import com.evverel.model.domain.user.User;
import com.evverel.network.cache.ResponseCacheManager;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.request.answer.FetchAnswerLikersRequest;
import com.evverel.network.request.answer.QuestionAnswerRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.response.ConfigurationResponse;
import com.evverel.network.response.user.UserResponse;
import com.evverel.network.response.answer.AnswerLikersResponse;
import com.evverel.network.request.follow.FollowRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.network.request.question.AskQuestionRequest;
import com.evverel.network.request.registration.NativeSignUpRequest;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.LanguageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.koin.java.KoinJavaComponent.get;

/** Users and answered questions made through the app's own requests, against the API stand-in. */
final class HomeSupport {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    static final class Account {
        final String uid;
        final String token;
        final User user;

        Account(String uid, String token, User user) {
            this.uid = uid;
            this.token = token;
            this.user = user;
        }
    }

    private HomeSupport() {
    }

    /**
     * Points the app at the stand-in and loads the server's configuration as the splash screen does; the response
     * cache is set up as the first activity of the app does it.
     */
    static void start() throws Exception {
        ResponseCacheManager.instance().initialize(AppTestSupport.pointAppAtServer());
        ConfigUpdateManager configs = get(ConfigUpdateManager.class);
        configs.resetLastUpdate();
        AtomicBoolean loaded = new AtomicBoolean();
        configs.loadConfiguration(new ConfigUpdateManager.DefaultConfigCallback() {
            @Override
            public void onConfigurationLoaded(ConfigurationResponse response) {
                loaded.set(true);
            }
        });
        AppTestSupport.waitFor(loaded::get);
    }

    /** Runs one request (started with the given callback) and waits for its answer. */
    static <T> ResponseWrapper<T> await(Consumer<NetworkActionCallback<T>> start) {
        AtomicReference<ResponseWrapper<T>> out = new AtomicReference<>();
        start.accept(out::set);
        AppTestSupport.waitFor(() -> out.get() != null);
        return out.get();
    }

    /** A new user signed up through the native sign-up request; the app's session stays whatever it was. */
    static Account signUp(String prefix) {
        String uid = prefix + System.nanoTime() % 100000 + COUNTER.incrementAndGet();
        RegisterData data = new RegisterData();
        data.setUid(uid);
        data.setFullName(prefix + " Person");
        data.setEmail(uid + "@example.com");
        data.setBirthDate("2000-01-01");
        OnSignUpTriggerListener.SignUpData signUp = new OnSignUpTriggerListener.SignUpData("secret123", data);
        ResponseWrapper<LoginResponse> r = await(cb -> new NativeSignUpRequest(signUp, null, cb, null, null).execute());
        if (r.error != null) {
            throw new AssertionError("sign-up failed: " + r.error.getErrorId());
        }
        return new Account(uid, r.result.getToken(), r.result.getUser());
    }

    /** Makes this account the app's logged-in user the way LoginManager logs in with a saved session token. */
    static void logIn(Account account) {
        act(account);
        AtomicReference<User> fresh = new AtomicReference<>();
        get(UserManager.class).forceUpdateCurrentUser(new UserUpdateCallback() {
            @Override
            public void onSuccess(User user) {
                fresh.set(user);
            }
        });
        AppTestSupport.waitFor(() -> fresh.get() != null);
        get(LoginManager.class).handleValidUserResponse(fresh.get());
        // On a device EvveRelActivity.attachBaseContext sets the app locale; LanguageUtils skips that under Robolectric.
        LanguageUtils.instance().getLanguageByCode(get(LocalStorage.class).getUserLanguage());
    }

    /** Further requests go out with this account's session. */
    static void act(Account account) {
        get(LocalStorage.class).setAccessToken(account.token);
    }

    /** The follower follows the other user through the app's follow request. */
    static void follow(Account follower, Account followed) {
        act(follower);
        ResponseWrapper<?> r = await(cb -> new FollowRequest(followed.uid, FollowSource.PYMK, (NetworkActionCallback) cb).execute());
        if (r.error != null) {
            throw new AssertionError("follow failed: " + r.error.getErrorId());
        }
    }

    /** Whether a shown TextView under this view holds the text. */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The list item that shows this text, or null, after moving the list on by half its height (back to its top at
     * the end), as a user scrolls to rows that lie below the first ones.
     */
    static View scrolledTo(RecyclerView list, String text) {
        View item = itemShowing(list, text);
        if (item == null) {
            if (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
            } else {
                list.scrollToPosition(0);
            }
        }
        return item;
    }

    /** The list item (a direct child of the list) that shows this text, or null. */
    static View itemShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The user as the app's user-details request shows it to the current session. */
    static User details(String uid) {
        ResponseWrapper<UserResponse> r = await(cb -> new FetchUserDetailsRequest(uid, cb).execute());
        return r.result.getUser();
    }

    /** The ids of the users the app's likers request lists for this answer. */
    static List<String> likers(String answerUid, String qid) {
        ResponseWrapper<AnswerLikersResponse> r = await(cb -> new FetchAnswerLikersRequest(answerUid, qid, 0, cb).execute());
        List<String> out = new ArrayList<>();
        for (User u : r.result.getUsers()) {
            out.add(u.getUid());
        }
        return out;
    }

    /** The asker asks the answerer, who answers in text; returns the question id. Leaves the answerer's session on. */
    static String askAndAnswer(Account asker, Account answerer, String question, String answer) {
        return askAndAnswer(asker, answerer, question, answer, null);
    }

    /** As above; a secret price locks the answer for other users until they pay it. */
    static String askAndAnswer(Account asker, Account answerer, String question, String answer, Integer secretPrice) {
        act(asker);
        ResponseWrapper<?> asked = await(cb -> new AskQuestionRequest(java.util.Collections.singletonList(answerer.uid),
                question, false, false, null, (NetworkActionCallback) cb).execute());
        if (asked.error != null) {
            throw new AssertionError("ask failed: " + asked.error.getErrorId());
        }
        act(answerer);
        ResponseWrapper<PaginatedResponse<Question>> inbox = await(cb -> {
            FetchInboxRequest request = new FetchInboxRequest(new InboxRequestConfig());
            request.setCallback(cb);
            request.execute();
        });
        Question q = inbox.result.getItems().get(0);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "text");
        body.put("body", answer);
        if (secretPrice != null) {
            body.put("secret", java.util.Collections.singletonMap("price", secretPrice));
        }
        ResponseWrapper<?> answered = await(cb -> new QuestionAnswerRequest(q.getQid(), q.getType(), body, null, null,
                (NetworkActionCallback) cb).execute());
        if (answered.error != null) {
            throw new AssertionError("answer failed: " + answered.error.getErrorId());
        }
        return q.getQid();
    }
}
