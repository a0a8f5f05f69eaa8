/*
 * Hides the soft keyboard by asking the input method service, fetched through the view's context,
 * to hide input for the window the view is attached to.
 */
package com.dalnelia.shoppingguide.util.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    /**
     * 收起view所在窗口的软键盘，flags同InputMethodManager.hideSoftInputFromWindow
     */
    public static void hideKeyboard(View view, int flags) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), flags);
    }
}
