// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): host listener of the
// ads shown inside drama widgets. The placeholder widget calls nothing on it.
package com.bytedance.sdk.djx;

public abstract class IDJXAdListener {
}
