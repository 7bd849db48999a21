package com.ralbetec.jalnoren.eshop;

/**
 * The shop's switch in the shop server's settings: when enabled, the goods' prices are fetched from the server
 * and the loading layer shows a still character.
 */
public class SwitchConfig {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
