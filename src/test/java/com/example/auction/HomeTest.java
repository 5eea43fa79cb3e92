/*
 * Robolectric tests of MainActivity's home, auction and My tabs, the privacy prompt,
 * AuctionListActivity, LiveActivity, the web screens and AllDialogView, run against the backend
 * that BaseTest starts. home waits until the notice row has loaded before a test looks at banners
 * and lists. row picks a laid-out row from one section of the home page. Two clocks are used: idle
 * advances the main looper's own clock and runs posted work at once, while ticks lets real time
 * pass for work on other threads.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.auction.act.ArticleListActivity;
import com.example.auction.act.AuctionListActivity;
import com.example.auction.act.AuctionRecordActivity;
import com.example.auction.act.EditorAddressActivity;
import com.example.auction.act.LiveActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.act.MyMessageActivity;
import com.example.auction.act.MyOrderListActivity;
import com.example.auction.act.RealNameActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.fragment.NewsFragment;
import com.example.auction.utils.Dialoginterface;
import com.example.auction.utils.UrlUtils;
import com.example.auction.view.layout.AllDialogView;
import com.google.gson.Gson;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class HomeTest extends BaseTest {
    /**
     * Backend paths of the home page data and of the hot session list; tests override their
     * replies with backend.put.
     */
    private static final String INDEX = "/customer/home/index", HOT = "/customer/spec/hotPage";

    /**
     * Replaces the stored user with one that has only a userState; this is used to walk the live
     * entry through states 0, 1 and 2.
     */
    private static void user(int state) {
        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), new Gson().fromJson(
                "{\"userState\":" + state + "}", LoginUserInfo.class));
    }

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due, without real
     * waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Takes the next started intent and asserts that it targets type; a missing intent fails with
     * a NullPointerException.
     */
    private static Intent opened(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Each poll also advances 100 ms of looper time, so posted layout and delayed work can add the
     * expected children.
     */
    private static void children(final View group, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                idle(100);
                return ((ViewGroup) group).getChildCount() == n;
            }
        });
    }

    private static void toast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * notices is the expected count of flipper children, or 0 when the notice row should be
     * hidden. The extra 100 ms at the end lets work posted by that load finish.
     */
    private static MainActivity home(final int notices) throws Exception {
        login();
        final MainActivity activity = start(MainActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                idle(100);
                View row = activity.findViewById(R.id.ll_view);
                return row != null && (notices == 0 ? !row.isShown()
                        : ((ViewGroup) activity.findViewById(R.id.view_flipper)).getChildCount() == notices);
            }
        });
        idle(100);
        return activity;
    }

    /**
     * part is the index of a section under ll_home, and index is that of a row among the
     * recyclerview's laid-out children, so off-screen rows cannot be reached.
     */
    private static View row(Activity activity, int part, int index) {
        View layout = ((ViewGroup) activity.findViewById(R.id.ll_home)).getChildAt(part);
        return ((RecyclerView) layout.findViewById(R.id.recyclerview)).getChildAt(index);
    }

    @Test
    public void withNobodyLoggedInMainOpensTheLoginScreen() {
        // With no stored user, the screen starts LoginActivity and finishes itself.
        MainActivity activity = start(MainActivity.class, null);
        opened(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myRowsOpenTheirScreens() {
        login();
        MainActivity activity = start(MainActivity.class, null);
        activity.findViewById(R.id.txt_my).performClick();
        // rows[i] must open screens[i]; both arrays keep the same order.
        int[] rows = {R.id.txt_order, R.id.txt_message, R.id.txt_address, R.id.txt_record, R.id.txt_margin};
        Class<?>[] screens = {MyOrderListActivity.class, MyMessageActivity.class, EditorAddressActivity.class,
                AuctionRecordActivity.class, MyMarginActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // None of these screens gets a data extra.
            assertFalse(opened(activity, screens[i]).hasExtra("data"));
        }
    }

    private static View dialog() {
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    /**
     * oneOpen true marks a first start after login, which makes MainActivity show the privacy
     * terms.
     */
    private static MainActivity firstOpenAfterLogin() {
        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), new Gson().fromJson(
                "{\"userState\":2,\"oneOpen\":true}", LoginUserInfo.class));
        return start(MainActivity.class, null);
    }

    @Test
    public void termsShowOnceAfterALoginAndCancelClosesMain() {
        firstOpenAfterLogin();
        View dialog = dialog();
        assertEquals("隐私条款", text(dialog, R.id.txt_title));
        // Confirming dismisses the dialog and clears oneOpen in the stored user.
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertFalse(dialog.isShown());
        assertFalse(LoginManager.getInstance().getUserEntity().isOneOpen());
        start(MainActivity.class, null);
        // The latest dialog is still the first one, so the second start showed no new prompt.
        assertEquals(dialog, dialog());

        MainActivity activity = firstOpenAfterLogin();
        // Cancel on the terms closes the main screen.
        dialog().findViewById(R.id.bt_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomBarSwitchesPagesAndBadCodeToasts() throws Exception {
        MainActivity activity = home(2);
        View home = activity.findViewById(R.id.ll_home);
        // Each bottom tab shows its own page and hides home.
        activity.findViewById(R.id.txt_auction).performClick();
        assertFalse(home.isShown());
        assertTrue(activity.findViewById(R.id.pulltorefresh).isShown());
        activity.findViewById(R.id.txt_article).performClick();
        assertTrue(activity.findViewById(R.id.my_viewpager).isShown());
        activity.findViewById(R.id.txt_home).performClick();
        assertTrue(home.isShown());

        // A reply whose code is not 0 toasts its msg.
        backend.put(INDEX, 200, "{\"code\":1,\"msg\":\"系统维护中\"}");
        start(MainActivity.class, null);
        toast("系统维护中");
    }

    @Test
    public void aRebuiltMainScreenTakesBackItsPagesAndShowsHome() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.txt_article).performClick();
        // After recreation the screen has two fragments and shows home again, although the article
        // tab was selected before.
        main.recreate();
        assertEquals(2, main.get().getSupportFragmentManager().getFragments().size());
        assertFalse(main.get().findViewById(R.id.my_viewpager).isShown());
    }

    @Test
    public void bannerDotsAdvanceLiveEntryByUserStateAndNotices() throws Exception {
        MainActivity activity = home(2);
        ViewPager pager = activity.findViewById(R.id.home_ad_viewpager);
        ViewGroup dots = activity.findViewById(R.id.home_tips_viewgroup);
        // One dot per banner image.
        assertEquals(3, dots.getChildCount());
        // 3 s of looper time let auto play move exactly one page, and the dots follow it.
        idle(3000);
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? R.drawable.shape_cricle_wite : R.drawable.shape_cricle_gray,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        assertTrue(activity.findViewById(R.id.rl_live).isShown());
        View live = activity.findViewById(R.id.live_img);
        // userState 0 opens real-name verification, 1 only toasts, and 2 opens the live page with
        // islive and auction id 1.
        user(0);
        live.performClick();
        opened(activity, RealNameActivity.class);
        user(1);
        live.performClick();
        assertEquals("您还未通过实名认证", ShadowToast.getTextOfLatestToast());
        user(2);
        live.performClick();
        Intent intent = opened(activity, LiveActivity.class);
        assertTrue(intent.getBooleanExtra("islive", false));
        assertEquals("1", intent.getStringExtra("auctionId"));

        // One banner and no notices: home(0) waits for the hidden notice row, and the live entry
        // is hidden too.
        backend.put(INDEX, 200, "{\"code\":0,\"data\":{\"bannerList\":[{\"picUrl\":\"\"}]}}");
        backend.put("/customer/home/notice", 200, "{\"code\":0,\"data\":[]}");
        assertFalse(home(0).findViewById(R.id.rl_live).isShown());
    }

    @Test
    public void hotSessionsAndLotsOpenTheirPages() throws Exception {
        MainActivity activity = home(2);
        // Row 1 of the hot session section opens LiveActivity with that session's id and title.
        row(activity, 1, 1).performClick();
        Intent intent = opened(activity, LiveActivity.class);
        assertEquals("12", intent.getStringExtra("id"));
        assertEquals("瓷器杂项专场", intent.getStringExtra("title"));
        activity.findViewById(R.id.rl_zc).performClick();
        opened(activity, AuctionListActivity.class);

        // Lot rows show their name followed by a space.
        assertEquals("齐白石 1948年 虾趣图 ", text(row(activity, 2, 0), R.id.txt_name));
        assertEquals("清乾隆 青花缠枝莲纹瓶 ", text(row(activity, 2, 2), R.id.txt_name));
        // A lot row opens LiveActivity with islot and the lot's id.
        row(activity, 2, 3).performClick();
        intent = opened(activity, LiveActivity.class);
        assertTrue(intent.getBooleanExtra("islot", false));
        assertEquals("104", intent.getStringExtra("id"));
    }

    @Test
    public void newsRowsOpenLinkOrText() throws Exception {
        MainActivity activity = home(2);
        // A news row with a link sends the URL with isurl true; one without a link sends its HTML
        // text with isurl false.
        row(activity, 3, 0).performClick();
        Intent intent = opened(activity, TextWebViewActivity.class);
        assertEquals("https://example.com/news/1", intent.getStringExtra("info_Text"));
        assertTrue(intent.getBooleanExtra("isurl", false));
        row(activity, 3, 1).performClick();
        intent = opened(activity, TextWebViewActivity.class);
        assertTrue(intent.getStringExtra("info_Text").contains("远近虚实"));
        assertFalse(intent.getBooleanExtra("isurl", false));
        // On the home page the more link is shown and opens the article list.
        activity.findViewById(R.id.rl_more).performClick();
        opened(activity, ArticleListActivity.class);
    }

    /**
     * Sends down, move and up along y at x 10, 50 ms apart, so the pull-to-refresh view sees a
     * vertical drag.
     */
    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void auctionListPagesLabelsCountdownAndTaps() throws Exception {
        ActivityController<AuctionListActivity> controller = Robolectric.buildActivity(AuctionListActivity.class).setup();
        AuctionListActivity activity = controller.get();
        View refresh = activity.findViewById(R.id.auction_list_refresh);
        final ListView list = ((PullToRefreshListView) refresh).getListView();
        children(list, 3);
        String[] labels = {"待拍卖", "拍卖中", "已结束"};
        for (int i = 0; i < 3; i++) {
            // Only the upcoming session shows a countdown and the hot tag.
            assertEquals(labels[i], text(list.getChildAt(i), R.id.state));
            assertEquals(i == 0, list.getChildAt(i).findViewById(R.id.txt_time).isShown());
            assertEquals(i == 0, list.getChildAt(i).findViewById(R.id.hot_zhuanchang).isShown());
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The seconds may tick while waiting, so only their first digit is fixed.
                return text(list.getChildAt(0), R.id.txt_time).matches("距拍卖开始01天01时00分5\\d秒");
            }
        });
        // The third row opens LiveActivity with its title.
        list.getChildAt(2).performClick();
        assertEquals("古籍善本专场", opened(activity, LiveActivity.class).getStringExtra("title"));

        // Ten minutes later page 2 rebinds the rows, whose countdown goes on from where it was.
        idle(600000);
        // Dragging up from 1500 to 1000 asks for the next page; its rows are added, giving six.
        drag(refresh, 1500, 1000);
        children(list, 6);
        // The second request asks for page 2, with current sent as a string.
        assertTrue(backend.requests(HOT).get(1).getBody().readUtf8().contains("\"current\":\"2\""));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 01天01时00分 less ten minutes gives 01天00时5x分.
                return text(list.getChildAt(0), R.id.txt_time).matches("距拍卖开始01天00时5\\d分\\d\\d秒");
            }
        });
        backend.put(HOT, 200, "{\"code\":1,\"msg\":\"暂无专场\"}");
        // A downward drag refreshes; its error reply toasts msg and leaves the six rows in place.
        drag(refresh, 100, 600);
        toast("暂无专场");
        assertEquals(6, list.getCount());

        // Closing the screen stops the rows' countdowns.
        controller.pause().stop().destroy();
        // Looper time first lets pending posts run; then 2.5 s of real time must not change the
        // sampled text.
        idle(1500);
        String shown = text(list.getChildAt(0), R.id.txt_time);
        ticks(2500);
        assertEquals(shown, text(list.getChildAt(0), R.id.txt_time));
    }

    @Test
    public void livePageShowsTheRulesForALotAndTheNoticeForASession() {
        // A lot opens with the rules dialog, whose text contains 半口价; a session opens with the
        // notice dialog, which contains 网络竞投.
        start(LiveActivity.class, new Intent().putExtra("islot", true));
        View dialog = dialog();
        assertTrue(text(dialog, R.id.title).contains("半口价"));
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertFalse(dialog.isShown());
        start(LiveActivity.class, new Intent());
        assertTrue(text(dialog(), R.id.title).contains("网络竞投"));
    }

    @Test
    public void livePageOpensMarginUntilPaid() throws Exception {
        Intent intent = new Intent().putExtra("title", "中国书画专场").putExtra("specNum", "PM2026-01").putExtra("auctionId", "9");
        // These extras fill the title, the info text and the static auctionId.
        LiveActivity activity = start(LiveActivity.class, intent);
        assertEquals("中国书画专场", text(activity, R.id.title));
        assertTrue(text(activity, R.id.txt_info).contains("PM2026-01"));
        assertEquals("9", LiveActivity.auctionId);
        activity.findViewById(R.id.bt_margin).performClick();
        opened(activity, SubmitMarginActivity.class);
        // The static isshow, set before start, hides the margin button; it is reset at once so
        // later starts see false.
        LiveActivity.isshow = true;
        activity = start(LiveActivity.class, intent);
        LiveActivity.isshow = false;
        assertFalse(activity.findViewById(R.id.bt_margin).isShown());
    }

    /**
     * Starts the screen and returns its webview, whose shadow records what was loaded.
     */
    private static WebView web(Class<? extends Activity> type, Intent intent) {
        return start(type, intent).findViewById(R.id.webview);
    }

    @Test
    public void webPagesAndArticleList() throws Exception {
        WebView web = web(WebViewActivity.class, new Intent().putExtra("url", "https://example.com/a").putExtra("title", "规则"));
        assertEquals("规则", text(web.getRootView(), R.id.title));
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        // With isurl true, info_Text is loaded as a URL; without it, it is loaded as HTML data
        // through loadDataWithBaseURL.
        web = web(TextWebViewActivity.class, new Intent().putExtra("info_Text", "https://example.com/n").putExtra("isurl", true));
        assertEquals("https://example.com/n", shadowOf(web).getLastLoadedUrl());
        web = web(TextWebViewActivity.class, new Intent().putExtra("info_Text", "<p>正文</p>"));
        assertEquals("<p>正文</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        ArticleListActivity list = start(ArticleListActivity.class, null);
        // ArticleListActivity is titled 资讯 and hosts NewsFragment in its container.
        assertEquals("资讯", text(list, R.id.title));
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);
    }

    @Test
    public void allDialogTypesAndButtons() throws Exception {
        LiveActivity activity = start(LiveActivity.class, null);
        // Records the callback order across the three dialogs.
        final StringBuilder calls = new StringBuilder();
        Dialoginterface listener = new Dialoginterface() {
            public void confirm() {
                calls.append("confirm ");
            }

            public void cancel() {
                calls.append("cancel ");
            }
        };
        // Per type: the dialog title, the confirm label and a phrase of the body.
        String[][] texts = {{"隐私条款", "同意并继续", "隐私条款"}, {"重要提示", "我已阅读", "网络竞投"}, {"重要提示", "我已阅读", "半口价"}};
        for (int type = 1; type <= 3; type++) {
            AllDialogView dialog = new AllDialogView(type, activity);
            dialog.setdata(listener);
            dialog.showdialog();
            View root = dialog.getWindow().getDecorView();
            assertEquals(texts[type - 1][0], text(root, R.id.txt_title));
            assertEquals(texts[type - 1][1], text(root, R.id.bt_confirm));
            assertTrue(text(root, R.id.title).contains(texts[type - 1][2]));
            // Only type 1 shows a cancel button.
            assertEquals(type == 1, root.findViewById(R.id.bt_cancel).isShown());
            root.findViewById(R.id.bt_confirm).performClick();
            if (type == 1) {
                // Type 1 also takes a cancel, and a tap on its body opens the privacy page at
                // online + /#/secret.
                root.findViewById(R.id.bt_cancel).performClick();
                root.findViewById(R.id.title).performClick();
                assertEquals(UrlUtils.online + "/#/secret", opened(activity, WebViewActivity.class).getStringExtra("url"));
            }
            dialog.dismissdialog();
        }
        // Type 1 gives confirm then cancel; types 2 and 3 give one confirm each.
        assertEquals("confirm cancel confirm confirm ", calls.toString());
    }
}
