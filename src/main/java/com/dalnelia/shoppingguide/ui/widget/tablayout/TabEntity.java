package com.dalnelia.shoppingguide.ui.widget.tablayout;

/**
 * One tab of CustomTabLayout: its title.
 */
public class TabEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
