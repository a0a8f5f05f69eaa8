/*
 * Fills the four @Bind fields of JigsawPuzzleStyle3View (root and three images) with views from
 * the inflated layout, and nulls them on unbind. Root uses the id from com.umeng.R and the images
 * use the app's R, as in the target's annotations.
 */
package com.dalnelia.shoppingguide.page.index.personal.components;

import android.view.View;

import butterknife.ButterKnife;

import com.umeng.R;

public class JigsawPuzzleStyle3View$$ViewBinder<T extends com.dalnelia.shoppingguide.page.index.personal.components.JigsawPuzzleStyle3View> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the binding when any id is missing from the inflated layout. The Style3
   * layout therefore has to contain root, img1, img2 and img3.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.root = finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
    target.img1 = finder.castView((View) finder.findRequiredView(source, com.dataoke.shoppingguide.app619990.R.id.img1, "field 'img1'"), com.dataoke.shoppingguide.app619990.R.id.img1, "field 'img1'");
    target.img2 = finder.castView((View) finder.findRequiredView(source, com.dataoke.shoppingguide.app619990.R.id.img2, "field 'img2'"), com.dataoke.shoppingguide.app619990.R.id.img2, "field 'img2'");
    target.img3 = finder.castView((View) finder.findRequiredView(source, com.dataoke.shoppingguide.app619990.R.id.img3, "field 'img3'"), com.dataoke.shoppingguide.app619990.R.id.img3, "field 'img3'");
  }

  /**
   * Nulls all four references so the target stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.root = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
  }
}
