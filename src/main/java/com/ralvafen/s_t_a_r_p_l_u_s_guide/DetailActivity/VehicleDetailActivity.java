package com.ralvafen.s_t_a_r_p_l_u_s_guide.DetailActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.R;

/**
 * Shows one vehicle entry: the title, image and description that the vehicles list sends. A banner
 * is added at the top, chosen by the "adUsed" extra as on the list.
 */
public class VehicleDetailActivity extends AppCompatActivity {

    ImageView imgBack, detailImage;
    TextView pageName, detailDescription;

    AdView adView_fb;
    com.google.android.gms.ads.AdView mAdView;

    String adUsed, adAppId, adBannerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_layout);

        adUsed = getIntent().getStringExtra("adUsed");
        adAppId = getIntent().getStringExtra("adAppId");
        adBannerId = getIntent().getStringExtra("adBannerId");

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        //check which ad is being used
        if ("1".equals(adUsed)) {

            //Create the AdMob banner and add it to the banner container
            MobileAds.initialize(VehicleDetailActivity.this, adAppId);
            mAdView = new com.google.android.gms.ads.AdView(VehicleDetailActivity.this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(adBannerId);
            mAdView.loadAd(new AdRequest.Builder().build());
            linearLayout.addView(mAdView);
        } else {

            //Create the Facebook banner and add it to the banner container
            adView_fb = new AdView(VehicleDetailActivity.this, adBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            linearLayout.addView(adView_fb);
            adView_fb.loadAd();
        }

        imgBack = findViewById(R.id.imgBack);
        pageName = findViewById(R.id.pageName);
        detailImage = findViewById(R.id.detailImage);
        detailDescription = findViewById(R.id.detailDescription);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageName.setText(getIntent().getStringExtra("vehicleTitle"));
        detailImage.setImageResource(getIntent().getIntExtra("vehicleImage", 0));
        detailDescription.setText(getIntent().getStringExtra("vehicleDescription"));
    }

    // Destroy banner ads
    @Override
    public void onDestroy() {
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
}
