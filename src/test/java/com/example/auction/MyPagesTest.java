/*
 * Checks the logged-in account pages: the order list and order detail, messages, the address form,
 * and the auction record and margin lists. A login runs before each test, and each page is started
 * and left to load from the backend. The tests wait on adapter counts, view visibility, toasts or
 * finishing activities before asserting, and read each request body back by path and position.
 * Pull-to-refresh is driven with touch events, and the main looper is idled so that pending UI
 * work and replies are handled first.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.auction.act.AuctionRecordActivity;
import com.example.auction.act.EditorAddressActivity;
import com.example.auction.act.MessageDetailActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.OrderDetailsActivity;
import com.example.auction.entity.AddressListEntity;
import com.example.auction.fragment.MyCanpaiFragment;
import com.example.auction.fragment.MypaizhongFragment;
import com.example.auction.fragment.MyxeFragment;
import com.google.gson.Gson;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class MyPagesTest extends BaseTest {

    /**
     * Every page here needs a logged-in user, so login() runs before each test.
     */
    @Before
    public void logIn() {
        login();
    }

    /** The body of the n-th request to path, once it came. */
    private String sent(final String path, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.requests(path).size() >= n;
            }
        });
        // Clones the recorded body before reading, because readUtf8 drains an Okio buffer; without
        // the clone, a second read of the same request would return an empty string.
        return backend.requests(path).get(n - 1).getBody().clone().readUtf8();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> count(final ListView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter counts as not yet n rows, so the wait can start before the list
                // is filled.
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        };
    }

    /** Drags a finger over the pull-to-refresh view from y to y, as a user's pull. */
    private static void drag(View view, float from, float to) {
        // Idles the main looper for 100 ms first so that earlier refresh work settles before the
        // new gesture begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // Sends DOWN at from, MOVE to to 50 ms later and UP there at 100 ms, all at x = 10. Going
        // from 400 to 100 moves the finger up, which pulls up to append the next page; going from
        // 100 to 400 pulls down to reload page 1.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private ListView page(FragmentActivity activity, Class<?> type) throws Exception {
        // Idles for 100 ms so the activity's fragments are attached and have views before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Matches the exact class, not subclasses, and takes the fragment's root view as its
            // ListView; the cast fails if the root is anything else.
            if (fragment.getClass() == type) {
                return (ListView) fragment.getView();
            }
        }
        // Thrown when no fragment of that class is in the manager.
        throw new AssertionError(type + " not shown");
    }

    /**
     * Runs on a 2000dp-tall screen, set by the qualifier below.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void orderTabsSendTheirStatusAndRowsOpenTheDetail() throws Exception {
        MyOrderListActivity activity = start(MyOrderListActivity.class, new Intent());
        PullToRefreshListView refresh = activity.findViewById(R.id.order_refresh);
        ListView list = refresh.getListView();
        // The first page, with no tab chosen, has 3 rows and sends no findStatus.
        waitFor(count(list, 3));
        assertFalse(sent("/customer/order/findOrderInfo", 1).contains("findStatus"));
        // Pulling up appends page 2; a tab starts again from page 1.
        drag(refresh, 400, 100);
        // The pull-up adds a second page of 3 rows to the first 3, giving 6, and its request asks
        // for page 2.
        waitFor(count(list, 6));
        assertTrue(sent("/customer/order/findOrderInfo", 2).contains("\"current\":\"2\""));
        // Tabs txt2 to txt5 send statuses 1, 2, 5 and 4 in that order, not 1 to 4. Each tab's
        // request is the (i + 3)-th to the path, coming after the two page loads, and each
        // restarts at page 1.
        int[] tabs = {R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5};
        String[] states = {"1", "2", "5", "4"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            String sent = sent("/customer/order/findOrderInfo", i + 3);
            assertTrue(sent.contains("\"findStatus\":\"" + states[i] + "\"") && sent.contains("\"current\":\"1\""));
        }
        // A tab reload replaces the rows, so the list is back to 3 rather than growing.
        waitFor(count(list, 3));
        // Each row's state label and button text follow the order's state: the unpaid row offers a
        // pay button and the other two a details button.
        String[][] rows = {{"待付款", "去付款"}, {"货物移交中", "查看详情"}, {"已违约", "查看详情"}};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], text(row, R.id.txt_state));
            assertEquals(rows[i][1], text(row, R.id.bt_go_detail));
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("LOT12", text(row, R.id.lot));
        // The price is shown with a yuan sign and no separator.
        assertEquals("¥1500", text(row, R.id.txt_price));
        // The row's button opens OrderDetailsActivity with the order id in ids and its state in
        // state; clicking the whole row also opens a detail, here for 9002.
        row.findViewById(R.id.bt_go_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("ids"));
        assertEquals("1", next.getStringExtra("state"));
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("9002", shadowOf(activity).getNextStartedActivity().getStringExtra("ids"));
        // img_fanhui closes the list screen.
        activity.findViewById(R.id.img_fanhui).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidOrderPaysThroughAlipayAndShowsItsAnswer() throws Exception {
        // State 1 makes the pay button appear once the details have loaded, and the wait below
        // uses that as the sign the detail reply was handled.
        final OrderDetailsActivity activity = start(OrderDetailsActivity.class,
                new Intent().putExtra("ids", "9001").putExtra("state", "1"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.bt_pay).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(sent("/customer/order/findOrderDetails", 1).contains("\"orderId\":\"9001\""));
        assertEquals("溪山行旅图", text(activity.getWindow().getDecorView(), R.id.txt_name));
        activity.findViewById(R.id.bt_pay).performClick();
        // Paying sends payAount 1515 and addressId 31 as a JSON number, unlike the address form,
        // which sends addressId as a string.
        String pay = sent("/customer/order/saveOrder", 1);
        assertTrue(pay.contains("\"payAount\":\"1515\"") && pay.contains("\"addressId\":31"));
        // The test expects the payment to end unfinished and show a toast saying so.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付未完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // A paid order shows no pay button.
        final OrderDetailsActivity paid = start(OrderDetailsActivity.class,
                new Intent().putExtra("ids", "9002").putExtra("state", "2"));
        // Waits for the name to be filled so the pay button's visibility is checked after the
        // details were bound, not before.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(paid.getWindow().getDecorView(), R.id.txt_name).length() > 0;
            }
        });
        assertEquals(View.GONE, paid.findViewById(R.id.bt_pay).getVisibility());
    }

    @Test
    public void messagesPageReplacePullUpAppendAndDetail() throws Exception {
        MyMessageActivity activity = start(MyMessageActivity.class, new Intent());
        PullToRefreshListView refresh = activity.findViewById(R.id.listview);
        ListView list = refresh.getListView();
        // The first load shows 3 messages; each later reply is set with backend.put before the
        // pull that fetches it.
        waitFor(count(list, 3));
        String one = "{\"code\":0,\"data\":{\"records\":[{\"title\":\"T1\",\"content\":\"C1\"}]}}";
        backend.put("/customer/message/page", 200, one);
        // Pulling down reloads from page 1 and replaces the rows, so the one-record reply leaves 1
        // row.
        drag(refresh, 100, 400);
        waitFor(count(list, 1));
        assertTrue(sent("/customer/message/page", 2).contains("\"current\":\"1\""));
        // Pulling up asks for page 2 and appends, so the same one-record reply gives 2 rows.
        drag(refresh, 400, 100);
        waitFor(count(list, 2));
        assertTrue(sent("/customer/message/page", 3).contains("\"current\":\"2\""));
        backend.put("/customer/message/page", 200, "{\"code\":1,\"msg\":\"失败\"}");
        // A reload answered with code 1 must leave the list as it was. After the fourth request is
        // seen, the looper is idled for 300 ms so its reply is handled before the count is
        // checked.
        drag(refresh, 100, 400);
        sent("/customer/message/page", 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is the appended record; clicking it starts MessageDetailActivity with an intent
        // that leads the detail to show T1 and C1.
        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = start(MessageDetailActivity.class, next);
        assertEquals("T1", text(detail.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("C1", text(detail.getWindow().getDecorView(), R.id.txt_content));
    }

    @Test
    public void addressAddAndEditSendTheFormAndCloseOnSuccessOnly() throws Exception {
        final EditorAddressActivity add = start(EditorAddressActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13800000000");
        // The address field opens a region picker, and choosing item 2 fills the field with the
        // full province, city and district text.
        add.findViewById(R.id.edit_address).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("广东省 广州市 天河区", text(add.getWindow().getDecorView(), R.id.edit_address));
        ((CheckBox) add.findViewById(R.id.checkbox)).setChecked(true);
        // Checking the box sends isDefault "1" and the picked region as regionName; the form
        // closes after the save reply.
        add.findViewById(R.id.submit_bt).performClick();
        String sent = sent("/customer/address/save", 1);
        assertTrue(sent.contains("\"isDefault\":\"1\"") && sent.contains("\"regionName\":\"广东省 广州市 天河区\""));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });

        // An existing address with isDefault 0 and addressId 31 is passed in data, which puts the
        // form into edit mode with its title and fields filled in.
        AddressListEntity.DataBean bean = new Gson().fromJson("{\"receiver\":\"李四\",\"regionName\":\"上海市 上海市 浦东新区\","
                + "\"receiveAddress\":\"世纪大道100号\",\"phone\":\"13900000000\",\"isDefault\":\"0\",\"addressId\":31}",
                AddressListEntity.DataBean.class);
        final EditorAddressActivity edit = start(EditorAddressActivity.class, new Intent().putExtra("data", bean));
        View root = edit.getWindow().getDecorView();
        assertEquals("编辑地址", text(root.findViewById(R.id.title_layout), R.id.title));
        assertEquals("李四", text(root, R.id.edit_name));
        assertEquals("世纪大道100号", text(root, R.id.edit_address_detail));
        ((CheckBox) edit.findViewById(R.id.checkbox)).setChecked(true);
        // A 500 reply must leave the form open. The request is seen first and the looper idled for
        // 300 ms so the failure is handled before the check.
        backend.put("/customer/address/update", 500, "{}");
        edit.findViewById(R.id.submit_bt).performClick();
        sent = sent("/customer/address/update", 1);
        // Editing sends to update, with addressId as the string "31" and isDefault changed to "1"
        // by the checked box.
        assertTrue(sent.contains("\"isDefault\":\"1\"") && sent.contains("\"addressId\":\"31\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(edit.isFinishing());
        // A 200 reply with code 0 then closes the form.
        backend.put("/customer/address/update", 200, "{\"code\":0,\"data\":true}");
        edit.findViewById(R.id.submit_bt).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
    }

    @Test
    public void recordAndMarginTabsListTheirLists() throws Exception {
        // Both record tabs load at start, with 1 and 2 rows; each fragment is found by its exact
        // class.
        AuctionRecordActivity record = start(AuctionRecordActivity.class, new Intent());
        waitFor(count(page(record, MypaizhongFragment.class), 1));
        waitFor(count(page(record, MyCanpaiFragment.class), 2));
        // Clicking txt2 moves the tab marker: view2 shows and view1 hides.
        record.findViewById(R.id.txt2).performClick();
        assertEquals(View.VISIBLE, record.findViewById(R.id.view2).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.view1).getVisibility());

        MyMarginActivity margin = start(MyMarginActivity.class, new Intent());
        ListView list = page(margin, MyxeFragment.class);
        waitFor(count(list, 2));
        View row = list.getAdapter().getView(0, null, list);
        // The margin row shows the amount with a yuan sign and no separator, unlike the 10,000 on
        // the margin screen.
        assertEquals("¥10000", text(row, R.id.txt_money));
        assertEquals("2024-03-01 10:12:30", text(row, R.id.txt_time));
        // The deposit-order request carries the login token in its Authorization header.
        assertTrue(backend.request("/customer/depositorder/findDepositOrder").getHeader("Authorization").contains("tok"));
    }
}
