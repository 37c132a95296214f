/*
 * Keeps operator and device-info strings in static fields shared by every caller, filled on first
 * use. The operator is fetched again on every call while the "operator_sub" switch is on;
 * otherwise the first value is kept. Both getters replace null with a fallback that is then cached
 * too.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.content.Context;

import com.bytedance.sdk.commonsdk.biz.proguard.device.DeviceInfo;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.DeviceUtils;

/**
 * @Description 手机信息提供器
 */
public final class PhoneInfoProvider {
    public static volatile PhoneInfoProvider instance;
    /**
     * 运营商
     */
    public volatile static String operator;
    /**
     * 设备信息
     */
    public volatile static String deviceInfo;

    /**
     * Double-checked locking, so concurrent first calls create only one instance.
     */
    public static PhoneInfoProvider getInstance() {
        if (null == instance) {
            synchronized (PhoneInfoProvider.class) {
                if (null == instance) {
                    instance = new PhoneInfoProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 获取运营商
     */
    public String getOperatorInfo(Context context) {
        // With the switch on, every call overwrites the shared value; with it off, only the first
        // call that finds null fetches it.
        if (DeviceUtils.isSwitchOn(context, "operator_sub")) {
            //动态更新
            operator = DeviceUtils.getOperator(context);
        } else {
            if (null == operator) {
                synchronized (PhoneInfoProvider.class) {
                    if (null == operator) {
                        operator = DeviceUtils.getOperator(context);
                    }
                }
            }
        }
        //如果还是null 就赋一个Unknown_Operator的值
        if (null == operator) {
            // The fallback is stored in the static field, so with the switch off later calls
            // return it without fetching again.
            operator = "Unknown_Operator";
        }
        return operator;
    }


    /**
     * 设备信息
     */
    public String getDeviceInfo() {
        if (null == deviceInfo) {
            synchronized (PhoneInfoProvider.class) {
                if (null == deviceInfo) {
                    deviceInfo = DeviceInfo.getInfo();
                }
            }
        }
        // An empty string is cached too, so getInfo is not called again.
        if (null == deviceInfo) {
            deviceInfo = "";
        }
        return deviceInfo;
    }

}
