/*
 * Checks the home tab as IndexActivity builds it from the stub server: the classify tabs and
 * pages, the stored classify rows, the title-bar hot word and the floating ad. Other tests open
 * the deploy grid to pick a page and close it with back, start from a push intent carrying a cid,
 * and break the server so that only the featured tab is left until a reload. start() builds and
 * settles the activity from any intent, and the static IndexTodayNewsFragment.viewPager is read
 * after it.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.dao.TodayClassifyDaoImpl;
import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.dalnelia.shoppingguide.ui.activity.GoodsSearchProActivity;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;
import com.dataoke.shoppingguide.app619990.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;


/**
 * The home tab of IndexActivity against the stub server.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class IndexTodayNewsFragmentTest extends AppTestBase {

    /**
     * The featured tab followed by the four server classifies, in display order; the deploy grid
     * shows the same list.
     */
    private static final List<String> TABS = Arrays.asList("精选", "居家日用", "服饰鞋包", "美食数码", "新品上架");

    private IndexActivity start(Intent intent) {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static List<String> tabTexts(IndexActivity activity) {
        return visibleTexts(activity.findViewById(R.id.custom_smart_text_tab));
    }

    @Test
    public void tabsPagesHotWordAndFloatAdFromServer() throws Exception {
        IndexActivity activity = start(new Intent());
        printScreen(activity.getWindow().getDecorView(), "home");
        assertEquals(TABS, tabTexts(activity));
        assertEquals(5, IndexTodayNewsFragment.viewPager.getAdapter().getCount());
        // The pager has five pages and the database holds four classify rows. When the classify
        // load fails, only 精选 is left, as the last test shows.
        assertEquals(4, new TodayClassifyDaoImpl(activity).query(null, "id").size());
        assertEquals("衬衫", visibleTexts(activity.findViewById(R.id.linear_title_search_rec)).get(0));

        View floatAd = activity.findViewById(R.id.drag_float_view_index_ad);
        assertEquals(View.VISIBLE, floatAd.getVisibility());
        // Closing the float ad hides the whole drag view.
        activity.findViewById(R.id.linear_float_close).performClick();
        assertEquals(View.GONE, floatAd.getVisibility());

        activity.findViewById(R.id.linear_title_search_rec).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSearchProActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("衬衫", ((Goods_Search_Hot_New) search.getSerializableExtra("intent_search_data_from")).getName());
    }

    @Test
    public void deployGridPicksPageAndBackClosesIt() {
        IndexActivity activity = start(new Intent());
        View pop = activity.findViewById(R.id.layout_today_pop);
        GridView grid = (GridView) activity.findViewById(R.id.grid_today_deploy_pop);

        activity.findViewById(R.id.linear_today_deploy).performClick();
        settle();
        assertTrue(pop.isShown());
        assertEquals(TABS, visibleTexts(grid));
        // performItemClick with position and id 2 picks 服饰鞋包, which moves the pager to page 2 and
        // closes the pop.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        settle();
        assertEquals(2, IndexTodayNewsFragment.viewPager.getCurrentItem());
        assertFalse(pop.isShown());

        activity.findViewById(R.id.linear_today_deploy).performClick();
        settle();
        // While the pop is open, the first back only closes it and the activity stays; the second
        // back finishes it.
        pressBack(activity);
        assertFalse(pop.isShown());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushedCidSelectsItsPage() {
        start(new Intent().putExtra(IndexActivity.EXTRA_FROM_PUSH, true).putExtra(IndexActivity.EXTRA_PUSH_CID, "3"));
        // The pushed cid "3" selects pager page 3, and isFromPush is reset to false once it has
        // been handled.
        assertEquals(3, IndexTodayNewsFragment.viewPager.getCurrentItem());
        assertFalse(IndexActivity.isFromPush);
    }

    @Test
    public void failedClassifyLoadShowsErrorAndReloads() throws Exception {
        breakServer();
        IndexActivity activity = start(new Intent());
        // 精选页也有同名的错误布局：取首页自己的
        IndexTodayNewsFragment home = (IndexTodayNewsFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        View error = home.linearErrorReload;
        assertEquals(View.VISIBLE, error.getVisibility());
        // With the classify load failed, the tab strip holds only 精选; the reload brings back all
        // five tabs.
        assertEquals(Arrays.asList("精选"), tabTexts(activity));

        startServer();
        home.btnErrorReload.performClick();
        settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(TABS, tabTexts(activity));
    }
}
