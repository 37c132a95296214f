/*
 * A plain data holder with no logic: every column is a public mutable field, set one by one by
 * whoever builds the event, and ReportCache stores the whole object under its own numeric id until
 * sending.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

/**
 * One event row of AuthReporter's reports; sendBatch() writes the columns in its "a2" order.
 */
public class ReportEvent {
    public String did;
    public String appId;
    public String sdkType;
    public String osVersion;
    public String romVersion;
    public String sdkVersion;
    public String uuid;
    public String deviceInfo;
    public String networkType;
    public String mobileDataState;
    public String wifiState;
    public String resultType;
    public String operator;
    public String operatorType;
    public long loginTs;
    public long callbackTs;
    public String strategyId;
    public String code;
    public String message;
    public String scene;
    public String token;
    public int count;
    public String digest;
}
