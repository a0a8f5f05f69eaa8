/*
 * Main screen with a bottom bar of five tabs, built in onCreate. addTab creates each label and
 * stores its fragment at the same index. showTab adds the chosen fragment on first use, hides the
 * others, recolours the labels, and then moves the visibility hint from the old tab to the new
 * one. The back key is offered first to the current tab's static handler. When the intent marks a
 * push launch, the push channel id is stored before the tabs are built.
 */
package com.dalnelia.shoppingguide.ui.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelia.shoppingguide.ui.index.category1.IndexCategoryPro1Fg;
import com.dalnelia.shoppingguide.ui.index.ddq.IndexDdqNewFragment;
import com.dalnelia.shoppingguide.ui.index.nine.IndexNineNewFragment;
import com.dalnelia.shoppingguide.ui.index.personal.IndexPersonalFragment;
import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.cache.push.ChannelCache;
import com.dalnelia.shoppingguide.ui.index.home.IndexTodayNewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部TAB栏，一次显示一个TAB页面；返回键先交给当前TAB页面处理
 */
public class IndexActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_FROM_PUSH = "isFromPush";
    public static final String EXTRA_PUSH_CID = "push_cid";

    /**
     * Static so other classes can read whether this launch came from a push; set again on every
     * onCreate.
     */
    public static boolean isFromPush = false;

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Stays -1 until the first showTab, so no previous tab gets a hidden hint.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        isFromPush = getIntent().getBooleanExtra(EXTRA_FROM_PUSH, false);
        if (isFromPush) {
            ChannelCache.setPushCid(this, getIntent().getStringExtra(EXTRA_PUSH_CID));
        }

        // 底部TAB，依次为：首页、九块九、咚咚抢、分类、我的
        addTab(R.string.tab_index_home, IndexTodayNewsFragment.newInstance("index_today"));
        addTab(R.string.tab_index_nine, IndexNineNewFragment.newInstance("nine"));
        addTab(R.string.tab_index_ddq, IndexDdqNewFragment.newInstance("ddq"));
        addTab(R.string.tab_index_category, IndexCategoryPro1Fg.newInstance());
        addTab(R.string.tab_index_personal, IndexPersonalFragment.newInstance("personal"));
        showTab(0);
    }

    private void addTab(int titleRes, Fragment fragment) {
        TextView tabView = new TextView(this);
        tabView.setText(titleRes);
        tabView.setGravity(Gravity.CENTER);
        // The tag is the tab's index, equal to its position in both lists; onClick reads it back.
        tabView.setTag(tabViews.size());
        tabView.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.linear_index_tab_bar))
                .addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // Both lists grow together, so index i names the same tab in each.
        tabViews.add(tabView);
        fragments.add(fragment);
    }

    /**
     * 显示第index个TAB，隐藏其它TAB，并告诉各页面是否可见
     */
    public void showTab(int index) {
        // Choosing the current tab again, or an index past the last tab, returns without a
        // transaction.
        if (index == currentTab || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    // Added to the container under the tag "tab" plus its index only the first
                    // time the tab is chosen.
                    transaction.add(R.id.frame_index_content, fragment, "tab" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            tabViews.get(i).setTextColor(getResources().getColor(i == index ? R.color.color_primary : R.color.color_tab_normal));
        }
        // commitNow applies the add at once, so isAdded is already true when the hints are set
        // below. Otherwise BaseFragment would only store the flag and skip onVisible.
        transaction.commitNow();
        if (currentTab >= 0) {
            // The old tab is told it is hidden before the new tab is told it is visible.
            fragments.get(currentTab).setUserVisibleHint(false);
        }
        currentTab = index;
        fragments.get(index).setUserVisibleHint(true);
    }

    @Override
    public void onClick(View view) {
        // The tag set in addTab holds the index as an Integer.
        showTab((Integer) view.getTag());
    }

    /**
     * 当前TAB页面的按键处理，返回true表示已处理
     */
    private boolean tabHandlesKey(int keyCode, KeyEvent event) {
        // Before any tab is shown there is no current page, and the key falls through as
        // unhandled.
        Fragment current = currentTab < 0 ? null : fragments.get(currentTab);
        if (current instanceof IndexTodayNewsFragment) {
            // Each tab exposes a static handler; a true result stops the activity's default back
            // handling.
            return IndexTodayNewsFragment.onKeyBack(keyCode, event);
        }
        if (current instanceof IndexNineNewFragment) {
            return IndexNineNewFragment.shouldHandleKey(keyCode, event);
        }
        if (current instanceof IndexDdqNewFragment) {
            return IndexDdqNewFragment.isNotBackKey(keyCode, event);
        }
        if (current instanceof IndexCategoryPro1Fg) {
            return IndexCategoryPro1Fg.isNotBackKey(keyCode, event);
        }
        if (current instanceof IndexPersonalFragment) {
            return IndexPersonalFragment.isNotBackKey(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is offered to the tabs; all other keys go straight to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && tabHandlesKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
