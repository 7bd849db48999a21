// Stand-in for the ad server that hands out the app's own ad material: answers each path from the files next to it.
package com.ralbetec.jalnoren.baseservice

import java.io.FileNotFoundException

object AdServer {

    /** The file answering the splash material's path "splash.json"; -Dsplash.material names another. */
    @JvmField
    var splash: String = System.getProperty("splash.material", "splash_default.json")

    /** The reports received, in order. */
    val reports = mutableListOf<String>()

    /** The body the server answers for the path; an unknown path fails as "not found". */
    fun get(path: String): ByteArray =
        (javaClass.getResourceAsStream(if (path == "splash.json") splash else path) ?: throw FileNotFoundException(path)).use { it.readBytes() }

    fun report(event: String) {
        reports += event
    }
}
