/*
 * Loads and shows an interstitial ad, gated by a boolean that the constructor reads from
 * SharedPreferences file "AdsNO", key "value", defaulting to true. The constructor creates the ad,
 * starts loading it and installs a listener. The listener requests a new ad after a failed load
 * and after the ad is closed, so a fresh ad is fetched after each display. ADD_Chalao shows the ad
 * only when it has loaded, and otherwise starts another load.
 */
package lanrelin.home.workout.fatburning30days.loseweight;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Meri_Add_Wali_Class {

    Boolean AdsDekhao;

    InterstitialAd mInterstitialAd;
    public Meri_Add_Wali_Class(Context mcontext){
        this.mContext = mcontext;


        SharedPreferences sharedPreferences=mcontext.getSharedPreferences("AdsNO",Context.MODE_PRIVATE);
        // Read only here, so a later change to the preference affects only instances created
        // afterwards.
        AdsDekhao=sharedPreferences.getBoolean("value",true);
        if (mInterstitialAd==null){
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    requestNewInterstitial();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            Toast.makeText(mContext,"requesting",Toast.LENGTH_SHORT);

        }

    }

    private Context mContext;


    private void displayInterstitial() {
        // When no ad is ready, nothing is shown for this call; a load is started so a later call
        // can show one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();

        }
    }



    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    public void ADD_Chalao(){
        if (AdsDekhao) {
            displayInterstitial();
            Toast.makeText(mContext,"displaying",Toast.LENGTH_SHORT);
        }
    }


}
