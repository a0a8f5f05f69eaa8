/*
 * View side of the search page contract. It hands the presenter the host activity, the intent, the
 * entered keyword and each widget the presenter drives, and it runs a search when asked.
 */
package com.dalnelia.shoppingguide.ui.fragment.iview;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelia.shoppingguide.ui.widget.CleanableEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 搜索页：Presenter通过这些方法取控件、读输入、发起搜索
 */
public interface IDtkSearchView {

    Activity getHostActivity();

    Intent getIntent();

    String getKeyword();

    /**
     * Called by the presenter to carry out a search once a keyword has been chosen.
     */
    void searchKeyword(String keyword);

    CleanableEditText getSearchEditText();

    LinearLayout getHistoryList();

    TagFlowLayout getHotTagLayout();

    TagFlowLayout getCategoryTagLayout();

    TagFlowLayout getHistoryTagLayout();

    LinearLayout getClearHistoryView();

    RelativeLayout getRelativeWordLayout();

    LinearLayout getSearchTvBackView();

    ListView getRelativeWordListView();

    TextView getSearchKeywordView();

    LinearLayout getRightIconSearchView();

    LinearLayout getHotListView();

    LinearLayout getCategoryListView();
}
