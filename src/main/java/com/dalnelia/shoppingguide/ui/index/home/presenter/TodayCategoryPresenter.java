/*
 * Loads and pages the goods list for one category tag into a RecyclerView, and keeps the sort
 * order for that tag in a local table keyed by 'cid_' plus the tag name. loadData reads the saved
 * order and requests page 1. On the first success it builds the adapter and item click handler; on
 * later successes it swaps the adapter's data. Both cases then reset the page and cursor and bind
 * the scroll listener. That listener calls loadMoreData when the list comes to rest on its last
 * item, and it also drives the floating progress buttons, the sort bar's visibility and whether
 * pull-to-refresh is enabled. page, cacId, total, visiblePosition and adapter are shared by these
 * callbacks, and all of them run on the main thread because responses are observed there.
 */
package com.dalnelia.shoppingguide.ui.index.home.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnelia.shoppingguide.dao.interfaces.GoodsListDao;
import com.dalnelia.shoppingguide.dao.interfaces.TodayClassifyDao;
import com.dalnelia.shoppingguide.dao.GoodsListDaoImpl;
import com.dalnelia.shoppingguide.dao.TodayClassifyDaoImpl;
import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.model.GoodsNormalBean;
import com.dalnelia.shoppingguide.model.IntentGoodsDetailBean;
import com.dalnelia.shoppingguide.model.db.Goods_List_Order_By;
import com.dalnelia.shoppingguide.model.db.Today_Classify;
import com.dalnelia.shoppingguide.model.response.ResponseGoods;
import com.dalnelia.shoppingguide.ui.index.home.GoodsListView;
import com.dalnelia.shoppingguide.ui.widget.GoodsListOrderByView;
import com.dalnelia.shoppingguide.util.common.DensityUtil;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.dalnelia.shoppingguide.util.GoodsPageLoader;
import com.dalnelia.shoppingguide.util.intent.GoodsDetailLauncher;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.net.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页主页面分类
 */
public class TodayCategoryPresenter implements CategoryPresenter {

    /**
     * activity is used for request parameters, the adapter and the detail screen; context is its
     * application context, used by both DAOs and for the px-to-dp conversion.
     */
    private Activity activity;
    private Context context;

    //数据库操作
    private TodayClassifyDao classifyDao;
    /**
     * goodsListDao keeps one sort order per list, matched on the goods_list column 'cid_' plus the
     * tag name; classifyDao supplies the Today_Classify row handed to the adapter together with
     * the goods.
     */
    private GoodsListDao goodsListDao;

    //用于保存数据
    private List<Today_Classify> classifyList;
    /**
     * Only the first load falls back to an empty Today_Classify; a later reload that finds no
     * matching row keeps the previous classify.
     */
    private Today_Classify classify;

    /**
     * A reload asks for page 1 with no cursor. Its successful first page sets page to 2, and each
     * non-empty load-more increments it. cacId is the cursor from the last response.
     */
    private int page = 1;
    private String cacId = "";
    /**
     * total is the latest non-empty response's total as a string and stays null until the first
     * one arrives; onPageChanged and the empty load-more branch both read it.
     */
    private String total;
    /**
     * Holds the adapter position of the last visible item, refreshed on every scroll and on every
     * idle; loadMoreData compares it with total when a page comes back empty.
     */
    private int visiblePosition;

    /**
     * Each response replaces this list, so after a load-more it holds only that page; the adapter
     * receives the page through addData.
     */
    private List<GoodsNormalBean> goodsList = new ArrayList<>();
    /**
     * Stays null until the first non-empty reload; whether it is set decides if a reload swaps
     * data in or builds the list, and if an error keeps the list or shows the retry layout.
     */
    private RecTodayCategoryListAdapter adapter;

    //接口
    private GoodsListView view;

    //排序
    private String orderBy = "average";

    /**
     * The view must already return its Activity here, because both DAOs are built at construction
     * from its application context.
     */
    public TodayCategoryPresenter(GoodsListView view) {
        this.view = view;
        this.activity = view.getActivity();
        this.context = activity.getApplicationContext();
        classifyDao = new TodayClassifyDaoImpl(context);
        goodsListDao = new GoodsListDaoImpl(context);
    }

    /**
     * 初始化排序悬浮
     */
    @Override
    public void initOrderView() {
        // The sort bar starts on "average"; loadData then switches it to the order saved for this
        // tag.
        view.getOrderByView().setOrderState(true, "average");
        view.getOrderByView().setOnOrderSelectedListener(new GoodsListOrderByView.OrderSelectListener() {
            @Override
            public void onOrderSelected(String orderBy) {
                // The new order is written to the database first because loadData reads the sort
                // back from there, not from the listener argument.
                updateOrderBy(orderBy);
                loadData(70003);
            }
        });
    }

