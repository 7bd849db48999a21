package com.jalnoren.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalnoren.plugin.startupview.PluginStartupView
import com.jalnoren.plugins.pao.BasePao
import com.ralbetec.jalnoren.Main

/**
 * The launcher: hands its intent to the plug-ins, shows the splash, then opens the game.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.plugins().forEach { it.startSplashAct(intent) }
        (BasePao.getPlugin("StartupView") as PluginStartupView?)?.show(this, ::toMain) ?: toMain()
    }

    private fun toMain() {
        startActivity(Intent(this, Main::class.java))
        finish()
    }
}
