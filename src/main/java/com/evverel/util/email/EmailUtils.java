package com.evverel.util.email;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;


/**
 * Checks email addresses typed by the user and opens the mail app for mailto links.
 */
public class EmailUtils {

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void validateEmail(CharSequence email, EmailValidatorCallback callback) {
        if (TextUtils.isEmpty(email) || TextUtils.getTrimmedLength(email) == 0) {
            callback.onEmailEmpty();
        } else if (!isValidEmail(email.toString().trim())) {
            callback.onInvalidEmailPattern();
        } else {
            callback.onEmailOK();
        }
    }

    public static void handleEmailRequest(Context context, MailTo mailTo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
        if (mailTo.getCc() != null) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
        }
        if (mailTo.getSubject() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
        }
        if (mailTo.getBody() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no mail app on the device
        }
    }

    /**
     * Opens the mail app with the contact reason (e.g. "cant_login") as the subject.
     */
    public static void openEmailIntent(Activity activity, String reason) {
        handleEmailRequest(activity, MailTo.parse("mailto:?subject=" + Uri.encode(reason)));
    }
}
