/*
 * Lists contact-us topics from a string array and, when one is tapped, opens an email intent
 * tagged with the matching reason in lower case.
 */
package com.evverel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evverel.util.email.EmailUtils;

import java.util.Locale;

public class ContactSettingsActivity extends NotificationBarBaseActivity implements AdapterView.OnItemClickListener {
  private enum ContactReason {
    BULLYING, VIOLATION, FAKE_ACCOUNT, CANT_LOGIN, TECHNICAL, SPAM_OR_SCAM, MEDIA_REQUEST, PROPOSALS, UNDERAGE
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupList();
  }

  private void setupList() {
    ListView list = (ListView) findViewById(R.id.listViewContactUs);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_view_text_item, getItems());
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tapped position indexes the enum by declaration order, so the array must list its topics
    // in that same order. A position past the nine constants would throw
    // ArrayIndexOutOfBoundsException.
    sendContact(ContactReason.values()[position]);
  }

  private String[] getItems() {
    return getResources().getStringArray(R.array.contactUsList);
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.contact_settings;
  }

  private void sendContact(ContactReason reason) {
    // Locale.US keeps the lowercasing fixed across device locales; for example, FAKE_ACCOUNT
    // always becomes fake_account.
    EmailUtils.openEmailIntent(this, reason.name().toLowerCase(Locale.US));
  }
}
