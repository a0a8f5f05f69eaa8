/*
 * Serializable, so a round can be passed in an Intent or Bundle. Gson fills the fields, and the
 * class offers getters only.
 */
package com.dalnelia.shoppingguide.model;

import java.io.Serializable;

/**
 * 咚咚抢场次：场次标识、显示的时间、状态（0已开抢，1抢购中，2即将开抢）
 */
public class RushBuyRoundBean implements Serializable {

    private String round;
    private String round_show;
    private int status;

    public String getRound() {
        return round;
    }

    public String getRound_show() {
        return round_show;
    }

    public int getStatus() {
        return status;
    }
}
