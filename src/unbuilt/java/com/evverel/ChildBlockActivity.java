/*
 * Shows a fixed block screen with no options menu. Pressing Back clears the activity stack, opens
 * EvverelActivity and closes this screen.
 */
package com.evverel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

public class ChildBlockActivity extends EvverelBaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.child_block);
  }

  @Override
  public void onBackPressed() {
    clearStack();
    Intent i = new Intent(this, EvverelActivity.class);
    startActivity(i);
    finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }
}
