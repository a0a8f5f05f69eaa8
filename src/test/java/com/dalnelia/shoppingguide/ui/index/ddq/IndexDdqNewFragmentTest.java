/*
 * Exercises the rush-buy tab. openTab() starts IndexActivity, taps 咚咚抢 and returns the tab
 * fragment, whose view pager has one page per round and whose indicator list selects them. Pages
 * are looked up in the tab's child fragment manager by tag, and each page's goods are read from
 * its RecyclerView adapter. The tests cover the opening round, indicator taps, an empty round,
 * pull-to-refresh after the stub data is changed, error and reload at both tab and page level, and
 * opening a goods detail.
 */
package com.dalnelia.shoppingguide.ui.index.ddq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.model.IntentGoodsDetailBean;
import com.dalnelia.shoppingguide.ui.activity.GoodsDetailActivity;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;
import com.dataoke.shoppingguide.app619990.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The rush-buy tab of IndexActivity against the stub server (its clock is 13:05: round 12:00 is on).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexDdqNewFragmentTest extends AppTestBase {

    private IndexActivity activity;

    private IndexDdqNewFragment openTab() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        clickTab(activity, "咚咚抢");
        return fragmentOf(activity, IndexDdqNewFragment.class);
    }

    /**
     * The tag has the "android:switcher:<pager id>:<position>" form used by FragmentPagerAdapter.
     * findFragmentByTag gives null for a page that has not been created yet, and getView() would
     * then throw.
     */
    private static View page(IndexDdqNewFragment tab, int position) {
        return tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private static List<String> titles(IndexDdqNewFragment tab, int position) {
        RecTodayCategoryListAdapter adapter = (RecTodayCategoryListAdapter)
                ((RecyclerView) page(tab, position).findViewById(R.id.swipe_target)).getAdapter();
        List<String> titles = new ArrayList<>();
        // The loop skips the adapter's last position, which this helper treats as not being a
        // goods row; for example, a count of seven yields six titles.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    private static void tapRound(IndexDdqNewFragment tab, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only rounds the indicator currently shows can be tapped.
        tab.getIndicatorView().findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void opensOnTheCurrentRoundWithItsGoods() throws Exception {
        IndexDdqNewFragment tab = openTab();
        printScreen(activity.getWindow().getDecorView(), "ddq");
        // There are five rounds, and round 2 (12:00) is the one selected at start. The indicator
        // shows each time followed by its state, which gives ten texts.
        assertEquals(5, tab.getViewPager().getAdapter().getCount());
        assertEquals(2, tab.getViewPager().getCurrentItem());
        List<String> rounds = visibleTexts(tab.getIndicatorView());
        assertEquals("[08:00, 已开抢, 10:00, 已开抢, 12:00, 抢购中, 15:00, 即将开抢, 20:00, 即将开抢]", rounds.toString());
        assertEquals("[连衣裙 8号, 衬衫 9号, 零食礼包 10号, 保温杯 11号, 运动鞋 12号, 数据线 13号]",
                titles(tab, 2).toString());
        // titles() reads adapter data, which can include rows that are off screen; this line
        // checks that the first goods is actually drawn.
        assertTrue(visibleTexts(page(tab, 2)).contains("连衣裙 8号"));
    }

    @Test
    public void indicatorTapSelectsItsPageAndAnEmptyRoundSaysSo() {
        IndexDdqNewFragment tab = openTab();
        tapRound(tab, 0);
        assertEquals(0, tab.getViewPager().getCurrentItem());
        assertEquals("[衬衫 1号, 零食礼包 2号, 保温杯 3号]", titles(tab, 0).toString());

        // Round 3 is expected to have no goods, so its page shows the empty layout with the
        // ddq_empty text.
        tapRound(tab, 3);
        assertEquals(3, tab.getViewPager().getCurrentItem());
        assertEquals(View.VISIBLE, page(tab, 3).findViewById(R.id.relative_empty_base).getVisibility());
        assertTrue(visibleTexts(page(tab, 3)).contains(activity.getString(R.string.ddq_empty)));

        // 离开两页后回到第一场：页面视图重建，商品重新显示
        tapRound(tab, 0);
        assertEquals("[衬衫 1号, 零食礼包 2号, 保温杯 3号]", titles(tab, 0).toString());
    }

    @Test
    public void pullToRefreshReloadsTheRound() throws Exception {
        IndexDdqNewFragment tab = openTab();
        // The stub server's private data field is reached by reflection so 1 can be appended to
        // the goods array of round 2 after the first load. The refreshed list must then include
        // the extra goods.
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server)).getAsJsonArray("ddq_rounds").get(2).getAsJsonObject()
                .getAsJsonArray("goods").add(1);
        View swipe = page(tab, 2).findViewById(R.id.swipeToLoadLayout);
        // A down at y 100, moves to 200 and 400, and an up at 400, all at x 50, make a 300-pixel
        // downward drag. The test relies on this drag to start the swipe layout's refresh.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {100, 200, 400, 400};
        for (int i = 0; i < actions.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 50, ys[i], 0));
        }
        settle();
        // Round 2 had six goods at indices 0 to 5, so the appended one is expected at index 6.
        assertEquals("衬衫 1号", titles(tab, 2).get(6));
    }

    @Test
    public void failedLoadsShowTheErrorLayoutAndReloadLoads() throws Exception {
        breakServer();
        IndexDdqNewFragment tab = openTab();
        View error = tab.getView().findViewById(R.id.linear_error_reload);
        assertEquals(View.VISIBLE, error.getVisibility());
        // While the load has failed, the pager has no adapter at all, not an empty one.
        assertEquals(null, tab.getViewPager().getAdapter());

        startServer();
        tab.getReloadButton().performClick();
        settle();
        assertEquals(View.GONE, error.getVisibility());
        // After the reload, the pager again lands on the current round, index 2.
        assertEquals(2, tab.getViewPager().getCurrentItem());

        // 某一场次的商品加载失败：该页显示错误布局，重新加载后显示商品
        breakServer();
        // The server is broken before tapping round 4, so only that page's first load fails while
        // the tab itself stays loaded.
        tapRound(tab, 4);
        View pageError = page(tab, 4).findViewById(R.id.linear_error_reload);
        assertEquals(View.VISIBLE, pageError.getVisibility());
        startServer();
        page(tab, 4).findViewById(R.id.btn_error_reload).performClick();
        settle();
        assertEquals(View.GONE, pageError.getVisibility());
        assertEquals("[面膜 14号, 收纳盒 15号]", titles(tab, 4).toString());
    }

    @Test
    public void goodsTapOpensTheDetailPage() {
        IndexDdqNewFragment tab = openTab();
        RecyclerView list = page(tab, 2).findViewById(R.id.swipe_target);
        // Position 0 of round 2 is 连衣裙 8号, the first title checked in the opening test.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("连衣裙 8号", ((IntentGoodsDetailBean) intent.getSerializableExtra(GoodsDetailActivity.EXTRA_GOODS)).getGoodsName());
    }
}
