/*
 * Declares an abstract tab item view that combines a FrameLayout container with the Checkable
 * checked-state contract.
 */
package com.dalnelia.shoppingguide.ui.index.category1.widget.verticaltablayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Tab item view
 */
public abstract class CheckableTabView extends FrameLayout implements Checkable {

  public CheckableTabView(Context context) {
    super(context);
  }
}
