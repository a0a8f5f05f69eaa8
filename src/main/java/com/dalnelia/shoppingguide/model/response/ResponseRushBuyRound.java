/*
 * Gson target whose data array becomes a list of RushBuyRoundBean; data is null when the field is
 * absent.
 */
package com.dalnelia.shoppingguide.model.response;

import com.dalnelia.shoppingguide.model.RushBuyRoundBean;

import java.util.List;

/**
 * 咚咚抢场次列表
 */
public class ResponseRushBuyRound {

    private List<RushBuyRoundBean> data;

    public List<RushBuyRoundBean> getData() {
        return data;
    }
}
