/*
 * Robolectric tests cover the privacy dialog shown when the splash screen launches. Agreeing
 * stores consent and moves on to the guide, disagreeing opens a warning whose cancel finishes the
 * splash, and a link in the dialog text opens the user agreement page. Each test starts from a
 * fresh launch, and privacyDialog takes the latest dialog, failing unless it is showing.
 */
package com.eldatix.gamecenter.business.welcome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.business.setting.view.DialogActivity;
import com.eldatix.gamecenter.uicomponent.widget.PrivacyWarningDialog;
import com.eldatix.yblib.utils.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeStoresFlagAndOpensGuideThenSecondLaunchSkipsDialog() {
        Activity splash = Launcher.launch();
        privacyDialog().findViewById(R.id.privacy_agree).performClick();
        // Idling the main looper lets the work posted by the click run before consent and the next
        // activity are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(ConfigUtils.hasAgreementPrivacy());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // reset clears the recorded dialogs, so a null latest dialog after the second launch shows
        // that stored consent keeps the dialog from appearing.
        ShadowDialog.reset();
        Launcher.launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeWarnsThenCancelFinishes() {
        FragmentActivity splash = (FragmentActivity) Launcher.launch();
        privacyDialog().findViewById(R.id.privacy_disagree).performClick();
        ShadowLooper.idleMainLooper();

        // The warning is a DialogFragment found under PrivacyWarningDialog.TAG in the splash's
        // fragment manager; its cancel button leaves consent unstored and finishes the splash.
        DialogFragment warning = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(PrivacyWarningDialog.TAG);
        assertNotNull(warning);
        warning.requireView().findViewById(R.id.privacy_warn_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(ConfigUtils.hasAgreementPrivacy());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreementLinkOpensAgreementPage() {
        Activity splash = Launcher.launch();
        android.widget.TextView text = privacyDialog().findViewById(R.id.privacy_content);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        // The first clickable span in the dialog text is the user agreement link; its onClick
        // starts DialogActivity, which shows a UserAgreementFragment in dialog_web_root.
        android.text.style.ClickableSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(text);

        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), page.getComponent().getClassName());
        FragmentActivity agreement = (FragmentActivity) Launcher.start(page);
        assertTrue(agreement.getSupportFragmentManager().findFragmentById(R.id.dialog_web_root)
                instanceof com.eldatix.gamecenter.business.setting.view.UserAgreementFragment);
    }
}
