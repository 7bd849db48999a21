package com.jalnoren.plugins.interfaces;

/**
 * The debug system plug-in, reached through DebugSystemPao.
 */
public interface IDebugSystem {
    void initDebugSystem();
}
