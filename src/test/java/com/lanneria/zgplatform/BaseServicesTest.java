/*
 * Each test starts a fresh BackendServer through Backend.start, builds a BaseActivity, and stops
 * the server afterwards. The error test sends requests and raw Rx errors with no error callback
 * and waits for the toast each must produce. The other tests check the loading dialog of
 * LoadingTransformer and how BaseActivity routes permission results to a PermissionListener, here
 * the test class itself, which records into results. They also check the unscaled font, UserInfoVO
 * through a Parcel, and the status layout on BaseActivity and BaseFragment.
 */
package com.lanneria.zgplatform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.*;

import com.google.gson.Gson;
import com.lanneria.zgplatform.base.*;
import com.lanneria.zgplatform.common.*;
import com.lanneria.zgplatform.dialog.LoadingDialogs;
import com.lanneria.zgplatform.entity.UserInfoVO;
import com.lanneria.zgplatform.entity.UserVo;
import com.lanneria.zgplatform.entity.request.*;
import com.lanneria.zgplatform.module.launcher.QuickLoginActivity;
import com.lanneria.zgplatform.net.*;
import com.lanneria.zgplatform.permissions.PermissionListener;
import com.lanneria.zgplatform.server.BackendServer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.*;
import java.util.*;

import okhttp3.ResponseBody;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import retrofit2.HttpException;

/** Jobs 7–8: ErrorConsumer behind App's Rx error handler; base screen services. */
@RunWith(RobolectricTestRunner.class)
public class BaseServicesTest implements PermissionListener {
    BackendServer server;
    BaseActivity activity;
    /**
     * Collects what callbacks receive, in order: values or errors from loadingRequest, and
     * "success" or "fail" from the permission callbacks.
     */
    List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // setup() drives the activity through create, start and resume, so it can show dialogs and
        // take permission results.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Subscribed without an error callback, so errors reach App's Rx error handler. */
    static <T> void request(Single<Response<T>> call) {
        // The call runs on Rx's io threads and delivers on the main looper, which Backend.await
        // keeps idling.
        call.map(new ResponseDataMapper<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> { });
    }

