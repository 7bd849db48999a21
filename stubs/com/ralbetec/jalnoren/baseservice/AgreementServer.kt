// Stands in for the agreement server: answers the current agreement addresses (type -> url) from agreement_server.json.
package com.ralbetec.jalnoren.baseservice

object AgreementServer {
    fun query(): String = javaClass.getResource("agreement_server.json")!!.readText()
}
