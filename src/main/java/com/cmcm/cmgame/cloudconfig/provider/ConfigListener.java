package com.cmcm.cmgame.cloudconfig.provider;

/**
 * Told after each cloud-config update.
 */
public interface ConfigListener {
    /**
     * @param total entries the update installed
     * @param succ  whether the update succeeded
     * @return true to stop listening after this call
     */
    boolean onUpdate(int total, boolean succ);
}
