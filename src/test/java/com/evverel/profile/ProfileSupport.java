package com.evverel.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evverel.AppTestSupport;
import com.evverel.core.user.UserManager;
import com.evverel.features.signup.view.OnSignUpTriggerListener;
import com.evverel.model.data.RegisterData;
import com.evverel.model.domain.user.User;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.features.communication.inbox.model.InboxRequestConfig;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.cache.Cacheable;
import com.evverel.network.cache.ResponseCacheManager;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.request.answer.QuestionAnswerRequest;
import com.evverel.network.request.auth.LoginRequest;
import com.evverel.network.request.question.AskQuestionRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.question.QuestionResponse;
import com.evverel.network.response.user.UserResponse;
import com.evverel.network.request.registration.NativeSignUpRequest;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.storage.prefs.LocalStorage;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.koin.java.KoinJavaComponent.get;

/** Signs users up and in through the app's own requests, storing the session the way RegisterActivity does. */
final class ProfileSupport {

    static final String PASSWORD = "secret12";

    private ProfileSupport() {
    }

    /** A new user on the server, with the app logged in as that user. */
    static User signUp(String uid) throws Exception {
        AppTestSupport.pointAppAtServer();
        ResponseCacheManager.instance().initialize(ApplicationProvider.getApplicationContext());
        RegisterData data = new RegisterData();
        data.setUid(uid);
        data.setFullName("Name " + uid);
        data.setEmail(uid + "@example.com");
        data.setBirthDate("1990-01-01");
        data.setLang("en");
        AtomicReference<ResponseWrapper<LoginResponse>> answer = new AtomicReference<>();
        new NativeSignUpRequest(new OnSignUpTriggerListener.SignUpData(PASSWORD, data), null, answer::set, null, null)
                .execute();
        return enter(answer);
    }

    /** Logs the app in as an existing user. */
    static User logIn(String uid) {
        AtomicReference<ResponseWrapper<LoginResponse>> answer = new AtomicReference<>();
        new LoginRequest(uid, PASSWORD, null, answer::set).execute();
        return enter(answer);
    }

    /** The asker asks the answerer, who answers through the inbox; the app ends logged in as the answerer. */
    static void answered(String askerUid, String answererUid, String question, String answerText) {
        logIn(askerUid);
        AtomicReference<ResponseWrapper<ResponseOk>> asked = new AtomicReference<>();
        new AskQuestionRequest(Collections.singletonList(answererUid), question, false, false, null, asked::set).execute();
        AppTestSupport.waitFor(() -> asked.get() != null);
        logIn(answererUid);
        FetchInboxRequest inbox = new FetchInboxRequest(new InboxRequestConfig());
        AtomicReference<ResponseWrapper<PaginatedResponse<Question>>> page = new AtomicReference<>();
        inbox.setCallback(page::set);
        inbox.execute(Cacheable.CachePolicy.NO_CACHE);
        AppTestSupport.waitFor(() -> page.get() != null);
        for (Question q : page.get().result.getItems()) {
            if (q.getBody().equals(question)) {
                Map<String, Object> answer = new TreeMap<>();
                answer.put("type", "text");
                answer.put("body", answerText);
                AtomicReference<ResponseWrapper<QuestionResponse>> done = new AtomicReference<>();
                new QuestionAnswerRequest(q.getQid(), q.getType(), answer, null, null, done::set).execute();
                AppTestSupport.waitFor(() -> done.get() != null);
                return;
            }
        }
        throw new AssertionError("question not in inbox");
    }

    /** The user as the server now holds it, seen by the logged-in user. */
    static User serverUser(String uid) {
        AtomicReference<ResponseWrapper<UserResponse>> answer = new AtomicReference<>();
        new FetchUserDetailsRequest(uid, answer::set).execute(Cacheable.CachePolicy.NO_CACHE);
        AppTestSupport.waitFor(() -> answer.get() != null);
        return answer.get().result.getUser();
    }

    /** The first shown TextView under root whose text is the given one, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static User enter(AtomicReference<ResponseWrapper<LoginResponse>> answer) {
        AppTestSupport.waitFor(() -> answer.get() != null);
        if (answer.get().result == null) {
            throw new AssertionError("sign-in failed: " + answer.get().error);
        }
        LoginResponse response = answer.get().result;
        User user = response.getUser();
        LocalStorage localStorage = get(LocalStorage.class);
        localStorage.initializeUser(response);
        localStorage.setLoggedInUserId(user.getUid());
        localStorage.setLoggedInUser(true);
        localStorage.initialize(ApplicationProvider.<Context>getApplicationContext());
        localStorage.initializeUser(user);
        get(UserManager.class).setUser(user);
        return user;
    }
}
