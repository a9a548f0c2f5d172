/*
 * Hosts the app's main screen: it styles the toolbar and bottom navigation, asks the server for
 * app details, and swaps one fragment at a time into the Container view as navigation items are
 * picked. Every fragment switch goes through loadFrag, which clears the back stack, replaces the
 * fragment under a tag equal to its title and sets that title on the toolbar. The app-details
 * request runs in MyTaskDev off the UI thread. Its parsed items collect in mListItem, and
 * setResult copies the first one into Constant before the consent check shows banner ads. Back
 * presses always ask for confirmation before finishing.
 */
package com.example.mytube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragment.AboutUsFragment;
import com.example.fragment.FavoriteFragment;
import com.example.fragment.ProfileFragment;
import com.example.fragment.SettingFragment;
import com.example.item.ItemAbout;
import com.example.util.API;
import com.example.util.BottomNavigationViewHelper;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixidev.gdpr.GDPRChecker;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Container handed to the banner loader once the ad settings from the server are stored in
     * Constant.
     */
    LinearLayout adLayout;
    JsonUtils jsonUtils;
    BottomNavigationView bottomNavigationView;
    MyApplication myApplication;
    /**
     * Filled by MyTaskDev.onPostExecute; setResult only ever reads its first entry.
     */
    ArrayList<ItemAbout> mListItem;
    Bitmap image;
    /**
     * Assigned in onCreate before the first loadFrag call, which needs it.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font set up in
        // MyApplication to views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myApplication = MyApplication.getInstance();

        // The icon is set in a posted runnable, so it is applied on a later pass of the UI
        // thread's message queue rather than during onCreate itself.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = ResourcesCompat.getDrawable(MainActivity.this.getResources(), R.drawable.tool_icon, null);
                toolbar.setNavigationIcon(drawable);
            }
        });
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        toolbar.setTitleTextAppearance(this, R.style.RobotoBoldTextAppearance);

        jsonUtils = new JsonUtils(this);
        jsonUtils.forceRTLIfSupported(getWindow());
        mListItem = new ArrayList<>();
        adLayout = findViewById(R.id.ad_view);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // These four calls reshape the navigation bar: shift mode is turned off, labels are hidden
        // and icons resized, small-label containers in the view tree are centred, and the active
        // item's width cap is lifted.
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        removeBottomNavigationLabels(bottomNavigationView);
        adjustGravity(bottomNavigationView);
        adjustWidth(bottomNavigationView);

        fragmentManager = getSupportFragmentManager();

        Gson gson = new Gson();
        // Gson turns the API object's fields into a JSON tree, the method name is added, and the
        // whole text is Base64-encoded and sent to Constant.API_URL. With no network the request
        // is skipped, so Constant keeps its ad settings and this activity shows no banner.
        JsonObject jsObj = (JsonObject) gson.toJsonTree(new API());
        jsObj.addProperty("method_name", "get_app_details");
        if (JsonUtils.isNetworkAvailable(MainActivity.this)) {
            new MyTaskDev(API.toBase64(jsObj.toString())).execute(Constant.API_URL);
        }

        // The home fragment is loaded straight away, without waiting for the server reply.
        loadFrag(new MainActivityHome(), getString(R.string.menu_home), fragmentManager);

        if (bottomNavigationView != null) {

            // Selecting the first menu item marks it checked and replaces the fragment again with
            // that item's fragment, so onCreate commits two replace transactions.
            selectFragment(bottomNavigationView.getMenu().getItem(0));

            bottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            selectFragment(item);
                            // Returning false tells BottomNavigationView not to show the item as
                            // selected itself; selectFragment has already checked it.
                            return false;
                        }
                    });
        }
    }

    /**
     * Maps a menu item id to a new fragment and its title string. An id not in the switch is still
     * checked, but the current fragment stays.
     */
    protected void selectFragment(MenuItem item) {

        item.setChecked(true);

        switch (item.getItemId()) {
            case R.id.action_home:
                MainActivityHome _home = new MainActivityHome();
                loadFrag(_home, getString(R.string.menu_home), fragmentManager);
                break;
            case R.id.action_favorite:
                FavoriteFragment _favorite = new FavoriteFragment();
                loadFrag(_favorite, getString(R.string.drawer_favorite), fragmentManager);
                break;
            case R.id.action_profile:
                ProfileFragment profile_fr = new ProfileFragment();
                loadFrag(profile_fr, getString(R.string.drawer_profile), fragmentManager);
                break;
            case R.id.action_setting:
                SettingFragment setting_fr = new SettingFragment();
                loadFrag(setting_fr, getString(R.string.drawer_setting), fragmentManager);
                break;
            case R.id.action_about:
                AboutUsFragment _about = new AboutUsFragment();
                loadFrag(_about, getString(R.string.about_title), fragmentManager);
                break;
        }
    }

    public void loadFrag(Fragment f1, String name, FragmentManager fm) {
        // popBackStack only queues a pop, so the entry count does not drop inside the loop. The
        // loop queues one pop per entry; for example, three entries give three queued pops, which
        // empty the stack before the replace below runs.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The transaction is not added to the back stack. The tag equals the title, so a fragment
        // can be found later by its toolbar title.
        ft.replace(R.id.Container, f1, name);
        ft.commit();
        setToolbarTitle(name);
    }


    public void setToolbarTitle(String title) {
        // getSupportActionBar is null until setSupportActionBar has run, so a call before that
        // leaves the title unchanged.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling never runs; leaving always goes through the confirmation
        // dialog.
        ExitApp();
    }

    private void ExitApp() {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.exit_msg))
                .setIcon(R.mipmap.app_icon)
                .setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Only the positive button finishes the activity; the negative button's
                        // empty listener just lets the dialog close.
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.exit_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * A non-static inner class, so it can reach the enclosing activity's mListItem, showToast and
     * setResult directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class MyTaskDev extends AsyncTask<String, Void, String> {

        /**
         * The Base64 form of the request JSON built in onCreate, passed with the URL to
         * JsonUtils.getJSONString.
         */
        String base64;

        private MyTaskDev(String base64) {
            this.base64 = base64;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread; strings[0] is the URL given to execute, which is
            // Constant.API_URL.
            return JsonUtils.getJSONString(strings[0], base64);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty response, or one that gives no app-details item, shows the no-data
            // toast and leaves the ad settings in Constant untouched.
            if (null == result || result.length() == 0) {
                showToast(getString(R.string.no_data));
            } else {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The reply must hold a MY_TUBE_APP array whose items each carry all seven
                    // keys. A missing key throws out of the loop, but items parsed before it stay.
                    // Example: if item 1 lacks publisher_id, item 0 remains in mListItem and
                    // setResult still uses it.
                    JSONArray jsonArray = mainJson.getJSONArray("MY_TUBE_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        ItemAbout objItem = new ItemAbout();
                        objItem.setappDevelpoby(objJson.getString("app_developed_by"));
                        objItem.setappBannerId(objJson.getString("banner_ad_id"));
                        objItem.setappFullId(objJson.getString("interstital_ad_id"));
                        objItem.setappBannerOn(objJson.getString("banner_ad"));
                        objItem.setappFullOn(objJson.getString("interstital_ad"));
                        objItem.setappFullPub(objJson.getString("publisher_id"));
                        objItem.setappFullAdsClick(objJson.getString("interstital_ad_click"));
                        mListItem.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mListItem.isEmpty()) {
                    showToast(getString(R.string.no_data));
                } else {
                    setResult();
                }
            }
        }
    }

    /**
     * Copies the first app-details item into the static ad settings in Constant, then starts the
     * consent check.
     */
    private void setResult() {

        ItemAbout objAbout = mListItem.get(0);
        Constant.SAVE_ADS_BANNER_ID = objAbout.getappBannerId();
        Constant.SAVE_ADS_FULL_ID = objAbout.getappFullId();
        Constant.SAVE_ADS_BANNER_ON_OFF = objAbout.getappBannerOn();
        Constant.SAVE_ADS_FULL_ON_OFF = objAbout.getappFullOn();
        Constant.SAVE_ADS_PUB_ID = objAbout.getappFullPub();
        Constant.SAVE_ADS_CLICK = objAbout.getappFullAdsClick();

        // Consent is checked only after SAVE_ADS_PUB_ID is set, because the request reads it.
        checkForConsent();
    }

    public void showToast(String msg) {
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    public void checkForConsent() {
        // The request combines the privacy link from resources with the publisher id stored from
        // the server reply.
        GDPRChecker.Request request = new GDPRChecker()
                .withContext(MainActivity.this)
                .withPrivacyUrl(getString(R.string.gdpr_privacy_link))
                .withPublisherIds(Constant.SAVE_ADS_PUB_ID);

        request.check();
        // Banner loading is called right after check() returns, in the same method, and uses the
        // ad settings already stored in Constant.
        JsonUtils.ShowBannerAds(MainActivity.this, adLayout);
    }

    /**
     * Hides both label views of every item under each BottomNavigationMenuView child, then resizes
     * the icons of the menu view at child 0.
     */
    private void removeBottomNavigationLabels(BottomNavigationView navigation) {
        for (int i = 0; i < navigation.getChildCount(); i++) {
            View view = navigation.getChildAt(i);

            if (view instanceof BottomNavigationMenuView) {
                BottomNavigationMenuView menuView = (BottomNavigationMenuView) view;
                for (int j = 0; j < menuView.getChildCount(); j++) {
                    View child = menuView.getChildAt(j);
                    View smallLabel = child.findViewById(R.id.smallLabel);
                    if (smallLabel instanceof TextView) {
                        smallLabel.setVisibility(View.GONE);
                    }
                    View largeLabel = child.findViewById(R.id.largeLabel);
                    if (largeLabel instanceof TextView) {
                        largeLabel.setVisibility(View.GONE);
                    }
                }
            }
        }

        // This cast assumes the bar's first child is its menu view, while the loop above finds it
        // by type.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            final View iconView = menuView.getChildAt(i).findViewById(R.id.icon);

            // Padding is given in pixels, not dp: 5px above the icon and -10px below it.
            iconView.setPadding(0, 5, 0, -10);

            final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // applyDimension scales 30dp by screen density. For example, density 2.0 gives 60px
            // and density 3.0 gives 90px, and the int cast drops any fraction.
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // icon height of 30dp
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
            // icon width of 30dp
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
            iconView.setLayoutParams(layoutParams);

        }
    }

    /**
     * Walks the whole view tree depth first. For every view whose id is smallLabel, that view's
     * parent loses its padding and is centred through FrameLayout gravity. Labels hidden earlier
     * are still in the tree, so they are matched too.
     */
    private static void adjustGravity(View navigationBar) {
        if (navigationBar.getId() == R.id.smallLabel) {
            ViewGroup content = (ViewGroup) navigationBar.getParent();
            content.setPadding(0, 0, 0, 0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
            params.gravity = Gravity.CENTER;
            content.setLayoutParams(params);
        }
        if (navigationBar instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) navigationBar;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                adjustGravity(view);
            }
        }
    }

    // Lets the active menu item take the full available width via the private mActiveItemMaxWidth field
    private static void adjustWidth(BottomNavigationView navigationBar) {
        try {
            // Both lookups read private fields by name. If either field is absent, the exception
            // is ignored and the width limit stays as it was.
            Field menuViewField = navigationBar.getClass().getDeclaredField("mMenuView");
            menuViewField.setAccessible(true);
            Object navigationMenuView = menuViewField.get(navigationBar);
            Field field = navigationMenuView.getClass().getDeclaredField("mActiveItemMaxWidth");
            field.setAccessible(true);
            // Integer.MAX_VALUE means no width cap ever limits the active item.
            field.setInt(navigationMenuView, Integer.MAX_VALUE);
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException ignored) {
        }
    }
}
