// Stand-in for the China Mobile (CMCC) auth SDK (com.cmic.gen.sdk): look of the SDK's login
// screen, held but not used (the stand-in page draws only the custom views of the app's config).
package com.cmic.gen.sdk.auth;

public final class GenAuthThemeConfig {
    private GenAuthThemeConfig() {
    }

    public static final class Builder {
        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig();
        }
    }
}
