package com.evverel.coins;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.features.vipprogress.VipPlusActivity;
import com.evverel.features.vipprogress.viplanding.VipLandingActivity;
import com.evverel.model.domain.user.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VipProgrammeTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void joiningFromTheLandingOpensTheWeeklyTaskList() throws Exception {
        User user = CoinsSupport.signUpAndLogIn("vip");
        VipLandingActivity landing = Robolectric.buildActivity(VipLandingActivity.class).setup().get();
        EditText input = landing.findViewById(R.id.vipLandingInput);

        input.setText("not-an-email");
        landing.findViewById(R.id.vipLandingActionButton).performClick();
        OpenFunnelErrorView error = landing.findViewById(R.id.vipLandingInputError);
        assertEquals(landing.getString(R.string.errors_wrong_email_format), error.getErrorMessage());

        input.setText(user.getUid() + "@example.com");
        landing.findViewById(R.id.vipLandingActionButton).performClick();
        Intent next = AppTestSupport.nextStarted(landing);
        assertEquals(VipPlusActivity.class.getName(), next.getComponent().getClassName());

        VipPlusActivity vip = Robolectric.buildActivity(VipPlusActivity.class, next).setup().get();
        AppTestSupport.waitFor(() -> {
            RecyclerView tasks = vip.findViewById(R.id.vipProgressRecycler);
            return tasks != null && tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 6;
        });
    }
}
