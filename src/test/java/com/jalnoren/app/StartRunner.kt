package com.jalnoren.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * The app's start as Android runs it: the manifest's App and launcher activity, then each screen that
 * opens another, with a screenshot of each under target/screens. Not a test: `mvn test -Dtest=StartRunner`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // A push's link, as the launcher gets it: -Dopen_url=...
        System.getProperty("open_url")?.let { intent!!.putExtra("open_url", it) }
        // Robolectric decodes no media: here every sound or video lasts 3 seconds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val dir = File("target/screens").apply { mkdirs() }
        var screen = 0
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            createSurfaces(activity.window.decorView)
            // Images load on background threads once laid out (the splash material); their results come to the looper.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            save(activity, File(dir, "${++screen}-${type.simpleName}.png"))
            intent = next(activity)
        }
    }

    /** The activity that this one opens within 30 seconds, if any. */
    private fun next(activity: Activity): Intent? {
        repeat(60) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        return null
    }

    /** Gives each video view its surface, as the device's window would. */
    private fun createSurfaces(view: View) {
        if (view is SurfaceView) shadowOf(view).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(view.holder) }
        if (view is ViewGroup) for (i in 0 until view.childCount) createSurfaces(view.getChildAt(i))
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
