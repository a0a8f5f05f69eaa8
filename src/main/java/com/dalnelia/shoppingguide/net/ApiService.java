package com.dalnelia.shoppingguide.net;

/**
 * 服务端接口：所有请求都发往 "/"，由参数 r 指定接口（如 list/cid），参数已由 ParamsUtil 编码
 */
public interface ApiService {
}
