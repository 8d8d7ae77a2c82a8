/*
 * Builds the value with create on the first get and returns it afterwards.
 */
package com.cmcm.cmgame.utils;

/**
 * Lazily created single instance.
 */
public abstract class Singleton<T> {
    /**
     * volatile lets the unlocked check see a fully built instance.
     */
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
