/*
 * Checks that DebugSystemPao.initDebugSystem does nothing while no DebugSystem plug-in is
 * registered, and calls a registered one exactly once.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IDebugSystem
import org.junit.Assert.assertEquals
import org.junit.Test

class DebugSystemPaoTest {

    @Test
    fun forwardsToTheRegisteredPluginElseDoesNothing() {
        DebugSystemPao.initDebugSystem()

        var calls = 0
        BasePao.register("DebugSystem", IDebugSystem { calls++ })
        DebugSystemPao.initDebugSystem()
        assertEquals(1, calls)
    }
}
