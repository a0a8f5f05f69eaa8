/*
 * Drives a RecyclerView for a goods detail page, where each row is a HomePickData and the row's
 * module type doubles as its view type. onCreateViewHolder maps each type to a layout and a holder
 * class; for coupons, couponStyle also picks the layout. onBindViewHolder dispatches on the
 * holder's class. Detail holders take adapter-wide fields set through the constructor and setters.
 * Home-style modules and picture rows instead read their own HomePickData. Some setters store a
 * field and call notifyDataSetChanged. setPickData, setCouponStyle, setPriceValues, setShowTitle,
 * putModuleIndex and setDetailPicSource do not notify, so callers follow them with refreshAll or
 * another setter to see the change.
 */
package com.dalnelia.shoppingguide.page.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.adapter.holder.ModuleEmptyPlaceVH;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModule0TopGoodsPic;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModule1GoodsLab;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModule3GoodsStore;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModule4Recommend;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModule5Graphic1Title;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModule5Graphic2;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModule6HotSale1Title;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModule6HotSale2;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.GoodsDetailModuleCommonts;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.ModuleCommodityCouponVH;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.ModuleCommodityIntroduceVH;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.ModuleCommodityPriceVH;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.ModuleCommodityTitleVH;
import com.dalnelia.shoppingguide.page.detail.adapter.vh.ModuleDetailRightVH;
import com.dalnelia.shoppingguide.page.detail.bean.DetailPicBean;
import com.dalnelia.shoppingguide.page.detail.bean.GoodsDetailNewBean;
import com.dalnelia.shoppingguide.page.index.home.adapter.vh.pick.HomeModuleBannerFixVH;
import com.dalnelia.shoppingguide.page.index.home.adapter.vh.pick.HomeModuleJigsawPuzzleStyle2VH2;
import com.dalnelia.shoppingguide.page.index.home.adapter.vh.pick.HomeModuleJigsawPuzzleStyle3VH;
import com.dalnelia.shoppingguide.page.index.home.adapter.vh.pick.HomeModuleJigsawPuzzleStyle4VH;
import com.dalnelia.shoppingguide.page.index.home.obj.HomePickData;
import com.dtk.lib_base.entity.CommentIntroResponse;
import com.dtk.lib_base.entity.GoodsQuestionResponse;
import com.umeng.umzid.pro.adx;
import com.umeng.umzid.pro.ady;
import com.umeng.umzid.pro.adz;
import com.umeng.umzid.pro.aea;
import com.umeng.umzid.pro.aeb;
import com.umeng.umzid.pro.aec;
import com.umeng.umzid.pro.aed;
import com.umeng.umzid.pro.aee;
import com.umeng.umzid.pro.axz;
import com.umeng.umzid.pro.bpx;
import com.umeng.umzid.pro.brx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row order and count come only from pickDataList. The module data fields are shared by every row
 * whose holder class uses them, so two rows of the same detail type show the same data.
 */
