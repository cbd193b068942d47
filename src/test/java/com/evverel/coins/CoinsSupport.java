package com.evverel.coins;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.evverel.AppTestSupport;
import com.evverel.features.login.LoginManager;
import com.evverel.features.signup.view.OnSignUpTriggerListener;
import com.evverel.model.data.RegisterData;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.registration.NativeSignUpRequest;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.storage.prefs.LocalStorage;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.koin.java.KoinJavaComponent.get;

/** Signs a fresh user up through the app's own requests and logs the app in as that user. */
final class CoinsSupport {

    private static final AtomicInteger counter = new AtomicInteger();

    private CoinsSupport() {
    }

    static String freshName(String prefix) {
        return prefix + System.nanoTime() % 100000 + counter.incrementAndGet();
    }

    /** Points the app at the stand-in and loads its configuration, as the splash screen does. */
    static void startApp() throws Exception {
        AppTestSupport.pointAppAtServer();
        AppTestSupport.loadConfiguration();
    }

    static User signUpAndLogIn(String prefix) throws Exception {
        startApp();
        AtomicReference<ResponseWrapper<AccessTokenResponse>> token = new AtomicReference<>();
        new FetchAccessTokenRequest(new BaseTokenCallback() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> response) {
                super.onNetworkActionDone(response);
                token.set(response);
            }
        }).execute();
        AppTestSupport.waitFor(() -> token.get() != null);

        String uid = freshName(prefix);
        RegisterData data = new RegisterData();
        data.setUid(uid);
        data.setFullName("User " + uid);
        data.setEmail(uid + "@example.com");
        data.setBirthDate("1995-05-05");
        data.setLang("en");
        AtomicReference<ResponseWrapper<LoginResponse>> signUp = new AtomicReference<>();
        new NativeSignUpRequest(new OnSignUpTriggerListener.SignUpData("secret123", data), null, signUp::set,
                null, null).execute();
        AppTestSupport.waitFor(() -> signUp.get() != null);
        if (signUp.get().error != null) {
            throw new AssertionError("sign-up failed: " + signUp.get().error.getErrorId());
        }
        LoginResponse response = signUp.get().result;
        get(LocalStorage.class).setAccessToken(response.getToken());
        get(LoginManager.class).handleValidUserResponse(response.getUser());
        return response.getUser();
    }

    /** Runs one background job the way WorkManager runs it, the main looper turning meanwhile. */
    static ListenableWorker.Result runJob(Class<? extends ListenableWorker> job) throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        Executor executor = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        ListenableFuture<ListenableWorker.Result> result = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, job.getName(), params).startWork();
        AppTestSupport.waitFor(result::isDone);
        return result.get();
    }
}
