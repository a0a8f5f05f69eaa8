/*
 * Copies eight views from a layout into the matching fields of an IndexCategoryPro1Fg, and clears
 * those same fields again on unbind. bind looks each view up by its resource id and casts it to
 * the field's type. unbind sets each field to null, which is why the fragment tests some of these
 * fields for null before using them.
 */
package com.dalnelia.shoppingguide.ui.index.category1;

import android.view.View;

import com.dataoke.shoppingguide.app619990.R;

public class IndexCategoryPro1Fg$$ViewBinder<T extends IndexCategoryPro1Fg> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Each id is looked up as required, so ButterKnife's finder reports an error naming the
        // quoted field when the id is absent from source. A layout missing any of these eight ids
        // therefore fails at bind time rather than later.
        View view;
        view = finder.findRequiredView(source, R.id.relative_search_keyword_bac, "field 'relativeSearchKeywordBac'");
        target.relativeSearchKeywordBac = finder.castView(view, R.id.relative_search_keyword_bac, "field 'relativeSearchKeywordBac'");
        view = finder.findRequiredView(source, R.id.tv_search_keyword, "field 'tvSearch'");
        target.tvSearch = finder.castView(view, R.id.tv_search_keyword, "field 'tvSearch'");
        view = finder.findRequiredView(source, R.id.linear_loading, "field 'linearLoading'");
        target.linearLoading = finder.castView(view, R.id.linear_loading, "field 'linearLoading'");
        view = finder.findRequiredView(source, R.id.linear_category_base, "field 'linearCategoryBase'");
        target.linearCategoryBase = finder.castView(view, R.id.linear_category_base, "field 'linearCategoryBase'");
        view = finder.findRequiredView(source, R.id.image_error_reminder, "field 'imageErrorReminder'");
        target.imageErrorReminder = finder.castView(view, R.id.image_error_reminder, "field 'imageErrorReminder'");
        view = finder.findRequiredView(source, R.id.tv_error_reminder, "field 'tvErrorReminder'");
        target.tvErrorReminder = finder.castView(view, R.id.tv_error_reminder, "field 'tvErrorReminder'");
        view = finder.findRequiredView(source, R.id.btn_error_reload, "field 'btnErrorReload'");
        target.btnErrorReload = finder.castView(view, R.id.btn_error_reload, "field 'btnErrorReload'");
        view = finder.findRequiredView(source, R.id.linear_error_reload, "field 'linearErrorReload'");
        target.linearErrorReload = finder.castView(view, R.id.linear_error_reload, "field 'linearErrorReload'");
    }

    /**
     * Nulls the same eight fields that bind assigned. The tab layout and the vertical pager are
     * not among them, because the fragment finds those two itself.
     */
    @Override
    public void unbind(T target) {
        target.relativeSearchKeywordBac = null;
        target.tvSearch = null;
        target.linearLoading = null;
        target.linearCategoryBase = null;
        target.imageErrorReminder = null;
        target.tvErrorReminder = null;
        target.btnErrorReload = null;
        target.linearErrorReload = null;
    }
}
