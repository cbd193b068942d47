package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evverel.core.dialog.SimpleDialog

/**
 * Dialog listener whose confirming (second) action opens an email app with the message body; the
 * first action only closes the dialog.
 */
abstract class EmailSender(private val messageBody: String, private val context: Context) :
    SimpleDialog.DialogActionListener {

    override fun onFirstAction() {
    }

    override fun onSecondAction() {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_TEXT, messageBody)
        context.startActivity(Intent.createChooser(intent, null))
    }
}
