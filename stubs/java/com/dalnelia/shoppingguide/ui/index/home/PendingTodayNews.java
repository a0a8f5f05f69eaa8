package com.dalnelia.shoppingguide.ui.index.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * TEMPORARY stand-in (stubs/, see README) for the home tab IndexTodayNewsFragment while its file is still excluded
 * from the build: only the static accessors of the shared float views that IndexTodayCategoryFragment calls and the
 * refresh methods that IndexTodayNewsArrivalFragment calls; with no home tab the accessors return null and the
 * refresh methods do nothing. Delete this file when IndexTodayNewsFragment is taken off the pom's excludes.
 */
class IndexTodayNewsFragment {

    static View getCutLineView() {
        return null;
    }

    static RelativeLayout getFloatBtnLayout() {
        return null;
    }

    static LinearLayout getFloatBtnNumLayout() {
        return null;
    }

    static TextView getCurrentNumText() {
        return null;
    }

    static TextView getTotalNumText() {
        return null;
    }

    static LinearLayout getFloatToTopLayout() {
        return null;
    }

    static void refreshPresenterTop() {
    }

    static void refreshPresenterAll() {
    }
}
