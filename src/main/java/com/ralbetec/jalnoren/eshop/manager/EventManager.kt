package com.ralbetec.jalnoren.eshop.manager

import android.content.Context
import android.media.AudioManager

/**
 * The shop's answers to the user's taps.
 */
object EventManager {
    /** Plays the click sound. */
    fun handleClick(context: Context) {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEY_CLICK)
    }
}
