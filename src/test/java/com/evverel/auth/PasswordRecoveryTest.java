package com.evverel.auth;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evverel.AppTestSupport;
import com.evverel.R;
import com.evverel.core.activity.RequestHandlingActivity;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.recovery.recover.RecoverPasswordActivity;
import com.evverel.features.recovery.recover.RecoverPasswordDoneActivity;
import com.evverel.features.recovery.reset.ResetPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    @After
    public void stop() {
        GlobalContextKt.stopKoin();
    }

    @Test
    public void forgotPasswordSendsTheRecoveryMail() throws Exception {
        AppTestSupport.pointAppAtServer();
        String uid = AuthSupport.freshName();
        AuthSupport.signUp(uid);

        Intent done = requestRecovery(uid + "@example.com");

        assertEquals(RecoverPasswordDoneActivity.class.getName(), done.getComponent().getClassName());
        assertNotNull(AppTestSupport.server().passwordResetToken(uid + "@example.com"));
    }

    @Test
    public void unknownAddressIsReportedOnTheForm() throws Exception {
        AppTestSupport.pointAppAtServer();
        RecoverPasswordActivity screen = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextRecoveryEmail)).setText(AuthSupport.freshName() + "@example.com");
        screen.findViewById(R.id.buttonPasswordResetAction).performClick();

        OpenFunnelErrorView error = screen.findViewById(R.id.evUserEmailRecovery);
        AppTestSupport.waitFor(error::isErrorDisplayed);
        assertEquals(screen.getString(R.string.errors_email_not_found), error.getErrorMessage().toString());
    }

    @Test
    public void linkFromTheMailSetsANewPassword() throws Exception {
        AppTestSupport.pointAppAtServer();
        String uid = AuthSupport.freshName();
        AuthSupport.signUp(uid);
        requestRecovery(uid + "@example.com");
        String token = AppTestSupport.server().passwordResetToken(uid + "@example.com");

        RequestHandlingActivity link = Robolectric.buildActivity(RequestHandlingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/login/recover/" + token))).setup().get();
        Intent reset = Shadows.shadowOf(link).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        ResetPasswordActivity form = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        ((EditText) form.findViewById(R.id.editTextNewPassword)).setText("Brand-new-pass9");
        ((EditText) form.findViewById(R.id.editTextConfirmPassword)).setText("Brand-new-pass9");
        form.findViewById(R.id.buttonPasswordResetAction).performClick();

        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(form).getComponent().getClassName());
        assertEquals(form.getString(R.string.login_reset_password_success), ShadowToast.getTextOfLatestToast());
        Intent main = AppTestSupport.nextStarted(AuthSupport.submitLogin(uid, "Brand-new-pass9"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        form.findViewById(R.id.buttonPasswordResetAction).performClick();
        AppTestSupport.waitFor(() -> form.getString(R.string.errors_expired_password_reset_token)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** From the login screen's "forgot password" to the recovery form, sent for this address. */
    private static Intent requestRecovery(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPassword).performClick();
        Intent open = Shadows.shadowOf(login).getNextStartedActivity();
        RecoverPasswordActivity screen = Robolectric.buildActivity(RecoverPasswordActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.editTextRecoveryEmail)).setText(email);
        screen.findViewById(R.id.buttonPasswordResetAction).performClick();
        return AppTestSupport.nextStarted(screen);
    }
}
