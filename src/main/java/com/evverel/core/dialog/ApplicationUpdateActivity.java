/*
 * Hosts the update prompt as a full activity and reports the user's choice to its caller through
 * the activity result. `onCreate` colours the status bar and then shows the prompt with a
 * listener. That listener sets the result and finishes the activity, so the activity closes only
 * after the prompt reports a decision.
 */
package com.evverel.core.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evverel.R;

/**
 * Activity for presenting the application update dialog and
 * returning the user's decision as its result.
 */
public class ApplicationUpdateActivity extends AppCompatActivity {

    /**
     * Maps the decision to the result: `true` gives `RESULT_OK` and `false` gives
     * `RESULT_CANCELED`. Either way the activity then closes.
     */
    private ApplicationUpdatePrompt.UpdateDecisionListener updateDecisionListener = update -> {
        if (update)
            setResult(RESULT_OK);
        else
            setResult(RESULT_CANCELED);
        finish();
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(R.color.black);
        // Also runs when the activity is recreated. In that case `showIfNeeded` finds the prompt
        // already shown and passes this new listener to it instead of opening a second one.
        showUpgradeDialog(updateDecisionListener);
    }

    protected void showUpgradeDialog(ApplicationUpdatePrompt.UpdateDecisionListener listener) {
        new ApplicationUpdatePrompt()
                .withCallback(listener)
                .showIfNeeded(getSupportFragmentManager());
    }

    protected void setStatusBarColor(@ColorRes int color) {
        Window window = getWindow();
        // This flag lets the window draw the system bar background, which the status bar colour on
        // the next line relies on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }
}
