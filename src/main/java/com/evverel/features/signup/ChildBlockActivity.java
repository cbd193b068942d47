/*
 * Shows the child-block screen and sends the user to WelcomeActivity on any way out, whether by
 * the toolbar up arrow or system back, closing this screen so it is not left under the welcome
 * screen.
 */
package com.evverel.features.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.features.welcome.WelcomeActivity;

public class ChildBlockActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
    }

    private void loadLayout() {
        setContentView(R.layout.activity_child_block);
        setSupportActionBar((Toolbar) findViewById(R.id.childBlockToolbar));
        // The action bar is the toolbar set just above, so getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through onBackPressed so both exits share the same redirect to the
                // welcome screen.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, WelcomeActivity.class));
        // Without finish this activity would stay on the task and back from the welcome screen
        // would return here.
        finish();
    }
}
