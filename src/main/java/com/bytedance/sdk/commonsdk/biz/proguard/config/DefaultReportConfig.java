/*
 * Fallback ReportConfig that returns fixed numbers and null for both the URL list and the JSON
 * header info. Callers must therefore handle null from both.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.config;

import java.util.List;

import org.json.JSONObject;

public class DefaultReportConfig implements ReportConfig {

    @Override
    public List<String> reportUrl(String crashType) {
        // The crash type is ignored, so every type gets the same null list.
        return null;
    }

    @Override
    public int reportFailRepeatBaseTime() {
        return 15;
    }

    @Override
    public int reportFailRepeatCount() {
        return 4;
    }

    @Override
    public int reportInterval() {
        return 120;
    }

    @Override
    public int reportCount() {
        return 100;
    }

    @Override
    public boolean getRemoveSwitch() {
        return false;
    }

    @Override
    public JSONObject reportJsonHeaderInfo() {
        return null;
    }
}
