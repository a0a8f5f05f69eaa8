/*
 * Drives the category tab of IndexActivity. open() starts the activity, taps the 分类 tab and caches
 * the fragment root and its vertical pager in fields. It returns the strip of tab views inside the
 * level-one tab layout. The tests check that tab selection and pager position follow each other,
 * that a failed load shows the reload layout, and where the search bar and page items send the
 * user. Pages are read through the pager adapter's instantiateItem, and started intents through
 * Robolectric's shadow of the activity.
 */
package com.dalnelia.shoppingguide.ui.index.category1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.model.IntentGoodsDetailBean;
import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.dalnelia.shoppingguide.ui.activity.GoodsDetailActivity;
import com.dalnelia.shoppingguide.ui.activity.GoodsSearchProActivity;
import com.dalnelia.shoppingguide.ui.activity.SearchResultActivity;
import com.dalnelia.shoppingguide.ui.activity.WebPageActivity;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;
import com.dalnelia.shoppingguide.ui.index.category1.widget.VerticalViewPager;
import com.dataoke.shoppingguide.app619990.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;


@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexCategoryPro1FgTest extends AppTestBase {

    /**
     * All three fields are set by open(), and a second call overwrites them, so a test that still
     * needs the first screen must copy them first.
     */
    private IndexActivity activity;
    private View root;
    private VerticalViewPager pager;

    private ViewGroup open() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        clickTab(activity, "分类");
        root = fragmentOf(activity, IndexCategoryPro1Fg.class).getView();
        pager = (VerticalViewPager) root.findViewById(R.id.vertical_viewpager_category_level1);
        // Child 0 of the level-one tab layout is the strip holding one view per category; tests
        // count its children, read their texts and click them.
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.tab_layout_category_level1)).getChildAt(0);
    }

    private View page(int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * Taps the item at this position of the page and returns the intent it started.
     */
    private Intent tapItem(int pageIndex, int position) {
        ((ViewGroup) page(pageIndex)).getChildAt(position).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so each tap sees
        // only the intent it started itself.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsTabsAndPagesThatFollowEachOther() throws Exception {
        ViewGroup tabs = open();
        printScreen(activity.getWindow().getDecorView(), "category");
        // The tab texts must match the stub categories in order, and the pager has one page per
        // tab, three here.
        assertEquals(Arrays.asList("女装", "食品", "生活"), visibleTexts(tabs));
        assertEquals(3, pager.getAdapter().getCount());
        // 标题、Banner(无文字)、二级分类
        assertEquals(Arrays.asList("女装", "连衣裙", "衬衫", "衬衫 1号"), visibleTexts(page(0)));
        assertTrue(((Checkable) tabs.getChildAt(0)).isChecked());

        // Tab to pager: clicking tab 2 must move the pager to page 2. The block after it checks
        // the other direction: setting the pager to 1 checks tab 1 and unchecks tab 2.
        tabs.getChildAt(2).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList("生活", "保温杯", "收纳盒"), visibleTexts(page(2)));

        pager.setCurrentItem(1);
        settle();
        assertEquals(Arrays.asList("食品", "零食礼包"), visibleTexts(page(1)));
        assertTrue(((Checkable) tabs.getChildAt(1)).isChecked());
        assertFalse(((Checkable) tabs.getChildAt(2)).isChecked());

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoScreensKeepTheirOwnTabsAndPages() {
        ViewGroup firstTabs = open();
        VerticalViewPager firstPager = pager;
        // The second open() replaces the fields, while firstTabs and firstPager still point at the
        // first screen. A click there must move only the first pager to 2 and leave the second one
        // at 0.
        open();
        firstTabs.getChildAt(2).performClick();
        settle();
        assertEquals(2, firstPager.getCurrentItem());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void failedLoadShowsErrorAndReloadLoads() throws Exception {
        // The server is broken before open(), so the tab strip stays empty and the error layout
        // shows. The same strip object is counted again after the reload, which must give 3.
        breakServer();
        ViewGroup tabs = open();
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_error_reload).getVisibility());
        assertEquals(0, tabs.getChildCount());

        startServer();
        root.findViewById(R.id.btn_error_reload).performClick();
        settle();
        assertEquals(View.GONE, root.findViewById(R.id.linear_error_reload).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_category_base).getVisibility());
        assertEquals(3, tabs.getChildCount());
    }

    @Test
    public void searchBarOpensSearchWithHotWord() {
        open();
        // The search bar shows the home default hot word, and the intent it starts carries that
        // word as a Goods_Search_Hot_New extra under "intent_search_data_from".
        assertEquals("衬衫", ((TextView) root.findViewById(R.id.tv_search_keyword)).getText().toString());//首页的默认热词
        root.findViewById(R.id.relative_search_keyword_bac).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSearchProActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("衬衫", ((Goods_Search_Hot_New) intent.getSerializableExtra("intent_search_data_from")).getName());
    }

    @Test
    public void itemsOpenWhatTheirJumpNames() {
        open();
        // Positions count the page's children: title at 0, banner at 1, then 连衣裙 at 2, which opens
        // a keyword search, and 衬衫 1号 at 4, which opens a goods detail carrying its name.
        Intent search = tapItem(0, 2);//连衣裙
        assertEquals("连衣裙", search.getStringExtra(SearchResultActivity.EXTRA_KEYWORD));
        Intent goods = tapItem(0, 4);//衬衫 1号
        assertEquals("衬衫 1号", ((IntentGoodsDetailBean) goods.getSerializableExtra(GoodsDetailActivity.EXTRA_GOODS)).getGoodsName());
        // 只带id与名称的商品：详情页只显示名称
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup().get();
        assertEquals(Arrays.asList("衬衫 1号"), visibleTexts(detail.findViewById(android.R.id.content)));

        pager.setCurrentItem(2);
        settle();
        Intent web = tapItem(2, 1);//生活的Banner
        // The banner of page 2 (child 1) opens WebPageActivity with a URL built on the stub
        // server's base URL.
        assertEquals(server.getBaseUrl() + "page/life.html", web.getStringExtra(WebPageActivity.EXTRA_URL));
    }
}
