// Stand-in for an external helper of the game SDK (not on any registry): plain, nothing to set up.
package com.gm.commonlib;

public final class gpvm {
    private gpvm() {
    }

    public static void init() {
    }
}
