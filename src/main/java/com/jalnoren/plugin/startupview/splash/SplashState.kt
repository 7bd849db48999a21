package com.jalnoren.plugin.startupview.splash

/** The state of the splash's own (native) ad: whether it is shown and loaded. */
object SplashState {
    val nativeState = NativeState()

    class NativeState {
        var shown = false
        var loaded = false

        fun reset() {
            shown = false
            loaded = false
        }
    }
}
