// Stands in for the Aiolos analytics SDK's exit callback.
package com.jalnoren.aiolos.interfaces;

public interface IOnExitListener {
    void onExit();
}
