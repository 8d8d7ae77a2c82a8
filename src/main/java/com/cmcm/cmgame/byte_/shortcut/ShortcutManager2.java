/*
 * Gives one shared access point to the local shortcut prompt store, reading and writing per-game
 * records through ShortcutDbHelper. Both calls go to the database and are marked for worker
 * threads.
 */
package com.cmcm.cmgame.byte_.shortcut;

import androidx.annotation.WorkerThread;

import com.cmcm.cmgame.byte_.model.ShortcutPromptRecord;
import com.cmcm.cmgame.byte_.store.ShortcutDbHelper;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.Singleton;

public class ShortcutManager2 {
    private static final Singleton<ShortcutManager2> SINGLETON_HOLDER = new ShortcutCoreFactory();

    public static ShortcutManager2 getInstance() {
        return SINGLETON_HOLDER.get();
    }

    private final ShortcutDbHelper shortcutDb;

    public ShortcutManager2() {
        shortcutDb = new ShortcutDbHelper(AppUtils2.getAppContext());
    }

    @WorkerThread
    public ShortcutPromptRecord queryRecord(String gameId) {
        return shortcutDb.queryByGameId(gameId);
    }

    @WorkerThread
    public void recordShown(String gameId) {
        // Always writes count 1 with the current time, and saveRecord's replace overwrites any
        // earlier row for this game id.
        ShortcutPromptRecord record = new ShortcutPromptRecord(gameId, System.currentTimeMillis(), 1);
        shortcutDb.saveRecord(record);
    }
}
