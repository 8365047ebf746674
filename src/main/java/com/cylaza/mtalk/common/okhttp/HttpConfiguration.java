/*
 * Carries per-request HTTP settings that are set through the nested Builder: ETag flags, encode
 * and decode flags, connect and read timeouts in milliseconds, a result Type and extra headers.
 * Builder collects values with chained setters, and build() or builder() passes it to the
 * constructor, which clamps the timeouts and then copies the fields. The built object has getters
 * but no setters, so its settings are fixed once built. RetrofitClient reads the timeouts to
 * configure its OkHttp client.
 */
package com.cylaza.mtalk.common.okhttp;

import java.lang.reflect.Type;
import java.util.Map;

public class HttpConfiguration {

    public static final int TIMEOUT_3S = 3000;
    public static final int TIMEOUT_5S = 5000;
    public static final int TIMEOUT_10S = 10000;
    public static final int TIMEOUT_20S = 20000;
    public static final int TIMEOUT_30S = 30000;
    public static final int TIMEOUT_60S = 60000;
    public static final int TIMEOUT_300S = 300000;
    public static final int TIMEOUT_30_SECOND = 30;

    private final boolean needEtag;
    private final boolean needAutoEtag;
    private boolean needEncode = false;
    private final boolean needDecode;
    /* 连接超时 */
    private final int timeoutConnect;
    /* 读取超时 */
    private final int timeoutRead;
    private final String logoutUserId;

    private Type mType;
    /**
     * The map is stored by reference, so later changes to the map passed to setHeaderMap show
     * through getHeaderMap.
     */
    private Map<String ,String> headerMap;

    /**
     * Uses the builder defaults: auto ETag on, every other flag off, and both timeouts at 30000
     * ms.
     */
    public static HttpConfiguration createDefault() {
        return new Builder().build();
    }

    /**
     * Normalises the builder's timeouts before copying, so stored timeouts always fall within
     * TIMEOUT_3S to TIMEOUT_300S. This also changes the builder itself.
     */
    public HttpConfiguration(Builder builder) {
        builder.initEmptyFieldsWithDefaultValues();
        this.needEtag = builder.needEtag;
        this.needAutoEtag = builder.needAutoEtag;
        this.needEncode = builder.needEncode;
        this.needDecode = builder.needDecode;
        this.timeoutConnect = builder.timeoutConnect;
        this.timeoutRead = builder.timeoutRead;
        this.logoutUserId = builder.logoutUserId;
        this.mType = builder.mType;
        this.headerMap = builder.headerMap;
    }

    public int getTimeoutConnect() {
        return timeoutConnect;
    }

    public int getTimeoutRead() {
        return timeoutRead;
    }

    public String getLogoutUserId() {
        return logoutUserId;
    }

    public boolean isNeedDecode() {
        return needDecode;
    }

    public boolean isNeedEncode() {
        return needEncode;
    }

    public boolean isNeedEtag() {
        return needEtag;
    }

    public boolean isAutoEtag() {
        return needAutoEtag;
    }

    public Type getResultType() {
        return mType;
    }
    public Map<String ,String> getHeaderMap(){
        return headerMap;
    }

    /**
     * 建造器模式，使用使用将这个类的实例变为不可变。
     */
    public static class Builder {

        /**
         * These defaults apply when a setter is not called. Timeouts are in milliseconds, matching
         * the TIMEOUT_ constants.
         */
        private boolean needEtag = false;
        private boolean needAutoEtag = true;
        private boolean needEncode = false;
        private boolean needDecode = false;
        private int timeoutConnect = TIMEOUT_30S;
        private int timeoutRead = TIMEOUT_30S;
        private int timeoutConnectEncode = TIMEOUT_30S;
        private int timeoutReadEncode = TIMEOUT_30S;
        private String logoutUserId = null;
        private Type mType;
        private Map<String ,String> headerMap;

        /**
         * Package-private twin of builder(); both create the configuration in the same way.
         */
        HttpConfiguration build() {
            return new HttpConfiguration(this);
        }

        /**
         * Clamps each timeout on its own. A value of 0 means unset and becomes TIMEOUT_30S,
         * anything above TIMEOUT_300S drops to it, and anything below TIMEOUT_3S, negatives
         * included, rises to it. For example, 0 gives 30000, 500000 gives 300000, -1 or 1000 give
         * 3000, and 15000 stays 15000. The 0 check must come first, or 0 would be raised to 3000
         * instead of getting the default.
         */
        public void initEmptyFieldsWithDefaultValues() {
            if (timeoutConnect == 0) {
                timeoutConnect = TIMEOUT_30S;
            } else if (timeoutConnect > TIMEOUT_300S) {
                timeoutConnect = TIMEOUT_300S;
            } else if (timeoutConnect < TIMEOUT_3S) {
                timeoutConnect = TIMEOUT_3S;
            }
            if (timeoutRead == 0) {
                timeoutRead = TIMEOUT_30S;
            } else if (timeoutRead > TIMEOUT_300S) {
                timeoutRead = TIMEOUT_300S;
            } else if (timeoutRead < TIMEOUT_3S) {
                timeoutRead = TIMEOUT_3S;
            }

            if (timeoutConnectEncode == 0) {
                timeoutConnectEncode = TIMEOUT_30S;
            } else if (timeoutConnectEncode > TIMEOUT_300S) {
                timeoutConnectEncode = TIMEOUT_300S;
            } else if (timeoutConnectEncode < TIMEOUT_3S) {
                timeoutConnectEncode = TIMEOUT_3S;
            }
            if (timeoutReadEncode == 0) {
                timeoutReadEncode = TIMEOUT_30S;
            } else if (timeoutReadEncode > TIMEOUT_300S) {
                timeoutReadEncode = TIMEOUT_300S;
            } else if (timeoutReadEncode < TIMEOUT_3S) {
                timeoutReadEncode = TIMEOUT_3S;
            }
        }

        public Builder setLogoutUserId(String logoutUserId) {
            this.logoutUserId = logoutUserId;
            return this;
        }

        /**
         * These flag setters can only switch a flag on. None of them can turn it back off, except
         * setNeedAutoEtag, which takes a value.
         */
        public Builder setNeedDecode() {
            this.needDecode = true;
            return this;
        }

        public Builder setNeedEncode() {
            this.needEncode = true;
            return this;
        }

        public Builder setNeedEtag() {
            this.needEtag = true;
            return this;
        }

        public Builder setNeedAutoEtag(boolean needAutoEtag) {
            this.needAutoEtag = needAutoEtag;
            return this;
        }

        /**
         * Any int is accepted here; the range is enforced only when the configuration is built.
         */
        public Builder setTimeoutConnect(int timeoutConnect) {
            this.timeoutConnect = timeoutConnect;
            return this;
        }

        public Builder setTimeoutRead(int timeoutRead) {
            this.timeoutRead = timeoutRead;
            return this;
        }


        public Builder setResultType(Type type){
            this.mType = type;
            return this;
        }

        public Builder setHeaderMap( Map<String ,String> headerMap){
            this.headerMap = headerMap;
            return this;
        }


        public HttpConfiguration builder() {
            return new HttpConfiguration(this);
        }
    }
}
