/*
 * Requests and releases audio focus for one MediaPlayer. It unmutes the player when focus is
 * granted and mutes it when focus is abandoned. Subclasses make the platform calls, and create
 * chooses which subclass to build.
 */
package com.evverel.util

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build

import com.evverel.util.buildutils.OsUtils

abstract class AskAudioManager(private val mediaPlayer : MediaPlayer?) {

    protected abstract fun requestAudioFocus() : Int?
    protected abstract fun abandonAudioFocus() : Int?
    protected val audioFocusChangeListener = AskAudioFocusChangeListener(mediaPlayer)

    fun requestAudio() {
        val result = requestAudioFocus()

        // A null result or any result other than granted leaves the volume as it is.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mediaPlayer?.setVolume(1.0f, 1.0f)
        }
    }

    fun abandonAudio() {
        abandonAudioFocus()
        // The player is muted whatever abandoning returned.
        mediaPlayer?.setVolume(0.0f, 0.0f)
    }

    companion object {

        fun create(context : Context, mediaPlayer : MediaPlayer) : AskAudioManager =
                if (OsUtils.hasAtLeast(Build.VERSION_CODES.O)) {
                    AskAudioManagerV26(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager, mediaPlayer)
                } else {
                    AskAudioManagerV8(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager, mediaPlayer)
                }
    }
}
