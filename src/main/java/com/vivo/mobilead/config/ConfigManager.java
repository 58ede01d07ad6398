/*
 * Holds one shared set of switched-off animation ids behind a singleton; any id never switched off
 * reads as enabled.
 */
package com.vivo.mobilead.config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The configuration the library got from its server: which float animations are switched off.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Synchronized so calls from different threads can read and change it; adding or removing an
     * id twice changes nothing.
     */
    private final Set<Integer> disabledAnimIds = Collections.synchronizedSet(new HashSet<Integer>());

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isAnimEnabled(int animId) {
        return !disabledAnimIds.contains(animId);
    }

    public void setAnimEnabled(int animId, boolean enabled) {
        if (enabled) {
            disabledAnimIds.remove(animId);
        } else {
            disabledAnimIds.add(animId);
        }
    }
}
