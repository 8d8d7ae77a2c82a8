/*
 * Listener, added to the global registry in the holder's bindLayout, that sends at most one
 * visibility report (code 20) per bind. It does nothing before the holder has layout info or while
 * no report is pending. Each bind sets the pending flag, and sending the report clears it.
 */
package com.cmcm.cmgame.new_.card;

import com.cmcm.cmgame.listener.ListenerRegistry;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.ViewUtils;

/**
 * Listen to visibility update and report.
 */
public class CardVisibilityListener implements ListenerRegistry.Listener {

    public final OneThreeCardHolder holder;

    public CardVisibilityListener(OneThreeCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNotify() {
        if (OneThreeCardHolder.getLayoutInfo(this.holder) == null) {
            return;
        }
        if (!OneThreeCardHolder.isReportPending(holder)) {
            return;
        }
        // The report fires only when ViewUtils.isNullView holds for the icon view or the text
        // view. Otherwise the flag stays set and a later notification checks again.
        if (ViewUtils.isNullView(OneThreeCardHolder.getActionIconView(holder))
                || ViewUtils.isNullView(OneThreeCardHolder.getActionTextView(holder))) {
            // The flag is cleared before sending, so later notifications in the same bind don't
            // report again.
            OneThreeCardHolder.setReportPending(holder, false);
            CubeContext host = this.holder.getPresenter().getHost();
            new GameReporter().report(20, "", host.getScene(),
                    OneThreeCardHolder.getLayoutInfo(this.holder).getId());
        }
    }
}
