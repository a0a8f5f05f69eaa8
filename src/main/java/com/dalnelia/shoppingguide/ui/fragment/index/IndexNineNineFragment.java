/*
 * Shows the nine-nine home page as a tab strip above a ViewPager that pages two
 * NineNineListFragment instances, titled from a string array. onCreateView takes the view built by
 * the base class and binds the four @Bind fields through the generated ViewBinder. inflateView
 * also stores the float-button views in static fields that other code reads through the static
 * getters. onVisible sets the static visible flag and calls NineNineListFragment.onParentVisible,
 * and onInvisible clears the flag. onDestroyView unbinds the bound fields after the base class has
 * run.
 */
package com.dalnelia.shoppingguide.ui.fragment.index;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.dalnelia.shoppingguide.ui.fragment.NineNineListFragment;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.dalnelia.shoppingguide.ui.widget.tablayout.TabEntity;
import com.dalnelia.shoppingguide.util.common.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：九块九-首页
 */

public class IndexNineNineFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.view_cut_line)
    View viewCutLine;
    @Bind(R.id.linear_tab)
    LinearLayout linearTab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * initView adds one entity per tab name and passes the list to tabLayout together with the
     * pager.
     */
    private List<TabEntity> tabEntities = new ArrayList<>();
    private List<BaseChildFragment> childFragments = new ArrayList<>();
    private CustomTabLayout tabLayout;
    private String[] tabNames;
    private BaseChildFragmentAdapter adapter;
    /**
     * These static views are reassigned by every inflateView call, so the getters return views
     * from the most recently inflated instance, and null before any inflation.
     */
    private static RelativeLayout floatBtnLayout;
    private static TextView totalNumText;
    private static TextView currentNumText;
    private static LinearLayout floatBtnToTopLayout;
    private static LinearLayout floatBtnNumLayout;
    /**
     * Set true in onVisible, and set false in onInvisible only when isVisibleToUser holds at that
     * point.
     */
    public static boolean visible = false;

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    public static TextView getCurrentNumText() {
        return currentNumText;
    }

    public static TextView getTotalNumText() {
        return totalNumText;
    }

    public static LinearLayout getFloatBtnToTopLayout() {
        return floatBtnToTopLayout;
    }

    public static LinearLayout getFloatBtnNumLayout() {
        return floatBtnNumLayout;
    }

    /**
     * Returns false only for KEYCODE_BACK and never reads event; for example, KEYCODE_MENU gives
     * true.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

    /**
     * The tag is stored in the arguments under the key "tag"; no code in this class reads it back.
     */
    public static IndexNineNineFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexNineNineFragment fragment = new IndexNineNineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // isVisibleToUser comes from the base class and is checked after super.onInvisible has
        // run.
        if (isVisibleToUser) {
            LogUtil.log("IndexNineNineFragment_onInvisible---END->tab_nine");
           visible=false;
        }
    }

    @Override
    protected void initView() {
        View indiTab = LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_tab_nine, tab, false);
        tab.addView(indiTab);
        // The indicator layout is inflated without being attached, so it can only be found through
        // tab after the addView call above.
        tabLayout = (CustomTabLayout) tab.findViewById(R.id.custom_smart_text_tab);
        tabNames = getResources().getStringArray(R.array.nine_nine_tab_name);
        // Only indexes 0 and 1 are read, so the string array needs at least two entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        childFragments.add(NineNineListFragment.newInstance(tabNames[0]));
        childFragments.add(NineNineListFragment.newInstance(tabNames[1]));
        adapter = new BaseChildFragmentAdapter(getChildFragmentManager(), activity);
        List<String> names = Arrays.asList(tabNames);
        // The adapter receives every name in the array but only the two fragments built above.
        adapter.setData(names, childFragments);
        viewpager.setAdapter(adapter);
        for (String tabName : names) {
            TabEntity entity = new TabEntity();
            entity.setTitle(tabName);
            tabEntities.add(entity);
        }
        // By this point the pager has its adapter and tabEntities holds one entity per name.
        tabLayout.setViewPager(viewpager, tabEntities);
        // A limit of 2 keeps up to two pages on each side of the current one, so with two pages
        // both stay alive while the user switches tabs.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the base class has produced the view, so the tab, line, linear layout
        // and pager fields are filled before they are used.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        visible=true;
        LogUtil.log("IndexNineNineFragment_onVisible--START-->tab_nine");
        LogUtil.log("STAT_LOG_TAG-->");
        // This is a static call, so it does not target one particular child fragment instance.
        NineNineListFragment.onParentVisible();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static float-button views are looked up here, not through @Bind, so unbind in onDestroyView does
        // not clear them.
        rootView = inflater.inflate(R.layout.fragment_index_nine_nine, container, false);
        currentNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatBtnNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatBtnToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("IndexNineNineFragment_onStart---->tab_nine");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound fields through the ViewBinder's unbind; the static float-button
        // fields keep their values.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("IndexNineNineFragment_onResume---->tab_nine");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("IndexNineNineFragment_onPause---->tab_nine");
    }
}
