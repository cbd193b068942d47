/*
 * Handles focus for Android O and later through one AudioFocusRequest for transient media focus.
 * The request is built once and reused for both requesting and abandoning focus.
 */
package com.evverel.util

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build

@TargetApi(Build.VERSION_CODES.O)
class AskAudioManagerV26(private val audioManager: AudioManager?, mediaPlayer: MediaPlayer?) :
    AskAudioManager(mediaPlayer) {

    private val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
            .build()

    /**
     * Uses the inherited listener, which the base constructor has already built; this same request
     * object must reach abandonAudioFocusRequest so the system can match it.
     */
    private val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()

    override fun requestAudioFocus() =
        audioManager?.requestAudioFocus(audioFocusRequest)

    override fun abandonAudioFocus() =
        audioManager?.abandonAudioFocusRequest(audioFocusRequest)
}
