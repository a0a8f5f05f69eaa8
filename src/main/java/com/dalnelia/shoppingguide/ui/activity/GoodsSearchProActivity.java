/*
 * Hosts the search fragment directly in the activity's content view, creating it with the argument
 * "search".
 */
package com.dalnelia.shoppingguide.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalnelia.shoppingguide.ui.fragment.search.DtkSearchFragment;

/**
 * 搜索页：承载DtkSearchFragment，热词由 intent_search_data_from 传入
 */
public class GoodsSearchProActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment itself.
        if (savedInstanceState == null) {
            DtkSearchFragment fragment = DtkSearchFragment.newInstance("search");
            // Called before the fragment is added, so BaseFragment only stores the visible flag
            // and skips onVisible. Later visibility checks still see the page as visible.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
