package com.lanneria.zgplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanneria.zgplatform.server.BackendServer;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command, {@code mvn -q test -Dtest=AppStart} (not named *Test, so mvn verify leaves it out). It plays the
 * host's part: starts the backend stand-in and points the app at it, starts the app's launcher as the manifest declares
 * it, agrees in the privacy dialog, lets the 800 ms hand-over pass, then follows each screen that starts, printing its
 * class, texts and the address its web view loaded, and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {
    private int screens;

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        System.out.println("backend stand-in: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) launcher).getSupportFragmentManager().findFragmentByTag("");
        View dialogView = dialog.getDialog().getWindow().getDecorView();
        System.out.println("  dialog " + dialog.getClass().getName());
        print(dialogView);
        png(launcher, dialogView);

        Backend.await("App/GetUrl's addresses", () -> Paper.book().contains("USERURL"));
        System.out.println("  tap 同意 (btn_agree), wait 800 ms");
        dialogView.findViewById(R.id.btn_agree).performClick();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        System.out.println("  launcher finished: " + launcher.isFinishing());
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            png(open(next), null);
        }
        server.stop();
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("screen " + type.getName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /** Prints the texts shown in the view tree and the address each web view loaded. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("    web view loaded: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws the screen's window, and a dialog window centred over it when given, into target/screens/. */
    private void png(Activity activity, View dialog) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    png: " + file.getPath());
    }
}
