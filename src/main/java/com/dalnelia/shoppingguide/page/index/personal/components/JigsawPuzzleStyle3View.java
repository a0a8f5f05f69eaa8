/*
 * A FrameLayout that inflates a layout of three image views, binds them with ButterKnife and, on
 * bindData, shows up to three banner items of a module in them. bindData parses the module's JSON
 * into MTopBannerData and returns early when there are no items. Then it pairs items with images
 * by index: it loads each item's image URL and sets a click listener. The listener records a
 * tracking event before passing the item's JumpBean to aud.a.
 */
package com.dalnelia.shoppingguide.page.index.personal.components;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.page.index.home.obj.HomePickData;
import com.dalnelia.shoppingguide.page.index.home.obj.MTopBannerData;
import com.dtk.lib_base.entity.JumpBean;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.umeng.umzid.pro.aud;
import com.umeng.umzid.pro.avj;
import com.umeng.umzid.pro.avl;
import com.umeng.umzid.pro.bpx;
import com.umeng.umzid.pro.brx;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class JigsawPuzzleStyle3View extends FrameLayout {
  @Bind(R.id.img1)
  SuperDraweeView img1;
  @Bind(R.id.img2)
  SuperDraweeView img2;
  @Bind(R.id.img3)
  SuperDraweeView img3;

  @Bind(com.umeng.R.id.root)
  LinearLayout root;


  private HomePickData pickData;
  private MTopBannerData bannerData;
  private String moduleJson;
  private int position;
  private String moduleTitle;

  private Context context;
  private Activity activity;

  public JigsawPuzzleStyle3View(@NonNull Context context) {
    this(context, null);
  }

  public JigsawPuzzleStyle3View(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public JigsawPuzzleStyle3View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.layout_index_home_pick_modules_jigsaw_puzzle_style3, this, true);
    ButterKnife.bind(this);
    context = getContext().getApplicationContext();
    // The cast requires an Activity context. The application context above is used for image
    // loading and tracking, and the activity only for aud.a.
    activity = ((Activity) getContext());
  }

  /**
   * position is only stored. The tracking label uses the item's index within this module instead.
   */
  public void bindData(HomePickData pickData, int position) {
    this.position = position;
    this.pickData = pickData;

    try {
      moduleTitle = this.pickData.getModuleTitle();
      moduleJson = this.pickData.getModuleDataJsonStr();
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

    // The order of this list fixes the mapping: item 0 goes to img1, item 1 to img2 and item 2 to
    // img3.
    List<SuperDraweeView> imgList = new ArrayList<>();
    imgList.add(img1);
    imgList.add(img2);
    imgList.add(img3);
    for (int i = 0; i < bannerData.getBannerItemList().size(); i++) {
      // Items past the third are skipped, so with five items, indices 3 and 4 get no image. With
      // two items, img3 is not touched and keeps whatever image and listener it had before.
      if (i < imgList.size()) {
        MTopBannerData.BannerItem item = bannerData.getBannerItemList().get(i);
        ImageLoader.getInstance(context)
            .loadImage(item.getBannerImgUrl(), imgList.get(i), 0.0f);
        // A copy of i, because the lambda can capture only effectively final locals. It becomes
        // the 1-based label, so the item at index 2 is tracked as 首页轮播banner3.
        int pos = i;
        imgList.get(i).setOnClickListener(view -> {
          JumpBean jumpBean = item.getJumpBean();
          if (jumpBean != null) {
            int jumpType = jumpBean.getJump_type();
            avj trackParamsBean = new avj();
            trackParamsBean.a("click");
            trackParamsBean.b("首页轮播banner" + String.valueOf(pos + 1));
            trackParamsBean.d("首页/首页顶部分类1");
            Properties extendProperties = new Properties();
            // Type 1 tags the event "goods" and stores the jump value under gid. Every other type
            // tags it "normal" and uses the properties that avl.a returns for the jump bean.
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

            // destUrl is derived from the same recorded values, so the tracking call always
            // precedes aud.a.
            String destUrl = avl.a(false, trackParamsBean.d(), trackParamsBean.b());
            aud.a(activity, jumpBean, destUrl);
          }

        });
      }
    }

  }

  @Override
  public void setBackgroundColor(int color) {
    root.setBackgroundColor(color);
  }
}
