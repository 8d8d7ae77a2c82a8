/*
 * Lets the Singleton holder create MagicDialogManager instances through a plain constructor call.
 */
package com.cmcm.cmgame.popup2;

import com.cmcm.cmgame.utils.Singleton;

public final class MagicDialogManagerFactory extends Singleton<MagicDialogManager> {
    @Override
    public MagicDialogManager create() {
        return new MagicDialogManager();
    }
}
