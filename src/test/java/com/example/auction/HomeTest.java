package com.example.auction;

import static org.junit.Assert.assertEquals;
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
import com.example.auction.act.LiveActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.RealNameActivity;
import com.example.auction.act.SubmitMarginActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class HomeTest extends BaseTest {
    private static final String INDEX = "/customer/home/index", NOTICE = "/customer/home/notice", HOT = "/customer/spec/hotPage";

    private static void user(int state) {
        LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), new Gson().fromJson(
                "{\"access_token\":\"tok\",\"userState\":" + state + ",\"user_info\":{\"id\":7}}", LoginUserInfo.class));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the main screen and waits for the home page's four parts, laid out. */
    private MainActivity home() throws Exception {
        final MainActivity activity = start(MainActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) activity.findViewById(R.id.ll_home)).getChildCount() == 4;
            }
        });
        idle(100);
        return activity;
    }

    private static View part(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.ll_home)).getChildAt(index);
    }

    private static View row(Activity activity, int part, int index) {
        return ((RecyclerView) part(activity, part).findViewById(R.id.recyclerview)).getChildAt(index);
    }

    @Test
    public void bottomBarSwitchesPagesAndBadCodeToasts() throws Exception {
        MainActivity activity = home();
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        activity.findViewById(R.id.txt_auction).performClick();
        assertEquals(View.GONE, home.getVisibility());
        assertTrue(activity.findViewById(R.id.pulltorefresh).isShown());
        activity.findViewById(R.id.txt_article).performClick();
        assertTrue(activity.findViewById(R.id.my_viewpager).isShown());
        activity.findViewById(R.id.txt_home).performClick();
        assertTrue(home.isShown());
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());

        backend.put(INDEX, 200, "{\"code\":1,\"msg\":\"系统维护中\"}");
        start(MainActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "系统维护中".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void bannerDotsAdvanceLiveEntryAndNotices() throws Exception {
        MainActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.home_ad_viewpager);
        ViewGroup dots = activity.findViewById(R.id.home_tips_viewgroup);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        idle(3000);
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? R.drawable.shape_cricle_wite : R.drawable.shape_cricle_gray,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_live).getVisibility());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.view_flipper)).getChildCount());

        backend.put(INDEX, 200, "{\"code\":0,\"data\":{\"bannerList\":[{\"picUrl\":\"\"}]}}");
        backend.put(NOTICE, 200, "{\"code\":0,\"data\":[]}");
        activity = home();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_live).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_view).getVisibility());
    }

    @Test
    public void liveEntryFollowsUserState() throws Exception {
        MainActivity activity = home();
        View live = activity.findViewById(R.id.live_img);
        user(0);
        live.performClick();
        assertEquals(RealNameActivity.class.getName(), next(activity).getComponent().getClassName());
        user(1);
        live.performClick();
        assertEquals("您还未通过实名认证", ShadowToast.getTextOfLatestToast());
        user(2);
        live.performClick();
        Intent intent = next(activity);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("islive", false));
        assertEquals("1", intent.getStringExtra("auctionId"));
    }

    @Test
    public void hotSessionsAndLotsOpenTheirPages() throws Exception {
        MainActivity activity = home();
        row(activity, 1, 1).performClick();
        Intent intent = next(activity);
        assertEquals("12", intent.getStringExtra("id"));
        assertEquals("PM2026-02", intent.getStringExtra("specNum"));
        assertEquals("瓷器杂项专场", intent.getStringExtra("title"));
        part(activity, 1).findViewById(R.id.rl_zc).performClick();
        assertEquals(AuctionListActivity.class.getName(), next(activity).getComponent().getClassName());

        assertEquals("齐白石 1948年 虾趣图 ", text(row(activity, 2, 0), R.id.txt_name));
        assertEquals("清乾隆 青花缠枝莲纹瓶 ", text(row(activity, 2, 2), R.id.txt_name));
        row(activity, 2, 3).performClick();
        intent = next(activity);
        assertTrue(intent.getBooleanExtra("islot", false));
        assertEquals("104", intent.getStringExtra("id"));
    }

    @Test
    public void newsRowsOpenLinkOrText() throws Exception {
        MainActivity activity = home();
        row(activity, 3, 0).performClick();
        Intent intent = next(activity);
        assertEquals(TextWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/news/1", intent.getStringExtra("info_Text"));
        assertTrue(intent.getBooleanExtra("isurl", false));
        row(activity, 3, 1).performClick();
        intent = next(activity);
        assertTrue(intent.getStringExtra("info_Text").contains("远近虚实"));
        assertTrue(!intent.getBooleanExtra("isurl", false));
        activity.findViewById(R.id.rl_more).performClick();
        assertEquals(ArticleListActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** Drags a finger over view from y to y. */
    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void auctionListPagesLabelsCountdownAndTaps() throws Exception {
        final AuctionListActivity activity = start(AuctionListActivity.class, null);
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.auction_list_refresh)).getListView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                idle(100);
                return list.getChildCount() == 3;
            }
        });
        String[] labels = {"待拍卖", "拍卖中", "已结束"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], text(list.getChildAt(i), R.id.state));
            assertEquals(i == 0, list.getChildAt(i).findViewById(R.id.txt_time).getVisibility() == View.VISIBLE);
            assertEquals(i == 0, list.getChildAt(i).findViewById(R.id.hot_zhuanchang).getVisibility() == View.VISIBLE);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(list.getChildAt(0), R.id.txt_time).matches("距拍卖开始01天01时00分5\\d秒");
            }
        });
        list.getChildAt(2).performClick();
        Intent intent = next(activity);
        assertEquals("13", intent.getStringExtra("specId"));
        assertEquals("古籍善本专场", intent.getStringExtra("title"));

        drag(activity.findViewById(R.id.auction_list_refresh), 1500, 1000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                idle(100);
                return list.getChildCount() == 6;
            }
        });
        assertTrue(backend.requests(HOT).get(1).getBody().readUtf8().contains("\"current\":\"2\""));

        backend.put(HOT, 200, "{\"code\":1,\"msg\":\"暂无专场\"}");
        list.setSelection(0);
        idle(100);
        drag(activity.findViewById(R.id.auction_list_refresh), 100, 600);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "暂无专场".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(6, list.getCount());
    }

    @Test
    public void livePageOpensMarginUntilPaid() throws Exception {
        Intent intent = new Intent().putExtra("title", "中国书画专场").putExtra("specNum", "PM2026-01")
                .putExtra("specId", "11").putExtra("auctionId", "9");
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class,
                intent.setClass(CustomApplication.getAppContext(), LiveActivity.class)).setup();
        LiveActivity activity = controller.get();
        assertEquals("中国书画专场", text(activity, R.id.title));
        assertTrue(text(activity, R.id.txt_info).contains("PM2026-01"));
        assertEquals("9", LiveActivity.auctionId);
        activity.findViewById(R.id.bt_margin).performClick();
        assertEquals(SubmitMarginActivity.class.getName(), next(activity).getComponent().getClassName());
        LiveActivity.isshow = true;
        controller.pause().resume();
        LiveActivity.isshow = false;
        assertEquals(View.GONE, activity.findViewById(R.id.bt_margin).getVisibility());
    }

    @Test
    public void webPagesAndArticleList() throws Exception {
        Activity web = start(WebViewActivity.class, new Intent().putExtra("url", "https://example.com/a").putExtra("title", "规则"));
        assertEquals("规则", text(web, R.id.title));
        assertEquals("https://example.com/a", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        Activity link = start(TextWebViewActivity.class, new Intent().putExtra("info_Text", "https://example.com/n").putExtra("isurl", true));
        assertEquals("https://example.com/n", shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
        Activity text = start(TextWebViewActivity.class, new Intent().putExtra("info_Text", "<p>正文</p>").putExtra("title", "资讯"));
        assertEquals("<p>正文</p>", shadowOf((WebView) text.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        ArticleListActivity list = start(ArticleListActivity.class, null);
        assertEquals("资讯", text(list, R.id.title));
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);
    }

    @Test
    public void allDialogTypesAndButtons() throws Exception {
        LiveActivity activity = start(LiveActivity.class, null);
        final StringBuilder calls = new StringBuilder();
        Dialoginterface listener = new Dialoginterface() {
            public void confirm() {
                calls.append("confirm ");
            }

            public void cancel() {
                calls.append("cancel ");
            }
        };
        String[][] texts = {{"隐私条款", "同意并继续"}, {"重要提示", "我已阅读"}, {"重要提示", "我已阅读"}};
        for (int type = 1; type <= 3; type++) {
            AllDialogView dialog = new AllDialogView(type, activity);
            dialog.setdata(listener);
            dialog.showdialog();
            assertEquals(texts[type - 1][0], text(dialog.getWindow().getDecorView(), R.id.txt_title));
            assertEquals(texts[type - 1][1], text(dialog.getWindow().getDecorView(), R.id.bt_confirm));
            assertEquals(type == 1, dialog.findViewById(R.id.bt_cancel).getVisibility() == View.VISIBLE);
            dialog.findViewById(R.id.bt_confirm).performClick();
            if (type == 1) {
                dialog.findViewById(R.id.bt_cancel).performClick();
                dialog.findViewById(R.id.title).performClick();
                Intent intent = next(activity);
                assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(UrlUtils.online + "/#/secret", intent.getStringExtra("url"));
            }
            assertTrue(text(dialog.getWindow().getDecorView(), R.id.title).length() > 20);
            dialog.dissmisslog();
        }
        assertEquals("confirm cancel confirm confirm ", calls.toString());
    }
}
