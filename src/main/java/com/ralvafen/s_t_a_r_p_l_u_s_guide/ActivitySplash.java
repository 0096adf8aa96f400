/*
 * Fetches ad settings from a server while the splash screen shows, then opens MainActivity and
 * passes it the chosen ad ids as Intent extras. On a connected network, onCreate queues one Volley
 * GET whose response is parsed into adUsed and four parallel id arrays. adUsed then selects either
 * the Facebook or the AdMob interstitial to load, and GoToMainActivity copies the matching array
 * entry into the Intent. Every path (no network, network error, null or malformed response, or
 * success after a 3000 ms delay) ends in GoToMainActivity, which finishes this activity.
 */
package com.ralvafen.s_t_a_r_p_l_u_s_guide;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends AppCompatActivity {

    /**
     * Set on each onCreate, so getInstance returns the most recently created splash; onDestroy
     * does not clear it.
     */
    private static ActivitySplash appInstance = null;
    public InterstitialAd interstitialAd_fb;
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * The arrays are parallel: index i holds the ids from AdsDatas entry i. adUsed stays null
     * until a response parses, and GoToMainActivity reads a null adUsed as meaning no ad settings.
     */
    String adUsed, adAppId[], adBannerId[], adInterstitialId[], adNativeId[];
    public AdRequest ins_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        appInstance = this;
        final ConnectivityManager conMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only a connected mobile or Wi-Fi network triggers the request; a device may lack either
        // radio. Otherwise the main screen opens at once without ad settings.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {

            // A new queue is built on every launch, and only this one request is added to it.
            RequestQueue queue = Volley.newRequestQueue(ActivitySplash.this);
            // The URL is the two string resources joined with no separator.
            StringRequest adsRequest = new StringRequest(Request.Method.GET, getResources().getString(R.string.domain_name) + getResources().getString(R.string.get_ads),
                    response -> {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray adsSettings = jsonObject.getJSONArray("AdsSettings");
                                // Only the first AdsSettings entry is read; any further entries
                                // are ignored.
                                JSONObject ads = adsSettings.getJSONObject(0);
                                adUsed = ads.getString("AdUsed");
                                JSONArray adDatas = jsonObject.getJSONArray("AdsDatas");
                                // The arrays are sized to the entry count. A missing key makes
                                // getString throw a JSONException, which abandons the whole parse
                                // and goes to the catch below.
                                adAppId = new String[adDatas.length()];
                                adBannerId = new String[adDatas.length()];
                                adInterstitialId = new String[adDatas.length()];
                                adNativeId = new String[adDatas.length()];
                                for (int i = 0; i < adDatas.length(); i++) {
                                    JSONObject adData = adDatas.getJSONObject(i);
                                    adAppId[i] = adData.getString("AppId");
                                    adBannerId[i] = adData.getString("BannerId");
                                    adInterstitialId[i] = adData.getString("InterstitialId");
                                    adNativeId[i] = adData.getString("NativeId");
                                }
                                // Any AdUsed value other than "1" reads the second AdsDatas entry,
                                // so the response then needs at least two entries. "1" needs only
                                // the first. With fewer entries, the ArrayIndexOutOfBoundsException
                                // is caught below like a parsing error.
                                if (!adUsed.equals("1")) {
                                    // The boolean result is discarded, and the ad is shown only if
                                    // it already reports loaded at this moment. For example, with
                                    // AdUsed "2" and two entries, entry 1's interstitial id is
                                    // used here and entry 1's ids are later sent to MainActivity.
                                    loadFbInterstitialAd(adInterstitialId[1]);
                                    requestNewFbInterstitial();
                                } else {
                                    loadInterstitialAdmobAd(adInterstitialId[0]);
                                    requestNewAdmobInterstitial();
                                }

                                // Volley delivers responses on the main thread, so this Handler
                                // posts to the main looper. A complete response leads to
                                // MainActivity 3000 ms after parsing.
                                new Handler().postDelayed(this::GoToMainActivity, 3000);

                            } catch (final JSONException | ArrayIndexOutOfBoundsException e) {
                                Log.e("TAG", "Json parsing error: " + e.getMessage());
                                // The main screen opens at once without ad settings.
                                adUsed = null;
                                // Volley already runs this callback on the main thread, so
                                // runOnUiThread runs the block at once rather than posting it.
                                runOnUiThread(() -> {
                                    GoToMainActivity();
                                });
                            }
                        } else {
                            // adUsed is never assigned on this path, so it stays null and
                            // MainActivity receives no ids.
                            Log.e("TAG", "Couldn't get json from server.");

                            runOnUiThread(() -> {
                                GoToMainActivity();
                            });
                        }
                    }, error -> {
                        // adUsed is still null here, because only a successful parse sets it, so
                        // no ad ids are passed on.
                        Toast.makeText(ActivitySplash.this, "Network Error", Toast.LENGTH_SHORT).show();
                        GoToMainActivity();
                    });

            // This is a 100000 ms timeout with one retry. Volley grows the timeout by timeout ×
            // multiplier on each retry, so the retry waits 200000 ms.
            int socketTimeout = 100000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            adsRequest.setRetryPolicy(policy);
            queue.add(adsRequest);
        } else {
            GoToMainActivity();
        }

    }

    /**
     * Any value other than "1" that is not null selects index 1, so this must match the choice
     * made in the response handler. When adUsed is null, only the null "adUsed" extra is added and
     * no array is touched.
     */
    private void GoToMainActivity() {
        Intent mainIntent = new Intent(ActivitySplash.this, MainActivity.class);
        mainIntent.putExtra("adUsed", adUsed);
        if ("1".equals(adUsed)) {
            mainIntent.putExtra("adAppId", adAppId[0]);
            mainIntent.putExtra("adBannerId", adBannerId[0]);
            mainIntent.putExtra("adInterstitialId", adInterstitialId[0]);
            mainIntent.putExtra("adNativeId", adNativeId[0]);
        } else if (adUsed != null) {
            mainIntent.putExtra("adAppId", adAppId[1]);
            mainIntent.putExtra("adBannerId", adBannerId[1]);
            mainIntent.putExtra("adInterstitialId", adInterstitialId[1]);
            mainIntent.putExtra("adNativeId", adNativeId[1]);
        }
        ActivitySplash.this.startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        ActivitySplash.this.finish();
    }

    /*
    ** Start  Facebook Interstitial Ad
    * */
    public void loadFbInterstitialAd(String mInterstitialId_fb) {
        // Loading starts now and finishes later, so isAdLoaded can still be false right after this
        // call.
        interstitialAd_fb = new InterstitialAd(this, mInterstitialId_fb);
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd_fb
                .buildLoadAdConfig().build();
        interstitialAd_fb.loadAd(loadAdConfig);
    }

    /**
     * Returns true only when the ad was loaded and show() was called. If the field is still null,
     * the NullPointerException is caught and the method returns false.
     */
    public boolean requestNewFbInterstitial() {
        try {
            if (interstitialAd_fb.isAdLoaded()) {
                interstitialAd_fb.show();
                return true;
            } else {

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isFbLoaded() {
        try {
            // isAdLoaded is called before the null test, so a null field throws here instead. The
            // catch turns that into a false result.
            if (interstitialAd_fb.isAdLoaded() && interstitialAd_fb != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * End  Facebook Interstitial Ad
     * */

    public void loadInterstitialAdmobAd(String mInterstitialId_Admob) {
        // The ad object and its AdRequest are both kept in fields that requestNewAdmobInterstitial
        // and isAdmobLoaded read later.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(mInterstitialId_Admob);
        ins_adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ins_adRequest);
    }

    /**
     * This mirrors requestNewFbInterstitial: it shows the ad only if it is already loaded, and
     * returns false otherwise or when mInterstitialAd is null.
     */
    public boolean requestNewAdmobInterstitial() {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isAdmobLoaded() {
        try {
            // As in isFbLoaded, a null mInterstitialAd throws on isLoaded before the null test is
            // reached, and the catch returns false.
            if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The Facebook ad exists only if the non-"1" branch ran, hence the null check.
        if (interstitialAd_fb != null) {
            interstitialAd_fb.destroy();
        }
        super.onDestroy();
    }

    /**
     * This can return null before any splash has been created.
     */
    public static synchronized ActivitySplash getInstance() {
        return appInstance;
    }

}
