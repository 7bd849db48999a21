// Stands in for the splash's ad server: answers the splash material and its switches from a file shipping beside it, and takes reports.
package com.jalnoren.adserver

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.io.File

object SplashAdServer {
    /** The answer, a file beside this class; -Dsplash.material names another. */
    @JvmField
    var file: String = System.getProperty("splash.material", "splash_default.json")

    /** The reports received, in order. */
    val reports = mutableListOf<String>()

    /** The answer as JSON; the files it names that ship beside it are delivered into the cache and named by their path. */
    fun request(context: Context): String {
        val answer = JSONObject(javaClass.getResource(file)!!.readText())
        for (key in answer.keys()) {
            val name = answer.get(key) as? String ?: continue
            val source = javaClass.getResourceAsStream(name) ?: continue
            val target = File(context.cacheDir, name)
            source.use { input -> target.outputStream().use { input.copyTo(it) } }
            answer.put(key, target.path)
        }
        return answer.toString()
    }

    fun report(event: String) {
        reports += event
        Log.i("SplashAdServer", event)
    }
}
