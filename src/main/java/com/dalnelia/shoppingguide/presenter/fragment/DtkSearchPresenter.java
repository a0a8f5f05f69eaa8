/*
 * Drives the search screen. loadSearchTags fills the hint, the hot and category tag blocks and the
 * history tags. bindSearchEvents wires typing to suggestions, and wires the keyboard key, the
 * search icon and suggestion items to view.searchKeyword. doSearch records the word, hides
 * suggestions and the keyboard, refreshes history and calls SearchResultActivity.start. Word lists
 * are fetched by loadWords on an IO thread and delivered on the main thread. searchedWord is
 * shared between doSearch, the text watcher and the suggestion callback.
 */
package com.dalnelia.shoppingguide.presenter.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelia.shoppingguide.dao.SearchHistoryDao;
import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.dalnelia.shoppingguide.model.response.ResponseSearchWord;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.presenter.fragment.contract.IDtkSearchPresenter;
import com.dalnelia.shoppingguide.ui.activity.SearchResultActivity;
import com.dalnelia.shoppingguide.ui.fragment.iview.IDtkSearchView;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.dalnelia.shoppingguide.util.input.KeyboardUtil;
import com.dataoke.shoppingguide.app619990.R;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 搜索页：热词、分类词、搜索历史、联想词，以及发起搜索
 */
public class DtkSearchPresenter implements IDtkSearchPresenter {

    private final IDtkSearchView view;
    private final Activity activity;
    private final SearchHistoryDao historyDao;
    /**
     * Compared in the suggestion callback, so a reply for this word arriving after doSearch is
     * dropped.
     */
    private String searchedWord = "";//最近搜索的词，不再为它显示联想词

    public DtkSearchPresenter(IDtkSearchView view) {
        this.view = view;
        this.activity = view.getHostActivity();
        this.historyDao = new SearchHistoryDao(activity);
    }

    @Override
    public void loadSearchTags() {
        //传入的热词作为输入框提示
        Goods_Search_Hot_New hotWord = (Goods_Search_Hot_New) view.getIntent().getSerializableExtra("intent_search_data_from");
        if (hotWord != null) {
            view.getSearchEditText().setHint(hotWord.getDescribe());
        }
        // The two blocks load independently, and each hides itself on error or when empty. History
        // is read from the database on this thread.
        showWords("search/hot", view.getHotTagLayout(), view.getHotListView());
        showWords("search/category", view.getCategoryTagLayout(), view.getCategoryListView());
        refreshSearchHistory();
    }

    /**
     * 取一组搜索词（r=area/action，kw为输入的词）
     */
    private Observable<List<String>> loadWords(String r, String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode(r));
        // kw is sent even when empty: hot and category requests pass "", and encode turns null
        // into "" as well.
        params.put("kw", ParamsUtil.encode(keyword));
        return ApiClient.create("http://mapi.shop.example/")
                .getSearchWords(ParamsUtil.buildParams(params, activity))
                .map(new Func1<ResponseSearchWord, List<String>>() {
                    @Override
                    public List<String> call(ResponseSearchWord response) {
                        List<String> words = new ArrayList<>();
                        // Iterates response.getData() directly, so a reply without data throws
                        // inside map and reaches the subscriber's error action.
                        for (Goods_Search_Hot_New word : response.getData()) {
                            words.add(word.getName());
                        }
                        return words;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 搜索词填入标签，没有词或取不到时隐藏整块
     */
    private void showWords(String r, final TagFlowLayout tagLayout, final LinearLayout block) {
        loadWords(r, "").subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> words) {
                showTags(tagLayout, block, words);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.error("DtkSearchPresenter-showWords-error-->" + throwable.toString());
                block.setVisibility(View.GONE);
            }
        });
    }

    private void showTags(TagFlowLayout tagLayout, LinearLayout block, List<String> words) {
        // An empty list hides the block but still sets an empty adapter, so stale tags are cleared
        // as well.
        block.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        tagLayout.setAdapter(new TagAdapter<String>(words) {
            @Override
            public View getView(TagFlowLayout parent, int position, String word) {
                TextView tag = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_search_tag, parent, false);
                tag.setText(word);
                return tag;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View tag, int position, TagFlowLayout parent) {
                // Searches the tag's displayed text, which getView sets to the word itself.
                view.searchKeyword(((TextView) tag).getText().toString());
                return true;
            }
        });
    }

    @Override
    public void bindSearchEvents() {
        view.getSearchEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = view.getKeyword();
                if (!keyword.equals(searchedWord)) {
                    searchedWord = "";//改了词，再输回来时照常联想
                }
                // Every non-empty edit sends a request, so typing 'abc' sends three.
                // loadRelativeWords drops replies whose word is no longer in the box.
                if (keyword.length() > 0) {
                    loadRelativeWords(keyword);
                } else {
                    // Hides suggestions at once. Replies still in flight are then dropped, because
                    // their word no longer matches the empty box.
                    view.getRelativeWordLayout().setVisibility(View.GONE);
                }
            }
        });
        //键盘上的搜索键
        view.getSearchEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //软键盘的搜索键（无按键事件）或回车键按下时搜索一次
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    view.searchKeyword(view.getKeyword());
                }
                // Always consumes the action, so the default handling for that key does not run.
                return true;
            }
        });
        view.getRightIconSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.searchKeyword(view.getKeyword());
            }
        });
        view.getRelativeWordListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                view.searchKeyword((String) parent.getItemAtPosition(position));
            }
        });
        view.getClearHistoryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the table, then rereads it so the history block hides on the now-empty
                // list.
                historyDao.clear();
                refreshSearchHistory();
            }
        });
    }

    /**
     * 联想词：返回时输入框仍是这个词才显示
     */
    private void loadRelativeWords(final String keyword) {
        loadWords("search/suggest", keyword).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> words) {
                // Drops stale replies. Example: typing 'ab' quickly sends 'a' and then 'ab'; if
                // the 'a' reply arrives last, it is ignored because the box holds 'ab'.
                if (!keyword.equals(view.getKeyword()) || keyword.equals(searchedWord)) {
                    return;
                }
                // A new adapter per reply replaces the whole list; an empty reply hides the
                // layout.
                view.getRelativeWordListView().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, words));
                view.getRelativeWordLayout().setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, and the layout keeps whatever it showed before.
                LogUtil.error("DtkSearchPresenter-loadRelativeWords-error-->" + throwable.toString());
            }
        });
    }

    @Override
    public void refreshSearchHistory() {
        // Shown newest first, with the same tag layout and click handling as the hot words.
        showTags(view.getHistoryTagLayout(), view.getHistoryList(), historyDao.list());
    }

    @Override
    public void doSearch(Goods_Search_Hot_New searchWord) {
        // Set first, so a suggestion reply for this word that arrives during the later steps is
        // ignored.
        searchedWord = searchWord.getName();
        KeyboardUtil.hideKeyboard(view.getSearchEditText(), 0);
        view.getRelativeWordLayout().setVisibility(View.GONE);
        // An existing word moves to the front instead of being stored twice.
        historyDao.add(searchWord.getName());
        refreshSearchHistory();
        // Only the name is passed on; describe and the other fields are not.
        SearchResultActivity.start(activity, searchWord.getName());
    }
}
