package com.bytedance.sdk.commonsdk.biz.proguard.config;

import java.util.List;

import org.json.JSONObject;

/**
 * How the crash SDK reports: where to, how often and how many, with which header (DefaultReportConfig is the
 * plain one, kept in ReportConfigRegistry).
 */
public interface ReportConfig {
    List<String> reportUrl(String crashType);

    int reportFailRepeatBaseTime();

    int reportFailRepeatCount();

    int reportInterval();

    int reportCount();

    boolean getRemoveSwitch();

    JSONObject reportJsonHeaderInfo();
}
