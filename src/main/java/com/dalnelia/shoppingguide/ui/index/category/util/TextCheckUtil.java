/*
 * Blank-text check that treats null and whitespace-only strings as empty.
 */
package com.dalnelia.shoppingguide.ui.index.category.util;

/**
 * 文字判空：null或只有空白都算空
 */
public class TextCheckUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
