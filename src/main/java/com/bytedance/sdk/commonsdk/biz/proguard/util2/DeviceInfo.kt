/*
 * Reads device details: the build channel from a string resource, the brand from Build, and the
 * MAC address of the wlan0 interface.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util2

import android.content.Context
import android.os.Build
import com.melvitix.tools.R
import java.net.NetworkInterface
import java.net.SocketException

object DeviceInfo {

    @JvmStatic
    fun getChannel(context: Context): String {
        return context.getString(R.string.channel)
    }

    @JvmStatic
    fun getBrand(): String  = Build.BRAND

    @JvmStatic
    fun getMacAddress(): String? {
        var macAddress: String? = null
        try {
            val networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaceEnumeration.hasMoreElements()) {
                val networkInterface = networkInterfaceEnumeration.nextElement()
                val hardwareAddress = networkInterface.hardwareAddress
                if (hardwareAddress == null || hardwareAddress.isEmpty()) {
                    continue
                }
                val buf = StringBuilder()
                // Each byte becomes two upper-case hex digits and a colon, and the trailing colon
                // is then dropped, so bytes 0x0A and 0x1B give 0A:1B.
                for (b in hardwareAddress) {
                    buf.append(String.format("%02X:", b))
                }
                if (buf.isNotEmpty()) {
                    buf.deleteCharAt(buf.length - 1)
                }
                val temp = buf.toString()
                // Only wlan0 is returned. With no such interface, or on a SocketException, the
                // result stays null.
                if ("wlan0" == networkInterface.name) {
                    macAddress = temp
                    break
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return macAddress
    }
}
