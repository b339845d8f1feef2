/*
 * Displays one web page inside the app, under a header that shows a title with back and refresh
 * buttons. onCreate reads the title and the URL parts from the intent and scales the header from
 * the screen size. loadWebView then loads the page when the network is available, showing a
 * progress dialog until loading completes. Links open in the same WebView, and the hardware back
 * key steps back through its history.
 */
package com.allania.news.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allania.news.R;
import com.allania.news.base.BaseActivity;
import com.allania.news.helper.Utils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
    int width;
    int height;

    RelativeLayout slideMenuLayout;
    ImageView slideBackImageView;
    TextView slideMenuTitleTextView;
    ImageView slideRefreshImageView;
    ProgressDialog progressDialog;

    /**
     * Empty by default, so a launch without extras leaves url empty and loadWebView skips loading.
     */
    String name="", icon="", url="";
    /**
     * Intent extra keys; the page URL is the base URL extra followed by the relative URL extra.
     */
    public static String CONTENT_NAME = "content_name";
    public static String CONTENT_ICON = "content_icon";
    public static String CONTENT_BASE_URL = "content_base_url";
    public static String CONTENT_URL = "content_url";

    WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        width = getWidth();
        height = getHeight();

        initializeViews();
        setDynamicValues();
        setOnclickListeners();
        functionality();
    }

    private void initializeViews() {
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideBackImageView = (ImageView) findViewById(R.id.slideBackImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideRefreshImageView = (ImageView) findViewById(R.id.slideRefreshImageView);
        webView = (WebView) findViewById(R.id.webView);
        //getting the progress dialog
        progressDialog = new ProgressDialog(this);

        //setting the title and message
        progressDialog.setTitle("Please Wait!");
        progressDialog.setMessage("Loading...!!!");

        slideBackImageView.setVisibility(View.VISIBLE);
        slideRefreshImageView.setVisibility(View.VISIBLE);

        Utils.convertTextViewFont(WebViewActivity.this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);
    }

    private void setDynamicValues() {

        // The header height is 8.99% of the screen height; both icons are squares with a side of
        // 8.64% of the width and a 3.7% margin, truncated to pixels. On 1080 x 1920 that gives a
        // 172 px header, 93 px icons and 39 px margins.
        int slideMenuLayoutHeight = (int) (height * 0.0899);
        int backImageLeftMargin = (int) (width * 0.037);
        int backImageHeights = (int) (width * 0.0864);

        //ImageView backImageView dimensions
        RelativeLayout.LayoutParams backImageViewParam = (RelativeLayout.LayoutParams) slideBackImageView.getLayoutParams();
        // The back icon gets the margin on both sides, the refresh icon only on its right; these
        // casts need RelativeLayout parents, and the header's needs a LinearLayout parent.
        backImageViewParam.setMargins(backImageLeftMargin, 0, backImageLeftMargin, 0);
        backImageViewParam.width = backImageHeights;
        backImageViewParam.height = backImageHeights;
        slideBackImageView.setLayoutParams(backImageViewParam);

        //slideMenuLayout dimensions
        LinearLayout.LayoutParams slideMenuLayoutParam = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParam.height = slideMenuLayoutHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParam);

        //ImageView refreshImageView dimensions
        RelativeLayout.LayoutParams refreshImageViewParam = (RelativeLayout.LayoutParams) slideRefreshImageView.getLayoutParams();
        refreshImageViewParam.setMargins(0, 0, backImageLeftMargin, 0);
        refreshImageViewParam.width = backImageHeights;
        refreshImageViewParam.height = backImageHeights;
        slideRefreshImageView.setLayoutParams(refreshImageViewParam);
    }

    private void setOnclickListeners() {
        slideBackImageView.setOnClickListener(this);
        slideRefreshImageView.setOnClickListener(this);
    }

    private void functionality() {

        Bundle b = getIntent().getExtras();
        if(b != null) {
            name = b.getString(CONTENT_NAME);
            icon = b.getString(CONTENT_ICON);
            // The two parts are joined as-is; for example, a base "a/" and a path "b" give "a/b".
            url = b.getString(CONTENT_BASE_URL) + b.getString(CONTENT_URL);
        }

        //Set Title
        slideMenuTitleTextView.setText(name);

        // The title is set before loading, so it shows even when nothing loads.
        loadWebView();
    }

    private void loadWebView() {

        if (Utils.isNetworkAvailable(WebViewActivity.this)) {

            // url is empty when no extras arrived; then nothing loads and the progress dialog is
            // never shown.
            if (url != null && !url.isEmpty()) {
                // A new client is set on every call, including each refresh.
                webView.setWebViewClient(new CustomWebViewClient());
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    // The Safe Browsing setting exists from API 26 only.
                    webView.getSettings().setSafeBrowsingEnabled(true);
                }
                WebSettings webSettings  = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);     // To use Java Script
                webSettings.setDisplayZoomControls(true);   // To display Zoom Controls
                // loadUrl returns before the page loads, so the progress client set just after it
                // still sees this load's progress.
                webView.loadUrl(url);

                webView.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Any progress below 100 shows the dialog, which does nothing if it is
                        // already showing, and 100 dismisses it.
                        if (newProgress < 100)
                            progressDialog.show();
                        else
                            progressDialog.dismiss();
                    }
                });
            }

        } else {
            Utils.showToastMessage(WebViewActivity.this, getResources().getString(R.string.no_internet_connection_text));
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {

            case R.id.slideBackImageView :
                // Unlike the hardware back key handled in onKeyDown, this path does not check the
                // WebView's history first.
                onBackPressed();
                break;

            case R.id.slideRefreshImageView :
                Utils.exitAdMethod(WebViewActivity.this);
                // Reloads the original url, not the current page, so after following links a
                // refresh returns to the starting page.
                loadWebView();
                break;
        }
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            // The dialog is also closed when the page finishes, not only at progress 100; the
            // isShowing check skips one that is already gone.
            if(progressDialog.isShowing())
                progressDialog.dismiss();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled: if there is history, the WebView goes back
        // one page and the event is consumed; otherwise the default handling runs.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        // Pauses the WebView together with the activity.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the WebView is destroyed so that no window stays attached
        // to a finishing activity; the WebView must not be used after destroy.
        progressDialog.dismiss();
        webView.destroy();
        super.onDestroy();
    }
}
