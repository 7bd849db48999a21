package com.jalnoren.bean

/**
 * An A/B test result: status "1" report, "2"/"-1" don't, "3" final; value is the group.
 */
class ABTestBean {
    var status: String = ""
    var value: String = ""

    fun reset() {
        status = ""
        value = ""
    }
}
