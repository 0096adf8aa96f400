/*
 * Binds a RecyclerView list of vehicle entries from three parallel arrays and appends one native
 * ad row after them. The constructor stores the arrays and starts loading the ad into a single
 * FrameLayout, so the ad is requested once per adapter, not once per bind. getItemViewType splits
 * positions at buttons.length, onCreateViewHolder inflates list_item for entries and wraps the
 * shared container for the ad, and onBindViewHolder fills only entry rows. A tap on an entry's
 * button reaches the listener set through setOnVehicleClickListener, with the row's adapter
 * position.
 */
package com.ralvafen.s_t_a_r_p_l_u_s_guide.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.OnButtonClickListener;
import com.ralvafen.s_t_a_r_p_l_u_s_guide.R;

/**
 * A row per vehicle entry: its card image and a button with its background and label. One native
 * ad, of the network that adUsed chooses, follows the last entry, so adapter positions below
 * buttons.length are the entries' positions.
 */
public class VehicleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types that getItemViewType returns and onCreateViewHolder switches on.
     */
    private static final int TYPE_VEHICLE = 0;
    private static final int TYPE_NATIVE_AD = 1;

    /**
     * Parallel arrays indexed by entry position. buttonBackgrounds and vehicleImages must be at
     * least as long as buttons, since buttons.length alone sets the entry count.
     */
    String[] buttons;
    int[] buttonBackgrounds, vehicleImages;
    /**
     * Built once in the constructor and reused as the view of the ad row. It holds the AdMob view,
     * or the rendered Facebook view once that has loaded.
     */
    FrameLayout nativeAdContainer;
    OnButtonClickListener onVehicleClickListener;

    public VehicleAdapter(String[] descriptions, String[] buttons, int[] buttonBackgrounds, int[] vehicleImages,
                          Context context, String adNativeId, String adUsed) {
        this.buttons = buttons;
        this.buttonBackgrounds = buttonBackgrounds;
        this.vehicleImages = vehicleImages;

        // The RecyclerView layout params give the container the full width and only the height of
        // its content.
        nativeAdContainer = new FrameLayout(context);
        nativeAdContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the exact string "1" picks AdMob. Any other value takes the Facebook branch, null
        // included, because "1".equals(null) is false.
        if ("1".equals(adUsed)) {
            //AdMob native ad
            NativeExpressAdView mNativeAdView = new NativeExpressAdView(context);
            // 320 by 150 density-independent pixels.
            mNativeAdView.setAdSize(new AdSize(320, 150));
            mNativeAdView.setAdUnitId(adNativeId);
            mNativeAdView.loadAd(new AdRequest.Builder().build());
            nativeAdContainer.addView(mNativeAdView);
        } else {
            //Facebook native ad, rendered once it has loaded
            NativeAd nativeAd_fb = new NativeAd(context, adNativeId);
            // Loading is asynchronous, so the container stays empty until onAdLoaded. The other
            // callbacks do nothing, so a failed load leaves the ad row empty.
            nativeAd_fb.loadAd(nativeAd_fb.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    nativeAdContainer.addView(NativeAdView.render(context, nativeAd_fb));
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        }
    }

    /**
     * Must be called before any entry button is tapped, because the click handler calls the
     * listener without a null check.
     */
    public void setOnVehicleClickListener(OnButtonClickListener onVehicleClickListener) {
        this.onVehicleClickListener = onVehicleClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 7 entries, positions 0 to 6 are entries and position 7, which equals
        // buttons.length, is the ad.
        return position < buttons.length ? TYPE_VEHICLE : TYPE_NATIVE_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NATIVE_AD) {
            // Every ad-type holder wraps the same container, so nothing is inflated for the ad.
            return new RecyclerView.ViewHolder(nativeAdContainer) {
            };
        }
        return new VehicleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ad holder needs no binding, because its content is set up in the constructor.
        if (holder instanceof VehicleViewHolder) {
            VehicleViewHolder vehicleViewHolder = (VehicleViewHolder) holder;
            vehicleViewHolder.cardImage.setImageResource(vehicleImages[position]);
            vehicleViewHolder.itemButton.setBackgroundResource(buttonBackgrounds[position]);
            vehicleViewHolder.itemButton.setText(buttons[position]);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of entries, for the trailing ad row: 7 entries give 8.
        return buttons.length + 1;
    }

    class VehicleViewHolder extends RecyclerView.ViewHolder {

        ImageView cardImage;
        Button itemButton;

        VehicleViewHolder(View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.cardImage);
            itemButton = itemView.findViewById(R.id.itemButton);
            // getAdapterPosition is read at tap time, not at bind, so the reported position
            // matches the row the holder shows now, even after it has been rebound to another row.
            itemButton.setOnClickListener(v -> onVehicleClickListener.onButtonClick(getAdapterPosition()));
        }
    }
}
