package com.jalnoren.plugins.interfaces;

/**
 * The push plug-in: it keeps the push token and opens a pushed link in the game.
 */
public interface IFcmPush {
}
