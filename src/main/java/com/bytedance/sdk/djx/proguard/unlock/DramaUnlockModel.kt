/*
 * Holds an Int lockSet and a list of unlock indices, with data-class equality and copy.
 */
package com.bytedance.sdk.djx.proguard.unlock

data class DramaUnlockModel(val lockSet: Int, val unlockIndexList: List<Int>)
