/*
 * Routes an incoming view URI by its path segments and always finishes afterwards, so it leaves
 * nothing on the back stack. A single segment other than "signup" opens that username's profile.
 * Three segments with "answer" in the middle open the question screen. Anything else is offered to
 * other apps through a chooser.
 */
package com.evverel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evverel.lib.model.SelectedQuestion;
import com.evverel.lib.model.UserDetails;

import java.util.List;

public class EvverelUrlHandlingActivity extends LoggedInBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        List<String> pathSegments = uri.getPathSegments(); // [username] or [username][answer][qid]
        // For example, /alice opens alice's profile, and /alice/answer/42 opens question 42 with
        // alice's details; /signup falls through to the chooser.
        if (pathSegments.size() == 1 && !pathSegments.get(0).equals("signup")) {
            UserDetails user = new UserDetails(pathSegments.get(0));
            openProfile(user);
        } else if (pathSegments.size() == 3 && pathSegments.get(1).equals("answer")) {
            SelectedQuestion question = new SelectedQuestion(pathSegments.get(2), new UserDetails(pathSegments.get(0)));
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("selectedQuestion", question);
            intent.putExtra("selectedQuestionSource", "EvverelUrlHandlingActivity");
            startActivity(intent);
        } else {
            // The unhandled URI goes to a chooser titled with the "cannot be opened within app"
            // string, so the user picks another handler.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            String title = getString(R.string.misc_messages_url_cannot_be_opened_within_app);
            intent = Intent.createChooser(intent, title);
            startActivity(intent);
        }
        finish();
    }
}
