package com.bytedance.sdk.commonsdk.biz.proguard.event

import com.bytedance.sdk.djx.IDJXAdListener
import com.bytedance.sdk.djx.IDJXDramaListener
import com.bytedance.sdk.djx.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.IDJXDrawListener

/*
 * The short drama page's listeners of the drama widget; the page reacts to none of the widget's
 * steps, so each takes the SDK's defaults. The arguments are the page's (unused) host and flags.
 */

/** Episode unlocking of the drama detail page. */
class DetailAdConfig(val flags: Int, val host: Any?) : IDJXDramaUnlockListener()

/** The drama detail page. */
class DetailListener(val host: Any?) : IDJXDramaListener()

/** The immersive drama feed. */
class DrawListener(val host: Any?) : IDJXDrawListener()

/** The ads inside the feed. */
class AdListener(val host: Any?) : IDJXAdListener()
