// Stands in for the game engine's bridge to the platform: keeps the protocols it is handed.
package com.jalnoren.bbmodule.system.jni;

import java.util.ArrayList;
import java.util.List;

public class PlatformSystem {
    public static final List<String[]> protocols = new ArrayList<>();

    public static void openProtocol(String url, String from) {
        protocols.add(new String[]{url, from});
    }
}
