package com.jalnoren.plugin.babybusinterstitial.controller

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalnoren.app.App
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.baseservice.AdServer
import org.json.JSONObject

/**
 * The app's own interstitial: an image and a target link from the ad server, shown full screen with a
 * close button. Its events go to the one callback set last.
 */
class InterstitialController private constructor() {

    companion object {
        private const val KEY = "JalnorenInterstitial"

        val instance = InterstitialController()
    }

    private var callback: IInterstitialCallback? = null
    private var image: Bitmap? = null
    private var link: String? = null

    val isLoaded get() = image != null

    /** Replaces the callback, which hears of the ad loaded: at once, or when nothing is loaded, from a load. */
    fun setCallback(callback: IInterstitialCallback) {
        this.callback = callback
        if (isLoaded) callback.loadSuccess(KEY, "") else load()
    }

    private fun load() {
        Thread {
            try {
                val material = JSONObject(String(AdServer.get("ad_interstitial.json")))
                val bytes = AdServer.get(material.getString("image"))
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: error("not an image")
                UIUtil.postTaskSafely {
                    image = bitmap
                    link = material.getString("link")
                    callback?.loadSuccess(KEY, "")
                }
            } catch (e: Exception) {
                UIUtil.postTaskSafely { callback?.loadFailure(KEY, e.toString()) }
            }
        }.start()
    }

    /** Shows the loaded ad over the current activity; a click opens the link. */
    fun show() {
        val activity = App.get().curActivity ?: return
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(activity)
        root.addView(ImageView(activity).apply {
            setImageBitmap(image)
            setOnClickListener {
                callback?.sendClickCb(KEY, "")
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        })
        root.addView(ImageView(activity).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener { dialog.dismiss() }
        }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        dialog.setContentView(root)
        dialog.setOnDismissListener { callback?.sendCloseCb(KEY, "") }
        image = null
        dialog.show()
        callback?.sendShowCb(KEY, "")
    }
}
