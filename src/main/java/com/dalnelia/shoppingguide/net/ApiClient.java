/*
 * Builds a Retrofit ApiService with an RxJava call adapter and Gson conversion. The base address
 * comes from baseUrl, which prefers the shop.api.url system property when it is set and non-empty.
 */
package com.dalnelia.shoppingguide.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口。系统属性 shop.api.url 设置时，请求改发到该地址（如本机的桩服务器）
 */
public class ApiClient {

    public static final String API_URL_PROPERTY = "shop.api.url";

    /**
     * Builds a new Retrofit instance on every call; Retrofit requires the base URL to end in '/'.
     */
    public static ApiService create(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl(baseUrl))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * 实际使用的服务器地址（网页等也从这里取）
     */
    public static String baseUrl(String baseUrl) {
        String url = System.getProperty(API_URL_PROPERTY);
        return url != null && url.length() > 0 ? url : baseUrl;
    }
}
