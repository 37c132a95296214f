/*
 * Gathers static helpers that build strings, small maps and bundles, write log lines and hand
 * image requests to a Coil ImageLoader. The helpers keep no state and work only on their
 * arguments. Many append into a StringBuilder the caller owns and return its whole contents, so
 * that builder keeps growing across calls. Image loading takes two steps: a getter supplies the
 * ImageLoader for a view's context, then a load helper sets the target (and sometimes placeholder
 * and error images) on a request and enqueues it on that loader.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bykv.vk.openvk.api.proto.Bridge
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.support.AdErrorHolder
import com.bytedance.sdk.commonsdk.biz.proguard.support.LogUtils
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.api.ErrCode
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder
import com.kwad.sdk.core.d.c
import com.qq.e.comm.util.AdError
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.widget.RoundImageView
import com.tencent.open.utils.k
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.commonsdk.debug.UMLogUtils
import java.io.File
import java.lang.reflect.Type
import java.util.Locale
import kotlin.jvm.internal.Intrinsics
import org.json.JSONObject

object MiscUtils {

    @JvmStatic
    fun loadRoundImage(builder: ImageRequest.Builder, view: RoundImageView, placeholderRes: Int, errorRes: Int, loader: ImageLoader) {
        // Target, placeholder and error must all be set before build(), because the built
        // ImageRequest is fixed and later changes to the builder do not reach this load.
        builder.target(view)
        builder.placeholder(placeholderRes)
        builder.error(errorRes)
        // enqueue starts the load asynchronously and returns a Disposable; it is dropped here, so
        // this helper gives the caller no handle to cancel the request.
        loader.enqueue(builder.build())
    }

    @JvmStatic
    fun appendLong(builder: StringBuilder, value: Long, text: String): String {
        // Appends in place and returns everything the builder now holds, not just the new part.
        // For example, a builder holding "id=" with value 42 and text ";" returns "id=42;", and
        // the builder keeps that text.
        builder.append(value)
        builder.append(text)
        return builder.toString()
    }

    @JvmStatic
    fun appendChars(builder: StringBuilder, text: String, first: Char, second: Char): String {
        // The chars are appended as characters, not as numeric codes: text "a", first 'b' and
        // second 'c' add "abc".
        builder.append(text)
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun appendStrings(builder: StringBuilder, text: String, other: String): String {
        builder.append(text)
        builder.append(other)
        return builder.toString()
    }

    @JvmStatic
    fun newBuilder(text: String): StringBuilder {
        return StringBuilder().append(text)
    }

    @JvmStatic
    fun buildString(text: String, value: Int, suffix: String): StringBuilder {
        // Returns the builder itself, not a String, so the caller must call toString. For example,
        // "n=", 3 and "px" give a builder holding "n=3px".
        return StringBuilder()
            .append(text)
            .append(value)
            .append(suffix)
    }

    @JvmStatic
    fun buildStringLong(text: String, value: Long, suffix: String): StringBuilder {
        return StringBuilder()
            .append(text)
            .append(value)
            .append(suffix)
    }

    /** doublePairMap under the name the joint-member success sheet calls. */
    @JvmStatic
    fun buildPageEventMap(
        firstKey: String, firstValue: String, duplicateKey: String, duplicateValue: String,
        entryKey: String, entryValue: String, secondKey: String, secondValue: String
    ) = doublePairMap(firstKey, firstValue, duplicateKey, duplicateValue, entryKey, entryValue, secondKey, secondValue)

    @JvmStatic
    fun doublePairMap(
        firstKey: String,
        firstValue: String,
        duplicateKey: String,
        duplicateValue: String,
        entryKey: String,
        entryValue: String,
        secondKey: String,
        secondValue: String
    ): LinkedHashMap<String, String> {
        return linkedMapOf(
            entryKey to entryValue,
            secondKey to secondValue
        )
    }

    @JvmStatic
    fun concatBuilder(text: String, other: String): StringBuilder {
        return StringBuilder()
            .append(text)
            .append(other)
    }

    @JvmStatic
    fun concatThreeBuilder(text: String, other: String, third: String): StringBuilder {
        // Seeding through the StringBuilder(text) constructor gives the same text as appending to
        // an empty builder.
        return StringBuilder(text)
            .append(other)
            .append(third)
    }

    @JvmStatic
    fun countWithOffset(list: List<*>, offset: Int): Int = list.size + offset

    @JvmStatic
    fun joinThree(first: String, second: String, third: String): StringBuilder {
        return StringBuilder()
            .append(first)
            .append(second)
            .append(third)
    }

    @JvmStatic
    fun joinFive(
        first: String,
        second: String,
        third: String,
        fourth: String,
        fifth: String
    ): StringBuilder {
        return StringBuilder()
            .append(first)
            .append(second)
            .append(third)
            .append(fourth)
            .append(fifth)
    }

    @JvmStatic
    fun mapOfPairs(
        firstKey: String,
        firstValue: String,
        secondKey: String,
        secondValue: String
    ): HashMap<String, String> {
        // This is a HashMap, so iteration order is not guaranteed. If firstKey equals secondKey,
        // the second value replaces the first and the map has one entry.
        return hashMapOf(
            firstKey to firstValue,
            secondKey to secondValue
        )
    }

    @JvmStatic
    fun singletonMap(key: String, value: String): LinkedHashMap<String, String> {
        // The LinkedHashMap is mutable, so callers may add more entries later, and they iterate in
        // insertion order.
        return linkedMapOf(key to value)
    }

    /** pairMap under the name the help centre's row handler calls. */
    @JvmStatic
    fun buildEventParams(firstKey: String, firstValue: String, secondKey: String, secondValue: String) =
        pairMap(firstKey, firstValue, secondKey, secondValue)

    @JvmStatic
    fun pairMap(
        firstKey: String,
        firstValue: String,
        secondKey: String,
        secondValue: String
    ): LinkedHashMap<String, String> {
        return linkedMapOf(
            secondKey to secondValue
        )
    }

    @JvmStatic
    fun notifyApiFailure(req: Int, code: Int, callback: IApiCallback, data: Any?) {
        // The DJXError takes code as its number and the text ErrCode.msg returns for req as its
        // message. The callback then receives that error together with data, passed through
        // unchanged.
        callback.onApiFailure(
            DJXError.build(
                code,
                ErrCode.msg(req)
            ),
            data
        )
    }

    @JvmStatic
    fun restoreCanvas(maxRadius: Int, canvas: Canvas, save: Int, center: Int) {
        // restoreToCount pops every save above the given count, undoing the clips and transforms
        // applied since the matching save() call.
        canvas.restoreToCount(save)
    }

    @JvmStatic
    fun reportUiError(reason: Int, message: String, extra: String, listener: IUiListener) {
        listener.onError(UiError(reason, message, extra))
    }

    @JvmStatic
    fun logHex(value: Int, builder: StringBuilder, tag: String) {
        // Integer.toHexString reads value as unsigned, so 255 gives "ff" and -1 gives "ffffffff".
        // The builder keeps the appended digits after the call.
        builder.append(Integer.toHexString(value))
        c.d(tag, builder.toString())
    }

    @JvmStatic
    fun createBundle(firstKey: String, firstValue: String?, secondKey: String, secondValue: String?): Bundle {
        // putString accepts null values. If both keys are equal, the second value replaces the
        // first.
        return Bundle().apply {
            putString(firstKey, firstValue)
            putString(secondKey, secondValue)
        }
    }

    @JvmStatic
    fun savePreference(
        context: Context,
        science: String,
        version: String,
        model: String,
        carrier: String,
        aid: String,
        name: String,
        mode: Int,
        key: String,
        value: String
    ) {
        val sp = context.getSharedPreferences(name, mode)
        // edit() returns a new Editor each time. The staged string is committed to memory at once
        // by apply() and written to disk in the background, with no result reported back.
        sp.edit().apply {
            putString(key, value)
        }.apply()
    }

    @JvmStatic
    fun loadImage(builder: ImageRequest.Builder, view: ImageView, loader: ImageLoader) {
        builder.target(view)
        loader.enqueue(builder.build())
    }

    @JvmStatic
    fun addMediationValue(name: AdError, builder: MediationValueSetBuilder, returnValue: Int) {
        // The AdError is wrapped in an AdErrorHolder and added to the builder under the integer
        // returnValue.
        builder.add(returnValue, AdErrorHolder(name))
    }

    @JvmStatic
    fun encodeBase64(text: String, flags: Int, builder: StringBuilder, stringBuffer: StringBuffer) {
        // Base64 flags such as Base64.NO_WRAP decide line breaks and padding in the encoded text.
        builder.append(
            Base64.encodeToString(
                k.i(text),
                flags
            )
        )
        // The builder's entire contents are copied into stringBuffer, including any text it held
        // before this call.
        stringBuffer.append(builder.toString())
    }

    @JvmStatic
    fun logBridge(event: String, bridge: Bridge) {
        // The string template calls bridge.toString() and joins it straight after event, with no
        // separator.
        LogUtils.log("$event$bridge")
    }

    @JvmStatic
    fun lerp(start: Float, end: Float, fraction: Float, min: Float): Float {
        // Worked example: start 10, end 4, fraction 0.5 and min 1 give (10 - 4) * 0.5 + 1 = 4.
        return (start - end) * fraction + min
    }

    @JvmStatic
    fun logBoolean(event: String, bridge: Boolean?) {
        // A null bridge appears in the log as the text "null".
        LogUtils.log("$event$bridge")
    }

    @JvmStatic
    fun dpToPx(vertical: String, displayMetrics: Int, dp: Float): Float {
        // displayMetrics carries the TypedValue unit, such as COMPLEX_UNIT_DIP. Metrics come from
        // Resources.getSystem(), which reflects the system display rather than an app context. At
        // density 2.0, 8 dp gives 16 px.
        return TypedValue.applyDimension(
            displayMetrics,
            dp,
            Resources.getSystem().displayMetrics
        )
    }

    @JvmStatic
    fun logException(event: String, bridge: Exception, tag: String) {
        // Only the exception's toString (class name plus message) reaches Log.e. No Throwable is
        // passed, so no stack trace is logged.
        Log.e(tag, "$event$bridge")
    }

    @JvmStatic
    fun mapCharAt(value: CharSequence, offset: Int, mapping: (Char) -> Any?): Any? {
        // value[offset] throws IndexOutOfBoundsException when offset falls outside 0 until length.
        // For example, "abc" with offset 1 passes 'b' to mapping.
        return mapping(value[offset])
    }

    @JvmStatic
    fun logConcat(event: String, bridge: String, tag: String) {
        c.d(tag, StringBuilder(event).append(bridge).toString())
    }

    /**
     * For example, 7 and "px" give "7px".
     */
    @JvmStatic
    fun concatIntString(left: Int, right: String): String = left.toString() + right

    // Each value is checked against null and reported under the name that follows it.
    @JvmStatic
    fun checkNotNullArgs(
        positionName: String?,
        mControllerId: String,
        name: String?,
        vertical: String,
        duration: String?,
        scaleFactor: String
    ) {
        // The checks run in this order, so the first null throws and the later values are never
        // checked.
        Intrinsics.checkNotNullParameter(positionName, mControllerId)
        Intrinsics.checkNotNullParameter(name, vertical)
        Intrinsics.checkNotNullParameter(duration, scaleFactor)
    }

    @JvmStatic
    fun appendHex(hash: Int, builder: StringBuilder): String {
        builder.append(Integer.toHexString(hash))
        return builder.toString()
    }

    @JvmStatic
    fun inflateView(
        inflater: LayoutInflater,
        initDemo: String,
        viewContent: ViewGroup,
        resultCode: String,
        container: Int,
        listener: ViewGroup?,
        attachToRoot: Boolean
    ): View {
        // The layout id in container is inflated with listener as the parent. When attachToRoot is
        // true, the result is the parent; otherwise it is the inflated root, given the parent's
        // layout params when the parent is non-null.
        return inflater.inflate(container, listener, attachToRoot)
    }

    @JvmStatic
    fun concatLongString(left: Long, right: String): String = left.toString() + right

    @JvmStatic
    fun logThrowable(event: String, bridge: Throwable, tag: String) {
        Log.e(tag, "${event}$bridge")
    }

    @JvmStatic
    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
        // Appends the view's toString and returns the builder's whole contents.
        builder.append(view.toString())
        return builder.toString()
    }

    // The concatenated text is built but not used.
    @JvmStatic
    fun concatMap(version: String, params: Map<String, String>) {
        version + "$params"
    }

    @JvmStatic
    fun appendClassName(clazz: Class<*>, name: StringBuilder, text: String): String {
        // Class.name is the binary name, so a nested class appears with '$', as in
        // "a.Outer$Inner".
        name.append(clazz.name)
        name.append(text)
        return name.toString()
    }

    @JvmStatic
    fun logMap(event: String, params: Map<String, String>) {
        LogUtils.log("$event$params")
    }

    @JvmStatic
    fun appendSimpleNames(
        clazz: Class<*>,
        builder: StringBuilder,
        middle: String,
        suffix: String
    ): String {
        // The simple name appears twice: class Foo with middle "->" and suffix ";" adds
        // "Foo->Foo;". An anonymous class has an empty simple name.
        builder.append(clazz.simpleName)
        builder.append(middle)
        builder.append(clazz.simpleName)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun logBool(event: String, value: Boolean, tag: String) {
        c.d(tag, StringBuilder(event).append(value).toString())
    }

    @JvmStatic
    fun formatException(
        exception: Exception,
        locationId: StringBuilder,
        prefix: Int,
        error: String
    ): String {
        // The builder's whole contents, not just the exception text, become the third argument to
        // buildErrorJson. The builder keeps the appended text afterwards.
        locationId.append(exception.toString())
        return NpthUtils.buildErrorJson(
            prefix,
            error,
            locationId.toString()
        )
    }

    @JvmStatic
    fun appendCharAndString(
        builder: StringBuilder,
        prefix: String,
        label: Char,
        suffix: String
    ) {
        // Returns nothing, so the caller reads the result from its own builder.
        builder.append(prefix)
        builder.append(label)
        builder.append(suffix)
    }

    @JvmStatic
    fun concatStringInt(left: String, right: Int): String = StringBuilder(left).append(right).toString()

    @JvmStatic
    fun appendFour(
        builder: StringBuilder,
        prefix: String,
        text: String,
        separator: String,
        suffix: String
    ) {
        // The four strings are appended in order with no separator added between them.
        builder.append(prefix)
        builder.append(text)
        builder.append(separator)
        builder.append(suffix)
    }

    @JvmStatic
    fun concatStringIntPlain(left: String, right: Int): String = left + right

    @JvmStatic
    fun isCurrentThread(value: String): Boolean {
        // Thread names need not be unique, so any thread carrying the same name also matches.
        return Thread.currentThread().name == value
    }

    @JvmStatic
    fun getResourceId(
        command: FrameLayout,
        lifecycleOwner: String,
        activity: BaseActivity<*>,
        objectName: String,
        scale: FrameLayout,
        time: String,
        context: BaseActivity<*>,
        appId: String,
        name: String,
        type: String,
        packageName: String
    ): Int {
        // getIdentifier searches the activity's resources and returns 0 when no resource matches
        // name, type and packageName, for example "icon", "drawable" and the app package.
        return activity.getResources()
            .getIdentifier(name, type, packageName)
    }

    /**
     * A relative path resolves against the process working directory, not the app's files
     * directory.
     */
    @JvmStatic
    fun fileExists(value: String): Boolean = File(value).exists()

    @JvmStatic
    fun concatStringIntString(left: String, right: Int, suffix: String): String {
        return StringBuilder(left).append(right).append(suffix).toString()
    }

    @JvmStatic
    fun containsIgnoreCase(value: String, suffix: String): Boolean {
        // Only value is lowercased, with the device locale, so suffix must already be lowercase.
        // "Hello.PNG" contains ".png" but not ".PNG". Under a Turkish locale, 'I' lowers to a
        // dotless 'ı'.
        return value.lowercase(Locale.getDefault()).contains(suffix)
    }

    @JvmStatic
    fun concatWithInt(prefix: String, count: Int, suffix: String): String {
        // For example, "page", 3 and "/" give "page3/".
        return prefix + count + suffix
    }

    /** Loads an h1.g request into view, with its placeholder and error images. */
    @JvmStatic
    fun loadInto(
        request: com.bytedance.sdk.commonsdk.biz.proguard.h1.g, view: ImageView, placeholderRes: Int, errorRes: Int,
        loader: ImageLoader
    ) {
        request.d(view).c(placeholderRes).b(errorRes)
        loader.enqueue(request.a())
    }

    @JvmStatic
    fun getImageLoader(potocolContent: ImageView, eventName: String): ImageLoader {
        // Coil.imageLoader returns the app-wide singleton loader and creates it on first use, so
        // each getter here returns that same instance.
        return Coil.imageLoader(potocolContent.getContext())
    }

    @JvmStatic
    fun concatStringLong(left: String, right: Long): String = left + right

    @JvmStatic
    fun getRoundImageLoader(potocolContent: RoundImageView, eventName: String): ImageLoader {
        return Coil.imageLoader(potocolContent.getContext())
    }

    @JvmStatic
    fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String {
        // The fragment is joined through its toString().
        return prefix + fragment + suffix
    }

    @JvmStatic
    fun logAndReturn(event: String, bridge: Int, result: Int): Int? {
        // Logs event and bridge, then returns result unchanged. The Int? return type boxes the
        // value for callers.
        LogUtils.log("$event$bridge")
        return result
    }

    /**
     * A null right adds the text "null", so "x" and null give "xnull".
     */
    @JvmStatic
    fun concatObject(left: String, right: Any?): String = left + right
    @JvmStatic
    fun concatViaBuilder(left: String, right: String): String {
        return StringBuilder(left).append(right).toString()
    }

    @JvmStatic
    fun concatTwo(left: String, right: String): String = left + right

    @JvmStatic
    fun concatThree(first: String, second: String, third: String): String = first + second + third

    @JvmStatic
    fun appendUrl(url: String, builder: StringBuilder): String {
        builder.append(UMLogUtils.makeUrl(url))
        return builder.toString()
    }

    @JvmStatic
    fun concatType(prefix: String, type: Type): String = prefix + type

    @JvmStatic
    fun optIntFromString(value: String, json: JSONObject, key: String): Int {
        // value is parsed before the lookup even when key exists, so a non-numeric value throws
        // NumberFormatException. With value "5", a missing key gives 5; a key holding "12" gives
        // 12, because optInt converts numeric strings.
        return json.optInt(key, value.toInt())
    }

    @JvmStatic
    fun appendIntChar(builder: StringBuilder, channelId: Int, channel: Char): String {
        builder.append(channelId)
        builder.append(channel)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntString(builder: StringBuilder, channelId: Int, suffix: String): String {
        builder.append(channelId)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * {key: value}; value may be null. The first two arguments are what the merged helper checked
     * for null (the value and its name).
     */
    fun nullableValueMap(checked: String, name: String, key: String, value: String?): LinkedHashMap<String, String?> {
        // Without @JvmStatic, Java callers reach this method through MiscUtils.INSTANCE.
        return linkedMapOf(key to value)
    }

    /** The image loader for a view, under the names the rows call. */
    @JvmStatic
    fun imageLoaderFor(view: View, eventName: String): ImageLoader = Coil.imageLoader(view.context)

    @JvmStatic
    fun imageLoaderOf(view: View, eventName: String): ImageLoader = Coil.imageLoader(view.context)

    /**
     * Overloads the ImageRequest.Builder version of loadRoundImage. Kotlin picks between them by
     * the builder argument's static type.
     */
    @JvmStatic
    fun loadRoundImage(
        builder: com.bytedance.sdk.commonsdk.biz.proguard.h1.g,
        view: RoundImageView, placeholderRes: Int, errorRes: Int, loader: ImageLoader
    ) = loadInto(builder, view, placeholderRes, errorRes, loader)
}
