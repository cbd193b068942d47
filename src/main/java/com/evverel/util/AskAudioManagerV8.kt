/*
 * Handles focus for versions before Android O with the older stream-based AudioManager calls,
 * asking for transient focus on STREAM_MUSIC.
 */
package com.evverel.util

import android.media.AudioManager
import android.media.MediaPlayer

class AskAudioManagerV8(private val audioManager: AudioManager?, mediaPlayer: MediaPlayer?) :
    AskAudioManager(mediaPlayer) {

    override fun requestAudioFocus() =
        audioManager?.requestAudioFocus(
            audioFocusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )

    /**
     * The same listener instance identifies the request being abandoned.
     */
    override fun abandonAudioFocus() =
        audioManager?.abandonAudioFocus(audioFocusChangeListener)
}
