// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): SDK configuration, held but
// not acted on.
package com.bytedance.sdk.openadsdk;

/**
 * Exposes only the app id and name, while useMediation, supportMultiProcess and debug are stored
 * without getters, unlike the real TTAdConfig, which has getters such as isDebug.
 */
public final class TTAdConfig {
    private final String appId;
    private final String appName;
    private final boolean useMediation;
    private final boolean supportMultiProcess;
    private final boolean debug;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        useMediation = b.useMediation;
        supportMultiProcess = b.supportMultiProcess;
        debug = b.debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private boolean useMediation;
        private boolean supportMultiProcess;
        private boolean debug;

        public Builder appId(String value) {
            appId = value;
            return this;
        }

        public Builder appName(String value) {
            appName = value;
            return this;
        }

        public Builder useMediation(boolean value) {
            useMediation = value;
            return this;
        }

        public Builder supportMultiProcess(boolean value) {
            supportMultiProcess = value;
            return this;
        }

        public Builder debug(boolean value) {
            debug = value;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
