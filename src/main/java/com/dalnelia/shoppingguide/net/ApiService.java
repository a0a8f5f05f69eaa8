/*
 * Declares every server call as a GET to the root path, with the query map choosing the endpoint
 * through parameter r. encoded = true tells Retrofit the values are already URL-encoded, so it
 * sends them as they are. Each method returns an RxJava Observable that sends the request and
 * emits the Gson-parsed body once per subscription, so nothing goes out until someone subscribes.
 */
package com.dalnelia.shoppingguide.net;

import com.dalnelia.shoppingguide.model.FloatAdBean;
import com.dalnelia.shoppingguide.model.db.Today_Classify;
import com.dalnelia.shoppingguide.model.response.ResponseData;
import com.dalnelia.shoppingguide.model.response.ResponseGoods;
import com.dalnelia.shoppingguide.model.response.ResponseNineCategory;
import com.dalnelia.shoppingguide.model.response.ResponseRushBuyRound;
import com.dalnelia.shoppingguide.model.response.ResponseSearchWord;
import com.dalnelia.shoppingguide.model.response.ResponseVersion;
import com.dalnelia.shoppingguide.ui.index.category.bean.ResponseCategoryPro;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * 服务端接口：所有请求都发往 "/"，由参数 r 指定接口（如 list/cid），参数已由 ParamsUtil 编码
 */
public interface ApiService {

    @GET("/")
    Observable<ResponseGoods> getGoodsList(@QueryMap(encoded = true) Map<String, String> params);

    @GET("/")
    Observable<ResponseNineCategory> getNineCategory(@QueryMap(encoded = true) Map<String, String> params);

    @GET("/")
    Observable<ResponseSearchWord> getSearchWords(@QueryMap(encoded = true) Map<String, String> params);

    /**
     * Wrapped in ResponseData because the list sits under data. The full generic type lets Gson
     * parse each element as Today_Classify.
     */
    @GET("/")
    Observable<ResponseData<List<Today_Classify>>> getTodayClassify(@QueryMap(encoded = true) Map<String, String> params);

    @GET("/")
    Observable<ResponseData<FloatAdBean>> getFloatAd(@QueryMap(encoded = true) Map<String, String> params);

    @GET("/")
    Observable<ResponseRushBuyRound> getRushBuyRounds(@QueryMap(encoded = true) Map<String, String> params);

    @GET("/")
    Observable<ResponseVersion> getAppVersion(@QueryMap(encoded = true) Map<String, String> params);

    @GET("/")
    Observable<ResponseCategoryPro> getCategoryPro(@QueryMap(encoded = true) Map<String, String> params);
}
