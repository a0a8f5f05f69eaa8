package com.dalnelia.shoppingguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelia.shoppingguide.net.ApiClient;
import com.dataoke.shoppingguide.app619990.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import stubs.server.StubServer;

/**
 * Starts the stub server for each test, points the app at it, and lets a test wait for the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final AtomicInteger running = new AtomicInteger();

    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = new StubServer();
        server.start(0);
        System.setProperty(ApiClient.API_URL_PROPERTY, server.getBaseUrl());
        RxJavaHooks.setOnScheduleAction(new Func1<Action0, Action0>() {
            @Override
            public Action0 call(final Action0 action) {
                running.incrementAndGet();
                return new Action0() {
                    @Override
                    public void call() {
                        try {
                            action.call();
                        } finally {
                            running.decrementAndGet();
                        }
                    }
                };
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaHooks.reset();
    }

    /**
     * Makes the app's requests fail: it is pointed at a port where nothing listens.
     */
    protected void breakServer() {
        server.stop();
    }

    /**
     * Runs the main looper until no background action of the app is left and the main thread is idle.
     */
    protected static void settle() {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (running) {
                try {
                    running.wait(running.get() > 0 ? 5 : 1);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        } while ((running.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < deadline);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses and releases the back key as the window hands it to the activity.
     */
    protected static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Scrolls the list to its last row and waits for what that loads.
     */
    protected static void scrollToBottom(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
    }

    /**
     * Taps the bottom tab with this title.
     */
    protected static void clickTab(Activity activity, String title) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.linear_index_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * The fragment of this type in the activity's fragment manager.
     */
    protected static <T extends Fragment> T fragmentOf(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The texts of the shown TextViews under root, in layout order.
     */
    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Prints what the screen shows and saves a picture of it to target/screens/NAME.png.
     */
    protected static void printScreen(View root, String name) throws IOException {
        System.out.println("screen " + name + ": " + visibleTexts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot " + file.getAbsolutePath());
    }
}
