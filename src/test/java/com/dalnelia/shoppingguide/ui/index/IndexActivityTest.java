/*
 * Starts IndexActivity with Robolectric against the stub server and checks two things. First, the
 * screen renders and a back press finishes it. Second, destroying it clears the float-button and
 * app-bar views that the nine and rush-buy tabs return from static getters. Each test builds its
 * own activity and calls settle() before it reads any state.
 */
package com.dalnelia.shoppingguide.ui.index;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.ui.index.ddq.IndexDdqNewFragment;
import com.dalnelia.shoppingguide.ui.index.nine.IndexNineNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: IndexActivity against the stub server. Also what README's start command runs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexActivityTest extends AppTestBase {

    @Test
    public void startsAndBackLeaves() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        printScreen(activity.getWindow().getDecorView(), "index");

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedScreenLeavesNoViewsInTheTabs() {
        // The controller is kept, not just the activity, because the second half of the test
        // drives pause, stop and destroy through it.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        settle();
        clickTab(controller.get(), "九块九");
        clickTab(controller.get(), "咚咚抢");
        // Both tabs are opened first so their static getters return a view; these non-null checks
        // are what give the null checks after destroy their meaning.
        assertNotNull(IndexNineNewFragment.getFloatBtnLayout());
        assertNotNull(IndexDdqNewFragment.getFloatButtonLayout());

        // After the full pause, stop and destroy sequence, each static getter is expected to
        // return null, so no view of the closed screen is still reachable through them.
        controller.pause().stop().destroy();
        assertNull(IndexNineNewFragment.getFloatBtnLayout());
        assertNull(IndexDdqNewFragment.getFloatButtonLayout());
        assertNull(IndexDdqNewFragment.getAppBarLayout());
    }
}
