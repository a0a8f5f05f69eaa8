/*
 * Gson target for the category list. Each Category exposes only its title, and Gson skips other
 * JSON fields.
 */
package com.dalnelia.shoppingguide.model.response;

import java.util.List;

/**
 * 九块九分类列表
 */
public class ResponseNineCategory {

    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public static class Category {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
