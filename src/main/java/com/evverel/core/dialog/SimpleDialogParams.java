/*
 * Collects what a SimpleDialog needs: a required dialog type, optional text overrides, links,
 * listeners and a screen label. Setters return the same instance so calls chain after the
 * constructor. Title and message fall back to the type's string resources when no text was set,
 * and the has-methods tell whether either source exists.
 */
package com.evverel.core.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.klinker.android.link_builder.Link;

public class SimpleDialogParams {
    private SimpleDialog.DialogActionListener listener;
    private Link.OnClickListener linkListener;
    private SimpleDialogType dialogType;

    private Link[] links;
    private String title;
    private String message;

    private String screenLabel;

    public SimpleDialogParams(SimpleDialogType dialogType) {
        this.dialogType = dialogType;
    }

    public SimpleDialog.DialogActionListener getListener() {
        return listener;
    }

    public SimpleDialogParams setListener(SimpleDialog.DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    public Link.OnClickListener getLinkListener() {
        return linkListener;
    }

    public SimpleDialogParams setLinkListener(Link.OnClickListener linkListener) {
        this.linkListener = linkListener;
        return this;
    }

    public Link[] getLinks() {
        return links;
    }

    /**
     * The varargs array is stored as passed; a call with no arguments stores an empty array, not
     * null.
     */
    public SimpleDialogParams setLinks(Link... links) {
        this.links = links;
        return this;
    }

    public SimpleDialogParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public SimpleDialogParams setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getScreenLabel() {
        return screenLabel;
    }

    public SimpleDialogParams setScreenLabel(String screenLabel) {
        this.screenLabel = screenLabel;
        return this;
    }

    /**
     * Null and empty labels both count as absent.
     */
    public boolean hasScreenLabel() {
        return !TextUtils.isEmpty(screenLabel);
    }

    public String getTitle(Context context) {
        // Explicit text wins even when empty; otherwise the type's resource id is looked up, which
        // needs a valid id, so check hasTitle() first.
        return title == null ? context.getString(dialogType.getTitleResId()) : title;
    }

    public boolean hasTitle() {
        // A resource id of zero or below counts as no title.
        return title != null || dialogType.getTitleResId() > 0;
    }

    public String getMessage(Context context) {
        return message == null ? context.getString(dialogType.getMessageResId()) : message;
    }

    public boolean hasMessage() {
        return message != null || dialogType.getMessageResId() > 0;
    }

    public SimpleDialogType getDialogType() {
        return dialogType;
    }
}
