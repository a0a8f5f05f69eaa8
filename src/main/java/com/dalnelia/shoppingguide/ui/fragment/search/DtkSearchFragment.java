/*
 * Hosts the keyword search screen: it inflates the layout, has ButterKnife bind its widgets, and
 * passes those widgets to a presenter through the IDtkSearchView getters, where the presenter
 * fills tags and attaches behaviour. The order is inflateView, then onCreateView binds the views,
 * then initView wires the back button, marks the fragment prepared and tries lazyLoad. lazyLoad
 * loads tags and binds events once, and only when the fragment is both visible and prepared.
 * onResume refreshes history on each resume, and onDestroyView unbinds so every view field becomes
 * null again.
 */
package com.dalnelia.shoppingguide.ui.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.dalnelia.shoppingguide.presenter.fragment.DtkSearchPresenter;
import com.dalnelia.shoppingguide.presenter.fragment.contract.IDtkSearchPresenter;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.fragment.iview.IDtkSearchView;
import com.dalnelia.shoppingguide.ui.widget.CleanableEditText;
import com.dalnelia.shoppingguide.util.input.KeyboardUtil;
import com.xckj.stat.sdk.b.i;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DtkSearchFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.bigkoo.convenientbanner.listener.OnItemClickListener, IDtkSearchView {

    private static String TAG = DtkSearchFragment.class.getSimpleName();

    /**
     * These fields must not be private, because the generated binder in this package assigns them
     * directly. They are null before onCreateView and again after onDestroyView.
     */
    @Bind(R.id.linear_left_back)
    LinearLayout linear_left_back;
    @Bind(R.id.linear_search_keyword_bac)
    LinearLayout linearSearchEditBac;
    @Bind(R.id.edt_search_keyword)
    CleanableEditText edtSearchKeyword;
    @Bind(R.id.linear_search_keyword_tv_bac)
    LinearLayout linearSearchTvBac;
    @Bind(R.id.tv_search_keyword)
    TextView tvSearchKeyword;
    @Bind(R.id.linear_right_icon_search)
    LinearLayout linearRightIconSearch;
    @Bind(R.id.layout_search_word_relative)
    RelativeLayout layout_search_word_relative;
    @Bind(R.id.list_relative_search_word)
    ListView list_relative_search_word;
    @Bind(R.id.search_history_scrollview)
    ScrollView searchHistoryScrollview;
    @Bind(R.id.linear_hot_list)
    LinearLayout linearHotList;
    @Bind(R.id.tv_search_hot)
    TextView tvSearchHot;
    @Bind(R.id.flowlayout_search_hot)
    TagFlowLayout flowlayoutSearchHot;
    @Bind(R.id.linear_category_list)
    LinearLayout linearCategoryList;
    @Bind(R.id.tv_search_category)
    TextView tvSearchCategory;
    @Bind(R.id.flowlayout_search_category)
    TagFlowLayout flowlayoutSearchCategory;
    @Bind(R.id.linear_history_list)
    LinearLayout linearHistoryList;
    @Bind(R.id.tv_search_history)
    TextView tvSearchHistory;
    @Bind(R.id.flowlayout_search_history)
    TagFlowLayout flowlayoutSearchHistory;
    @Bind(R.id.linear_clear_history)
    LinearLayout linearClearHistory;

    private IDtkSearchPresenter presenter;
    /* 是否加载过 */
    private boolean dataLoaded = false;

    /**
     * Creates the fragment with its title stored in the arguments Bundle. setArguments must be
     * called before the fragment is attached.
     */
    public static DtkSearchFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("category_tag", title);
        DtkSearchFragment fragment = new DtkSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Statistics are reported only when isVisibleToUser is set.
        if (isVisibleToUser) {
            i.d();
        }
    }

    @Override
    protected void lazyLoad() {
        // All three conditions are needed. initView sets isPrepared and then calls this, but
        // nothing loads until isVisibleToUser is also true. After the first load, dataLoaded
        // blocks any repeat of loadSearchTags and bindSearchEvents.
        if (isVisibleToUser && isPrepared && !dataLoaded) {
            presenter.loadSearchTags();
            presenter.bindSearchEvents();
            dataLoaded = true;
        }
    }

    @Override
    protected void initView() {
        // The back button hides the keyboard first, then closes the hosting activity. The null
        // check guards against a click arriving after the fields were cleared.
        linear_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtSearchKeyword != null) {
                    KeyboardUtil.hideKeyboard(edtSearchKeyword, 0);
                }
                activity.finish();
            }
        });
        // isPrepared has to be set before the lazyLoad call, or that call's check always fails.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void createPresenter() {
        presenter = new DtkSearchPresenter(this);
    }

    /**
     * Returns the trimmed text of the edit field, for example "  shoes " gives "shoes". Returns ""
     * when the field is null, outside the bind window.
     */
    public String getKeyword() {
        String keyword = "";
        if (edtSearchKeyword != null) {
            keyword = edtSearchKeyword.getText().toString();
        }
        return keyword.trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, which produces the root view; every @Bind field is null
        // until this line.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is used without a null check, so createPresenter must have assigned it before
        // the first resume.
        presenter.refreshSearchHistory();
    }

    @Override
    public void onStart() {
        super.onStart();
        i.b(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // framework adds the view itself.
        rootView = inflater.inflate(R.layout.fragment_search_dtk, container, false);
    }

    public void searchKeyword(String keyword) {
        // A null or empty keyword does nothing. A whitespace-only keyword such as "  " has length
        // 2 and still goes through the search, because no trim is applied here.
        if (keyword != null && !keyword.equals("") && keyword.length() > 0) {
            // The search record uses act 1 and the keyword as both name and describe. The keyword
            // is shown in the edit box and the label, with the cursor placed after its last
            // character, before the search starts.
            Goods_Search_Hot_New searchWord = new Goods_Search_Hot_New();
            searchWord.setAct(1);
            searchWord.setName(keyword);
            searchWord.setDescribe(keyword);
            edtSearchKeyword.setText(keyword);
            tvSearchKeyword.setText(keyword);
            edtSearchKeyword.setSelection(keyword.length());
            presenter.doSearch(searchWord);
        }
    }

    @Override
    public Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field through the generated binder's unbind, so the getters below
        // return null until the view is created again.
        ButterKnife.unbind(this);
    }

    @Override
    public CleanableEditText getSearchEditText() {
        return edtSearchKeyword;
    }

    @Override
    public LinearLayout getHistoryList() {
        return linearHistoryList;
    }

    @Override
    public TagFlowLayout getHotTagLayout() {
        return flowlayoutSearchHot;
    }

    @Override
    public TagFlowLayout getCategoryTagLayout() {
        return flowlayoutSearchCategory;
    }

    @Override
    public TagFlowLayout getHistoryTagLayout() {
        return flowlayoutSearchHistory;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public LinearLayout getClearHistoryView() {
        return linearClearHistory;
    }

    @Override
    public RelativeLayout getRelativeWordLayout() {
        return layout_search_word_relative;
    }

    @Override
    public LinearLayout getSearchTvBackView() {
        return linearSearchTvBac;
    }

    @Override
    public ListView getRelativeWordListView() {
        return list_relative_search_word;
    }

    @Override
    public TextView getSearchKeywordView() {
        return tvSearchKeyword;
    }

    @Override
    public LinearLayout getRightIconSearchView() {
        return linearRightIconSearch;
    }

    @Override
    public LinearLayout getHotListView() {
        return linearHotList;
    }

    @Override
    public LinearLayout getCategoryListView() {
        return linearCategoryList;
    }
}
