/*
 * Holds one device row sent next to the events: hashed id, format version, model, brand and OAID.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

/**
 * 设备记录
 */
public class DeviceRecord {

    public String did;

    public String version;

    /**
     * 设备型号
     */
    public String model;

    /**
     * 品牌
     */
    public String brand;

    public String oaid;

    public DeviceRecord() {
        this.version = "2";
    }
}
