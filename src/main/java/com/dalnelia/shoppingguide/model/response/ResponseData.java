/*
 * Generic wrapper whose T is fixed per ApiService method, e.g. a category list.
 */
package com.dalnelia.shoppingguide.model.response;

/**
 * 服务端应答的数据部分data
 */
public class ResponseData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
