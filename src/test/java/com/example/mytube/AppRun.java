/*
 * Drives the real launch path under Robolectric, pointing the API URL at a freshly started
 * ApiServer first. SplashActivity is built from the package's launch intent, and MainActivity is
 * then built from the very intent the splash started. Once the banner and home list have both
 * filled from the server, it prints the title, tabs, videos and banner, then renders the decor
 * view into a bitmap saved as PNG.
 */
package com.example.mytube;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.example.server.ApiServer;
import com.example.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (mvn test -Dtest=AppRun): launches the app as Android would, against the server
 * stand-in, prints what the main screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void start() throws Exception {
        // This must come before any activity is built, because each request reads Constant.API_URL
        // when it runs.
        Constant.API_URL = ApiServer.start();
        // This resolves to the launcher activity declared for the package, so the splash receives
        // the same intent Android would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.mytube");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // getNextStartedActivity hands over the intent the splash started, so MainActivity gets
        // exactly what the splash asked for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        LinearLayout adView = main.findViewById(R.id.ad_view);
        MainActivityHome home = (MainActivityHome) main.getSupportFragmentManager().findFragmentById(R.id.Container);
        // Both views are filled by background answers, so the main looper is idled until both show
        // or about five seconds pass.
        AppTest.waitFor(() -> adView.getChildCount() > 0 && home.getListAdapter() != null);

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        Menu menu = main.bottomNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The checked item is the selected tab, marked as shown.
            System.out.println("Tab: " + menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (shown)" : ""));
        }
        for (int i = 0; i < home.getListAdapter().getCount(); i++) {
            System.out.println("Video: " + home.getListAdapter().getItem(i));
        }
        System.out.println("Banner: " + AppTest.text(adView.getChildAt(0)));

        View root = main.getWindow().getDecorView();
        // The native graphics mode makes draw produce real pixels; the bitmap takes the decor
        // view's size after layout.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
