// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): SDK options, held.
package com.bytedance.sdk.djx;

public final class DJXSdkConfig {
    private final boolean debug;
    private final boolean newUser;
    private IDJXPrivacyController privacyController;

    private DJXSdkConfig(Builder b) {
        debug = b.debug;
        newUser = b.newUser;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setPrivacyController(IDJXPrivacyController controller) {
        privacyController = controller;
    }

    public IDJXPrivacyController getPrivacyController() {
        return privacyController;
    }

    public static final class Builder {
        private boolean debug;
        private boolean newUser;

        public Builder debug(boolean value) {
            debug = value;
            return this;
        }

        public Builder newUser(boolean value) {
            newUser = value;
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig(this);
        }
    }
}
