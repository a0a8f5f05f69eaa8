/*
 * Fills the five @Bind fields of JigsawPuzzleStyle4View (root and four images) from the inflated
 * layout, and nulls them on unbind. Root's id is taken from com.umeng.R and the image ids from the
 * app's R, matching the target.
 */
package com.dalnelia.shoppingguide.page.index.personal.components;

import android.view.View;

import butterknife.ButterKnife;

import com.umeng.R;

public class JigsawPuzzleStyle4View$$ViewBinder<T extends com.dalnelia.shoppingguide.page.index.personal.components.JigsawPuzzleStyle4View> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails the binding when its id is absent. The Style4 layout must
   * therefore contain root and img1 through img4.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.root = finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'root'"), R.id.root, "field 'root'");
    target.img1 = finder.castView((View) finder.findRequiredView(source, com.dataoke.shoppingguide.app619990.R.id.img1, "field 'img1'"), com.dataoke.shoppingguide.app619990.R.id.img1, "field 'img1'");
    target.img2 = finder.castView((View) finder.findRequiredView(source, com.dataoke.shoppingguide.app619990.R.id.img2, "field 'img2'"), com.dataoke.shoppingguide.app619990.R.id.img2, "field 'img2'");
    target.img3 = finder.castView((View) finder.findRequiredView(source, com.dataoke.shoppingguide.app619990.R.id.img3, "field 'img3'"), com.dataoke.shoppingguide.app619990.R.id.img3, "field 'img3'");
    target.img4 = finder.castView((View) finder.findRequiredView(source, com.dataoke.shoppingguide.app619990.R.id.img4, "field 'img4'"), com.dataoke.shoppingguide.app619990.R.id.img4, "field 'img4'");
  }

  /**
   * Clears every bound reference, so the views are not held by the target after unbinding.
   */
  @Override public void unbind(T target) {
    target.root = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
  }
}
