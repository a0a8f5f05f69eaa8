/*
 * Declares Retrofit request methods for home page data: today's update count, a custom template,
 * picked and found goods, official module lists and details, and a feedback post. Each result
 * arrives wrapped in dld, mostly around BaseResult, and the urlname header tags each call as base
 * or cms_java.
 */
package com.dalnelia.shoppingguide.page.index0811.net;

import com.dalnelia.shoppingguide.page.index.home.bean.ModuleGoods;
import com.dalnelia.shoppingguide.page.index.home.tmp.HomePageSelectedData;
import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.HomePageOfficialDataBean;
import com.dtk.lib_base.entity.HomeTodayUpdateBean;
import com.umeng.umzid.pro.bqd;
import com.umeng.umzid.pro.dld;
import com.umeng.umzid.pro.euz;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ExHomeApi {

    /**
     * Four GETs share the path "/" and identical headers, so the entries in params are all that
     * tell these calls apart.
     */
    @GET("/")
    @Headers({"urlname:base", "Content-Type: application/x-www-form-urlencoded; charset=utf-8"})
    dld<BaseResult<HomeTodayUpdateBean>> getTodayGoodsUpdateTotal(@QueryMap Map<String, String> params);

    @GET("/dtkindextemplate/getTemplate")
    @Headers({"urlname:cms_java", "Content-Type: application/x-www-form-urlencoded; charset=utf-8"})
    dld<HomePageSelectedData> getCustomUIHomePage(@QueryMap Map<String, String> params);

    /**
     * The only call here that declares a JSON content type; its query still travels in params,
     * since a GET has no body.
     */
    @GET("/api/goods/guess-you-like")
    @Headers({"urlname:cms_java", "Content-Type: application/json; charset=utf-8"})
    dld<BaseResult<ModuleGoods>> getOfficialGoodsPicked(@QueryMap Map<String, String> params);

    @GET("/")
    @Headers({"urlname:base", "Content-Type: application/x-www-form-urlencoded; charset=utf-8"})
    dld<BaseResult<HomePageOfficialDataBean>> getOfficialModelList(@QueryMap Map<String, String> params);

    @GET("/")
    @Headers({"urlname:base", "Content-Type: application/x-www-form-urlencoded; charset=utf-8"})
    dld<BaseResult<ModuleGoods>> getOfficialGoodsFind(@QueryMap Map<String, String> params);

    @GET("/")
    @Headers({"urlname:base", "Content-Type: application/x-www-form-urlencoded; charset=utf-8"})
    dld<BaseResult<bqd>> getOfficialModelDetail(@QueryMap Map<String, String> params);

    /**
     * The only POST; the feedback is sent as the euz body instead of a query map, to the same base
     * root path as the GETs.
     */
    @POST("/")
    @Headers({"urlname:base", "Content-Type: application/x-www-form-urlencoded; charset=utf-8"})
    dld<BaseResult<bqd>> userCommitFeedBack(@Body euz body);
}
