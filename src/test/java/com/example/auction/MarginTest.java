/*
 * Checks the margin payment screen and two shared widgets. open() reaches SubmitMarginActivity the
 * way a user would, by clicking the margin button on LiveActivity and starting the intent it
 * produced. The payment tests then read the amount, sign-number and link views, drive the pay-type
 * dialog and read each pay request back by path. The last two tests build RoundProgressDialog and
 * PulltoRefreshErrorView on a bare Activity and check which of their views are shown.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.act.LiveActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.fragment.SubmitMarginFragment;
import com.example.auction.utils.UrlUtils;
import com.example.auction.view.PulltoRefreshErrorView;
import com.example.auction.view.RoundProgressDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class MarginTest extends BaseTest {
    /**
     * Path of the margin pay request; each pay-type case reads its request body back from here.
     */
    private static final String PAY = "/customer/depositorder/payQuotaOrder";

    /** Opens the margin screen the way LiveActivity's pay button does, for auction "1". */
    private SubmitMarginActivity open() throws Exception {
        login();
        // This static flag is cleared before starting so the Alipay case can check that a failed
        // payment left it false.
        LiveActivity.isshow = false;
        LiveActivity live = start(LiveActivity.class, new Intent().putExtra("auctionId", "1"));
        live.findViewById(R.id.bt_margin).performClick();
        // Robolectric records the intent instead of launching it, so the test starts
        // SubmitMarginActivity itself with that same intent.
        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(SubmitMarginActivity.class.getName(), intent.getComponent().getClassName());
        final SubmitMarginActivity activity = start(SubmitMarginActivity.class, intent);
        assertSame(activity, SubmitMarginActivity.instance);
        // Confirms that opening the screen asked for the sign number of auction 1, the auctionId
        // passed to LiveActivity.
        backend.request("/customer/sign/isSignNo/1");
        return activity;
    }

    @Test
    public void amountSignNumberAndLinks() throws Exception {
        final SubmitMarginActivity activity = open();
        final TextView amount = activity.findViewById(R.id.edit_text);
        // The default amount is shown with a thousands separator.
        assertEquals("10,000", amount.getText().toString());
        assertEquals("缴纳保证金", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The sign number comes from the default reply to the sign request, and the row holding it
        // is shown once it is set.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "A018".equals(((TextView) activity.findViewById(R.id.bt1)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_signnum).getVisibility());
        // With data false the sign row must hide; setSignNo is called directly so the number is
        // requested again under the new reply.
        backend.put("/customer/sign/isSignNo/1", 200, "{\"code\":0,\"data\":false}");
        ((SubmitMarginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_margin)).setSignNo();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.ll_signnum).getVisibility() == View.GONE;
            }
        });

        activity.findViewById(R.id.select).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.listview);
        // The picker lists amounts in steps of 10,000: row i shows (i + 1) × 10,000, so row 0 is
        // 10,000, row 98 is 990,000, and 99 rows are offered.
        assertEquals(99, list.getAdapter().getCount());
        assertEquals("10,000", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("990,000", ((TextView) list.getAdapter().getView(98, null, list)).getText().toString());
        // Clicking row 4 picks 50,000, writes it into the amount field and dismisses the dialog.
        list.getAdapter().getView(4, null, list).performClick();
        assertEquals("50,000", amount.getText().toString());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.txt_rule).performClick();
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
        // Both links open WebViewActivity at a hash route under UrlUtils.online.
        assertEquals(UrlUtils.online + "/#/bond", rule.getStringExtra("url"));
        activity.findViewById(R.id.txt_xieyi).performClick();
        assertEquals(UrlUtils.online + "/#/Viewagreement",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void payTypesAndSubmit() throws Exception {
        final SubmitMarginActivity activity = open();
        // Opens the pay-type dialog. The test keeps this dialog object for all three cases, so it
        // relies on btn_ok showing this same instance again each time.
        activity.findViewById(R.id.btn_ok).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox wx = dialog.findViewById(R.id.checkbox1);
        CheckBox ali = dialog.findViewById(R.id.checkbox2);
        CheckBox third = dialog.findViewById(R.id.checkbox3);
        // WeChat is checked by default, and the three boxes act as a single choice: checking any
        // one unchecks the other two.
        assertTrue(wx.isChecked());
        third.performClick();
        assertFalse(wx.isChecked() || ali.isChecked());
        wx.performClick();
        assertFalse(third.isChecked() || ali.isChecked());

        // WeChat (type 2): the default reply's order reaches the client.
        WXAPIFactory.lastReq = null;
        // lastReq was cleared on the line above, so the wait below ends only on the request this
        // submit hands to the WeChat client.
        dialog.findViewById(R.id.go_btn_ok).performClick();
        JSONObject body = new JSONObject(backend.request(PAY).getBody().readUtf8());
        assertEquals("2", body.getString("payMode"));
        // The amount is sent without the separator the field shows, so 10,000 goes out as 10000.
        assertEquals("10000", body.getString("depositAmount"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return WXAPIFactory.lastReq != null;
            }
        });
        assertEquals("wx201410272009395522657a690389285100", WXAPIFactory.lastReq.prepayId);
        // A successful WeChat hand-off closes the dialog.
        assertFalse(dialog.isShowing());

        // Alipay (type 1): the stand-in answers unpaid, so the screen stays.
        ShadowLog.clear();
        // The logs were cleared first so the wait below sees only this submit's entries under tag
        // sss; this reply carries an order string in data.
        backend.put(PAY, 200, "{\"code\":0,\"msg\":\"\",\"data\":\"app_id=2021&sign=abc\"}");
        activity.findViewById(R.id.btn_ok).performClick();
        ali.performClick();
        // Switching to Alipay unchecks the other two boxes.
        assertFalse(wx.isChecked() || third.isChecked());
        dialog.findViewById(R.id.go_btn_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowLog.getLogsForTag("sss").isEmpty();
            }
        });
        assertEquals("1", new JSONObject(backend.request(PAY).getBody().readUtf8()).getString("payMode"));
        // After this result the screen stays open and LiveActivity.isshow is still false, so the
        // outcome neither closes the form nor sets the flag.
        assertTrue(ShadowLog.getLogsForTag("sss").get(0).msg.contains("6001"));
        assertFalse(activity.isFinishing());
        assertFalse(LiveActivity.isshow);

        // Another code shows the server's message.
        backend.put(PAY, 200, "{\"code\":1,\"msg\":\"保证金已缴纳\",\"data\":\"\"}");
        // With code 1 in the reply, submitting shows the server's msg as a toast.
        activity.findViewById(R.id.btn_ok).performClick();
        dialog.findViewById(R.id.go_btn_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "保证金已缴纳".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void roundProgressDialogMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A non-empty message with the flag false shows the message view and hides the tv_jiazai
        // label.
        RoundProgressDialog dialog = RoundProgressDialog.getInstance(activity, "正在提交", false, null);
        dialog.show();
        assertEquals("正在提交", dialog.getMessageView().getText().toString());
        assertEquals(View.VISIBLE, dialog.getMessageView().getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_jiazai).getVisibility());

        // With an empty message and the flag true, the message view hides and tv_jiazai shows its
        // own loading text instead.
        dialog = RoundProgressDialog.getInstance(activity, "", true, null);
        dialog.show();
        assertEquals(View.GONE, dialog.getMessageView().getVisibility());
        TextView label = dialog.findViewById(R.id.tv_jiazai);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("加载中...", label.getText().toString());
    }

    @Test
    public void pullToRefreshErrorViewPanels() {
        // Built on a set-up bare Activity, so no screen of the app is involved.
        PulltoRefreshErrorView view = new PulltoRefreshErrorView(
                Robolectric.buildActivity(Activity.class).setup().get());
        View noData = view.findViewById(R.id.ll_no_data);
        View noNet = view.findViewById(R.id.ll_no_internet);
        TextView text = view.findViewById(R.id.tv_nodata_text);
        // The no-data and no-internet panels are exclusive: showing one hides the other.
        view.showNoInterNet();
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        view.showNoData();
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, noNet.getVisibility());
        view.showNoInterNet();
        // An empty text falls back to the default no-data wording, while a non-empty text replaces
        // it. Showing no-data also hides the no-internet panel left visible by the line above.
        view.showNoData("");
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals("暂无数据", text.getText().toString());
        view.showNoData("暂无订单");
        assertEquals("暂无订单", text.getText().toString());

        // A one-element array is used because the anonymous listener can capture only effectively
        // final locals but must hand back the clicked view.
        final View[] clicked = new View[1];
        view.setRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        });
        View refresh = view.findViewById(R.id.bt_refresh);
        assertNull(clicked[0]);
        refresh.performClick();
        // The listener passed to setRefreshClick is attached to bt_refresh and receives that
        // button as its view.
        assertSame(refresh, clicked[0]);
    }
}
