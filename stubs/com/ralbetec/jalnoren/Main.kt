// Stand-in for the game's activity (the game engine is not part of this app): marks the game open while it runs and shows an empty screen.
package com.ralbetec.jalnoren

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.jalnoren.app.App

class Main : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        App.get().isOpenGame = true
    }

    override fun onDestroy() {
        super.onDestroy()
        App.get().isOpenGame = false
    }
}
