package com.dalnelia.shoppingguide.ui.index.category1.widget.verticaltablayout;

/**
 * Per-position tab data; getCount() gives how many positions exist.
 */
public interface TabDataSource {

  /**
   * Tab count
   */
  int getCount();

  /**
   * Tab item at the given position
   */
  TabModel.TabItem getTabItem(int position);

  /**
   * Tab badge at the given position
   */
  TabModel.TabBadge getTabBadge(int position);

  int getTabSpan(int position);

  int getTabWeight(int position);

}
