/*
 * Opens the launcher entry and two pages whose content comes from intent extras, and checks that
 * each shows what its caller sent.
 */
package com.torlelix.oneline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.ui.activity.SplashActivity;
import com.torlelix.oneline.ui.activity.SubSrciptionInfoActivity;
import com.torlelix.oneline.ui.activity.WebActivity;

import org.junit.Test;

/**
 * The launcher entry, and the activities that no other test opens, from the intents their
 * callers send.
 */
public class ActivitiesTest extends AppTestCase {

    @Test
    public void launcherAndPagesOpenFromTheIntentsTheirCallersSend() {
        // The launch intent comes from the package manager, so this checks that the manifest makes
        // SplashActivity the launcher entry.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        // WebActivity takes its title from the titleName extra and its page from the url extra.
        // The test checks the toolbar title and the URL the WebView last loaded.
        Intent web = new Intent(app(), WebActivity.class).putExtra("titleName", "Privacy Policy")
                .putExtra("url", "https://privacy.example/privacy-policy");
        WebActivity page = start(WebActivity.class, web);
        assertEquals("Privacy Policy", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        WebView webView = page.findViewById(R.id.webView);
        // shadowOf gives Robolectric's shadow of the WebView, which records the URL it was asked
        // to load.
        assertEquals("https://privacy.example/privacy-policy", shadowOf(webView).getLastLoadedUrl());

        SubSrciptionInfoActivity info = start(SubSrciptionInfoActivity.class);
        CharSequence title = ((Toolbar) info.findViewById(R.id.toolbar)).getTitle();
        // contains rather than equals, so extra text around the title still passes; the title is
        // the failure message.
        assertTrue(String.valueOf(title), String.valueOf(title).contains("Subscription Info"));
    }
}
