/*
 * Immutable holders for what a vertical tab shows: TabItem carries the title and TabBadge the
 * badge text. A data source returns a null TabBadge for a tab without a badge.
 */
package com.dalnelia.shoppingguide.ui.index.category1.widget.verticaltablayout;

/**
 * TAB的数据：条目(标题)与角标(文字)
 */
public class TabModel {

    public static class TabItem {
        private final String title;

        public TabItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class TabBadge {
        private final String text;

        public TabBadge(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
