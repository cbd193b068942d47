package com.evverel.coins;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.clickactions.OpenUrlAction;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.features.preview.MediaPreviewActivity;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.url.UrlUtilities;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAndMediaPagesTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void photoOpensFullScreenAndLoads() throws Exception {
        AppTestSupport.pointAppAtServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String photo = "https://127.0.0.1:" + AppTestSupport.server().getPort() + "/media/background/2.png";
        ImageUtils.openFullScreen(photo, host, StatisticType.ANSWER_PICTURE, 0, 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), intent.getComponent().getClassName());

        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
        PhotoView image = preview.findViewById(R.id.fullScreenPreviewImageView);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.fullScreenPreviewGif).getVisibility());
        AppTestSupport.waitFor(() -> preview.findViewById(R.id.fullScreenPreviewProgress).getVisibility() != View.VISIBLE);
        AppTestSupport.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void webPageLoadsInAppAndClosesOnTheOkRedirect() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlUtilities.openUrlWithLang(host, R.string.vipProgramUrl, "en");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(UrlPreviewActivity.class.getName(), intent.getComponent().getClassName());

        UrlPreviewActivity page = Robolectric.buildActivity(UrlPreviewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webViewContainer);
        assertEquals(host.getString(R.string.vipProgramUrl), shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        shadowOf(web).getWebViewClient().onPageStarted(web, "saskfm://ok?done=1", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void linkedVideoOpensInTheVideoApp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String video = "https://www.youtube.com/watch?v=abcdefghijk";
        new OpenUrlAction(video).execute(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(video, intent.getDataString());
    }
}
