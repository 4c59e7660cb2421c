package com.obmenix.ma.android.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.obmenix.ma.android.databinding.FragWebviewLayoutBinding

/** Shows webview_uri under webview_title; webview_token, when given, signs the request in. */
class WebviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragWebviewLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = intent.getStringExtra("webview_title")
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }
        val token = intent.getStringExtra("webview_token")
        val headers = if (token == null) emptyMap() else mapOf("Authorization" to "Bearer $token")
        binding.webview.loadUrl(intent.getStringExtra("webview_uri").orEmpty(), headers)
    }
}
