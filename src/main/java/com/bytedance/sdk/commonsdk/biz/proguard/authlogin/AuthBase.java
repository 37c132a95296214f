/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

public abstract class AuthBase {
}
