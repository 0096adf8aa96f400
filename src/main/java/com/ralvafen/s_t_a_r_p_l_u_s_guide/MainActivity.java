package com.ralvafen.s_t_a_r_p_l_u_s_guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvafen.s_t_a_r_p_l_u_s_guide.MainActivities.VehicleMainActivity;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.MainActivities.WeaponsMainActivity;

/**
 * The home screen: opens the vehicles list and the weapons list.
 */
public class MainActivity extends AppCompatActivity {

    Button btnVehicles, btnWeapons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnVehicles = findViewById(R.id.btnVehicles);
        btnWeapons = findViewById(R.id.btnWeapons);

        btnVehicles.setOnClickListener(v -> startListActivity(VehicleMainActivity.class));
        btnWeapons.setOnClickListener(v -> startListActivity(WeaponsMainActivity.class));
    }

    private void startListActivity(Class<?> listActivity) {
        Intent intent = new Intent(this, listActivity);
        // The ad settings from the splash (adUsed, adAppId, adBannerId, adInterstitialId,
        // adNativeId) are handed on unchanged; there are none when the splash had no network.
        intent.putExtras(getIntent());
        startActivity(intent);
    }
}
