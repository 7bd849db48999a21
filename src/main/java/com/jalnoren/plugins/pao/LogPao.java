/*
 * Collects ad log lines in memory, in the order added, in one shared list.
 */
package com.jalnoren.plugins.pao;

import java.util.ArrayList;
import java.util.List;

/**
 * The log manager's ad log.
 */
public class LogPao extends BasePao {

    public static final List<String> AD_LOGS = new ArrayList<>();

    public static void addAdLog(String log) {
        AD_LOGS.add(log);
    }
}
