package com.lanneria.zgplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanneria.zgplatform.dialog.PrivacyPolicyDialog;
import com.lanneria.zgplatform.module.launcher.LauncherActivity;
import com.lanneria.zgplatform.server.BackendServer;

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
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static PrivacyPolicyDialog consentDialog(LauncherActivity activity) {
        ShadowLooper.idleMainLooper();
        return (PrivacyPolicyDialog) activity.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void firstStartShowsPrivacyDialog() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        DialogFragment dialog = consentDialog(activity);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        View root = dialog.requireView();
        assertEquals("同意", ((TextView) root.findViewById(R.id.btn_agree)).getText().toString());
        assertEquals("不同意", ((TextView) root.findViewById(R.id.btn_refuse)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.tv_content)).getText().toString().contains("《隐私政策》"));
    }
}
