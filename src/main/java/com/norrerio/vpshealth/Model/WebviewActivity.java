/*
 * Shows a web page inside the app under a two-colour title. onCreate reads two Intent extras:
 * "hos" becomes the title, split into red and blue pieces and rendered through Html.fromHtml, and
 * "website" is the URL loaded into the WebView with JavaScript enabled. A WebChromeClient drives
 * the progress bar while the page loads. Both the back icon and the system back key end in
 * onBackPressed, which closes the screen with a slide animation.
 */
package com.norrerio.vpshealth.Model;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrerio.vpshealth.R;

public class WebviewActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private WebView webs;
    ProgressBar progressbar;
    private String site = "";
    private ImageView backIV;
    private TextView back_arr_IV, titleTxt_view;
    /**
     * HTML fragments for the red and blue parts of the title. They start empty and are appended to
     * when the title is split on spaces.
     */
    String next = "", next1 = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webs = findViewById(R.id.webview);
        progressbar = findViewById(R.id.progressbar);
        backIV = findViewById(R.id.back_arr_IV2);
        back_arr_IV = findViewById(R.id.back_arr_IV);


        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The launching Intent must carry a "website" extra; if it is absent, site is null and the
        // later site.trim() throws NullPointerException.
        Intent itn = getIntent();
        site = itn.getStringExtra("website");
        String hos = itn.getStringExtra("hos");
        Log.e("hos", String.valueOf(hos));

        // Title: leading words in red, last word in blue
        back_arr_IV.setTextColor(Color.parseColor("#a12843"));
        // Without a "hos" extra the title view keeps its layout text, only recoloured red.
        if (hos != null) {
            String[] words = hos.split(" ");
            // The word count is checked before any separator, so "Alpha,Beta" with no space counts
            // as one word and is shown whole in blue, comma included.
            if (words.length >= 2) {
                // A comma takes precedence over "&". Only the first two pieces are shown: "Alpha
                // Beta, Gamma" gives red "Alpha Beta", a comma, then blue " Gamma ". Text after a
                // second comma is dropped, and a trailing separator leaves the blue piece empty.
                if (hos.contains(",")) {
                    String[] parts = hos.split(",", -1);
                    next = "<font color='#a12843'>" + parts[0] + "</font>";
                    next1 = next1 + "<font color='#1372b9'>" + parts[1] + " " + "</font>";
                    back_arr_IV.setText(Html.fromHtml(next + "," + next1));
                } else if (hos.contains("&")) {
                    String[] parts = hos.split("&", -1);
                    next = "<font color='#a12843'>" + parts[0] + "</font>";
                    next1 = next1 + "<font color='#1372b9'>" + parts[1] + " " + "</font>";
                    back_arr_IV.setText(Html.fromHtml(next + "&" + next1));
                } else {
                    // Every word except the last goes red with a trailing space, and the last goes
                    // blue. "Alpha Beta Gamma" gives red "Alpha Beta " and blue "Gamma ", joined
                    // by one more space.
                    for (int i = 0; i < words.length; i++) {

                        if (i == words.length - 1) {
                            Log.e("rfg", "mani1");

                            next1 = next1 + "<font color='#1372b9'>" + words[i] + " " + "</font>";

                        } else {
                            Log.e("rfg", "mani");
                            next = next + "<font color='#a12843'>" + words[i] + " " + "</font>";
                        }

                    }
                    back_arr_IV.setText(Html.fromHtml(next + " " + next1));
                }
            } else {
                next = "<font color='#1372b9'>" + words[0] + "</font>";
                back_arr_IV.setText(Html.fromHtml(next));
            }
        }


        WebSettings ws = webs.getSettings();
        ws.setJavaScriptEnabled(true);

        webs.loadUrl(site.trim());
        // A plain WebViewClient keeps links the page opens inside this WebView instead of handing
        // them to an external browser.
        webs.setWebViewClient(new WebViewClient());
        webs.setBackgroundColor(Color.TRANSPARENT);
        webs.getSettings().setJavaScriptEnabled(true);

        // Show loading progress until the page is done
        webs.setWebChromeClient(new WebChromeClient() {

            // Any value below 100 shows the bar again, so each new navigation brings it back until
            // that page reaches 100.
            public void onProgressChanged(WebView view, int progress) {
                progressbar.setProgress(progress);
                if (progress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back icon calls this method too, so both routes apply the push_left_in and
        // push_right_out transition after the superclass handles the back press.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
