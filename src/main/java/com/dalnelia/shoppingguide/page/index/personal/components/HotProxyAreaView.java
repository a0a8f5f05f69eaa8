/*
 * Shows a list of PersonalTkConfigBean entries as grid cells in a RecyclerView that neither
 * scrolls itself nor takes part in nested scrolling, so an enclosing scroll container has to move
 * it. Each data setter hands the list to the inner MineProxyGridAdapter and then sets the grid's
 * span count to the list size, so the column count follows the item count. A lock flag set through
 * setDataWithLock makes later setNewData calls do nothing until setDataWithLock is called again
 * with false.
 */
package com.dalnelia.shoppingguide.page.index.personal.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dataoke.shoppingguide.app619990.R;
import com.dtk.lib_base.entity.PersonalTkConfigBean;
import com.dtk.lib_view.rv.ScrollerGridLayoutManager;
import com.dtk.lib_view.rv.SpacesItemDecoration;
import com.umeng.umzid.pro.azc;
import com.umeng.umzid.pro.nj;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction: 代理商专区
 */
public class HotProxyAreaView extends RecyclerView {
  private ScrollerGridLayoutManager layoutManager;
  private MineProxyGridAdapter adapter = new MineProxyGridAdapter(null);
  /**
   * Set only by setDataWithLock; while it is true, setNewData drops its input.
   */
  private boolean dataLocked = false;

  public HotProxyAreaView(Context context) {
    this(context, null);
  }

  public HotProxyAreaView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HotProxyAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    setBackgroundResource(R.drawable.shape_personal_list_bac);
    addItemDecoration(new SpacesItemDecoration(5, false));
    // Starts with 3 spans, but every data setter replaces that with the item count.
    layoutManager = new ScrollerGridLayoutManager(getContext(), 3, 1, false);
    layoutManager.setScrollEnabled(false);
    setNestedScrollingEnabled(false);
    setLayoutManager(layoutManager);
    setAdapter(adapter);
  }

  public void setOnItemClickListener(@Nullable BaseQuickAdapter.OnItemClickListener listener) {
    adapter.setOnItemClickListener(listener);
  }

  public PersonalTkConfigBean getConfigAt(int position) {
    return (PersonalTkConfigBean) adapter.getItem(position);
  }

  public static class MineProxyGridAdapter extends BaseQuickAdapter<PersonalTkConfigBean, BaseViewHolder> {
    public MineProxyGridAdapter(@Nullable ArrayList<PersonalTkConfigBean> data) {
      super(R.layout.layout_cell_mine_proxy_area, data);
    }

    /**
     * Image and label each choose between two sources, decided by azc.c on the bean's string. The
     * image comes from getImg through nj when azc.c is false for it, and otherwise the resource id
     * is set as the background. The label shows getName when azc.c is true for getText.
     */
    protected void fillCell(BaseViewHolder helper, PersonalTkConfigBean item) {
      AppCompatImageView imageView = helper.getView(R.id.imageView);
      if (!azc.c(item.getImg())) {
        nj.c(imageView.getContext()).b(item.getImg()).a(imageView);
      } else {
        imageView.setBackgroundResource(item.getImgResourceId());
      }
      if (azc.c(item.getText())) {
        helper.setText(R.id.tv_label, item.getName());
      } else {
        helper.setText(R.id.tv_label, item.getText());
      }
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalTkConfigBean item) {

      fillCell(helper,item);
    }
  }

  public void setNewData(List<PersonalTkConfigBean> items) {
    if (!dataLocked) {
      adapter.setNewData(items);
      setSpanCount(items.size());
    }
  }

  /**
   * Always applies the items, unlike setNewData, and replaces the lock state. For example, lock
   * true with two items shows both and sets two spans, and any later setNewData call is ignored.
   */
  public void setDataWithLock(List<PersonalTkConfigBean> items, boolean lock) {
    this.dataLocked = lock;
    adapter.setNewData(items);
    setSpanCount(items.size());
  }

  public void setSpanCount(int count) {
    // The grid needs at least one span, also for an empty list.
    layoutManager.setSpanCount(Math.max(1, count));
  }
}
