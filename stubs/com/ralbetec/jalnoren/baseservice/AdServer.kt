// Stand-in for the ad server that hands out the app's own ad material: answers each path from the files next to it.
package com.ralbetec.jalnoren.baseservice

import java.io.FileNotFoundException

object AdServer {

    /** The body the server answers for the path; an unknown path fails as "not found". */
    fun get(path: String): ByteArray =
        (javaClass.getResourceAsStream(path) ?: throw FileNotFoundException(path)).use { it.readBytes() }
}
