/*
 * Gson target for the latest-version reply: a nested DataBean with an int version code, a display
 * name and a download address. DataBean is static so Gson can create it without an outer instance.
 */
package com.dalnelia.shoppingguide.model.response;

/**
 * 接口 app/version 的返回：该渠道的最新版本
 */
public class ResponseVersion {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_code;
        private String version_name;
        private String download_url;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
