package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

/**
 * Holds the look chosen for the auth page: one config per orientation, or one for both.
 */
public class ThemeManager {
    public static volatile ThemeManager instance;
    public AuthConfig portraitConfig;
    public AuthConfig landscapeConfig;
    /** The config for both orientations; PhoneAuthManager puts a default one here when none is chosen. */
    public AuthConfig defaultConfig;

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public void applyConfig(AuthConfig portraitConfig, AuthConfig landscapeConfig, AuthConfig config) {
        this.portraitConfig = portraitConfig;
        this.landscapeConfig = landscapeConfig;
        this.defaultConfig = config;
    }
}