public class RecGoodDetailNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*Item TYPE*/
    public static final int typeTopGoodsPic = 0;
    /**
     * These values are compared with HomePickData.getModuleType(). Any value not matched in
     * onCreateViewHolder, including typeEmpty and 17 to 19, gets the empty placeholder holder.
     */
    public static final int typeGoodsLab = 1;
    public static final int typePrice = 2;
    public static final int typeTitle = 3;
    public static final int typeCoupon = 4;
    public static final int typeIntroduce = 5;
    public static final int typeComments = 6;
    public static final int typeGoodsStore = 7;
    public static final int typeRecommend = 8;
    public static final int typeGraphic1Title = 9;
    public static final int typeGraphic2 = 10;
    public static final int typeHotSale1Title = 11;
    public static final int typeHotSale2 = 12;
    public static final int typeBannerFix = 13;
    public static final int typeJigsawStyle2 = 14;
    public static final int typeJigsawStyle3 = 15;
    public static final int typeJigsawStyle4 = 16;
    public static final int typeDetailRight = 20;
    /**
     * 空占位模块对应ViewType值
     */
    public static final int typeEmpty = -1;

    /*Context*/
    private Activity activity;
    private Context context;
    /**
     * Passed into most detail holders' bindData calls. setShowModules changes it and rebinds every
     * row.
     */
    private boolean showModules = true;
    /*List*/
    private List<HomePickData> pickDataList = new ArrayList<>();
    /**
     * Keyed by module id and read only at bind time. A banner row receives the stored value as its
     * index argument; a jigsaw style 2 row uses it as a child count. It is filled by
     * putModuleIndex and emptied by clearModuleIndexes.
     */
    private Map<String, Integer> moduleIndexMap = new HashMap<>();
    /**
     * Reaches only the title holder, as the third bindData argument.
     */
    private boolean showTitle = true;

    private String goodsId;

    /**
     * Handed to the price, title, coupon and introduce holders when they are created. Holders that
     * already exist keep whatever callback they were built with.
     */
    private aee commodityCallback;
    /*Module DATA*/
    private adx topPicData;
    private ady labData;
    private adz commodityData;
    private aea storeData;
    private aeb recommendData;
    private aed hotSaleData;

    private String goodsTitle;

    private CommentIntroResponse commentsResponse;
    private GoodsQuestionResponse questionResponse;
    private GoodsDetailNewBean detailBean;

    /**
     * Each of the three defaults to 1. All three are pushed into the price holder just before its
     * bindData on every bind.
     */
    private int pricePrimary = 1;
    private int priceSecondary = 1;
    private int priceThird = 1;

    private aec detailPicSource;
    /**
     * Cached from detailPicSource.a() in the constructor and in setDetailPicSource. Only the
     * graphic title row reads it.
     */
    private List<DetailPicBean> detailPics;

    /**
     * Defaults to 0, which selects the base coupon layout. It is read when a coupon holder is
     * created, so a change affects only holders created afterwards. A holder RecyclerView reuses
     * for the same view type keeps its old layout.
     */
    private int couponStyle;

    public RecGoodDetailNewAdapter(Activity activity, String goodsId, aee commodityCallback,
                                   adx topPicData,
                                   ady labData,
                                   adz commodityData,
                                   aea storeData,
                                   aeb recommendData,
                                   aec detailPicSource,
                                   aed hotSaleData,
                                   CommentIntroResponse commentsResponse,
                                   GoodsQuestionResponse questionResponse,
                                   String goodsTitle,
                                   GoodsDetailNewBean detailBean) {
        this.activity = activity;
        // The activity must be non-null, since its application context is read here. The activity
        // itself, not this context, is what reaches the holders.
        this.context = this.activity.getApplicationContext();
        this.goodsId = goodsId;
        this.goodsTitle = goodsTitle;
        this.commodityCallback = commodityCallback;
        this.topPicData = topPicData;
        this.labData = labData;
        this.commodityData = commodityData;
        this.storeData = storeData;
        this.recommendData = recommendData;
        this.detailPicSource = detailPicSource;
        // detailPicSource must be non-null. Its list is read once here and again only through
        // setDetailPicSource.
        this.detailPics = this.detailPicSource.a();
        this.hotSaleData = hotSaleData;
        this.commentsResponse = commentsResponse;
        this.questionResponse = questionResponse;
        this.detailBean = detailBean;
    }

    /**
     * Copies the rows into the adapter's own list, so later changes to the caller's list have no
     * effect. A null argument leaves zero rows. No notify happens here.
     */
    public void setPickData(List<HomePickData> pickData) {
        pickDataList.clear();
        if (pickData != null) {
            pickDataList.addAll(pickData);
        }
    }

    /**
     * Only coupon holders created after this call use the new style.
     */
    public void setCouponStyle(int couponStyle) {
        this.couponStyle = couponStyle;

    }

    @Override
    public int getItemViewType(int position) {
        // position must lie within pickDataList; the row's module type is returned unchanged as
        // the view type.
        return pickDataList.get(position).getModuleType();
    }

    /**
     * Fired through the comments holder's callback, which onBindViewHolder installs.
     */
    public interface CommentsListener {
        void onCommentsLoad();
    }

    private CommentsListener commentsListener;

    public void setCommentsListener(CommentsListener commentsListener) {
        this.commentsListener = commentsListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes a trace string containing the view type to axz.c each time a holder is created.
        axz.c("RecGoodDetailNewAdapter--onCreateViewHolder->" + viewType);
        // Every branch inflates with a null root. The layout root's own LayoutParams are therefore
        // not kept, and RecyclerView assigns default ones when the view is added.
        if (viewType == typeBannerFix) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_index_home_pick_modules_banner_fix, null);
            HomeModuleBannerFixVH vh = new HomeModuleBannerFixVH(view, activity);
            return vh;
        } else if (viewType == typeJigsawStyle2) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_index_home_pick_modules_jigsaw_puzzle_style2_gridview, null);
            HomeModuleJigsawPuzzleStyle2VH2 vh = new HomeModuleJigsawPuzzleStyle2VH2(view, activity);
            return vh;
        } else if (viewType == typeJigsawStyle3) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_index_home_pick_modules_jigsaw_puzzle_style3, null);
            HomeModuleJigsawPuzzleStyle3VH vh = new HomeModuleJigsawPuzzleStyle3VH(view, activity);
            return vh;
        } else if (viewType == typeJigsawStyle4) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_index_home_pick_modules_jigsaw_puzzle_style4, null);
            HomeModuleJigsawPuzzleStyle4VH vh = new HomeModuleJigsawPuzzleStyle4VH(view, activity);
            return vh;
        } else if (viewType == typeTopGoodsPic) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_detail_new_0_top_goods_pic, null);
            GoodsDetailModule0TopGoodsPic vh = new GoodsDetailModule0TopGoodsPic(view, activity);
            return vh;

        } else if (viewType == typeGoodsLab) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_detail_new_1_top_lab, null);
            GoodsDetailModule1GoodsLab vh = new GoodsDetailModule1GoodsLab(view, activity);
            return vh;

        } else if (viewType == typePrice) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_module_commodity_price, null);
            ModuleCommodityPriceVH vh = new ModuleCommodityPriceVH(view, activity, commodityCallback);
            return vh;

        } else if (viewType == typeTitle) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_module_commodity_title, null);
            ModuleCommodityTitleVH vh = new ModuleCommodityTitleVH(view, activity, commodityCallback);
            return vh;

        } else if (viewType == typeDetailRight) {
            View view = View.inflate(parent.getContext(),
                    R.layout.detail_layout_right, null);
            ModuleDetailRightVH vh = new ModuleDetailRightVH(view, activity);
            return vh;
        } else if (viewType == typeCoupon) {
            // Example: couponStyle 3 inflates layout_module_commodity_coupon3, while 0, 1 or 6
            // fall to the base coupon layout. Every branch builds the same holder class and passes
            // it the style.
            if (couponStyle == 2) {
                View view = View.inflate(parent.getContext(),
                        R.layout.layout_module_commodity_coupon2, null);
                ModuleCommodityCouponVH vh = new ModuleCommodityCouponVH(view, activity, commodityCallback, couponStyle);
                return vh;
            } else if (couponStyle == 3) {
                View view = View.inflate(parent.getContext(),
                        R.layout.layout_module_commodity_coupon3, null);
                ModuleCommodityCouponVH vh = new ModuleCommodityCouponVH(view, activity, commodityCallback, couponStyle);
                return vh;
            } else if (couponStyle == 4) {
                View view = View.inflate(parent.getContext(),
                        R.layout.layout_module_commodity_coupon4, null);
                ModuleCommodityCouponVH vh = new ModuleCommodityCouponVH(view, activity, commodityCallback, couponStyle);
                return vh;
            } else if (couponStyle == 5) {
                View view = View.inflate(parent.getContext(),
                        R.layout.layout_module_commodity_coupon5, null);
                ModuleCommodityCouponVH vh = new ModuleCommodityCouponVH(view, activity, commodityCallback, couponStyle);
                return vh;
            } else {
                View view = View.inflate(parent.getContext(),
                        R.layout.layout_module_commodity_coupon, null);
                ModuleCommodityCouponVH vh = new ModuleCommodityCouponVH(view, activity, commodityCallback, couponStyle);
                return vh;
            }
        } else if (viewType == typeIntroduce) {
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_module_commodity_introduce, null);
            ModuleCommodityIntroduceVH vh = new ModuleCommodityIntroduceVH(view, activity, commodityCallback);
            return vh;

        } else if (viewType == typeComments) {//评论
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_details_comments_module, null);
            GoodsDetailModuleCommonts vh = new GoodsDetailModuleCommonts(view, activity, goodsId, goodsTitle);
            return vh;

        } else if (viewType == typeGoodsStore) {//商铺
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_detail_new_3_top_goods_store, null);
            GoodsDetailModule3GoodsStore vh = new GoodsDetailModule3GoodsStore(view, activity);
            return vh;
        } else if (viewType == typeRecommend) {//推荐
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_detail_new_4_top_recycler_recommend_grid_horizontal, null);
            GoodsDetailModule4Recommend vh = new GoodsDetailModule4Recommend(view, activity);

            return vh;
        } else if (viewType == typeGraphic1Title) {//图文详情标题
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_detail_new_5_graphic_1_title, null);
            GoodsDetailModule5Graphic1Title vh = new GoodsDetailModule5Graphic1Title(view, activity);
            return vh;
        } else if (viewType == typeGraphic2) {//图文详情
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_detail_new_5_graphic_2, null);
            GoodsDetailModule5Graphic2 vh = new GoodsDetailModule5Graphic2(view, activity);
            return vh;
        } else if (viewType == typeHotSale1Title) {//热销榜单标题
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_detail_new_6_hot_sale_1_title, null);
            GoodsDetailModule6HotSale1Title vh = new GoodsDetailModule6HotSale1Title(view, activity);
            return vh;
        } else if (viewType == typeHotSale2) {//热销榜单列表
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_goods_detail_new_6_hot_sale_2, null);
            GoodsDetailModule6HotSale2 vh = new GoodsDetailModule6HotSale2(view, activity);
            return vh;

        } else {//空占位
            View view = View.inflate(parent.getContext(),
                    R.layout.layout_status_empty_holder, null);
            ModuleEmptyPlaceVH vh = new ModuleEmptyPlaceVH(view, activity);
            return vh;
        }
    }

    /**
     * The map is not rebound here. Stale ids stay in it until this is called, for example when
     * pick data is replaced.
     */
    public void clearModuleIndexes() {
        moduleIndexMap.clear();
    }

    /**
     * Putting a moduleId that is already present overwrites its previous value.
     */
    public void putModuleIndex(String moduleId, int moduleIndex) {
        moduleIndexMap.put(moduleId, moduleIndex);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Only stored here. The price holder receives the values at its next bind, so a notify must
     * follow.
     */
    public void setPriceValues(int pricePrimary, int priceSecondary, int priceThird) {
        this.pricePrimary = pricePrimary;
        this.priceSecondary = priceSecondary;
        this.priceThird = priceThird;
    }

    /**
     * Dispatch is by holder class, not view type. All coupon styles share one class and so bind
     * the same way. Detail holders ignore position, while home-style modules and graphic rows read
     * pickDataList at that position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows are looked up by the position argument: the holder's adapter position can be -1 or
        // shifted while adapter updates are pending.
        if (holder instanceof GoodsDetailModule0TopGoodsPic) {
            ((GoodsDetailModule0TopGoodsPic) holder).bindData(topPicData, showModules);
        } else if (holder instanceof GoodsDetailModule1GoodsLab) {
            ((GoodsDetailModule1GoodsLab) holder).bindData(labData, showModules);
        } else if (holder instanceof ModuleCommodityPriceVH) {
            ((ModuleCommodityPriceVH) holder).setPriceValues(pricePrimary, priceSecondary, priceThird);
            ((ModuleCommodityPriceVH) holder).bindData(commodityData, showModules);
        } else if (holder instanceof ModuleCommodityTitleVH) {
            ((ModuleCommodityTitleVH) holder).bindData(commodityData, showModules, showTitle);
        } else if (holder instanceof ModuleCommodityIntroduceVH) {
            ((ModuleCommodityIntroduceVH) holder).bindData(commodityData, showModules);
        } else if (holder instanceof ModuleCommodityCouponVH) {
            ((ModuleCommodityCouponVH) holder).bindData(commodityData, showModules);
        } else if (holder instanceof HomeModuleBannerFixVH) {
            // The stored index for this module id is passed through as-is, and the page source is
            // fixed at -1.
            HomePickData pickData = pickDataList.get(position);
            ((HomeModuleBannerFixVH) holder).setPageSource(-1);
            ((HomeModuleBannerFixVH) holder)
                    .bindData(pickData,
                            position,
                            moduleIndexMap.get(pickData.getModuleId()));

        } else if (holder instanceof HomeModuleJigsawPuzzleStyle2VH2) {
            HomePickData pickData = pickDataList.get(position);
            // Example: a stored 6 gives 6, and a stored 0 gives 4. An absent id makes the map
            // return null, and unboxing it throws; that exception is caught, so the default of 4
            // stays.
            int childCount = 4;
            try {
                childCount = moduleIndexMap.get(pickData.getModuleId());
            } catch (Exception ignored) {
            }
            ((HomeModuleJigsawPuzzleStyle2VH2) holder)
                    .bindData(pickData, childCount == 0 ? 4 : childCount);

        } else if (holder instanceof HomeModuleJigsawPuzzleStyle3VH) {
            // Same page source of -1 as the banner. The row position is passed to the holder as
            // well.
            HomePickData pickData = pickDataList.get(position);
            ((HomeModuleJigsawPuzzleStyle3VH) holder).setPageSource(-1);
            ((HomeModuleJigsawPuzzleStyle3VH) holder)
                    .bindData(pickData, position);

        } else if (holder instanceof HomeModuleJigsawPuzzleStyle4VH) {

            HomePickData pickData = pickDataList.get(position);
            ((HomeModuleJigsawPuzzleStyle4VH) holder).setPageSource(-1);
            ((HomeModuleJigsawPuzzleStyle4VH) holder)
                    .bindData(pickData, position);
        } else if (holder instanceof GoodsDetailModuleCommonts) {
            ((GoodsDetailModuleCommonts) holder).setCommentsCallback(() -> {
                if (commentsListener != null) {
                    commentsListener.onCommentsLoad();
                }
            });
            ((GoodsDetailModuleCommonts) holder).bindData(commentsResponse, showModules);
        } else if (holder instanceof GoodsDetailModule3GoodsStore) {
            ((GoodsDetailModule3GoodsStore) holder).bindData(storeData, showModules);
        } else if (holder instanceof GoodsDetailModule4Recommend) {
            ((GoodsDetailModule4Recommend) holder).bindData(recommendData, showModules);
        } else if (holder instanceof GoodsDetailModule5Graphic1Title) {
            ((GoodsDetailModule5Graphic1Title) holder).bindData(detailPics);
        } else if (holder instanceof GoodsDetailModule5Graphic2) {
            // Each bind parses this row's own module JSON string into a DetailPicBean through bpx.
            // An anonymous brx subclass parameterized with DetailPicBean supplies the second
            // argument.
            DetailPicBean picBean = new bpx().a(pickDataList.get(position).getModuleDataJsonStr(),
                    new brx<DetailPicBean>() {
                    }.b());
            ((GoodsDetailModule5Graphic2) holder).bindData(picBean);
        } else if (holder instanceof GoodsDetailModule6HotSale1Title) {
            ((GoodsDetailModule6HotSale1Title) holder).bindData();
        } else if (holder instanceof GoodsDetailModule6HotSale2) {
            ((GoodsDetailModule6HotSale2) holder).bindData(hotSaleData);
        } else if (holder instanceof ModuleDetailRightVH) {
            ((ModuleDetailRightVH) holder).bindData(commodityData, detailRightListener);
        }
    }

    public interface DetailRightListener {
        void onRightAction();
    }

    /**
     * Set only through setDetailRightListener and passed to the detail right holder at bind.
     */
    private DetailRightListener detailRightListener;

    @Override
    public int getItemCount() {
        // The count depends only on the rows. Setting module data fields without pick data shows
        // nothing.
        return pickDataList.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

    /**
     * Rebinds every row. Use it after setters that only store values, such as setPickData or
     * setPriceValues.
     */
    public void refreshAll() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the top picture data and rebinds all rows.
     */
    public void setTopPicData(adx topPicData) {
        this.topPicData = topPicData;
        notifyDataSetChanged();
    }

    /**
     * Replaces the lab data and rebinds all rows, so the lab holder sees it along with everything
     * else.
     */
    public void setLabData(ady labData) {
        this.labData = labData;
        notifyDataSetChanged();
    }

    /**
     * Price, title, introduce, coupon and detail right holders all read this field, so one call
     * refreshes all of them.
     */
    public void setCommodityData(adz commodityData) {
        this.commodityData = commodityData;
        notifyDataSetChanged();
    }

    /**
     * The comments holder picks up the new response at the rebind that follows.
     */
    public void setCommentsResponse(CommentIntroResponse commentsResponse) {
        this.commentsResponse = commentsResponse;
        notifyDataSetChanged();
    }

    /**
     * Stores the shop data; the store holder sees it when every row rebinds.
     */
    public void setStoreData(aea storeData) {
        this.storeData = storeData;
        notifyDataSetChanged();
    }

    /**
     * No notify here. The graphic title row sees the new list at its next bind.
     */
    public void setDetailPicSource(aec detailPicSource) {
        this.detailPicSource = detailPicSource;
        this.detailPics = this.detailPicSource.a();
    }

    public void setRecommendAndHotSale(aeb recommendData, aed hotSaleData) {
        this.recommendData = recommendData;
        // Position 4 is flagged first, then the whole list is rebound. Both the recommend and hot
        // sale holders therefore pick up their new data.
        notifyItemChanged(4);
        this.hotSaleData = hotSaleData;
        notifyDataSetChanged();
    }

    public void setShowModules(boolean showModules) {
        // Every detail holder that takes this flag gets it on the rebind that follows.
        this.showModules = showModules;
        notifyDataSetChanged();
    }

    /**
     * 替换顶部图片数据
     */
    public void replaceTopPicData(adx topPicData) {
        // Behaves the same as setTopPicData: it stores the data and rebinds every row.
        this.topPicData = topPicData;
        notifyDataSetChanged();
    }

    public void setDetailRightListener(DetailRightListener detailRightListener) {
        // Takes effect at the detail right row's next bind; a row already bound keeps the listener
        // it received earlier.
        this.detailRightListener = detailRightListener;
    }
}