    static void toast(String text) throws InterruptedException {
        // Waits until the latest toast has exactly this text, then clears the toast record so
        // later checks, including the null check, see only newer toasts.
        Backend.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static void raise(Object error) {
        // A String becomes an ApiException whose message Gson reads from {messagE_CODE:<code>}, so
        // "500" gives a message with code 500; any other argument must be a Throwable. subscribe()
        // without an error consumer passes the error to the global handler.
        Single.error(error instanceof String ? new ApiException(new Gson().fromJson("{messagE_CODE:" + error + "}",
                Response.Message.class)) : (Throwable) error).subscribe();
    }

    @Test
    public void errorsWithoutErrorCallback() throws Exception {
        // A real request with an empty WechatUserLoginParam must fail through the backend and end
        // in the toast code无效.
        request(ApiProvider.getBaipinApi().getWeChatAuthCode(RequestParam.build(new WechatUserLoginParam())));
        toast("code无效");
        raise("500");
        toast("有点问题");
        raise(new SocketTimeoutException());
        toast("连接超时");
        raise(new ConnectException());
        toast("连接失败");
        raise("232");
        // Idles the main looper so any toast that code 232 would post has run before asserting
        // that none was shown.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Covers the 401 path twice: first through a pay request, then through a raw HttpException
        // 401. Each round first writes a signed-in user, and the handler must clear it and open
        // QuickLoginActivity.
        for (int i = 0; i < 2; i++) {
            ReactiveUser.write(new UserVo());
            if (i == 0) {
                request(ApiProvider.getBaipinApi().getWeChatAppPay(RequestParam.build(new WechatPayParam())));
            } else {
                raise(new HttpException(retrofit2.Response.error(401, ResponseBody.create(null, ""))));
            }
            toast("登录失效，请重新登录");
            assertFalse(ReactiveUser.exists());
            // The login screen must start with NEW_TASK and CLEAR_TASK, so it replaces the whole
            // back stack.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    WebScreensTest.open(QuickLoginActivity.class).getIntent().getFlags());
        }
    }

    private void loadingRequest() {
        // LoadingTransformer ties a loading dialog with the text saving to the request. Both the
        // value and the error go into results, so results.size() counts finished calls.
        ApiProvider.getBaipinApi().getWebUrl().compose(new LoadingTransformer<>(activity, "saving"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(results::add, results::add);
    }

    @Test
    public void loadingDialogWhileRequestRuns() throws Exception {
        // Holding the server's monitor keeps the request unanswered, so the dialog is seen while
        // the call is pending; the answer can only come after the block exits.
        synchronized (server) { // the stand-in answers under this lock
            loadingRequest();
            Backend.await("dialog", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialogs && ShadowDialog.getLatestDialog().isShowing());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("saving", ((TextView) dialog.findViewById(R.id.tv_dialog_loading_message)).getText().toString());
        // Once the lock is released the answer arrives, and the dialog must be gone.
        Backend.await("answer", () -> results.size() == 1);
        assertFalse(dialog.isShowing());
        // With the server stopped, the next call fails with ConnectException, and the dialog must
        // close on that error too.
        server.stop();
        loadingRequest();
        Backend.await("error", () -> results.size() == 2);
        assertTrue(results.get(1) instanceof ConnectException);
        assertFalse(dialog.isShowing());
    }

    @Override
    public void permissionSuccess() {
        results.add("success");
    }

    @Override
    public void permissionFail() {
        results.add("fail");
    }

    @Test
    public void permissionResults() {
        String[] camera = {"android.permission.CAMERA"};
        // Request code 1 with this test as listener; the first effect must be the system
        // permission request activity.
        activity.requestPermission(camera, "camera", 1, this);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        ShadowPackageManager rationale = shadowOf(activity.getPackageManager());
        // Grant value 0 means granted and -1 denied. Code 2 adds nothing, code 1 granted adds
        // success, and code 1 denied with a rationale adds fail and opens no screen.
        activity.onRequestPermissionsResult(2, camera, new int[]{0}); // only code 1 is routed
        activity.onRequestPermissionsResult(1, camera, new int[]{0});
        rationale.setShouldShowRequestPermissionRationale(camera[0], true);
        activity.onRequestPermissionsResult(1, camera, new int[]{-1});
        assertEquals(Arrays.asList("success", "fail"), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
        rationale.setShouldShowRequestPermissionRationale(camera[0], false);
        // Denied with no rationale adds no result but opens EasyPermissions' settings holder,
        // which must resolve to a declared activity.
        activity.onRequestPermissionsResult(1, camera, new int[]{-1});
        assertEquals(2, results.size());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(settings, 0));
    }

    @Test
    public void textStaysUnscaledAfterTheUserEnlargesTheFontAndUserInfoKeepsItsStaffIdThroughAParcel() {
        // Even after the font scale is set to 1.5, the activity's configuration must report 1.0.
        RuntimeEnvironment.setFontScale(1.5f);
        assertEquals(1.0f, activity.getResources().getConfiguration().fontScale, 0f);

        Parcel parcel = Parcel.obtain();
        // Gson fills the fields from the upper-case JSON keys; they must come back through
        // writeToParcel and CREATOR as S7 q1.
        new Gson().fromJson("{STAFFID:'S7',ENCRYPTION_QRCODE:'q1'}", UserInfoVO.class).writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);
        UserInfoVO user = UserInfoVO.CREATOR.createFromParcel(parcel);
        assertEquals("S7 q1", user.getStaffId() + " " + user.getENCRYPTION_QRCODE());
    }

    @Test
    public void statusLayoutOnStatusContent() {
        FrameLayout content = new FrameLayout(activity);
        // The same FrameLayout serves as status content for both the activity and an anonymous
        // BaseFragment; each must then hold a status layout manager.
        activity.setStatusContent(content);
        BaseFragment fragment = new BaseFragment() { };
        fragment.setStatusContent(content);
        assertNotNull(activity.getStatusLayoutManager());
        assertNotNull(fragment.getStatusLayoutManager());
    }
}
