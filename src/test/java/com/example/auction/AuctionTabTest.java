/*
 * Robolectric tests that log in, open MainActivity on a bottom tab or start SearchActivity, and
 * let the app talk to the per-test backend from BaseTest. They then check views, recorded
 * requests, toasts and the next started intent. Replies arrive on OkHttp threads, so each check on
 * loaded data first runs the main looper through waitFor or ticks. page reaches into
 * ArticleFragment's child fragments to find the news and favourites views.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.auction.act.LiveActivity;
import com.example.auction.act.MainActivity;
import com.example.auction.act.SearchActivity;
import com.example.auction.act.TextWebViewActivity;
import com.example.auction.calendar.calendar.CalendarUtils;
import com.example.auction.fragment.ArticleFragment;
import com.example.auction.fragment.FocusFragment;
import com.example.auction.fragment.NewsFragment;
import com.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * The auction tab, the search screen and the article tab with its two pages.
 */
public class AuctionTabTest extends BaseTest {

    /**
     * Login comes first: with no stored user, MainActivity opens the login screen and finishes, as
     * HomeTest checks.
     */
    private static MainActivity mainOn(int tab) {
        login();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(tab).performClick();
        return main;
    }

    /**
     * Takes the next intent off the shadow's queue of started activities, so each call sees a
     * later start.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void auctionTabListsCalendarFiltersAndSearch() throws Exception {
        // Keys the calendar reply by today's date so that today's cell receives num 5.
        String today = CalendarUtils.getCurrentDate();
        backend.put("/customer/spec/calendar", 200, "{\"code\":0,\"data\":{\"" + today + "\":{\"num\":5,\"type\":\"1\"}}}");
        final MainActivity main = mainOn(R.id.txt_auction);
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pulltorefresh)).getListView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the first page reply to fill the list with three rows.
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        assertTrue(backend.request("/customer/spec/calendar").getPath().endsWith("time=" + today));

        // The calendar text toggles the calendar, whose today cell shows the count.
        final GridView calendar = main.findViewById(R.id.selectcalendar);
        main.findViewById(R.id.calendar).performClick();
        assertEquals(View.VISIBLE, calendar.getVisibility());
        // Assuming the month's days fill the grid's last cells, today's index is the leading cells
        // plus the day minus one: 35 cells, a 30-day month and the 12th give 35 - 30 + 12 - 1 =
        // 16.
        final int cell = calendar.getAdapter().getCount() - Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)
                + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) calendar.getAdapter().getView(cell, null, calendar)).getText().toString().endsWith("\n5场");
            }
        });

        // Picking a day reloads the list; a reply with a non-zero code toasts its msg.
        backend.put("/customer/spec/page", 200, "{\"code\":1,\"msg\":\"系统繁忙\"}");
        calendar.performItemClick(null, cell, cell);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "系统繁忙".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Two page requests: the first load and the reload for the picked day.
        assertEquals(2, backend.requests("/customer/spec/page").size());
        Calendar now = Calendar.getInstance();
        // The month is made 1-based and neither part is zero-padded; this is the form the reload
        // must send as time.
        String day = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        // The first load has no day picked, so its body has no time field.
        assertFalse(backend.requests("/customer/spec/page").get(0).getBody().readUtf8().contains("time"));
        assertTrue(backend.request("/customer/spec/page").getBody().readUtf8().contains("\"time\":\"" + day + "\""));

        // A scroll hides the calendar.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(View.GONE, calendar.getVisibility());
        // Two clicks open the calendar and close it again, showing that the text only toggles.
        main.findViewById(R.id.calendar).performClick();
        main.findViewById(R.id.calendar).performClick();
        assertEquals(View.GONE, calendar.getVisibility());

        // 全部 and 线上 toggle their panels.
        View all = main.findViewById(R.id.all_select);
        View online = main.findViewById(R.id.online_select);
        // Each text toggles only its own panel: 全部 stays open while 线上 opens, so the second 全部
        // click closes it.
        main.findViewById(R.id.txt_all).performClick();
        assertEquals(View.VISIBLE, all.getVisibility());
        main.findViewById(R.id.txt_online).performClick();
        main.findViewById(R.id.txt_all).performClick();
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(View.VISIBLE, online.getVisibility());

        main.findViewById(R.id.img_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void searchListsResultsOpensOneAndGoesBack() throws Exception {
        final SearchActivity search = start(SearchActivity.class, null);
        ((EditText) search.findViewById(R.id.edit_search)).setText("书画");
        search.findViewById(R.id.txt_search).performClick();
        // The search request body carries the typed text as keyWord.
        assertTrue(backend.request("/customer/search/getSpecList").getBody().readUtf8().contains("\"keyWord\":\"书画\""));
        final ListView list = search.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The adapter's items are the session titles.
        assertEquals("古代书画专场", list.getAdapter().getItem(1));
        // A tapped result opens LiveActivity with that session's id, number, auction id and title
        // as string extras.
        list.performItemClick(null, 1, 1);
        Intent intent = next(search);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("14", intent.getStringExtra("specId"));
        assertEquals("PM2026-014", intent.getStringExtra("specNum"));
        assertEquals("1", intent.getStringExtra("auctionId"));
        assertEquals("古代书画专场", intent.getStringExtra("title"));

        // TitleLyout's back icon finishes the screen.
        search.findViewById(R.id.img_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void articleTabsSwitchNewsAndFocus() throws Exception {
        final MainActivity main = mainOn(R.id.txt_article);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // NewsFragment adds its layout only when the reply comes, so the recyclerview
                // appears late. FocusFragment's root is itself a ListView, here holding two lots.
                return page(main, NewsFragment.class).findViewById(R.id.recyclerview) != null
                        && ((ListView) page(main, FocusFragment.class)).getCount() == 2;
            }
        });
        View news = page(main, NewsFragment.class);
        RecyclerView rows = news.findViewById(R.id.recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // NewsFragment hides the more link that the home page shows.
        assertEquals(View.GONE, news.findViewById(R.id.rl_more).getVisibility());
        // The second row passes its HTML body as info_Text.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = next(main);
        assertEquals(TextWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("<p>收藏书画，先看纸墨，再看款识与印章。</p>", intent.getStringExtra("info_Text"));

        // 关注 moves the pager to the favourites and marks its own tab.
        main.findViewById(R.id.txt2).performClick();
        // Tab 关注 is page 1; its underline shows and the other underline hides.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.my_viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view1).getVisibility());
        // The selected tab's text turns #A57A43 while the other goes black.
        assertEquals(Color.parseColor("#A57A43"), ((TextView) main.findViewById(R.id.txt2)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) main.findViewById(R.id.txt1)).getCurrentTextColor());
        ListView lots = (ListView) page(main, FocusFragment.class);
        // A favourite lot opens LiveActivity as a lot, with id 102 and islot set.
        lots.performItemClick(null, 1, 1);
        intent = next(main);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("islot", false));
        // Back on the first tab, page 0 and its underline return.
        main.findViewById(R.id.txt1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.view1).getVisibility());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.my_viewpager)).getCurrentItem());
    }

    @Test
    public void rowTimersOfAReplacedListStop() throws Exception {
        final MainActivity main = mainOn(R.id.txt_auction);
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pulltorefresh)).getListView();
        // A one-element array lets the Callable store the first row's time view.
        final TextView[] old = new TextView[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Non-empty time text shows that the row's countdown has started.
                old[0] = list.getChildCount() == 0 ? null : (TextView) list.getChildAt(0).findViewById(R.id.txt_time);
                return old[0] != null && old[0].getText().length() > 0;
            }
        });
        // Picking a day replaces the adapter; the old rows' countdowns stop.
        GridView calendar = main.findViewById(R.id.selectcalendar);
        // Cell 20 is picked; the reload builds a new adapter and new row views.
        calendar.performItemClick(null, 20, 20);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the first visible row is a new view, so old[0] belongs only to the
                // replaced list.
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.txt_time) != old[0];
            }
        });
        // Real time passes first so the sample is taken after the swap has settled; 2.5 s more
        // must leave it unchanged.
        ticks(1500);
        String shown = old[0].getText().toString();
        ticks(2500);
        assertEquals(shown, old[0].getText().toString());
    }

    @Test
    public void leavingTheAuctionTabBeforeAFailedReplyDoesNotCrash() throws Exception {
        // A 500 reply sends the page request down the error path.
        backend.put("/customer/spec/page", 500, "{}");
        login();
        // The backend answers under its own lock, so holding it holds the reply until main is gone.
        synchronized (backend) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.txt_auction).performClick();
            // The screen is destroyed while its page reply is still held back.
            main.pause().stop().destroy();
        }
        // Once the lock is released the reply can go out. ticks then runs the looper so the error
        // callback meets the destroyed screen, and the test passes if nothing throws.
        backend.request("/customer/spec/page");
        ticks(500);
    }

    /**
     * Returns the root view of the first child fragment of type under ArticleFragment, or null
     * while no such child exists.
     */
    private static View page(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleFragment) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return child.getView();
                    }
                }
            }
        }
        return null;
    }
}
