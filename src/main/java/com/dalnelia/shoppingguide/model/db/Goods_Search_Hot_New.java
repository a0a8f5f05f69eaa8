/*
 * Serializable search word. DtkSearchPresenter reads it from the Intent extra to set the input
 * hint from describe. It uses name as the word to search, to store in history and to show as a
 * tag.
 */
package com.dalnelia.shoppingguide.model.db;

import java.io.Serializable;

/**
 * 搜索词（热词、分类词或输入的词），作为 intent_search_data_from 传给搜索页
 */
public class Goods_Search_Hot_New implements Serializable {

    private String name;//搜索词
    private String describe;//显示的描述
    private int type;
    private int assign;//1表示默认显示的热词
    private int act;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAssign() {
        return assign;
    }

    public void setAssign(int assign) {
        this.assign = assign;
    }

    public void setAct(int act) {
        this.act = act;
    }
}
