/*
 * Drives the app end to end under Robolectric, starting from the manifest's launcher intent and
 * then following each started intent with next, which builds the activity that intent names. The
 * ad settings come from stubs/server/AdsSettingsServer.java, run as a separate JVM process on a
 * temporary settings file. The server field keeps that process so stopServer can end it after each
 * test. The splash fetches the settings on Volley threads, so tests poll for that with waitFor.
 * Timed steps, such as the splash delay, are driven by advancing the paused main looper with idle.
 * Tests check the ad views by their text, which names the network and the id.
 */
package com.ralvafen.s_t_a_r_p_l_u_s_guide;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.DetailActivity.VehicleDetailActivity;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.DetailActivity.WeaponsDetailActivity;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.MainActivities.VehicleMainActivity;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.MainActivities.WeaponsMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user would: from the launcher intent, through the splash and the ad-settings
 * server stand-in (stubs/server), to the home screen, the lists and the detail screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppTest {

    /**
     * The five extras that the splash hands to home and home hands on to each list, in the order
     * the tests compare them.
     */
    private static final String[] AD_EXTRAS = {"adUsed", "adAppId", "adBannerId", "adInterstitialId", "adNativeId"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null in tests that never start the server, which stopServer checks for.
     */
    private Process server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            // waitFor makes sure the process has exited before the next test starts another one.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void launcherStartsTheSplashWhichToastsNetworkErrorAndOpensHomeWithoutServer() throws Exception {
        // No server is running here, so the splash's request fails.
        assertTrue(launch() instanceof ActivitySplash);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        // Home is still opened, but without any ad settings.
        assertNull(next(MainActivity.class).getIntent().getExtras().get("adUsed"));
    }

    @Test
    public void splashOpensHomeWithTheChosenAdSettingsThreeSecondsAfterTheResponse() throws Exception {
        ActivitySplash splash = startServerAndSplash("1");
        // 2900 ms is not enough and nothing has started, while 2900 + 100 = 3000 ms opens home and
        // finishes the splash.
        idle(2900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(100);
        assertTrue(splash.isFinishing());
        MainActivity home = next(MainActivity.class);
        // The values expected when AdUsed is "1" are the AdMob ids, in the order of AD_EXTRAS.
        String[] entry0 = {"1", "admob-app-id", "admob-banner-id", "admob-interstitial-id", "admob-native-id"};
        for (int i = 0; i < AD_EXTRAS.length; i++) {
            assertEquals(entry0[i], home.getIntent().getStringExtra(AD_EXTRAS[i]));
        }
    }

    /** A response without AdsDatas, then one that picks Facebook but holds AdMob's entry alone. */
    @Test
    public void splashOpensHomeWithoutAdSettingsWhenTheResponseIsIncomplete() throws Exception {
        // The server is started once, and its file is rewritten before each launch. The test
        // relies on every request reading the current file.
        Path settings = startServer("");
        // The first response has no AdsDatas. The second picks "2" but does not hold that
        // network's entry.
        for (String response : new String[]{"{\"AdsSettings\": [{\"AdUsed\": \"1\"}]}", "{\"AdsSettings\": [{\"AdUsed\": \"2\"}], "
                + "\"AdsDatas\": [{\"AppId\": \"a\", \"BannerId\": \"b\", \"InterstitialId\": \"i\", \"NativeId\": \"n\"}]}"}) {
            Files.writeString(settings, response);
            launch();
            // peek leaves the intent in place for next to take and check.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertNull(next(MainActivity.class).getIntent().getExtras().get("adUsed"));
        }
    }

    @Test
    public void offlineTheSplashOpensHomeAtOnceAndEachListOpensTheTappedDetail() throws Exception {
        // The splash must decide it is offline from these states alone, with no server running.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi-only device, offline: it has no mobile network at all.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // No waitFor or idle is needed, because offline the splash starts home at once.
        launch();
        MainActivity home = next(MainActivity.class);
        assertNull(home.getIntent().getExtras().get("adUsed"));

        home.findViewById(R.id.btnVehicles).performClick();
        // With no ad settings, a tap opens the detail directly, with no interstitial to close.
        tap(next(VehicleMainActivity.class).findViewById(R.id.recycle_view_vehicle), 0);
        // Position 0 maps to the first entry, so its title ends in 1.
        assertEquals("Vehicle 1", next(VehicleDetailActivity.class).getIntent().getStringExtra("vehicleTitle"));
        // The same home instance opens the second list, since next only consumes intents and does
        // not finish activities.
        home.findViewById(R.id.btnWeapons).performClick();
        tap(next(WeaponsMainActivity.class).findViewById(R.id.recycle_view_weapons), 0);
        assertEquals("Weapon 1", next(WeaponsDetailActivity.class).getIntent().getStringExtra("weaponTitle"));
    }

    @Test
    public void homeHandsItsAdSettingsOnToEachList() {
        Intent intent = new Intent(app, MainActivity.class);
        for (String extra : AD_EXTRAS) {
            // Each extra gets a distinct value, so any copy that drops or swaps an extra fails the
            // comparison.
            intent.putExtra(extra, extra + "-value");
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        home.findViewById(R.id.btnVehicles).performClick();
        // getNextStartedActivity pops intents in start order, so each click is read right after
        // it.
        Intent vehicles = shadowOf(app).getNextStartedActivity();
        home.findViewById(R.id.btnWeapons).performClick();
        Intent weapons = shadowOf(app).getNextStartedActivity();
        assertEquals(VehicleMainActivity.class.getName(), vehicles.getComponent().getClassName());
        assertEquals(WeaponsMainActivity.class.getName(), weapons.getComponent().getClassName());
        for (String extra : AD_EXTRAS) {
            assertEquals(extra + "-value", vehicles.getStringExtra(extra));
            assertEquals(extra + "-value", weapons.getStringExtra(extra));
        }
    }

    @Test
    public void vehiclesListWithAdMob() throws Exception {
        // The arguments are AdUsed, home button, list class, recycler id, expected page name,
        // label word, kind used in extra keys and drawable names, expected banner text, expected
        // native ad text and the expected next interstitial id.
        browse("1", R.id.btnVehicles, VehicleMainActivity.class, R.id.recycle_view_vehicle, "vehicles", "Vehicle", "vehicle",
                "AdMob ad admob-banner-id", "AdMob ad admob-native-id", "admob-interstitial-id");
    }

    @Test
    public void weaponsListWithFacebook() throws Exception {
        browse("2", R.id.btnWeapons, WeaponsMainActivity.class, R.id.recycle_view_weapons, "Weapons", "Weapon", "weapon",
                "Facebook ad facebook-banner-id", "Facebook native ad facebook-native-id", "facebook-interstitial-id");
    }

    @Test
    public void rateUsOpensTheStoreAppElseTheStorePage() {
        // Built directly, without the splash, so the list has no ad extras.
        Activity list = Robolectric.buildActivity(VehicleMainActivity.class).setup().get();
        String details = "details?id=" + app.getPackageName();
        list.findViewById(R.id.imgRateUs).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://" + details, market.getDataString());

        String page = "https://play.google.com/store/apps/" + details;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // From here, starting an intent that no activity resolves throws. Only the https page has
        // a resolver, so the second click must fall back to it.
        shadowOf(app).checkActivities(true);
        list.findViewById(R.id.imgRateUs).performClick();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void vehicleDetailShowsTheTappedEntryWithAFacebookBanner() throws Exception {
        Activity list = list("2", R.id.btnVehicles, VehicleMainActivity.class);
        // Position 3 is the fourth entry, so "Vehicle 4" and vehicle_card_image4 are expected.
        tap(list.findViewById(R.id.recycle_view_vehicle), 3);
        // With ad settings present, the tap first shows an interstitial, and the detail starts
        // only once it is closed.
        closeInterstitial();
        checkDetail(next(VehicleDetailActivity.class), "Vehicle 4", "Vehicle 4 is entry 4 of the vehicles list.",
                "vehicle_card_image4", "Facebook ad facebook-banner-id");
    }

    @Test
    public void weaponDetailShowsTheTappedEntryWithAnAdMobBanner() throws Exception {
        Activity list = list("1", R.id.btnWeapons, WeaponsMainActivity.class);
        // Position 6 is the last entry before the ad row, which gives "Weapon 7".
        tap(list.findViewById(R.id.recycle_view_weapons), 6);
        closeInterstitial();
        checkDetail(next(WeaponsDetailActivity.class), "Weapon 7", "Weapon 7 is entry 7 of the weapons list.",
                "weapon_card_image7", "AdMob ad admob-banner-id");
    }

    /**
     * A list shows its page name, 7 entries, the banner and the native ad of the chosen network; a
     * tap shows the splash's interstitial, and closing it opens the detail and loads the next
     * interstitial with the list's id; rate-us and back work.
     */
    private void browse(String adUsed, int button, Class<? extends Activity> type, int rowsId, String pageName, String word,
                        String kind, String banner, String nativeAd, String interstitialId) throws Exception {
        Activity list = list(adUsed, button, type);
        // Gives the ads a second of main-looper time to load before their views are read.
        idle(1000);
        assertEquals(pageName, ((TextView) list.findViewById(R.id.pageName)).getText().toString());
        // The banner view is the first child of banner_container, and its text names the network
        // and the id.
        assertEquals(banner, ((TextView) ((ViewGroup) list.findViewById(R.id.banner_container)).getChildAt(0)).getText().toString());
        RecyclerView rows = list.findViewById(rowsId);
        // 8 is the 7 entries plus the native ad row.
        assertEquals(8, rows.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            // findViewHolderForAdapterPosition finds only rows that are laid out. The class's
            // h2000dp qualifier makes the screen tall enough for all 8 rows.
            ViewGroup row = (ViewGroup) rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(word + " " + (i + 1), ((TextView) row.findViewById(R.id.itemButton)).getText().toString());
            // The image is compared by the drawable resource id it was created from.
            assertEquals(drawable(kind + "_card_image" + (i + 1)), shadowOf(((ImageView) row.findViewById(R.id.cardImage)).getDrawable()).getCreatedFromResId());
        }
        // Position 7 is the ad row, whose container's first child is the ad view.
        TextView ad = (TextView) ((ViewGroup) rows.findViewHolderForAdapterPosition(7).itemView).getChildAt(0);
        assertEquals(nativeAd, ad.getText().toString());
        // The ad should be a NativeExpressAdView exactly when AdUsed is "1".
        assertEquals("1".equals(adUsed), ad instanceof NativeExpressAdView);

        tap(rows, 2);
        // The tap shows the interstitial but starts nothing yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        closeInterstitial();
        Intent detail = shadowOf(app).getNextStartedActivity();
        // Position 2 gives entry 3, and the extras are keyed by kind, as in vehicleTitle or
        // weaponTitle.
        assertEquals(word + " 3", detail.getStringExtra(kind + "Title"));
        assertEquals(word + " 3 is entry 3 of the " + kind + "s list.", detail.getStringExtra(kind + "Description"));
        assertEquals(drawable(kind + "_card_image3"), detail.getIntExtra(kind + "Image", 0));
        // Lets the next interstitial load before the second tap.
        idle(1000);
        tap(rows, 0);
        // The dialog's message shows the id the new interstitial was loaded with, which is the
        // list's own interstitial id.
        assertEquals(interstitialId, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        list.findViewById(R.id.imgRateUs).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        list.findViewById(R.id.imgBack).performClick();
        assertTrue(list.isFinishing());
    }

    private void checkDetail(Activity detail, String title, String description, String image, String banner) {
        // Gives the banner time to load before its text is read.
        idle(1000);
        assertEquals(title, ((TextView) detail.findViewById(R.id.pageName)).getText().toString());
        assertEquals(description, ((TextView) detail.findViewById(R.id.detailDescription)).getText().toString());
        assertEquals(drawable(image), shadowOf(((ImageView) detail.findViewById(R.id.detailImage)).getDrawable()).getCreatedFromResId());
        // The detail's banner is the first child of banner_container, as on the list.
        assertEquals(banner, ((TextView) ((ViewGroup) detail.findViewById(R.id.banner_container)).getChildAt(0)).getText().toString());
        detail.findViewById(R.id.imgBack).performClick();
        assertTrue(detail.isFinishing());
    }

    /** From the splash, with the server serving AdUsed, through home to the list behind the button. */
    private Activity list(String adUsed, int button, Class<? extends Activity> type) throws Exception {
        startServerAndSplash(adUsed);
        // 3000 ms is the splash's delay before it opens home.
        idle(3000);
        next(MainActivity.class).findViewById(button).performClick();
        return next(type);
    }

    /** Starts the server stand-in on stubs/server's settings with this AdUsed, then the splash. */
    private ActivitySplash startServerAndSplash(String adUsed) throws Exception {
        // The replacement only takes effect if the file holds exactly "AdUsed": "1" with that
        // spacing. Otherwise AdUsed keeps the file's value.
        startServer(Files.readString(Path.of("stubs/server/ads_settings.json"))
                .replace("\"AdUsed\": \"1\"", "\"AdUsed\": \"" + adUsed + "\""));
        ActivitySplash splash = (ActivitySplash) launch();
        // The splash sets adUsed when it handles the response, so this waits for the settings to
        // arrive.
        waitFor(() -> splash.adUsed != null);
        return splash;
    }

    /** Starts the server stand-in as the README does, on a settings file that it returns. */
    private Path startServer(String settings) throws Exception {
        // A temporary copy, so that tests can rewrite the settings without touching the stubs.
        Path file = Files.createTempFile("ads_settings", ".json");
        Files.writeString(file, settings);
        // The java launcher runs the single source file directly, passing the settings path as its
        // argument.
        server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/server/AdsSettingsServer.java", file.toString()).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, so the splash's request is not made
        // before the server is up.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return file;
    }

    /** Starts the activity that the manifest's launcher intent names, as Android would. */
    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved from the manifest's launcher intent rather than named, so the test
        // follows whatever activity the manifest declares.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Takes the intent out of the queue, so successive calls walk the started activities in
        // order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the activity with the recorded intent passes its extras on, as a real start
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void tap(RecyclerView rows, int position) {
        // Taps the entry's button, which is the view that carries the click listener.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemButton).performClick();
    }

    private void closeInterstitial() {
        // The positive button closes the interstitial dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the close, so the detail's start is recorded before the caller
        // reads it.
        idle(0);
    }

    private int drawable(String name) {
        // getIdentifier returns 0 for a missing name, so a wrong name fails the comparison rather
        // than throwing.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock, running every task due within the given time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the splash's request, which Volley makes on its own threads. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, every 50 ms, for about 10 seconds, idling the main looper each
        // time so Volley's posted callbacks run. It returns without failing on timeout and leaves
        // the failure to the next assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }
}
