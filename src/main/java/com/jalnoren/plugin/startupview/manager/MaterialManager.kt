package com.jalnoren.plugin.startupview.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jalnoren.app.App
import com.jalnoren.bean.ADMaterialType
import com.ralbetec.jalnoren.baseservice.AdServer
import org.json.JSONObject
import java.io.File

/**
 * The splash material and its switches as the ad server answers them; the splash's reports go back to it.
 */
class MaterialManager private constructor() {
    /** A material: what it shows, its ad id. */
    class Material(val adMaterialType: ADMaterialType, val adId: String)

    private var answer = JSONObject()
    private var material: Material? = null
    private var adRequested = false
    private var adDisplayed = false

    init {
        reset()
    }

    /** Asks the ad server again and forgets what this run has shown. */
    fun reset() {
        answer = JSONObject(String(AdServer.get("splash.json")))
        // The images it names come from the server into the cache, named then by their path there.
        for (key in arrayOf("image", "channelLogoLEFT", "channelLogoCENTER")) {
            val name = answer.optString(key).ifEmpty { null } ?: continue
            // An image that the server can't give is left out, as an empty one is.
            val bytes = runCatching { AdServer.get(name) }.getOrNull()
            answer.put(key, bytes?.let { File(App.get().cacheDir, name).apply { writeBytes(it) }.path } ?: "")
        }
        material = if (answer.has("type")) Material(ADMaterialType.valueOf(answer.getString("type")), answer.optString("adId")) else null
        adRequested = false
        adDisplayed = false
    }

    fun isSplashEnabled() = answer.optBoolean("splash")

    fun isOpenScreenAllowed() = answer.optBoolean("openScreen")

    /** Whether the server gives the splash to a third-party ad. */
    fun isThirdPartyAdShown() = answer.optBoolean("thirdParty")

    /** Whether the splash was handed to a third-party ad in this run. */
    fun isAdRequested() = adRequested

    /** Whether the material was shown in this run. */
    fun isAdDisplayed() = adDisplayed

    fun isAdAvailable() = material != null

    fun getMaterial() = material

    fun getAdId() = material?.adId

    /** Drops the material: the splash shows without it. */
    fun clearAd() {
        material = null
    }

    fun getImageUrl() = material?.let { answer.optString("image") }

    fun getVideo() = answer.optString("video")

    /** The audio of the material with this ad id. */
    fun getAudio(adId: String?) = answer.optString("audio").takeIf { adId == getAdId() }

    fun getVideoType() = material?.adMaterialType

    fun hasAdTip() = answer.optBoolean("adTip")

    fun getCopyright() = answer.optString("copyright")

    fun isChannelLogoEnabled() = answer.optBoolean("channelLogo")

    /** The channel's logo drawn for its place, "LEFT" or "CENTER"; null without one. */
    fun getChannelLogo(context: Context, pos: String): Bitmap? = BitmapFactory.decodeFile(answer.optString("channelLogo$pos"))

    /** Reports how the splash of this page type showed: 1 default, 2 material, 3 no material, 4 third party. */
    fun report(pageType: Int, state: Int) {
        adDisplayed = adDisplayed || state == 2
        adRequested = adRequested || state == 4
        AdServer.report("page $pageType: $state ${getAdId()}")
    }

    fun onLogoClick() = AdServer.report("click ${getAdId()}")

    companion object {
        val instance by lazy { MaterialManager() }
    }
}
