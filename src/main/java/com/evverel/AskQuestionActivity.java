/*
 * Lets the user write a question for the user whose uid comes in the intent extra, then sends it
 * as a mass-question request. When this exact class runs (not a subclass), the send button stays
 * disabled until the target's details arrive, and those details decide whether the anonymous box
 * starts checked. askClick checks the text and the anonymity choice, then queues the request. A
 * successful response closes the screen and, if the current user was one of the recipients, asks
 * for a fresh question count.
 */
package com.evverel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.MassQuestionCreateRequest;
import com.evverel.backend.protocol.NotificationsQuestionsCountRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.UserDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionActivity extends LoggedInBaseActivity implements EvverelBaseActivity.UserDetailsReceiver {

    public static final String UID_EXTRA = "uid";
    private TextView characterCounter;
    private EditText questionText;
    protected CheckBox anonymousCheckbox;
    private Button askQuestionButton;
    boolean userAllowsAnonymousQuestions = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.ask_question);

            characterCounter = (TextView) findViewById(R.id.character_counter);
            questionText = (EditText) findViewById(R.id.question_text);
            questionText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows how many characters are left out of 300, read from the field's length
                    // rather than the callback arguments; for example, 12 typed characters shows
                    // 288.
                    characterCounter.setText(Integer.toString(300 - questionText.length()));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // ignoring
                }

                public void afterTextChanged(Editable s) {
                    // ignoring
                }
            });
            anonymousCheckbox = (CheckBox) findViewById(R.id.anonymous_checkbox);
            askQuestionButton = (Button) findViewById(R.id.ask_question_button);
            // Only the exact class fetches the target's details. Subclasses skip the fetch and the
            // button keeps its layout state, and askClick also skips the anonymity check for them.
            if (this.getClass() == AskQuestionActivity.class) {
                anonymousCheckbox.setChecked(false);
                askQuestionButton.setEnabled(false);
                getUserDetails(getUidToAsk(), this);
            }
        } catch (NullPointerException ne) {
            this.goHome();
            this.finish();
        }
    }

    @Override
    public void userDetailsReceived(UserDetails ud) {
        // The anonymous box is prefilled with the target's own setting, and sending is enabled
        // only now, so askClick always compares against a known preference.
        this.userAllowsAnonymousQuestions = ud.allowsAnonymousQuestion();
        this.anonymousCheckbox.setChecked(this.userAllowsAnonymousQuestions);
        this.askQuestionButton.setEnabled(true);
    }

    @Override
    public void dataReceived(APIRequest request, JSONObject data) throws JSONException {
        // The base handling runs for every response, and only the USERS_QUESTIONS response is
        // handled here.
        super.dataReceived(request, data);
        if (request.apiCall == APICall.USERS_QUESTIONS) {
            hideProgressDialog();
            displayMessage(R.string.profile_question_sent_successfully);
            // Asking yourself changes your own pending-question count, so one count refresh is
            // queued; the break stops after the first match.
            for (String uid : getUsersToAsk()) {
                if (uid.equalsIgnoreCase(getCurrentUser().getUid())) {
                    enqueue(new NotificationsQuestionsCountRequest());
                    break;
                }
            }
            finish();
        }
    }

    @Override
    public void errorReceived(APIRequest request, String errorMessage) {
        super.errorReceived(request, errorMessage);
        // The dialog is dismissed but the activity stays open, so the user can edit and retry.
        hideProgressDialog();
    }

    public void askClick(View view) throws JSONException {
        // The text is trimmed, so whitespace-only input counts as empty; getQuestionObject still
        // sends the untrimmed text.
        if (questionText.getText().toString().trim().length() < 1) {
            displayMessage(R.string.profile_question_can_not_be_empty);
        } else if (this.getClass() == AskQuestionActivity.class && anonymousCheckbox.isChecked() && !this.userAllowsAnonymousQuestions) {
            displayMessage(R.string.profile_user_does_not_allow_anonymous_questions);
        } else {
            showProgressDialog();
            postQuestion();
        }
    }

    /**
     * Returns a one-element list holding the intent's uid. postQuestion and dataReceived both use
     * this list, so an override changes who receives the question and who triggers the count
     * refresh.
     */
    protected List<String> getUsersToAsk() {
        List<String> usersArrayList = new ArrayList<String>();
        usersArrayList.add(getUidToAsk());
        return usersArrayList;
    }

    private String getUidToAsk() {
        return getIntent().getStringExtra(UID_EXTRA);
    }

    private void postQuestion() throws JSONException {
        enqueue(new MassQuestionCreateRequest(getUsersToAsk(), getQuestionObject()));
    }

    protected JSONObject getQuestionObject() throws JSONException {
        JSONObject question = new JSONObject();
        question.accumulate("body", questionText.getText().toString());
        // The anonymity setting is read from the checkbox at send time: "anonymous" when it is
        // checked, "user" otherwise.
        question.put("type", ((CheckBox) findViewById(R.id.anonymous_checkbox)).isChecked() ? "anonymous" : "user");
        return question;
    }
}
