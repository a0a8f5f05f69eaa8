/*
 * Robolectric tests of the search flow against the stub server, run in Robolectric's native
 * graphics mode. open builds IndexActivity, starts GoodsSearchProActivity with a hot word and
 * builds that activity from the recorded intent. results goes one step further and builds
 * SearchResultActivity from the intent that a search tap records. The tests check the hint and tag
 * lists, live suggestions and the clear icon, history order and clearing, result paging and
 * failure text, and both ways of leaving.
 */
package com.dalnelia.shoppingguide.ui.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.dalnelia.shoppingguide.ui.activity.GoodsDetailActivity;
import com.dalnelia.shoppingguide.ui.activity.GoodsSearchProActivity;
import com.dalnelia.shoppingguide.ui.activity.SearchResultActivity;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;
import com.dataoke.shoppingguide.app619990.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The search screen, opened from IndexActivity with a hot word, against the stub server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DtkSearchFragmentTest extends AppTestBase {

    private Activity open() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Lets IndexActivity's startup work finish before the search screen is opened.
        settle();
        Goods_Search_Hot_New hot = new Goods_Search_Hot_New();
        hot.setName("衬衫");
        hot.setDescribe("衬衫");
        // The intent is started from index and read back from its shadow, because Robolectric
        // records started activities rather than launching them.
        index.startActivity(new Intent(index, GoodsSearchProActivity.class).putExtra("intent_search_data_from", hot));
        Activity search = Robolectric.buildActivity(GoodsSearchProActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        settle();
        return search;
    }

    private static View history(Activity search) {
        return search.findViewById(R.id.linear_history_list);
    }

    @Test
    public void tagsLoadWithTheHotWordAsHint() throws Exception {
        Activity search = open();
        printScreen(search.getWindow().getDecorView(), "search");
        assertEquals("衬衫", ((EditText) search.findViewById(R.id.edt_search_keyword)).getHint().toString());
        // The expected list is each heading followed by its group's tags, in the order
        // visibleTexts walks the layout.
        assertEquals(Arrays.asList("热门搜索", "衬衫", "运动鞋", "保温杯", "分类搜索", "面膜", "零食礼包", "数据线"),
                visibleTexts(search.findViewById(R.id.search_history_scrollview)));
        // No search has been made yet, so the history block stays hidden.
        assertEquals(View.GONE, history(search).getVisibility());
    }

    @Test
    public void typingShowsSuggestionsAndClearingHidesThem() {
        Activity search = open();
        EditText edit = (EditText) search.findViewById(R.id.edt_search_keyword);
        View suggestions = search.findViewById(R.id.layout_search_word_relative);
        edit.setText("运");
        settle();
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        ListView list = (ListView) search.findViewById(R.id.list_relative_search_word);
        // Of the hot words, only 运动鞋 matches the typed 运, so the list has one entry.
        assertEquals(1, list.getCount());
        assertEquals("运动鞋", list.getItemAtPosition(0));

        // 点清除图标
        long now = SystemClock.uptimeMillis();
        // The touch is placed 2px inside the right edge and 5px down, where the clear icon sits at
        // the end of the field.
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, edit.getWidth() - 2, 5, 0));
        settle();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void searchesSaveHistoryNewestFirstAndClearEmptiesIt() {
        Activity search = open();
        EditText edit = (EditText) search.findViewById(R.id.edt_search_keyword);
        ((ViewGroup) search.findViewById(R.id.flowlayout_search_hot)).getChildAt(0).performClick();
        edit.setText("运动鞋");
        // 运动鞋 is then searched twice, by the keyboard action and then by the button, yet history
        // shows it once.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        search.findViewById(R.id.linear_right_icon_search).performClick();
        settle();
        assertEquals(Arrays.asList("搜索历史", "运动鞋", "衬衫"), visibleTexts(history(search)));
        assertEquals(View.GONE, search.findViewById(R.id.layout_search_word_relative).getVisibility());
        // getNextStartedActivity takes the latest recorded intent, the button search. Clearing the
        // rest means the null check below sees only what the blank search starts.
        assertEquals("运动鞋", shadowOf(search).getNextStartedActivity().getStringExtra(SearchResultActivity.EXTRA_KEYWORD));
        shadowOf(search).clearNextStartedActivities();

        // 空的输入框不搜索
        edit.setText("  ");
        // A field of spaces counts as empty: history is unchanged and no results screen is
        // started.
        search.findViewById(R.id.linear_right_icon_search).performClick();
        settle();
        assertEquals(Arrays.asList("搜索历史", "运动鞋", "衬衫"), visibleTexts(history(search)));
        assertNull(shadowOf(search).getNextStartedActivity());

        search.findViewById(R.id.linear_clear_history).performClick();
        // Clearing history hides the block at once, with no settle needed.
        assertEquals(View.GONE, history(search).getVisibility());
    }

    private Activity results(String keyword) {
        Activity search = open();
        ((EditText) search.findViewById(R.id.edt_search_keyword)).setText(keyword);
        search.findViewById(R.id.linear_right_icon_search).performClick();
        // The search tap is not settled; the results activity is built from the recorded intent
        // and settled afterwards.
        Activity results = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        settle();
        return results;
    }

    @Test
    public void resultsMatchTitlesAndTapOpensDetail() throws Exception {
        Activity results = results("衬衫");
        printScreen(results.getWindow().getDecorView(), "search-result");
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recycler_search_result);
        RecTodayCategoryListAdapter adapter = (RecTodayCategoryListAdapter) list.getAdapter();
        // 11 is the 10 goods whose titles start with 衬衫 plus the load-status row. The status is
        // already no-more, since all of them came in the first load.
        assertEquals(11, adapter.getItemCount());
        for (int i = 0; i < 10; i++) {
            assertTrue(adapter.getItem(i).getTitle().startsWith("衬衫 "));
        }
        assertEquals(RecTodayCategoryListAdapter.STATUS_NO_MORE, adapter.getLoadStatus());

        list.getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // The first result is 衬衫 1号 at 23.4, so the detail screen shows both.
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("衬衫 1号", "¥23.4")));
    }

    @Test
    public void resultsPageToTheEndAndAFailedLoadSaysSo() {
        Activity results = results("号");
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recycler_search_result);
        // Each bottom scroll loads another page. The counts include the status row, so they mean
        // 40, 60 and 75 goods, and the fourth scroll adds nothing.
        for (int count : new int[]{41, 61, 76, 76}) {
            scrollToBottom(list);
            assertEquals(count, list.getAdapter().getItemCount());
        }
        assertTrue(visibleTexts(list).contains("没有更多了"));

        // With the server stopped, a fresh results screen for 衬衫 fails its first load, and the
        // list shows only the retry text.
        breakServer();
        list = (RecyclerView) results("衬衫").findViewById(R.id.recycler_search_result);
        assertEquals(Arrays.asList("加载失败，上滑重试"), visibleTexts(list));
    }

    @Test
    public void backAndTheBackButtonCloseTheScreen() {
        Activity search = open();
        // The back key finishes the search screen. A second screen is then opened to check the
        // on-screen back button as well.
        pressBack(search);
        assertTrue(search.isFinishing());
        search = open();
        search.findViewById(R.id.linear_left_back).performClick();
        assertTrue(search.isFinishing());
    }
}
