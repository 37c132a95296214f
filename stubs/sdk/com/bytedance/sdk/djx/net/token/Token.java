// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// token data (expire in seconds, min in milliseconds) and the user it belongs to.
package com.bytedance.sdk.djx.net.token;

public class Token {
    private final String token;
    private final long expire;
    private final long min;
    private final boolean syncHistory;
    private final UserConfig userConfig;

    public Token(String token, long expire, long min, boolean syncHistory, UserConfig userConfig) {
        this.token = token;
        this.expire = expire;
        this.min = min;
        this.syncHistory = syncHistory;
        this.userConfig = userConfig;
    }

    public String getToken() {
        return token;
    }

    public long getExpire() {
        return expire;
    }

    public long getMin() {
        return min;
    }

    public boolean isSyncHistory() {
        return syncHistory;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public static class UserConfig {
        private final String userId;
        private final int userType;
        private final String userOUID;
        private final String loginType;
        private final boolean recommendSwitch;

        public UserConfig(String userId, int userType, String userOUID, String loginType, boolean recommendSwitch) {
            this.userId = userId;
            this.userType = userType;
            this.userOUID = userOUID;
            this.loginType = loginType;
            this.recommendSwitch = recommendSwitch;
        }

        public String getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserOUID() {
            return userOUID;
        }

        public String getLoginType() {
            return loginType;
        }

        public boolean getRecommendSwitch() {
            return recommendSwitch;
        }
    }
}