    /**
     * 更新排序
     */
    private void updateOrderBy(String orderBy) {
        LogUtil.debug("TodayCategoryFgPresenter_onOrderSelectedChange--orderBy-->" + orderBy);
        // Matches the same 'cid_' plus tag key that loadData and saveDefaultOrderBy use.
        String where = "goods_list='cid_" + view.getTagName() + "'";
        ContentValues values = new ContentValues();
        values.put("list_order_by", orderBy);
        goodsListDao.update(values, where);
        // Jumps to the top because the list is about to be replaced by page 1 in the new order.
        view.getRecyclerView().scrollToPosition(0);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData(int mode) {
        //展示加载布局
        if (mode != 70001) {
            // Any mode other than 70001 shows the loading layout and 70001 hides it; for example,
            // initOrderView's 70003 and the retry button's 70002 both show it.
            showLoading();
        } else {
            hideLoading();
        }
        Goods_List_Order_By goods_list_order_by = new Goods_List_Order_By();
        // Takes the first saved row for this tag, ordered by id; a row with a null order leaves
        // orderBy unchanged, and no row at all sends an empty sort.
        List<Goods_List_Order_By> list = goodsListDao.query("goods_list='cid_" + view.getTagName() + "'", "id");
        if (list.size() > 0) {
            goods_list_order_by = list.get(0);
            if (goods_list_order_by.getListOrderBy() != null) {
                orderBy = goods_list_order_by.getListOrderBy();
            }
        } else {
            orderBy = "";
        }
        LogUtil.debug("TodayCategoryFgPresenter_setData--Find-->" + goods_list_order_by.getListOrderBy());
        //展示默认的悬浮
        view.getOrderByView().setOrderState(true, orderBy);
        // A full reload always asks for page 1 with no cursor. Page and cursor change only when it
        // succeeds, so a failed or empty reload leaves load-more where the shown list ends.
        //添加请求参数
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode("list/cid"));
        params.put("page", ParamsUtil.encode("1"));
        params.put("cid", ParamsUtil.encode(view.getTagName() + ""));
        // Page size is 20 here and in loadMoreData, so a reload always fetches the first 20 items.
        params.put("size", ParamsUtil.encode("20"));
        params.put("sort", ParamsUtil.encode(orderBy));//排序
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can touch views and the paging fields.
        ApiClient.create("http://mapi.shop.example/")
                .getGoodsList(ParamsUtil.buildParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseGoods>() {
                    @Override
                    public void call(ResponseGoods responseGoods) {
                        // A null response changes nothing. An empty data list only hides the
                        // loading layout and stops the refresh spinner, leaving the adapter, paging
                        // and cursor as they were.
                        if (responseGoods != null) {
                            if (responseGoods.getData().size() > 0) {
                                hideLoading();
                                goodsList = responseGoods.getData();
                                total = responseGoods.getTotal() + "";
                                // With an adapter already in place, the new page 1 goes into the
                                // existing adapter instead of a new one, so the RecyclerView keeps
                                // its adapter.
                                if (adapter != null) {
                                    view.getErrorReloadLayout().setVisibility(View.GONE);
                                    // The classify row is read again on each reload so the adapter
                                    // gets the current row for this tag.
                                    classifyList = classifyDao.query("cid=" + view.getTagName(), "id");
                                    if (classifyList.size() > 0) {
                                        classify = classifyList.get(0);
                                    }
                                    adapter.setData(classify, goodsList);
                                    // The next load-more asks for page 2 with this response's
                                    // cursor; for example, after two more non-empty pages, page is
                                    // 4.
                                    page = 2;
                                    cacId = responseGoods.getCac_id();
                                    adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_IDLE);
                                    view.getSwipeLayout().setRefreshing(false);
                                    bindScrollListener();
                                } else {
                                    view.getErrorReloadLayout().setVisibility(View.GONE);
                                    classifyList = classifyDao.query("cid=" + view.getTagName(), "id");
                                    if (classifyList.size() > 0) {
                                        classify = classifyList.get(0);
                                    } else {
                                        classify = new Today_Classify();
                                    }
                                    // First success: the adapter is built with this presenter, the
                                    // tag name, the classify row and the page 1 goods.
                                    adapter = new RecTodayCategoryListAdapter(activity, TodayCategoryPresenter.this, view.getTagName(), classify, goodsList);
                                    adapter.setOnItemClickListener(new RecTodayCategoryListAdapter.ItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // A click copies the id, image, title, price, coupon
                                            // value and sales count of the item at that position
                                            // into the detail bean, sets fromType 20009, and opens
                                            // the detail screen.
                                            IntentGoodsDetailBean goodsDetailDto = new IntentGoodsDetailBean();
                                            goodsDetailDto.setId(adapter.getItem(position).getId());
                                            goodsDetailDto.setImage(adapter.getItem(position).getImage());
                                            goodsDetailDto.setFromType(20009);
                                            goodsDetailDto.setGoodsName(adapter.getItem(position).getTitle());
                                            goodsDetailDto.setPrice(adapter.getItem(position).getPrice());
                                            goodsDetailDto.setCoupon_value(adapter.getItem(position).getCoupon_value());
                                            goodsDetailDto.setSell_num(adapter.getItem(position).getSell_num());
                                            GoodsDetailLauncher.start(activity, goodsDetailDto);
                                        }
                                    });
                                    // setAdapter is called only on this branch, after the click
                                    // listener is attached.
                                    view.getRecyclerView().setAdapter(adapter);
                                    page = 2;
                                    cacId = responseGoods.getCac_id();
                                    view.getSwipeLayout().setRefreshing(false);
                                    adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_IDLE);
                                    bindScrollListener();
                                }
                            } else {
                                hideLoading();
                                view.getSwipeLayout().setRefreshing(false);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // If a list is already shown, it stays and only its status is reset to STATUS_IDLE.
                        // With no adapter yet, the error layout with retry is shown.
                        throwable.printStackTrace();
                        hideLoading();
                        //展示错误信息
                        if (adapter != null) {
                            view.getSwipeLayout().setRefreshing(false);
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_IDLE);
                        } else {
                            showError();
                            view.getSwipeLayout().setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        view.getLoadingLayout().setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        // Does nothing when the view returns no loading layout.
        if (view.getLoadingLayout() != null)
            view.getLoadingLayout().setVisibility(View.GONE);
    }

    /**
     * 保存默认的排序到数据库
     */
    @Override
    public void saveDefaultOrderBy() {
        // Any existing row for this tag is deleted before inserting, so the tag keeps a single row
        // for loadData's list.get(0). A chosen order is kept; "average" only when none is saved.
        List<Goods_List_Order_By> saved = goodsListDao.query("goods_list='cid_" + view.getTagName() + "'", "id");
        Goods_List_Order_By goods_list_order_by = new Goods_List_Order_By();
        goods_list_order_by.setGoodsList("cid_" + view.getTagName());
        goods_list_order_by.setListOrderBy(saved.size() > 0 ? saved.get(0).getListOrderBy() : "average");
        goodsListDao.delete("goods_list='cid_" + view.getTagName() + "'");
        goodsListDao.insert(goods_list_order_by);
    }

    /**
     * 根据可见位置更新浏览进度
     */
    @Override
    public void onPageChanged(int position) {
        // The position is lowered by one and passed with total and a step of 10 to
        // GoodsPageLoader, along with the floating button and number views.
        GoodsPageLoader.showCurrentPosition(position - 1, total, 10,
                view.getFloatBtnLayout(), view.getCurrentNumText(), view.getTotalNumText(),
                view.getFloatToTopLayout(), view.getRecyclerView());
    }

    /**
     * 显示错误信息
     */
    public void showError() {
        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
        // The listener is set again each time the error shows and replaces the previous one, so a
        // tap starts one reload with loading shown.
        view.getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(70002);
            }
        });
    }

    /**
     * 滑动
     */
    public void trackScroll(int newState) {
        // Called from the scroll listener on every state change, passing the number layout and the
        // to-top layout.
        GoodsPageLoader.onScrollStateChanged(newState, view.getFloatBtnNumLayout(), view.getFloatToTopLayout());
    }

    /**
     * 加载更多
     */
    public void loadMoreData() {
        LogUtil.debug("TodayCategoryFgPresenter_loadMoreData--goodsListOrderBy-->" + orderBy);
        //添加请求参数
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode("list/cid"));
        // Sends the stored page, the current orderBy as last set by loadData or the database, and
        // the cursor from the last successful response.
        params.put("page", ParamsUtil.encode(page + ""));
        params.put("cid", ParamsUtil.encode(view.getTagName() + ""));
        params.put("size", ParamsUtil.encode("20"));
        params.put("sort", ParamsUtil.encode(orderBy));//排序
        params.put("cac_id", ParamsUtil.encode(cacId));//游标
        ApiClient.create("http://mapi.shop.example/")
                .getGoodsList(ParamsUtil.buildParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseGoods>() {
                    @Override
                    public void call(ResponseGoods responseGoods) {
                        if (responseGoods != null) {
                            // A non-empty page is appended and advances page and cursor; for
                            // example, page 2 becomes 3. A null response changes nothing.
                            if (responseGoods.getData().size() > 0) {
                                total = responseGoods.getTotal() + "";
                                adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_IDLE);
                                goodsList = responseGoods.getData();
                                adapter.addData(goodsList);
                                page++;
                                cacId = responseGoods.getCac_id();
                            } else if (visiblePosition < Integer.parseInt(total)) {
                                adapter.setLoadStatus(11);
                            } else {
                                adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_NO_MORE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.debug("TodayCategoryFgPresenter_loadMoreData_call--HTTP_ERROR-->异常");
                        throwable.printStackTrace();
                        // On failure, status is set to STATUS_FAILED and paging is untouched, so the next idle
                        // at the bottom tries again.
                        adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_FAILED);
                    }
                });
    }


    /**
     * 绑定滑动监听
     */
    public void bindScrollListener() {
        // 每次加载成功都会绑定：先去掉之前的监听，只保留一个
        view.getRecyclerView().clearOnScrollListeners();
        view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                trackScroll(newState);
                View cutLineView = view.getCutLineView();
                // With no cut line, top stays -100, which falls into the <=30 branch and
                // disables pull-to-refresh.
                int top = -100;
                if (cutLineView != null) {
                    int location[] = new int[2];
                    // location receives x and then y; only y is used, converted to dp so the
                    // thresholds below do not depend on screen density.
                    cutLineView.getLocationOnScreen(location);
                    top = location[1];
                    top = DensityUtil.px2dp(context, top);
                }
                // Between 31 and 59 dp neither branch runs and the previous refresh setting stays;
                // for example, 45 dp changes nothing.
                if (top<=30){
                    view.getSwipeLayout().setRefreshEnabled(false);
                    view.getSwipeLayout().setRefreshing(false);
                }
                if (top>=60){
                    view.getSwipeLayout().setRefreshEnabled(true);
                    view.getSwipeLayout().setRefreshing(false);
                }
                //可在此做筛选，数字表示滑动到指定座位位置，让刷新失效
                LogUtil.debug("TodayCategoryFgPresenter_scrollRecycleView_onScrollStateChanged--top-->" + top);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        visiblePosition = view.getLayoutManager().findLastVisibleItemPosition();
                        // When the layout holds exactly one item, status becomes STATUS_NO_MORE
                        // and no request is made.
                        if (view.getLayoutManager().getItemCount() == 1) {
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_NO_MORE);
                        } else if (visiblePosition + 1 == view.getLayoutManager().getItemCount()) {
                            LogUtil.debug("TodayCategoryFgPresenter_onScrollStateChanged-getLoadStatus--->" + adapter.getLoadStatus());
                            // STATUS_LOADING is set just before each request and is replaced only by the
                            // response, so repeated idles at the bottom can't start a second
                            // request. STATUS_NO_MORE stops load-more for good until a reload.
                            if (adapter.getLoadStatus() == RecTodayCategoryListAdapter.STATUS_LOADING ||
                                    adapter.getLoadStatus() == RecTodayCategoryListAdapter.STATUS_NO_MORE) {
                                break;
                            }
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_PULL_UP);
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_LOADING);
                            loadMoreData();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll updates visiblePosition and the progress indicator, so they follow
                // the list before it settles.
                visiblePosition = view.getLayoutManager().findLastVisibleItemPosition();
                onPageChanged(visiblePosition);
                // Probes the child one pixel below the top, at half the sort bar's width; the sort
                // bar shows when that child's position is 1 or more and hides at 0 or below.
                float x = view.getOrderByView().getMeasuredWidth() / 2.0F;
                float y = 1;
                View childView = recyclerView.findChildViewUnder(x, y);
                if (childView != null) {
                    // Every child needs a numeric content description, since parseInt throws
                    // NumberFormatException on anything else; with no child under the point, the
                    // sort bar keeps its visibility.
                    int pos = Integer.parseInt(childView.getContentDescription().toString());
                    LogUtil.verbose("TodayCategoryFgPresenter---onScrolled--->" + pos);
                    if (pos >= 1) {
                        view.getOrderByView().setVisibility(View.VISIBLE);
                    } else {
                        view.getOrderByView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
