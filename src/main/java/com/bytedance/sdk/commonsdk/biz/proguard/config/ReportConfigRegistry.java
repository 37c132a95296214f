/*
 * Process-wide map from key to ReportConfig, seeded at class load with DefaultReportConfig under
 * "default".
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

import java.util.concurrent.ConcurrentHashMap;

public class ReportConfigRegistry {
    public static ConcurrentHashMap<String, ReportConfig> configs = new ConcurrentHashMap<>();

    public static ReportConfig defaultConfig = new DefaultReportConfig();

    static {
        configs.put("default", defaultConfig);
    }

}
