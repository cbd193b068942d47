package com.evverel.network;

import com.evverel.AppTestSupport;
import com.evverel.core.initialization.Initializer;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.storage.prefs.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.koin.java.KoinJavaComponent.get;

/** A request as the app builds and signs it, read back from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    private static final String KEY = "evverel.api.key";

    @After
    public void stopContainer() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void aSignedRequestIsAnsweredAndAnotherKeyIsRefused() throws Exception {
        AppTestSupport.pointAppAtServer();
        ResponseWrapper<AccessTokenResponse> signed = fetchToken();
        assertNull(signed.error);
        assertFalse(signed.result.getAccessToken().isEmpty());

        String key = System.getProperty(KEY);
        System.setProperty(KEY, "not-the-shared-key");
        try {
            Initializer.instance().setup(AppTestSupport.pointAppAtServer(), get(LocalStorage.class));
            ResponseWrapper<AccessTokenResponse> forged = fetchToken();
            assertNull(forged.result);
            assertEquals("invalid_signature", forged.error.getErrorId());
        } finally {
            System.setProperty(KEY, key);
        }
    }

    private static ResponseWrapper<AccessTokenResponse> fetchToken() {
        AtomicReference<ResponseWrapper<AccessTokenResponse>> response = new AtomicReference<>();
        new FetchAccessTokenRequest(response::set).execute();
        AppTestSupport.waitFor(() -> response.get() != null);
        return response.get();
    }
}
