/*
 * Each test starts a backend server with Backend.start, opens HWebViewActivity on its h5/ address,
 * and takes the AWebViewToJsRoute object registered on the page's web view. It then calls
 * operationEvent on that object as the page's script would. Results are read from toasts, the
 * MediaStore image table, the script the page evaluates, the activities the screens start, and the
 * files the server stores. The picture selector is driven through its own activity and fragment,
 * and the camera screen through its permission result and buttons. Tear-down stops the server and
 * shuts down the CameraX provider, so no camera state carries into the next test.
 */
package com.lanneria.zgplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.dialog.LoadingDialogs;
import com.lanneria.zgplatform.entity.UserVo;
import com.lanneria.zgplatform.js.AWebViewToJsRoute;
import com.lanneria.zgplatform.module.camera.CameraActivity;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.module.web.NewWebViewActivity;
import com.lanneria.zgplatform.server.BackendServer;
import com.lanneria.zgplatform.util.GlideEngine;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Saving images to the album, album upload and camera search, driven through the page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest {
    private BackendServer server;
    private HWebViewActivity page;
    /**
     * The JS interface object the page registered under APP_TO_JS_OBJECT_NAME; calling it acts as
     * a call from the page's script.
     */
    private AWebViewToJsRoute bridge;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWebViewActivity.class).putExtra("linkurl", server.url("h5/"));
        page = Robolectric.buildActivity(HWebViewActivity.class, intent).setup().get();
        // The bridge is read from the shadow of the system web view, so the test calls the very
        // object the page would.
        bridge = (AWebViewToJsRoute) shadowOf(webView(page)).getJavascriptInterface(AWebViewToJsRoute.APP_TO_JS_OBJECT_NAME);
        // PictureSelector's 600 ms double-click guard keeps its last click time across tests
        Backend.setStatic(DoubleUtils.class, "lastClickTime", 0L);
        // With lastClickTime at 0 and the clock a second ahead, the first picker click falls well
        // outside the 600 ms window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // get() blocks until CameraX has shut its provider down, before the next test can build a
        // camera screen.
        ProcessCameraProvider.shutdown().get();
    }

    private static WebView webView(Activity activity) {
        // R.id.wv is the X5 WebView; getView() yields the android.webkit.WebView whose shadow
        // records loaded URLs, evaluated script and JS interfaces.
        return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.wv)).getView();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // This does not reset the toast record, so waiting twice for the same text passes at once
        // unless the test resets in between, as downloadimg does.
        Backend.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<Bitmap> album() throws Exception {
        List<Bitmap> images = new ArrayList<>();
        // Walks every row of the external images table by _id and decodes each stored file, so the
        // count and sizes show what the app saved.
        try (Cursor c = page.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            while (c.moveToNext()) {
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
                try (InputStream in = page.getContentResolver().openInputStream(uri)) {
                    images.add(BitmapFactory.decodeStream(in));
                }
            }
        }
        return images;
    }

    /** A picture in the album as PictureSelector lists it: a real image file of noise (empty when size is 0). */
    private LocalMedia picked(String name, int size) throws Exception {
        File file = new File(page.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A size of 0 writes nothing and leaves a 0-byte file.
            if (size > 0) {
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                // A Random seeded with size fills every pixel with opaque noise (alpha forced to
                // ff). Noise compresses poorly, which gives large files, and the same size always
                // gives the same pixels.
                bitmap.setPixels(new Random(size).ints(size * size).map(c -> c | 0xff000000).toArray(), 0, size, 0, 0, size, size);
                bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return LocalMedia.generateLocalMedia(page, file.getAbsolutePath());
    }

    private static SelectorConfig openedSelector(Activity from) {
        // Consumes the next started activity, which must be the picker; its settings come from the
        // SelectorProviders singleton, not from the intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), next.getComponent().getClassName());
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertTrue(config.imageEngine instanceof GlideEngine);
        return config;
    }

    @Test
    public void saveimgSavesTheImageToTheAlbum() throws Exception {
        // The album must then hold one image of 40 by 30, the size passed to putPng.
        bridge.operationEvent("saveimg", server.putPng("wine.png", 40, 30), "");
        awaitToast("保存到相册成功");
        List<Bitmap> saved = album();
        assertEquals(1, saved.size());
        assertEquals(40, saved.get(0).getWidth());
        assertEquals(30, saved.get(0).getHeight());

        // An address with no file gives the failure toast and leaves the album at one image.
        bridge.operationEvent("saveimg", server.url("files/missing.png"), "");
        awaitToast("保存到相册失败");
        assertEquals(1, album().size());
    }

    @Test
    public void downloadimgSavesEveryImageOfTheList() throws Exception {
        // downloadimg takes {"list":[urls]}; both images must land, with a single success toast
        // for the whole batch.
        String list = "{\"list\":[\"" + server.putPng("a.png", 20, 20) + "\",\"" + server.putPng("b.png", 30, 10) + "\"]}";
        bridge.operationEvent("downloadimg", list, "");
        awaitToast("保存到相册成功");
        assertEquals(2, album().size());
        assertEquals(1, ShadowToast.shownToastCount());

        bridge.operationEvent("downloadimg", "{\"list\":[\"" + server.url("files/missing.png") + "\"]}", "");
        awaitToast("保存到相册失败");
        // The latest dialog must be closed after the failed download.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Empty text and an empty list both end in 获取图片信息失败. The reset between them keeps the
        // second wait from matching the first toast, and neither adds to the album's two images.
        bridge.operationEvent("downloadimg", "", "");
        awaitToast("获取图片信息失败");
        ShadowToast.reset();
        bridge.operationEvent("downloadimg", "{\"list\":[]}", "");
        awaitToast("获取图片信息失败");
        assertEquals(2, album().size());
    }

    /** The page opens the album; the user ticks the pictures in the picker and taps 上传(n/n): the picker's own path. */
    private SelectorConfig pickFromAlbum(String param, LocalMedia... pictures) throws Exception {
        // Resetting the guard on every call lets two picks in one test both open the picker.
        Backend.setStatic(DoubleUtils.class, "lastClickTime", 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        bridge.operationEvent("album", param, "");
        // peek leaves the intent queued, so openedSelector can consume and check it; the same
        // intent then builds the picker.
        Intent intent = shadowOf(page).peekNextStartedActivity();
        SelectorConfig config = openedSelector(page);
        // READ_MEDIA_IMAGES is granted before the picker starts so it can list media.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PictureSelectorSupporterActivity selector = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, intent).setup().get();
        PictureCommonFragment list = (PictureCommonFragment) selector.getSupportFragmentManager().getFragments().get(0);
        for (LocalMedia picture : pictures) {
            // confirmSelect ticks each picture as a tap in the list would; the complete button
            // then returns the selection through the picker's own result path.
            list.confirmSelect(picture, false);
        }
        selector.findViewById(R.id.ps_complete_select).performClick();
        return config;
    }

    @Test
    public void albumUploadsThePickedImagesAndAnswersThePage() throws Exception {
        UserVo user = new UserVo();
        user.setToken(server.signIn("album-user"));
        ReactiveUser.write(user);
        bridge.operationEvent("album", "", "");
        // Without parameters the album allows up to 9 pictures; number=2 lowers that to 2.
        assertEquals(9, openedSelector(page).maxSelectNum);

        // one picture under Luban's 1000 KB, which it hands back as it is, and one over it
        List<LocalMedia> picks = Arrays.asList(picked("one.png", 64), picked("two.jpg", 1400));
        // The 1400-pixel noise JPEG must be over 1000 × 1024 = 1,024,000 bytes.
        assertTrue(new File(picks.get(1).getRealPath()).length() > 1000 * 1024);
        assertEquals(2, pickFromAlbum("number=2&type=1", picks.toArray(new LocalMedia[0])).maxSelectNum);
        // The upload ends with the page's getAlbum called on the JSON result; by then the loading
        // dialog must be closed.
        Backend.await("getAlbum", () -> String.valueOf(shadowOf(webView(page)).getLastEvaluatedJavascript()).startsWith("javascript:getAlbum("));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialogs);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String js = shadowOf(webView(page)).getLastEvaluatedJavascript();
        // Strips "javascript:getAlbum(" and the closing ")" to parse the JSON argument, whose
        // filE_URL array holds one address per picture in pick order.
        JsonArray urls = JsonParser.parseString(js.substring("javascript:getAlbum(".length(), js.length() - 1))
                .getAsJsonObject().getAsJsonArray("filE_URL");
        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) {
            String url = urls.get(i).getAsString();
            // The first address must end in .png and the second in .jpeg. The bytes the server
            // stored under each address, found by removing the server's base URL, must equal the
            // file at that picture's real path.
            assertTrue(url, url.endsWith(i == 0 ? ".png" : ".jpeg"));
            assertArrayEquals(Files.readAllBytes(new File(picks.get(i).getRealPath()).toPath()),
                    server.files().get(url.substring(server.url("").length())));
        }

        // an empty picture: the server rejects it and its text is shown
        pickFromAlbum("", picked("empty.png", 0));
        awaitToast("文件内容无效");
    }

    @Test
    public void photographSearchesAPickedImage() throws Exception {
        // photograph opens the camera screen, whose first step must be a request for CAMERA.
        bridge.operationEvent("photograph", "", "");
        Intent intent = shadowOf(page).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the screens started so far, so the next activity read is the picker opened from
        // btn_view_photos.
        shadowOf(camera).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting CAMERA and reporting request code 1 makes the screen try to bind the camera.
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // no camera device here: binding fails, the user is told and the screen stays
        awaitToast("相机启动失败");
        assertFalse(camera.isFinishing());

        camera.findViewById(R.id.btn_view_photos).performClick();
        SelectorConfig config = openedSelector(camera);
        assertEquals(1, config.maxSelectNum);
        // The picker's result callback gets one 80-pixel JPEG directly; the screen must then open
        // NewWebViewActivity on an address under h5/wine/.
        config.onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(picked("label.jpg", 80))));
        Backend.await("result page", () -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("linkurl").startsWith(server.url("h5/wine/")));

        // A 0-byte picture must end in 请上传要识别的图片 rather than a result page.
        config.onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(picked("blank.jpg", 0))));
        awaitToast("请上传要识别的图片");

        camera.findViewById(R.id.back_btn).performClick();
        // The back button must finish the camera screen.
        assertTrue(camera.isFinishing());
    }
}
