/*
 * Lists weapon entries from string-array resources and two drawable arrays, under a banner ad
 * whose network depends on the adUsed extra. onCreate reads the ad settings from the launching
 * Intent, adds an AdMob or Facebook banner to the banner container, wires the rate and back
 * buttons, then gives the parallel arrays to WeaponAdapter. When the adapter reports a clicked
 * position, the detail screen opens either immediately or from an interstitial's close callback,
 * as decided by ActivitySplash's shared state. startWeaponDetailActivity reads that index from
 * three arrays and passes the ad settings on.
 */
package com.ralvafen.s_t_a_r_p_l_u_s_guide.MainActivities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.ActivitySplash;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.Adapter.WeaponAdapter;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.DetailActivity.WeaponsDetailActivity;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.OnButtonClickListener;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.R;

public class WeaponsMainActivity extends AppCompatActivity {

    /**
     * Handed to the adapter in the same order as the string arrays, so index i of every array
     * describes the same list entry.
     */
    int[] buttonBackgrounds={
            R.drawable.weapon_button_one,
            R.drawable.weapon_button_two,
            R.drawable.weapon_button_three,
            R.drawable.weapon_button_four,
            R.drawable.weapon_button_five,
            R.drawable.weapon_button_six,
            R.drawable.weapon_button_seven,

    };

    /**
     * Indexed by the clicked position when opening the detail screen; seven entries means a
     * position of 7 or more throws ArrayIndexOutOfBoundsException, so resource array lengths must
     * match this one.
     */
    int[] weaponImages={
            R.drawable.weapon_card_image1,
            R.drawable.weapon_card_image2,
            R.drawable.weapon_card_image3,
            R.drawable.weapon_card_image4,
            R.drawable.weapon_card_image5,
            R.drawable.weapon_card_image6,
            R.drawable.weapon_card_image7,

    };

    RecyclerView recycle_view_weapons;
    WeaponAdapter weaponAdapter;
    String[] descriptionArray;
    String[] titleArray;
    /**
     * Used both as item button labels in the adapter and as the weapon title sent to the detail
     * screen.
     */
    String[] buttonArray;
    ImageView imgRateUs, imgBack;

    AdView adView_fb;
    /**
     * Non-null only when adUsed is "1", which is why onPause, onResume and onDestroy check it
     * first.
     */
    com.google.android.gms.ads.AdView mAdView;

    TextView pageName;


