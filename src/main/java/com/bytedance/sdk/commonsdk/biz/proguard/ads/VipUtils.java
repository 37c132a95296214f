/*
 * Answers VIP questions about the current user by reading the isvip value of AppStore.userInfo. A
 * missing user or a null isvip counts as no VIP in every check. The values 2, 3, 4, 5, 7 and 10
 * count as VIP; isNotVip and isAnyVip are exact opposites. isVip7 and isSpecialVip split that set:
 * 7 is matched only by isVip7, and the other five values only by isSpecialVip.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads;

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore;
import com.lorvera.comicman.mvvm.model.bean.UserInfo;

public final class VipUtils {
    /**
     * Returns true when isvip is null or falls outside {2, 3, 4, 5, 7, 10}.
     */
    public static final boolean isNotVip() {
        Integer userInfo;
        int is_any_vip;
        boolean result;
        UserInfo userInfo2 = AppStore.userInfo;
        if (userInfo2 != null) {
            userInfo = userInfo2.getIsvip();
        } else {
            userInfo = null;
        }
        // Each nested level rules out one VIP value; the else branches set is_any_vip to 1 as soon
        // as one matches. For isvip 7, the fifth test fails, so is_any_vip becomes 1.
        if (userInfo == null || userInfo.intValue() != 2) {
            if (userInfo == null || userInfo.intValue() != 3) {
                if (userInfo == null || userInfo.intValue() != 4) {
                    if (userInfo == null || userInfo.intValue() != 5) {
                        if (userInfo == null || userInfo.intValue() != 7) {
                            if (userInfo != null) {
                                is_any_vip = userInfo.intValue() == 10 ? 1 : 0;
                            } else {
                                is_any_vip = 0;
                            }
                        } else {
                            is_any_vip = 1;
                        } 
                    } else {
                        is_any_vip = 1;
                    } 
                } else {
                    is_any_vip = 1;
                } 
            } else {
                is_any_vip = 1;
            } 
        } else {
            is_any_vip = 1;
        } 
        // The flag is inverted, so isvip 7 returns false and isvip 1 returns true.
        if (is_any_vip == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns true only when isvip is one of 2, 3, 4, 5, 7 or 10.
     */
    public static final boolean isAnyVip() {
        Integer userInfo;
        boolean check;
        UserInfo userInfo2 = AppStore.userInfo;
        if (userInfo2 != null) {
            userInfo = userInfo2.getIsvip();
        } else {
            userInfo = null;
        }
        boolean anyVip;
        // The condition holds only if isvip matches none of the six values; for example, isvip 10
        // fails the last clause and gives true.
        if ((userInfo == null || userInfo.intValue() != 2) && (userInfo == null || userInfo.intValue() != 3) && (userInfo == null || userInfo.intValue() != 4) && (userInfo == null || userInfo.intValue() != 5) && (userInfo == null || userInfo.intValue() != 7) && (userInfo == null || userInfo.intValue() != 10)) {
            anyVip = false;
        } else {
            anyVip = true;
        }
        check = anyVip;
        return check;
    }

    /**
     * Two nulls count as equal; otherwise the result follows userA.equals(userB), so a non-null
     * userA against a null userB depends on that equals.
     */
    public static final boolean isUserInfoDifferent(UserInfo userA, UserInfo userB) {
        boolean different;
        if (userA == null) {
            different = userB != null;
        } else {
            different = !userA.equals(userB);
        }
        return different;
    }

    /**
     * Returns true only for isvip 7.
     */
    public static final boolean isVip7() {
        Integer userInfo;
        UserInfo userInfo2 = AppStore.userInfo;
        if (userInfo2 != null) {
            userInfo = userInfo2.getIsvip();
        } else {
            userInfo = null;
        }
        boolean result;
        if (userInfo != null && userInfo.intValue() == 7) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Covers isvip 2, 3, 4, 5 and 10 but not 7; for example, 4 gives true and 7 gives false.
     */
    public static final boolean isSpecialVip() {
        Integer userInfo;
        UserInfo userInfo2 = AppStore.userInfo;
        if (userInfo2 != null) {
            userInfo = userInfo2.getIsvip();
        } else {
            userInfo = null;
        }
        boolean result;
        // When none of the first four values matches, only 10 still returns true, and null returns
        // false.
        if ((userInfo == null || userInfo.intValue() != 2) && (userInfo == null || userInfo.intValue() != 3) && (userInfo == null || userInfo.intValue() != 4) && (userInfo == null || userInfo.intValue() != 5)) {
            if (userInfo == null) {
                result = false;
            } else {
                result = userInfo.intValue() == 10;
            }
        } else {
            result = true;
        } 
        return result;
    }
}
