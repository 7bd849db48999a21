// Stand-in for the AdMob SDK's ad screen: a plain placeholder (a solid colour with the word "Ad"). A tap opens the advertiser's link; back or its close ends the ad.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.TextView

class AdActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "Ad"
            textSize = 64f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(21, 101, 192))
            setOnClickListener {
                onClick?.invoke()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ADVERTISER_LINK)))
            }
        })
        addContentView(TextView(this).apply {
            text = "Close"
            textSize = 20f
            setPadding(32, 16, 32, 16)
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
            setOnClickListener { finish() }
        }, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /** Leaving the ad ends it: only then does its listener hear the close. */
    override fun finish() {
        super.finish()
        onClose?.invoke()
        onClose = null
    }

    companion object {
        const val ADVERTISER_LINK = "https://play.google.com/store/apps/details?id=com.example.advertiser"

        /** The shown ad's listeners, handed in by the ad network before it opens this screen. */
        var onClick: (() -> Unit)? = null
        var onClose: (() -> Unit)? = null
    }
}
