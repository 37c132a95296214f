/*
 * Calls a class's declared static methods by name and argument count through reflection, and
 * caches each method it finds.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.crash

import java.lang.reflect.Method

/**
 * Calls hidden static methods by name through reflection; found methods are kept in methodCache.
 */
object ReflectCalls {
    @JvmField
    val methodCache = HashMap<String, Method>()

    @JvmStatic
    fun invokeStatic(clazz: Class<*>, name: String, vararg args: Any?): Any? {
        // The first declared method matching name and count wins, whatever its parameter types.
        val key = clazz.name + "#" + name + "/" + args.size
        val method = synchronized(methodCache) {
            // The lock guards the HashMap; a failed lookup throws before getOrPut stores anything.
            methodCache.getOrPut(key) {
                (clazz.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.size == args.size }
                    ?: throw NoSuchMethodException(key)).apply { isAccessible = true }
            }
        }
        return method.invoke(null, *args)
    }
}
