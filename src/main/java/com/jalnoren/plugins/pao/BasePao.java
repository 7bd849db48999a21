package com.jalnoren.plugins.pao;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of plug-ins by name; each Pao looks its plug-in up here.
 */
public class BasePao {

    private static final Map<String, Object> PLUGINS = new LinkedHashMap<>();

    public static void register(String name, Object plugin) {
        PLUGINS.put(name, plugin);
    }

    public static Object getPlugin(String name) {
        return PLUGINS.get(name);
    }

    public static Collection<Object> getPlugins() {
        return PLUGINS.values();
    }
}
