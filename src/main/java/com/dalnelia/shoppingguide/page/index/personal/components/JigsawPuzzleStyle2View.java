/*
 * A FrameLayout that inflates a layout holding a RecyclerView, binds its views with ButterKnife
 * and, on bindData, shows a module's banner items in a vertical staggered grid. bindData parses
 * the module's JSON string into MTopBannerData. It leaves the list untouched when no items result.
 * Otherwise every call installs a fresh layout manager and DetailsStillsAdapter and registers a
 * click handler. The handler records a tracking event and then hands the item's JumpBean to aud.a
 * together with the activity.
 */
package com.dalnelia.shoppingguide.page.index.personal.components;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.page.index.home.adapter.vh.pick.grid.DetailsStillsAdapter;
import com.dalnelia.shoppingguide.page.index.home.adapter.vh.pick.grid.GridSpacingItemDecoration;
import com.dalnelia.shoppingguide.page.index.home.obj.HomePickData;
import com.dalnelia.shoppingguide.page.index.home.obj.MTopBannerData;
import com.dtk.lib_base.entity.JumpBean;
import com.umeng.umzid.pro.aud;
import com.umeng.umzid.pro.avj;
import com.umeng.umzid.pro.avl;
import com.umeng.umzid.pro.bpx;
import com.umeng.umzid.pro.brx;

import java.util.Properties;

public class JigsawPuzzleStyle2View extends FrameLayout {

  @Bind(R.id.recycerview)
  RecyclerView recyclerView;

  @Bind(com.umeng.R.id.root)
  LinearLayout root;

  private GridSpacingItemDecoration spacingDecoration;

  private HomePickData pickData;
  private MTopBannerData bannerData;
  private String moduleJson;
  private int position;
  private int spanCount;
  private String moduleTitle;

  private Context context;
  private Activity activity;

  public JigsawPuzzleStyle2View(@NonNull Context context) {
    this(context, null);
  }

  public JigsawPuzzleStyle2View(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public JigsawPuzzleStyle2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_index_home_pick_modules_jigsaw_puzzle_style2_gridview, this, true);
    ButterKnife.bind(this);
    // The application context serves the adapter and the tracking call, while the Activity is kept
    // for aud.a. The cast means this view must be created with an Activity context, or
    // construction throws ClassCastException.
    context = getContext().getApplicationContext();
    activity = ((Activity) getContext());
  }

  public void bindData(HomePickData pickData, int spanCount) {
    this.spanCount = spanCount;
    this.pickData = pickData;

    try {
      moduleTitle = this.pickData.getModuleTitle();
      moduleJson = this.pickData.getModuleDataJsonStr();
      // Any exception while reading or parsing the module data is swallowed, and the item check
      // that follows decides whether the list gets updated.
      bannerData = new bpx().a(
          moduleJson,
          new brx<MTopBannerData>() {
          }.b()
      );
    } catch (Exception e) {
      //发生异常
    }

    //如果数据不存在则不更新UI
    if (bannerData == null
        || bannerData.getBannerItemList() == null
        || bannerData.getBannerItemList().isEmpty())
      return;

    //设置布局管理器
    StaggeredGridLayoutManager staggedGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
    // Reached only when at least one banner item exists. The new layout manager and adapter
    // replace the previous ones on each call.
    recyclerView.setLayoutManager(staggedGridLayoutManager);
    //设置适配器
    DetailsStillsAdapter adapter = new DetailsStillsAdapter(context);
    recyclerView.setAdapter(adapter);
    // Added once per view so that repeated bindData calls do not stack spacing. It keeps the span
    // count of the first call, even when later calls pass another.
    if (spacingDecoration == null) {
      spacingDecoration = new GridSpacingItemDecoration(spanCount, 0, true);
      recyclerView.addItemDecoration(spacingDecoration);
    }
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // Tells RecyclerView that adapter content changes do not alter its own size, so it can skip a
    // full relayout on such changes.
    recyclerView.setHasFixedSize(true);
    adapter.setPickData(pickData, spanCount);
    adapter.setOnItemClickListener(new DetailsStillsAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(MTopBannerData.BannerItem item, int pos) {
        JumpBean jumpBean = item.getJumpBean();
        if (jumpBean != null) {
          int jumpType = jumpBean.getJump_type();
          avj trackParamsBean = new avj();
          trackParamsBean.a("click");
          // The label is 1-based: the item at pos 0 is tracked as 首页轮播banner1.
          trackParamsBean.b("首页轮播banner" + String.valueOf(pos + 1));
          trackParamsBean.d("首页/首页顶部分类1");
          Properties extendProperties = new Properties();
          // jump_type 1 records "goods" with the jump value under the gid key. Any other type
          // records "normal" and takes its properties from avl.a applied to the jump bean.
          if (jumpType == 1) {
            trackParamsBean.c("goods");
            extendProperties.put("gid", jumpBean.getJump_value());
          } else {
            trackParamsBean.c("normal");
            extendProperties = avl.a(extendProperties, jumpBean);
          }
          trackParamsBean.a(extendProperties);
          avl.a(context,
              trackParamsBean.a(),
              trackParamsBean.b(),
              trackParamsBean.d(),
              trackParamsBean.c(),
              trackParamsBean.e()
          );

          // The values just recorded also feed avl.a for destUrl. The tracking call above
          // therefore runs before aud.a receives the jump bean.
          String destUrl = avl.a(false, trackParamsBean.d(), trackParamsBean.b());
          aud.a(activity, jumpBean, destUrl);

        }
      }
    });
  }

  /**
   * Colors the bound root layout instead of this FrameLayout, so it depends on initView having
   * bound root.
   */
  @Override
  public void setBackgroundColor(int color) {
    root.setBackgroundColor(color);
  }
}
