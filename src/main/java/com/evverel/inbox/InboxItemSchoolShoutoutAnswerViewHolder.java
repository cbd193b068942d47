/*
 * Builds the styled text for an inbox entry where a user answered a school shoutout. It fills a
 * localized template with the initiator's name, the school name and the answer text, then parses
 * the result as HTML.
 */
package com.evverel.inbox;

import com.evverel.features.communication.notifications.viewholder.InboxItemViewHolder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evverel.R;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxItemSchoolShoutoutAnswerViewHolder
    extends InboxItemBaseShoutoutAnswerViewHolder {

  InboxItemSchoolShoutoutAnswerViewHolder(final View itemView) {
    super(itemView);
  }

  @Override
  protected CharSequence getContent(final InboxItem item) {
    // Every inserted value is HTML-escaped before Html.fromHtml parses the whole string, so a < or
    // & in user data appears as text rather than markup.
    final String fullName = htmlEncode(item.getInitiatedBy().getLtrFullName());
    // Template arguments go in this order: the link-coloured name, then the school name, then the
    // bolded answer text.
    return Html.fromHtml(
        String.format(
            getAnswerTemplate(),
            applyLinkColor(fullName),
            htmlEncode(item.getData().getSchoolName()),
            ThemeUtils.applyBoldStyle(htmlEncode(item.getData().getText()))));
  }

  /**
   * Null input returns null instead of being passed to TextUtils.htmlEncode.
   */
  private static String htmlEncode(final String value) {
    return value == null ? null : TextUtils.htmlEncode(value);
  }

  private String getAnswerTemplate() {
    return getContext().getString(R.string.inbox_shoutout_question_school_answered_template);
  }
}
