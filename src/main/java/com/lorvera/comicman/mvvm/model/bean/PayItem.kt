/*
 * Holds one plan or package with every price kept as text, not as a number, plus the nested extra
 * data of story_ext.
 */
package com.lorvera.comicman.mvvm.model.bean

/** A purchasable plan or coin package (pay/list, vip-list); expiry_date is in seconds. */
class PayItem {
    var id: String? = null
    var title: String? = null
    var price: String? = null
    var discountedPrice: String? = null
    var originalPrice: String? = null
    var center_info: String? = null
    var center_info1: String? = null
    var sub_title_b: String? = null
    var sub_title_c: String? = null
    var story_ext: storyExt? = null
    var is_first: Int = 0
    var type: Int = 0
    var expiry_date: Long = 0

    /**
     * The extra data held in story_ext, with its own current and old price, both as text.
     */
    class storyExt {
        var id: String? = null
        var name: String? = null
        var price: String? = null
        var old_price: String? = null
        var des: String? = null
    }
}
