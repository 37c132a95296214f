// Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): init options, held
// but not acted on.
package com.bytedance.applog;

public final class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean abEnable;
    private boolean autoStart;
    private boolean autoTrackEnabled;
    private boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int value) {
        uriConfig = value;
    }

    public void setAbEnable(boolean value) {
        abEnable = value;
    }

    public void setAutoStart(boolean value) {
        autoStart = value;
    }

    public void setAutoTrackEnabled(boolean value) {
        autoTrackEnabled = value;
    }

    public void setLogEnable(boolean value) {
        logEnable = value;
    }
}
