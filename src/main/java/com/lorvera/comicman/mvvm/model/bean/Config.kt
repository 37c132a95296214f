/*
 * Holds the server configuration as plain mutable fields with fixed defaults (false, 0, null), so
 * any key the answer leaves out keeps its default. The nested classes group related settings: ad
 * switches per slot, a region rule, the offered update and the service contact.
 */
package com.lorvera.comicman.mvvm.model.bean

/**
 * The app configuration from about/config_v3, cached in prefs "config".
 */
class Config {
    var isInitYM: Boolean = false
    var coMember: String? = null
    var adStatus: Int = 0
    /**
     * The nested AdDisplay below, which the package-level alias AdDisplay also names; null until
     * the config carries it.
     */
    var adDisplay: AdDisplay? = null
    var adDelayed: Long = 0
    var ipRegular: IpRegular? = null
    var weekVip: Boolean = false
    var versionControl: Int = 0
    var version: Version? = null
    var service: Service? = null

    class AdDisplay {
        var floatingAd: Int = 0
        var ad945684934: Int = 0
        var ad945684945: Int = 0
        var ad945684964: Int = 0
        var ad946030584: Int = 0
    }

    class IpRegular {
        var url: String? = null
        var prov: String? = null
        var city: String? = null
    }

    class Version {
        var versionCode: Int = 0
        var versionName: String? = null
        var apkSize: Long = 0
        var type: Int = 0
        var url: String? = null
        var title: String? = null
        var subtitle: String? = null
        var content: String? = null
    }

    class Service {
        var servicePhone: String? = null
        var phoneStatus: Boolean = false
        var refund: Boolean = false
    }
}
