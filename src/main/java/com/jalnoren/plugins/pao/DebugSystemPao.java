/*
 * Looks up the "DebugSystem" plugin again on each get() call and substitutes a do-nothing lambda
 * when none is found, so initDebugSystem() can be called whether or not the plugin exists.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IDebugSystem;

public class DebugSystemPao extends BasePao {

    private static IDebugSystem debugSystem;

    public static IDebugSystem get() {
        debugSystem = (IDebugSystem) BasePao.getPlugin("DebugSystem");
        if (debugSystem == null) {
            // 插件不存在时使用空实现
            debugSystem = () -> doNothing();
        }
        return debugSystem;
    }

    public static void initDebugSystem() {
        get().initDebugSystem();
    }

    private static void doNothing() {
    }
}
