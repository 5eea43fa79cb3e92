/*
 * Checks the login and account code against a recorded HTTP backend, covering both what the app
 * sends and what it does with each reply. The DAO tests call LoginDao and PayDao directly with a
 * Recorder handler and read each request back from the backend by path. The screen tests start
 * LoginActivity, NoPasswordLoginActivity, BundPhoneActivity and RealNameActivity, type into their
 * fields and click, then wait for a toast, a saved user or a finishing activity before asserting.
 * Login state is shared through LoginManager's singleton, RongIMClient.token and
 * JPushInterface.alias, so these statics carry over between steps and one test resets the token
 * first.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.example.auction.act.BundPhoneActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.NoPasswordLoginActivity;
import com.example.auction.act.RealNameActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.bean.WxBean;
import com.example.auction.dao.LoginDao;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderDetailsEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.UrlUtils;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.jpush.android.api.JPushInterface;
import io.rong.imlib.RongIMClient;
import okhttp3.mockwebserver.RecordedRequest;

public class LoginTest extends BaseTest {

    /** Records what reaches a handler and on which thread. */
    private static class Recorder extends UIHandler<String> {
        /**
         * Each handler call appends one entry, so the list's size counts the replies delivered so
         * far and the tests wait on that count.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(Result<String> result) {
            // Records whether the callback ran on the main looper, followed by the data; a
            // main-thread success carrying data x is stored as ok:true:x. The first test expects
            // the data to be the whole JSON reply, not only its data field.
            calls.add("ok:" + (Looper.myLooper() == Looper.getMainLooper()) + ":" + result.getData());
        }

        @Override
        public void onError(Result<String> result) {
            // Failures are stored without detail, so the tests can tell only that onError ran, not
            // why.
            calls.add("error");
        }
    }

    /** The body of the n-th request to path, once it came. */
    private String body(String path, int n) throws Exception {
        // Waits until at least n requests to path have arrived; n counts from 1, so n = 2 reads
        // index 1. The body is read with readUtf8 and no clone, which drains the Okio buffer, so
        // each request's body can be read here once.
        waitFor(() -> backend.requests(path).size() >= n);
        return backend.requests(path).get(n - 1).getBody().readUtf8();
    }

    @Test
    public void repliesReachTheHandlerOnTheUiThreadAndFailuresReachOnError() throws Exception {
        login();
        final Recorder recorder = new Recorder();
        // Both calls go out together and their replies may come back in either order, so the
        // checks below wait for both entries and use contains rather than reading by index.
        LoginDao.getrongToken(recorder);
        LoginDao.getValidation2(recorder, "13800000000");
        waitFor(() -> recorder.calls.size() == 2);
        assertTrue(recorder.calls.contains("ok:true:{\"code\":0,\"msg\":\"\",\"data\":\"im-token-7\"}"));
        assertTrue(recorder.calls.contains("error"));
        // With the backend shut down the next request cannot connect, and that failure must also
        // reach onError; it becomes the third entry because the first two are already counted.
        backend.shutdown();
        LoginDao.getValidation(recorder, "13800000000");
        waitFor(() -> recorder.calls.size() == 3);
        assertEquals("error", recorder.calls.get(2));
    }

    @Test
    public void daoRequestsFollowTheirRules() throws Exception {
        login();
        // Password login posts a form to the token endpoint with grant_type in the query string.
        // The typed password is sent AES-encrypted and Base64-encoded, and the checks below undo
        // both steps to get it back.
        LoginDao.getCheck("13800000000", "secret", new Recorder());
        RecordedRequest check = backend.request("/auth/oauth/token");
        assertEquals("/auth/oauth/token?grant_type=password", check.getPath());
        String form = check.getBody().readUtf8();
        // Takes the value after the last password= up to the next & and URL-decodes it, because
        // form encoding turns Base64 characters such as + / = into percent escapes.
        String password = java.net.URLDecoder.decode(form.replaceAll(".*password=([^&]*).*", "$1"), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes("UTF-8"), "AES"));
        // Decoding with NO_WRAP and decrypting with the same ECB/PKCS5 setup must give back
        // exactly the typed text.
        assertEquals("secret", new String(cipher.doFinal(Base64.decode(password, Base64.NO_WRAP)), "UTF-8"));
        assertTrue(form.contains("DEVICE-TYPE=ANDROID"));

        LoginDao.noPasswordLogin("13800000000", "1234", new Recorder());
        assertEquals("/auth/mobile/token/sms?mobile=SMS@13800000000&code=1234&grant_type=mobile",
                backend.request("/auth/mobile/token/sms").getPath());
        LoginDao.login("abc", "WX", new Recorder());
        // %40 is the form-encoded @ in the social login body; the type WX is sent with a WX@
        // prefix and as the grant_type.
        assertEquals("mobile=WX%40abc&grant_type=WX", backend.request("/auth/mobile/token/social").getBody().readUtf8());
        // The type match is case-sensitive: lowercase wx is not WX and is sent as ALI. This is the
        // second request to the path, so it is read by index.
        LoginDao.login("abc", "wx", new Recorder());
        assertEquals("mobile=ALI%40abc&grant_type=ALI", body("/auth/mobile/token/social", 2));

        PayDao.getOrderList(0, 1, new Recorder());
        RecordedRequest all = backend.request("/customer/order/findOrderInfo");
        // The order list carries the bearer token that login() saved; status 0 leaves findStatus
        // out of the body entirely.
        assertEquals("Bearer tok", all.getHeader("Authorization"));
        assertFalse(all.getBody().readUtf8().contains("findStatus"));
        PayDao.getOrderList(3, 2, new Recorder());
        String second = body("/customer/order/findOrderInfo", 2);
        // A non-zero status and the page number are both sent as JSON strings, so status 3 with
        // page 2 gives findStatus "3" and current "2".
        assertTrue(second.contains("\"findStatus\":\"3\"") && second.contains("\"current\":\"2\""));
        // The order entity is built from JSON holding only totalPrice and orderId, so aliPay has
        // no address to send.
        OrderDetailsEntity order = new Gson().fromJson("{\"data\":{\"totalPrice\":12,\"orderId\":\"9\"}}", OrderDetailsEntity.class);
        PayDao.aliPay(order, new Recorder());
        String pay = backend.request("/customer/order/saveOrder").getBody().readUtf8();
        // payAount is taken from totalPrice, and only its prefix is checked, so a formatted value
        // such as 12.00 also passes; addressId is left out when the order has none.
        assertTrue(pay.contains("\"orderId\":\"9\"") && pay.contains("\"payAount\":\"12"));
        assertFalse(pay.contains("addressId"));
    }

    @Test
    public void passwordLoginKeepsTheUserAndOpensTheMainScreen() throws Exception {
        // Cleared first so that the wait below ends only once this login stores a new IM token.
        RongIMClient.token = null;
        LoginActivity activity = start(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.edit_username)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("secret");
        // The click's effects land asynchronously. The wait keys on the IM token, and the
        // remaining checks assume the saved user, the push alias and the MainActivity start are
        // all in place by then.
        activity.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "im-token-7".equals(RongIMClient.token));
        assertEquals("tok-password", LoginManager.getInstance().getUserEntity().getAccess_token());
        assertEquals("7", JPushInterface.alias);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Later requests must carry the new token; the personaldata request checked below comes
        // from at least one of these two calls.
        PayDao.getPhone(new Recorder());
        LoginDao.getuserinfo(new Recorder());
        assertEquals("Bearer tok-password", backend.request("/admin/appuser/personaldata").getHeader("Authorization"));
    }

    @Test
    public void smsLoginSendsACodeThenLogsIn() throws Exception {
        // The login screen is started first so the test can check that finishing the SMS screen
        // also finishes the screen beneath it.
        LoginActivity loginScreen = start(LoginActivity.class, null);
        NoPasswordLoginActivity activity = start(NoPasswordLoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.edit_yz)).setText("1234");
        // Asks for a code first; the toast confirming it was sent shows that the reply was
        // handled.
        activity.findViewById(R.id.get_validation).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.bt_login).performClick();
        // The saved user appearing is the sign that the SMS login reply was handled, and its token
        // must be the one from the SMS endpoint.
        waitFor(() -> LoginManager.getInstance().getUserEntity() != null);
        assertEquals("tok-sms", LoginManager.getInstance().getUserEntity().getAccess_token());
        assertTrue(activity.isFinishing() && loginScreen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindingAPhoneLogsInWithTheOpenidOfTheType() throws Exception {
        // As in the SMS test, the login screen must close along with the binding screen.
        LoginActivity loginScreen = start(LoginActivity.class, null);
        // type ALI selects which openid from the bean is used for the social login. The bean
        // carries both openids, so the later check shows that wxOpenid is passed over.
        Intent intent = new Intent().putExtra("type", "ALI")
                .putExtra("bean", new Gson().fromJson("{\"wxOpenid\":\"wx1\",\"aliOpenid\":\"ali1\"}", WxBean.class));
        BundPhoneActivity activity = start(BundPhoneActivity.class, intent);
        EditText phone = activity.findViewById(R.id.phone_edit);
        // For this first number the test expects the already-bound message when a code is
        // requested.
        phone.setText("13900000000");
        activity.findViewById(R.id.get_validation).performClick();
        waitFor(() -> "手机号已绑定".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13800000000");
        activity.findViewById(R.id.get_validation).performClick();
        // A number that is not yet bound starts a countdown shown as the button text, beginning at
        // (60); the sent toast is checked only after the countdown appears.
        waitFor(() -> "(60)".equals(((TextView) activity.findViewById(R.id.get_validation)).getText().toString()));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_yz)).setText("5678");
        // Binding first posts the phone and code to addUserInfo, then logs in socially with the
        // ALI openid; the saved user appearing ends the wait.
        activity.findViewById(R.id.bt_login).performClick();
        waitFor(() -> LoginManager.getInstance().getUserEntity() != null);
        String bound = backend.request("/admin/social/addUserInfo").getBody().readUtf8();
        assertTrue(bound.contains("\"phone\":\"13800000000\"") && bound.contains("\"msmCode\":\"5678\""));
        assertEquals("mobile=ALI%40ali1&grant_type=ALI", backend.request("/auth/mobile/token/social").getBody().readUtf8());
        assertEquals("tok-social", LoginManager.getInstance().getUserEntity().getAccess_token());
        // This alias differs from the one the password login expects, so the check shows that this
        // login set the alias again.
        assertEquals("8", JPushInterface.alias);
        assertTrue(activity.isFinishing() && loginScreen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realNameFormClosesOnlyWhenTheServerTakesIt() throws Exception {
        login();
        // The edit endpoint answers with code 1 and a message; the form must show that message as
        // a toast and stay open.
        backend.put("/admin/appuser/editauthinfo", 200, "{\"code\":1,\"msg\":\"身份证号有误\"}");
        RealNameActivity activity = start(RealNameActivity.class, null);
        ((EditText) activity.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.edit_idcard)).setText("110101199001011234");
        activity.findViewById(R.id.bt_submit).performClick();
        waitFor(() -> "身份证号有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // This request is read after the toast, so it has surely arrived; the typed name is sent
        // as realName.
        assertTrue(backend.request("/admin/appuser/editauthinfo").getBody().readUtf8().contains("\"realName\":\"张三\""));
        // Switching the reply to code 0 and submitting again must close the form, and the activity
        // finishing is the only thing waited for.
        backend.put("/admin/appuser/editauthinfo", 200, "{\"code\":0}");
        activity.findViewById(R.id.bt_submit).performClick();
        waitFor(activity::isFinishing);
    }
}
