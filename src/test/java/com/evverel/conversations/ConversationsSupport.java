package com.evverel.conversations;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.core.user.UserManager;
import com.evverel.features.communication.inbox.model.InboxRequestConfig;
import com.evverel.features.signup.view.OnSignUpTriggerListener;
import com.evverel.model.data.RegisterData;
import com.evverel.model.domain.inbox.Question;
import com.evverel.model.domain.user.User;
import com.evverel.network.cache.Cacheable;
import com.evverel.network.cache.ResponseCacheManager;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.request.answer.QuestionAnswerRequest;
import com.evverel.network.request.auth.LoginRequest;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.question.AskQuestionRequest;
import com.evverel.network.request.registration.NativeSignUpRequest;
import com.evverel.network.response.ConfigurationResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.response.question.QuestionResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import static org.koin.java.KoinJavaComponent.get;

/** Users and their questions/answers made through the app's own requests, for the conversation tests. */
final class ConversationsSupport {

    static final String PASSWORD = "secret-pass1";

    private ConversationsSupport() {
    }

    /** Points the app at the stand-in and loads its configuration as the splash screen does. */
    static void start() throws Exception {
        AppTestSupport.pointAppAtServer();
        ResponseCacheManager.instance().initialize(ApplicationProvider.getApplicationContext());
        AtomicBoolean loaded = new AtomicBoolean();
        ConfigUpdateManager configUpdateManager = get(ConfigUpdateManager.class);
        configUpdateManager.resetLastUpdate();
        configUpdateManager.loadConfiguration(new ConfigUpdateManager.DefaultConfigCallback() {
            @Override
            public void onConfigurationLoaded(ConfigurationResponse response) {
                loaded.set(true);
            }
        });
        AppTestSupport.waitFor(loaded::get);
    }

    static String freshName(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** Runs one request and waits for its answer; fails on an API error. */
    static <T> T call(Function<NetworkActionCallback<T>, BaseRequest<T>> make) {
        ResponseWrapper<T> answer = answer(make);
        if (answer.error != null) {
            throw new AssertionError("API error " + answer.error.getErrorId());
        }
        return answer.result;
    }

    /** Runs one request that must fail; its API error id. */
    static <T> String error(Function<NetworkActionCallback<T>, BaseRequest<T>> make) {
        return answer(make).error.getErrorId();
    }

    private static <T> ResponseWrapper<T> answer(Function<NetworkActionCallback<T>, BaseRequest<T>> make) {
        AtomicReference<ResponseWrapper<T>> answer = new AtomicReference<>();
        make.apply(answer::set).execute();
        AppTestSupport.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Signs a new user up as the sign-up screen does and keeps them logged in. */
    static User signUp(String prefix) {
        RegisterData data = new RegisterData();
        data.setUid(freshName(prefix));
        data.setFullName(prefix);
        data.setEmail(data.getUid() + "@example.org");
        data.setBirthDate("2000-01-01");
        OnSignUpTriggerListener.SignUpData signUp = new OnSignUpTriggerListener.SignUpData(PASSWORD, data);
        return keep(call(cb -> new NativeSignUpRequest(signUp, null, cb, null, null)));
    }

    /** Logs in as LoginManager does (token and user kept), switching the app's session. */
    static User logIn(String uid) {
        return keep(call(cb -> new LoginRequest(uid, PASSWORD, null, cb)));
    }

    private static User keep(LoginResponse response) {
        LocalStorage localStorage = get(LocalStorage.class);
        localStorage.initializeUser(response);
        localStorage.initializeUser(response.getUser());
        get(UserManager.class).setUser(response.getUser());
        return response.getUser();
    }

    /** The logged-in user asks another an open question. */
    static void ask(String toUid, String body) {
        ConversationsSupport.<ResponseOk>call(cb -> new AskQuestionRequest(Collections.singletonList(toUid), body, false, false, null, cb));
    }

    /** The logged-in user answers the newest question of their inbox; returns its id. */
    static String answerNewest(String text) {
        AtomicReference<ResponseWrapper<PaginatedResponse<Question>>> inbox = new AtomicReference<>();
        FetchInboxRequest request = new FetchInboxRequest(new InboxRequestConfig());
        request.setCallback(inbox::set);
        request.execute(Cacheable.CachePolicy.NO_CACHE);
        AppTestSupport.waitFor(() -> inbox.get() != null);
        Question question = inbox.get().result.getItems().get(0);
        Map<String, Object> body = new HashMap<>();
        body.put("type", "text");
        body.put("body", text);
        ConversationsSupport.<QuestionResponse>call(cb -> new QuestionAnswerRequest(question.getQid(), question.getType(), body, null, null, cb));
        return question.getQid();
    }
}
