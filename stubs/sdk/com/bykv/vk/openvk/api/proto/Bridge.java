// Stand-in for the Pangle bridge layer (com.bykv.vk.openvk): the bridge type, only named by
// the app (it is printed, never called).
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
}
