/*
 * Reacts to audio focus changes by setting a playing MediaPlayer to full volume when focus is
 * gained and to silence on any other focus change.
 */
package com.evverel.util

import android.media.AudioManager
import android.media.MediaPlayer

import com.evverel.util.log.Logger

class AskAudioFocusChangeListener(private val mediaPlayer : MediaPlayer?) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        try {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mediaPlayer?.takeIf { it.isPlaying }?.let {
                    it.setVolume(1.0f, 1.0f)
                }
            } else {
                mediaPlayer?.takeIf { it.isPlaying }?.let {
                    it.setVolume(0.0f, 0.0f)
                }
            }
        } catch (e: IllegalStateException) {
            Logger.d("Media Player", "Probably the player was already released", e)
        }
    }
}
