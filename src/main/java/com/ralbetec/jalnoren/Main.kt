package com.ralbetec.jalnoren

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.jalnoren.app.App

/**
 * Stand-in for the game's activity: the game engine is not part of this app. It marks the game open
 * and shows an empty screen.
 */
class Main : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        App.get().isOpenGame = true
    }
}
