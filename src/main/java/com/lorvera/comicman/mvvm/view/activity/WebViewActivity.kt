package com.lorvera.comicman.mvvm.view.activity

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebViewClient
import com.lorvera.comicman.databinding.ActivityWebViewBinding
import com.melvitix.tools.base.BaseActivity

/**
 * An H5 page: the pay pages PayUtils.payByH5 opens and the ad and banner links AdNavigator opens.
 * Extras: "title", "url", and optionally "headers" (a HashMap<String, String> sent with the load,
 * such as the pay page's Referer).
 */
class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    override fun createBinding(): ActivityWebViewBinding = ActivityWebViewBinding.inflate(layoutInflater)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        setStatusBarDark(true)
        val extras = intent.extras
        binding.tvTitle.text = extras?.getString("title") ?: ""
        binding.wv.settings.javaScriptEnabled = true
        binding.wv.settings.domStorageEnabled = true
        binding.wv.webViewClient = WebViewClient()
        val url = extras?.getString("url")
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val headers = extras?.getSerializable("headers") as? HashMap<String, String>
        if (!url.isNullOrEmpty()) {
            if (headers != null) binding.wv.loadUrl(url, headers) else binding.wv.loadUrl(url)
        }
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == binding.ivBack.id) {
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.wv.canGoBack()) binding.wv.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        binding.wv.destroy()
        super.onDestroy()
    }
}
