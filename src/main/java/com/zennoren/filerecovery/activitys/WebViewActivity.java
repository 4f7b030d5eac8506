/*
 * Shows a web page whose address and title come from the launching intent's extras, in a WebView
 * with JavaScript on, caching off and pinch zoom without on-screen buttons. The WebViewClient
 * shows the progress bar when a page starts and hides it when it finishes, while the
 * WebChromeClient moves it as loading advances. Long presses are consumed, script alerts are
 * confirmed without a dialog, and the back button finishes the activity, whose destroy releases
 * the WebView.
 */
package com.zennoren.filerecovery.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoren.filerecovery.R;

/**
 * web view activity
 */
public class WebViewActivity extends Activity implements View.OnClickListener{

    public WebView webView;
    public ProgressBar progressBar;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getString returns null for a missing key, so a launch without "url" or "title"
        // passes null on to loadUrl and setText.
        String url = bundle.getString("url"); //get url from intent
        String title = bundle.getString("title"); //get title from intent
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.webview);
        TextView textView = findViewById(R.id.title); //title
        textView.setText( title );
        ImageView imageView = findViewById(R.id.btn_back);
        imageView.setOnClickListener(this);


        // 加载需要显示的网页
        webView.loadUrl(url);
        // 设置Web视图
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView does not start
                // its own long-press handling.
                return true;
            }
        });
        //*******配置属性************
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持JavaScript
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);//设置缩放工具
        settings.setBuiltInZoomControls(true);//显示缩放工具
        settings.setDisplayZoomControls(false);//隐藏缩放控件
    }

    /**
     * back button callback
     * */
    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, so any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.btn_back: //back button
                WebViewActivity.this.finish();
                break;
        }
    }

    //Web视图
    public WebViewClient webViewClient = new WebViewClient() {
        //URL加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            // 隐藏进度条
            progressBar.setVisibility(View.GONE);
        }
        //URL加载开始
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels navigation to exactly this address and leaves the current
            // page shown; the match is exact, so the same host without the trailing slash falls
            // through to the default loading.
            if (url.equals("http://www.google.com/")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        //加载错误页面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            //本地html
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP && failingUrl.contains("111.html")) {
                // Only a failed host lookup for an address containing this name swaps in the
                // bundled asset copy; other errors keep the WebView's own error page.
                webView.loadUrl("file:///android_asset/" + "111.html");
            }
            if (errorCode == ERROR_HOST_LOOKUP && failingUrl.contains("222.html")) {
                webView.loadUrl("file:///android_asset/" + "222.html");
            }
        }

    };

    //进度和标题回调
    public WebChromeClient chromeClient= new WebChromeClient(){
        //监听进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches a ProgressBar's default maximum, so it
            // is passed through unscaled.
            progressBar.setProgress(newProgress);
        }
        //接收标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming tells the page the alert was dismissed and returning true marks it
            // handled, so no dialog appears and the script resumes at once.
            result.confirm();
            return true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy(); //释放相关资源
        webView = null;
    }
}
