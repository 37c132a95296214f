/*
 * Hosts a customer-service chat page in a WebView, loading the URL read from AppStore once the
 * screen's data is initialised. Links on the chat's own host stay in this WebView; links to any
 * other host open in WebViewActivity. File inputs on the page are routed to the system content
 * picker. The page's pending callback is kept in filePathCallback between onShowFileChooser and
 * onActivityResult, matched by request code 10000. Pause and resume are forwarded to the WebView,
 * and on destroy it is detached before being destroyed.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.e7.g
import com.bytedance.sdk.commonsdk.biz.proguard.ads.JsBridge
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.ActivityServiceChatBinding
import com.melvitix.tools.base.BaseActivity

class ServiceChatActivity : BaseActivity<ActivityServiceChatBinding>() {

    /**
     * Pending picker callback from the page: stored by onShowFileChooser, then answered and
     * cleared in onActivityResult, so at most one request is open at a time.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null


    /**
     * URL loaded at start, then updated to each same-host link the page follows.
     */
    private var currentUrl: String? = null


    override fun createBinding(): ActivityServiceChatBinding = ActivityServiceChatBinding.inflate(layoutInflater,null,false)

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 10000 is the request code that onShowFileChooser passes to startActivityForResult;
        // results with other codes are ignored here.
        if (requestCode == 10000) {
            if (filePathCallback == null) return

            if (data != null && resultCode == RESULT_OK) {
                val dataString = data.data
            }

            if (filePathCallback != null) {
                super.onActivityResult(requestCode, resultCode, data)
                if (requestCode == 10000) {
                    if (filePathCallback == null) {
                        return
                    }

                    // Stays null when the picker is cancelled or returns no data, and the page
                    // receives that as no selection.
                    var results: Array<Uri>? = null
                    if (resultCode == RESULT_OK) {

                        if (data != null) {
                            val dataString = data.dataString
                            val clipData = data.clipData
                            // A multi-select result comes back as clipData, and each item's URI
                            // becomes one entry, so three picked files give a three-element array.
                            if (clipData != null) {
                                results = Array(clipData.itemCount) {  index ->
                                    val item = clipData.getItemAt(index)
                                    item.uri
                                }
                            }
                            // A single data URI, when present, replaces any clipData result with a
                            // one-element array.
                            if (dataString != null) {
                                results = arrayOf(Uri.parse(dataString))
                            }
                        }
                    }
                    // Answered once and then cleared, so a later result with the same code finds
                    // nothing to answer.
                    filePathCallback!!.onReceiveValue(results)
                    filePathCallback = null
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.iv_back) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent layout before destroy is called on it.
        binding.llRoot.removeView(binding.wv)
        binding.wv.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the activity's pause to the WebView; onResume below undoes it.
        binding.wv.onPause()

    }

    override fun onResume() {
        super.onResume()
        binding.wv.onResume()

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {

        // Clearing FLAG_SECURE allows this screen to be captured and shown in recent-apps
        // previews.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setStatusBarDark(true)

        currentUrl = AppStore.customerServiceUrl
        binding.tvTitle.setText("在线客服")

        binding.wv.settings!!.domStorageEnabled = true
        binding.wv.settings!!.javaScriptEnabled = true
        binding.wv.settings!!.allowFileAccess = true
        // Page JavaScript can reach a JsBridge instance under the name "android".
        binding.wv.addJavascriptInterface(JsBridge(), "android")
        binding.wv.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel()
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only the chat's own host stays in this page, which holds the native bridge;
                // other links open in the app's plain web page.
                if (Uri.parse(url).host != Uri.parse(AppStore.customerServiceUrl).host) {
                    ActivityStack.startActivity(WebViewActivity::class.java, Bundle().apply { putString("url", url) })
                    return true
                }
                // Same-host links are recorded and loaded in this WebView.
                currentUrl = url
                view.loadUrl(url)
                return false
            }
        }

        binding.wv.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            @SuppressLint("NewApi")
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, params: FileChooserParams?): Boolean {
                // If the permission check fails, the method returns false and no picker opens.
                if (checkPermissions(g.a)) {
                    // An earlier unanswered callback is resolved with null before the new one is
                    // stored, closing that request as cancelled.
                    if (this@ServiceChatActivity.filePathCallback != null) {
                        this@ServiceChatActivity.filePathCallback!!.onReceiveValue(null)
                    }
                    this@ServiceChatActivity.filePathCallback = filePathCallback
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    val types = params?.acceptTypes

                    if (types != null) {
                        if (types.size > 0 && "" != types[0]) {
                            intent.type = types[0]
                        } else {
                            intent.type = "*/*"
                        }
                    } else {
                        intent.type = "*/*"
                    }
                    this@ServiceChatActivity.startActivityForResult(
                        Intent.createChooser(intent, "File Chooser"),
                        10000
                    )
                    return true
                }
                return false
            }
        }

        val settings: WebSettings? = binding.wv.settings
        settings!!.cacheMode = WebSettings.LOAD_NO_CACHE

        // Nothing is loaded when no service URL is configured.
        if (currentUrl != null) {
            binding.wv.loadUrl(currentUrl!!)
        }
    }

}
