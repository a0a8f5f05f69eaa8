package com.dalnelia.shoppingguide.ui.index;

import static org.junit.Assert.assertTrue;

import com.dalnelia.shoppingguide.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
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
}
