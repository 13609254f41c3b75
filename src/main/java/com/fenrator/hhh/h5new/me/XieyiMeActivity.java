/*
 * Shows the user agreement text from a string resource as HTML in a WebView, with a back button
 * that just closes the page.
 */
package com.fenrator.hhh.h5new.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseActivity;

/**
 * 用户协议与隐私政策
 */
public class XieyiMeActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.web)
    WebView webView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_xieyi_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("用户协议");
        // Escaping runs before the line-break swap, so the added <br/> tags stay as markup; for
        // example "a<b\nc" becomes "a&lt;b<br/>c".
        String text = TextUtils.htmlEncode(getString(R.string.xieyi_me_text)).replace("\n", "<br/>");
        // Null base URL and history URL: the page is built only from the escaped text.
        webView.loadDataWithBaseURL(null, "<html><body style=\"padding:8px;line-height:1.6\">" + text + "</body></html>",
                "text/html", "utf-8", null);
    }

    @OnClick(R.id.titleback)
    public void onViewClicked() {
        finish();
    }
}
