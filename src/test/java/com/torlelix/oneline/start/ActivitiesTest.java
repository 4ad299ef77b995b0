package com.torlelix.oneline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlelix.oneline.AppTestCase;
import com.torlelix.oneline.R;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.activity.LaunchSubscriptionActivity;
import com.torlelix.oneline.ui.activity.MainActivity;
import com.torlelix.oneline.ui.activity.SplashActivity;
import com.torlelix.oneline.ui.activity.SubSrciptionInfoActivity;
import com.torlelix.oneline.ui.activity.WebActivity;

import org.junit.Test;

public class ActivitiesTest extends AppTestCase {

    @Test
    public void everyActivityOpensFromTheIntentItsCallersSend() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        start(SplashActivity.class, launcher);
        start(MainActivity.class);
        start(LaunchSubscriptionActivity.class);

        GameCardActivity map = start(GameCardActivity.class);
        RecyclerView levels = map.findViewById(R.id.levelRecycleView);
        runUntil("the bundled map", () -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 3);

        Intent play = new Intent(map, GamePlayActivity.class).putExtra("levelKey", 2).putExtra("levelNameKey", "EASY");
        TextView levelTxt = start(GamePlayActivity.class, play).findViewById(R.id.levelTxt);
        runUntil("level 2", () -> "Level 2".contentEquals(levelTxt.getText()));

        Intent web = new Intent(map, WebActivity.class).putExtra("titleName", "Privacy Policy")
                .putExtra("url", "https://privacy.example/privacy-policy");
        WebActivity page = start(WebActivity.class, web);
        assertEquals("Privacy Policy", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://privacy.example/privacy-policy", shadowOf(webView).getLastLoadedUrl());

        SubSrciptionInfoActivity info = start(SubSrciptionInfoActivity.class);
        CharSequence title = ((Toolbar) info.findViewById(R.id.toolbar)).getTitle();
        assertTrue(String.valueOf(title), String.valueOf(title).contains("Subscription Info"));
    }
}
