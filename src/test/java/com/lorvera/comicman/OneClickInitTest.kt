package com.lorvera.comicman

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.InitWorkerTask
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.callback.StateCallback
import com.bytedance.sdk.commonsdk.biz.proguard.common.CommonUtils
import com.bytedance.sdk.commonsdk.biz.proguard.device.DeviceInfo
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkCore
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/** The one-click-login SDK's init, as App starts it, ends with 1022 on its authListener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServiceFactory::class)
class OneClickInitTest {

    @Test
    fun initReachesAuthListenerWith1022() {
        val context = ApplicationProvider.getApplicationContext<ServiceFactory>()
        val codes = ArrayList<Int>()
        SdkCore.getInstance()
        val authManager = PhoneAuthManager.getInstance()
        authManager.authListener = StateCallback { code, _ -> codes.add(code) }
        authManager.context = context
        assertTrue(DeviceInfo.isEnabled(1, context))
        CommonUtils.setup(context)
        CommonUtils.prepare(context)
        authManager.workerExecutor = Executors.newSingleThreadExecutor()
        authManager.initSdk(context, "test-app-id")
        authManager.workerExecutor.execute(InitWorkerTask(authManager, 1))
        // the worker is done once a later task runs; its result is posted to the main thread
        authManager.workerExecutor.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(1022), codes)
        assertEquals(2, SdkState.counter.get())
    }
}
