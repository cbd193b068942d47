package com.evverel.features.badactor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.util.TypefaceUtils;

/**
 * All content is computed once in the constructor from the type, and the getters only return the
 * stored fields.
 */
public class BasicBadActorDialogDataProvider implements BadActorDialogDataProvider {
  private final Context context;
  private int icon;
  private int textColor;
  private CharSequence title;
  private CharSequence subtitle;
  private CharSequence message;

  public BasicBadActorDialogDataProvider(final Context context, final WarningDialogType type) {
    // Fails right away instead of failing later inside the setup methods.
    if (context == null || type == null) {
      throw new IllegalArgumentException("Provided arguments are invalid");
    }
    this.context = context;
    initialize(type);
  }

  private void initialize(final WarningDialogType type) {
    switch (type) {
      case SUSPENDED:
        setupSuspended();
        break;
      case INITIAL_WARNING:
        setupInitialWarning();
        break;
      case FINAL_WARNING:
        setupFinalWarning();
        break;
    }
  }

  /**
   * Red title, bold red subtitle, and the warning body. Only the icon and title differ from the
   * initial warning.
   */
  private void setupFinalWarning() {
    textColor = ContextCompat.getColor(context, R.color.notificationRed);
    this.icon = R.drawable.ic_karma_finalwarning;
    this.title = TypefaceUtils.getSpannedString(getString(R.string.karma_final_warning), textColor);
    this.subtitle = TypefaceUtils.getSpannedString(getString(R.string.karma_account_reported), textColor, Typeface.BOLD);
    // Must run after subtitle is set, because generateFullMessage reads it back through
    // getSubtitle.
    this.message = generateFullMessage(getString(R.string.karma_we_will_suspend));
  }

  private void setupInitialWarning() {
    textColor = ContextCompat.getColor(context, R.color.notificationRed);
    this.icon = R.drawable.ic_karma_warning;
    this.title = TypefaceUtils.getSpannedString(getString(R.string.karma_warning), textColor);
    this.subtitle = TypefaceUtils.getSpannedString(getString(R.string.karma_account_reported), textColor, Typeface.BOLD);
    this.message = generateFullMessage(getString(R.string.karma_we_will_suspend));
  }

  private void setupSuspended() {
    textColor = ContextCompat.getColor(context, R.color.notificationRed);
    this.icon = R.drawable.ic_karma_suspended;
    this.title = TypefaceUtils.getSpannedString(getString(R.string.errors_account_banned), textColor);
    this.subtitle = TypefaceUtils.getSpannedString(getString(R.string.errors_your_account_suspended), textColor, Typeface.BOLD);
    // Uses a different body from the two warnings, and its title and subtitle come from error
    // strings.
    this.message = generateFullMessage(getString(R.string.karma_we_suspend));
  }

  @Override
  public int getIcon() {
    return icon;
  }

  @Override
  public CharSequence getTitle() {
    return title;
  }

  @Override
  public CharSequence getSubtitle() {
    return subtitle;
  }

  @Override
  public CharSequence getMessage() {
    return message;
  }

  private CharSequence generateFullMessage(final String textLikeQuestions){
    final String readPolicy = getString(R.string.karma_please_read_policy);

    // Layout: styled subtitle, newline, body, an empty line, then the policy sentence. The
    // appended spans keep the subtitle red and bold.
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(getSubtitle());
    builder.append("\n");
    builder.append(textLikeQuestions);
    builder.append("\n");
    builder.append("\n");
    builder.append(readPolicy);

    // Turns the builder into a plain Spanned value that keeps the styling.
    return SpannedString.valueOf(builder);
  }

  private String getString(int resId) {
    return context.getString(resId);
  }
}
