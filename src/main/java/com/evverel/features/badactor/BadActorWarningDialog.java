/*
 * Shows a dialog that cannot be cancelled, warning about account reports or a suspension. Only an
 * int type is kept in the arguments bundle, and both onCreateDialog and onClick turn it into a
 * WarningDialogType each time. The content comes from BasicBadActorDialogDataProvider. The policy
 * sentence in the message is linked to the terms page in the user's language. Pressing the
 * positive button tells the callback whether the account is suspended.
 */
package com.evverel.features.badactor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.evverel.R;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.links.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class BadActorWarningDialog extends DialogFragment implements DialogInterface.OnClickListener {
  private static final String DIALOG_TYPE = "dialogType";

  public static final int DIALOG_TYPE_SUSPENDED = 0;
  public static final int DIALOG_TYPE_INITIAL_WARNING = 1;

  public interface OnBadActorWarningAcceptedCallBack {
    void onBadActorWarningAccepted(boolean isSuspended);
  }

  /**
   * The type goes into the arguments so that it survives the fragment being recreated.
   */
  public static BadActorWarningDialog newInstance(final int warningType) {
    final BadActorWarningDialog dialog = new BadActorWarningDialog();
    final Bundle bundle = new Bundle();
    bundle.putInt(DIALOG_TYPE, warningType);
    dialog.setArguments(bundle);
    return dialog;
  }

  private OnBadActorWarningAcceptedCallBack callback = new EmptyCallback();
  /**
   * Resolved on first use, which only happens when the policy link is clicked.
   */
  private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

  public BadActorWarningDialog withCallback(final OnBadActorWarningAcceptedCallBack callback) {
    // A null callback puts the do-nothing one back.
    this.callback = callback == null ? new EmptyCallback() : callback;
    return this;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Back presses and outside taps do not dismiss the dialog, so the user has to press the
    // positive button.
    setCancelable(false);
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Bundle arguments = getArguments();
    // If the argument is missing, getInt returns 0, which resolves to SUSPENDED.
    final int warningType = arguments.getInt(DIALOG_TYPE);
    final WarningDialogType type = loadWarningType(warningType);
    final BadActorDialogDataProvider dataProvider = new BasicBadActorDialogDataProvider(getActivity(), type);
    // Inflated without a parent because it becomes the dialog's own content view.
    final AppCompatTextView messageTextView = (AppCompatTextView) getActivity().getLayoutInflater().inflate(R.layout.prompt_dialog_message_layout, null);
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(messageTextView);
    builder.setIcon(dataProvider.getIcon());
    builder.setTitle(dataProvider.getTitle());
    // The subtitle is not set separately because the generated message already begins with it.
    messageTextView.setText(dataProvider.getMessage());
    // Builds a link for the policy sentence that ends the message, so the click target matches
    // that text.
    final Link policyLink = LinkBuilderHelper
        .getInstance()
        .getLink(messageTextView.getContext(), getString(R.string.karma_please_read_policy));
    LinkBuilderHelper
        .getInstance()
        .applyLinks(messageTextView, new OnPolicyClickListener(), policyLink);
    builder.setPositiveButton(R.string.karma_i_understand, this);
    return builder.create();
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    final Bundle arguments = getArguments();
    final int warningType = arguments.getInt(DIALOG_TYPE);
    final WarningDialogType type = loadWarningType(warningType);
    callback.onBadActorWarningAccepted(isSuspended(type));
  }

  WarningDialogType loadWarningType(final int warningType) {
    // Any value at or below 0, including negatives, means SUSPENDED. 1 means INITIAL_WARNING, and
    // any other value, such as 2 or 7, falls through to FINAL_WARNING.
    if (warningType <= DIALOG_TYPE_SUSPENDED) {
      return WarningDialogType.SUSPENDED;
    }

    if (warningType == DIALOG_TYPE_INITIAL_WARNING) {
      return WarningDialogType.INITIAL_WARNING;
    }
    return WarningDialogType.FINAL_WARNING;
  }

  private boolean isSuspended(final WarningDialogType type) {
    return type == WarningDialogType.SUSPENDED;
  }

  private void openAbusePolicy() {
    UrlPreviewActivity.openUrlInLanguage(getActivity(), R.string.preferenceTermsRedirectUrl, localStorageLazy.getValue().getUserLanguage());
  }

  private class EmptyCallback implements OnBadActorWarningAcceptedCallBack {
    @Override
    public void onBadActorWarningAccepted(boolean isSuspended) {
      // do nothing
    }

  }

  private class OnPolicyClickListener implements Link.OnClickListener {
    @Override
    public void onClick(String clickedText) {
      openAbusePolicy();
    }
  }
}