    /**
     * Read from the launching Intent; an absent extra remains null and is forwarded as null.
     */
    String adUsed, adAppId, adBannerId, adInterstitialId, adNativeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weapons_main_layout);
        imgRateUs = findViewById(R.id.imgRateUs);


        // The ad settings arrive as extras and are forwarded unchanged to the detail screen.
        adUsed = getIntent().getStringExtra("adUsed");
        adAppId = getIntent().getStringExtra("adAppId");
        adBannerId = getIntent().getStringExtra("adBannerId");
        adInterstitialId = getIntent().getStringExtra("adInterstitialId");
        adNativeId = getIntent().getStringExtra("adNativeId");

        //check which ad is being used
        if ("1".equals(adUsed)) {

            //Create the AdMob banner and add it to the banner container
            MobileAds.initialize(WeaponsMainActivity.this, adAppId);
            // Reached only when adUsed equals "1"; null or any other value, such as a missing
            // extra, selects the Facebook banner, and each click repeats this test for the
            // interstitial.
            mAdView = new com.google.android.gms.ads.AdView(WeaponsMainActivity.this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(adBannerId);

            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);

            linearLayout = findViewById(R.id.banner_container);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(mAdView, params);
        } else {

            //Create the Facebook banner and add it to the banner container
            adView_fb = new AdView(WeaponsMainActivity.this, adBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);

            adContainer.addView(adView_fb);
            adView_fb.loadAd();
        }

        imgRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appName = getPackageName();//your application package name i.e play store application url
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+appName)));
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+appName)));
                }
            }
        });

        imgBack = findViewById(R.id.imgBack);
        pageName = findViewById(R.id.pageName);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageName.setText("Weapons");

        recycle_view_weapons = findViewById(R.id.recycle_view_weapons);
        descriptionArray=getResources().getStringArray(R.array.weapons_item_descriptions);
        // Clicks index these arrays directly, so each must have an entry for every position the
        // adapter shows.
        buttonArray=getResources().getStringArray(R.array.weapons_item_buttons);
        recycle_view_weapons.setLayoutManager(new LinearLayoutManager(this));
        weaponAdapter=new WeaponAdapter(descriptionArray,buttonArray,buttonBackgrounds,weaponImages,this, adNativeId, adUsed);
        recycle_view_weapons.setAdapter(weaponAdapter);


        // The tapped position is captured by the ad callbacks below, so a delayed navigation still
        // opens the weapon that was tapped.
        weaponAdapter.setOnWeaponClickListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(int position) {
                if ("1".equals(adUsed)) {
                    //check AdMob interstitial in ActivitySplash
                    if (!ActivitySplash.getInstance().requestNewAdmobInterstitial()) {

                        // ActivitySplash returned false, so there is no interstitial to wait for
                        // and the detail screen opens right away.
                        startWeaponDetailActivity(position);

                    } else {

                        // Defers navigation to onAdClosed on the interstitial held by
                        // ActivitySplash's singleton, an object shared with every other screen
                        // that uses it.
                        ActivitySplash.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                // Detaches the listener and clears the shared interstitial and
                                // request fields, then asks ActivitySplash to load a replacement
                                // with the same unit id, all before opening the detail screen.
                                ActivitySplash.getInstance().mInterstitialAd.setAdListener(null);
                                ActivitySplash.getInstance().mInterstitialAd = null;
                                ActivitySplash.getInstance().ins_adRequest = null;

                                ActivitySplash.getInstance().loadInterstitialAdmobAd(adInterstitialId);

                                startWeaponDetailActivity(position);

                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }
                        });
                    }

                } else {

                    //check Facebook Interstitial Ads
                    if (!ActivitySplash.getInstance().requestNewFbInterstitial()) {
                        //display the weapon details

                        startWeaponDetailActivity(position);

                    } else {
                        // Here the detail screen opens only from onInterstitialDismissed; every
                        // other callback is empty.
                        ActivitySplash.getInstance().interstitialAd_fb.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                //dismiss facebook interstitial ad

                                ActivitySplash.getInstance().interstitialAd_fb = null;

                                // Same order as the AdMob path: drop the shared Facebook
                                // interstitial, request another with the same id, then navigate.
                                ActivitySplash.getInstance().loadFbInterstitialAd(adInterstitialId);

                                startWeaponDetailActivity(position);

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {


                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        });

                    }

                }

            }
        });

    }

    /**
     * Assigned only on the AdMob path to hold the banner container; the Facebook path uses a local
     * instead.
     */
    LinearLayout linearLayout;

    // Destroy banner ads
    @Override
    public void onDestroy() {
        // Only the AdMob banner gets lifecycle calls; it stays null when the Facebook banner is
        // shown.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Builds the detail Intent from one index; e.g. position 0 sends buttonArray[0] as the title,
     * descriptionArray[0] and the drawable id weapon_card_image1.
     */
    private void startWeaponDetailActivity(int position){

        Intent intent = new Intent(this, WeaponsDetailActivity.class);

        //pass the following data to the WeaponsDetailActivity
        intent.putExtra("weaponTitle", buttonArray[position]);
        intent.putExtra("weaponDescription", descriptionArray[position]);
        intent.putExtra("weaponImage", weaponImages[position]);

        // Sent under the keys onCreate reads, so the detail screen can set up the same ad network.
        intent.putExtra("adUsed", adUsed);
        intent.putExtra("adAppId", adAppId);
        intent.putExtra("adBannerId", adBannerId);
        intent.putExtra("adInterstitialId", adInterstitialId);
        intent.putExtra("adNativeId", adNativeId);

        startActivity(intent);
    }

}

//Ads are integrated, implemented and handled programmatically in this class
