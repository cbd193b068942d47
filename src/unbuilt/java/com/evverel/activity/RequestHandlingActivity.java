/*
 * Routes an incoming link and then closes itself. A logged-in user is sent to the answer, profile
 * or main screen that the URI matches. Any other user sees an error toast and the welcome screen.
 */
package com.evverel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.UrlUtilities;

import java.util.List;

public class RequestHandlingActivity extends Activity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkUserLoggedIn();
        // finish runs right after routing, so this activity never stays on screen.
        finish();
    }

    private void checkUserLoggedIn() {
        if (AppPreferences.INSTANCE.isUserLoggedIn()) {
            handleRequest(getIntent().getData());
        } else {
            redirectUserToLogin();
        }
    }

    private void handleRequest(final Uri request) {
        final List<String> parameters = request.getPathSegments();
        // The checks run in this order, and a URI matching none of them starts nothing.
        if (UrlUtilities.isAnswerLink(request)) {
            openAnswerDetails(parameters);
        } else if (UrlUtilities.isUserProfile(request)) {
            openUserDetails(parameters);
        } else if (UrlUtilities.isBaseEvverelUri(request)) {
            openMainScreen();
        }
    }

    private void openAnswerDetails(final List<String> parameters) {
        final Intent intent = new Intent(this, AnswerDetailsActivity.class);
        // Example: segments [a, b, c] give user a and question c; segments [a, b] give an empty
        // user and question b.
        final String userId = (parameters.size() == 3) ? parameters.get(0) : "";
        final String questionId = (parameters.size() == 3) ? parameters.get(2) : parameters.get(1);
        intent.putExtra("userIdExtra", userId);
        intent.putExtra("questionIdExtra", UrlUtilities.sanitizeNumber(questionId));
        startActivity(intent);
    }

    private void openUserDetails(final List<String> parameters) {
        final Intent intent = new Intent(this, UserProfileActivity.class);
        // The first path segment is passed on as the user id.
        intent.putExtra("user_id_extra", parameters.get(0));
        startActivity(intent);
    }

    private void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
    }

    private void redirectUserToLogin() {
        Toast.makeText(this, R.string.errors_invalid_signature, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, WelcomeActivity.class));
    }
}
