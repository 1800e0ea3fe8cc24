/*
 * Drives LauncherActivity on a first start and checks the privacy consent dialog. It checks the
 * dialog's buttons and text. Refusing finishes the launcher without a hand-over, and the dialog
 * comes back on the next launch. Agreeing is remembered, so later launches skip the dialog. Each
 * link in the dialog text opens WebViewActivity with an agreement address cached from the server.
 * consentDialog must be called after a launch because it drains the main looper before looking the
 * fragment up, and handOver then moves the clock past the launcher's delayed start.
 */
package com.lanneria.zgplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanneria.zgplatform.common.WebViewActivity;
import com.lanneria.zgplatform.dialog.PrivacyPolicyDialog;
import com.lanneria.zgplatform.module.launcher.LauncherActivity;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.server.BackendServer;

import io.paperdb.Paper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** First start: the launcher asks for privacy consent before anything else. */
@RunWith(RobolectricTestRunner.class)
public class LauncherConsentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own BackendServer from Backend.start, and tearDown stops it.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Queued main-looper work is drained first, because a DialogFragment's show commits its
     * transaction asynchronously and the fragment cannot be found before that runs. A null result
     * means no dialog was shown, which the refuse and agree tests rely on.
     */
    static PrivacyPolicyDialog consentDialog(LauncherActivity activity) {
        ShadowLooper.idleMainLooper();
        return (PrivacyPolicyDialog) activity.getSupportFragmentManager().findFragmentByTag("");
    }

    private static LauncherActivity launch() {
        // setup() takes the activity through create, start and resume, so the consent logic in
        // those callbacks has run when this returns.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Passes the 800 ms hand-over; answers the screen the launcher started, or null. */
    private static Intent handOver(LauncherActivity launcher) {
        // Only the main looper's clock is advanced, so the launcher's delayed start runs here.
        // getNextStartedActivity pops the first recorded start, or gives null when nothing was
        // started.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsPrivacyDialog() {
        LauncherActivity activity = launch();
        DialogFragment dialog = consentDialog(activity);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        View root = dialog.requireView();
        assertEquals("同意", ((TextView) root.findViewById(R.id.btn_agree)).getText().toString());
        assertEquals("不同意", ((TextView) root.findViewById(R.id.btn_refuse)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.tv_content)).getText().toString().contains("《隐私政策》"));
    }

    @Test
    public void refuseClosesLauncherAndAsksAgainNextStart() {
        LauncherActivity activity = launch();
        consentDialog(activity).requireView().findViewById(R.id.btn_refuse).performClick();
        assertTrue(activity.isFinishing());
        // A null here shows that refusing also stopped the delayed hand-over, not just the dialog.
        assertNull(handOver(activity));
        // A fresh launch in the same test shows the dialog again, so a refusal is not stored.
        assertNotNull(consentDialog(launch()));
    }

    @Test
    public void agreeIsRememberedAndContinues() {
        LauncherActivity first = launch();
        consentDialog(first).requireView().findViewById(R.id.btn_agree).performClick();
        assertEquals(HWebViewActivity.class.getName(), handOver(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        LauncherActivity second = launch();
        // The second launch shows no dialog because the first launch's agreement was kept, yet it
        // still hands over to the same main screen.
        assertNull(consentDialog(second));
        assertEquals(HWebViewActivity.class.getName(), handOver(second).getComponent().getClassName());
    }

    @Test
    public void linksOpenCachedAgreementPages() throws Exception {
        LauncherActivity activity = launch();
        // The links read their addresses from the USERURL entry in Paper. The test waits until
        // App/GetUrl's answer has been written there before tapping.
        Backend.await("App/GetUrl's addresses", () -> Paper.book().contains("USERURL"));
        TextView content = consentDialog(activity).requireView().findViewById(R.id.tv_content);
        assertLinkOpens(activity, content, "《用户协议》", "用户协议", server.url("h5/treaty"));
        assertLinkOpens(activity, content, "《隐私政策》", "隐私政策", server.url("h5/privacy"));
    }

    private static void assertLinkOpens(LauncherActivity activity, TextView content, String link, String title, String url) {
        // The cast holds only while the content text carries spans, which is where the clickable
        // links live.
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf(link);
        // Exactly one ClickableSpan must cover the link's characters, so a missing or doubled link
        // fails the count check.
        ClickableSpan[] spans = text.getSpans(at, at + link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // Calling onClick directly runs the span's handler without any layout or touch
        // coordinates.
        spans[0].onClick(content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }
}
