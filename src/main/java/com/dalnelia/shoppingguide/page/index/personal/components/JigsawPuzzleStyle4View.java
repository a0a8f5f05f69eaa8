/*
 * A FrameLayout that inflates a four-image layout, binds it with ButterKnife and, on bindData,
 * shows up to four of a module's banner items. bindData turns the module's JSON string into
 * MTopBannerData and stops when there are no items. Otherwise it walks the items in order and
 * gives the image at the same index the item's picture. It also gives that image a click listener,
 * which records a tracking event and then passes the JumpBean to aud.a.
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

public class JigsawPuzzleStyle4View extends FrameLayout {
  @Bind(R.id.img1)
  SuperDraweeView img1;
  @Bind(R.id.img2)
  SuperDraweeView img2;
  @Bind(R.id.img3)
  SuperDraweeView img3;
  @Bind(R.id.img4)
  SuperDraweeView img4;

  @Bind(com.umeng.R.id.root)
  LinearLayout root;

  private HomePickData pickData;
  private MTopBannerData bannerData;
  private String moduleJson;
  private int position;

  private String moduleTitle;

  private Context context;
  private Activity activity;

  public JigsawPuzzleStyle4View(@NonNull Context context) {
    this(context, null);
  }

  public JigsawPuzzleStyle4View(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public JigsawPuzzleStyle4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_index_home_pick_modules_jigsaw_puzzle_style4, this, true);
    ButterKnife.bind(this);
    context = getContext().getApplicationContext();
    // This view has to be created with an Activity context, or the cast throws. The activity is
    // used only by aud.a, and the application context by image loading and tracking.
    activity = ((Activity) getContext());
  }

  /**
   * The position argument is kept in a field but plays no part in binding; click labels come from
   * the item index.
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

    // List order sets the mapping: indices 0 to 3 go to img1 through img4.
    List<SuperDraweeView> imgList = new ArrayList<>();
    imgList.add(img1);
    imgList.add(img2);
    imgList.add(img3);
    imgList.add(img4);
    for (int i = 0; i < bannerData.getBannerItemList().size(); i++) {
      // Only the first four items are shown. With six items, indices 4 and 5 are skipped. With
      // three items, img4 keeps its earlier image and listener.
      if (i < imgList.size()) {
        MTopBannerData.BannerItem item = bannerData.getBannerItemList().get(i);
        ImageLoader.getInstance(context).loadImage(item.getBannerImgUrl(), imgList.get(i), 0.0f);
        // The loop variable changes, so the lambda captures this effectively final copy. The item
        // at index 3 is tracked as 首页轮播banner4.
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
            // A jump_type of 1 tags the event "goods" with the jump value under gid. Any other
            // value tags it "normal" and takes the properties that avl.a returns for the jump
            // bean.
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

            // destUrl comes from the values recorded for tracking, which runs first. aud.a then
            // receives it along with the activity and jump bean.
            String destUrl = avl.a(false, trackParamsBean.d(), trackParamsBean.b());
            aud.a(activity, jumpBean, destUrl);
          }

        });
      }
    }


  }

  /**
   * Colors root rather than this FrameLayout, so it relies on initView having bound root.
   */
  @Override
  public void setBackgroundColor(int color) {
    root.setBackgroundColor(color);
  }
}
