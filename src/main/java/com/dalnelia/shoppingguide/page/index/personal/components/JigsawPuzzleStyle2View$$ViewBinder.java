/*
 * Fills the two @Bind fields of JigsawPuzzleStyle2View with required views from the inflated
 * layout when ButterKnife.bind runs, and clears them on unbind. The root id comes from com.umeng.R
 * and the list id from the app's R, matching the annotations on the target.
 */
package com.dalnelia.shoppingguide.page.index.personal.components;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.umeng.R;

public class JigsawPuzzleStyle2View$$ViewBinder<T extends com.dalnelia.shoppingguide.page.index.personal.components.JigsawPuzzleStyle2View> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.root = finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, com.dataoke.shoppingguide.app619990.R.id.recycerview, "field 'recyclerView'"), com.dataoke.shoppingguide.app619990.R.id.recycerview, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.root = null;
    target.recyclerView = null;
  }
}
