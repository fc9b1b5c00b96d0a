/*
 * Home screen that loads the chip list into the static chips list it shares with
 * ChipsListActivity. It also offers share, rate and more-apps shortcuts, plus a banner ad.
 * onCreate starts a load right away when a network is available, and shows a no-internet dialog
 * otherwise. The chips button opens ChipsListActivity only when the list is non-empty; otherwise
 * it retries the load or shows the dialog again. onDestroy empties the shared list, so a later
 * launch fetches it again.
 */
package com.brirorex.freechips;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.brirorex.freechips.dialog.LoadingDialog;
import com.brirorex.freechips.model.GetChipsModel;
import com.brirorex.freechips.webservice.ChipsWebService;
import com.brirorex.freechips.webservice.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {


    LinearLayout chipsLayout, scoreLayout, rateLayout, moreAppsLayout;

    /**
     * Shared by reference with ChipsListActivity. Only loadChips fills it (replacing what it
     * held), and onDestroy empties it.
     */
    public static List<GetChipsModel.DataBean> chips = new ArrayList<>();

    /**
     * Hidden with GONE on an ad error and made visible when an ad loads.
     */
    private RelativeLayout bannerContainer;
    AdView bannerAd;


    /**
     * Builds a new dialog on each call. Its button only dismisses it and nothing retries, so the
     * user must tap the chips button again.
     */
    public void showNoInternetDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("No internet Connection");
        builder.setMessage("Please turn on internet connection to continue");
        builder.setPositiveButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the loading dialog and fetches chips for this device's ANDROID_ID. Both callbacks
     * dismiss the dialog first. A success only fills the list; the user must tap again to open it.
     * Each success replaces the list's entries, so overlapping loads leave one copy of each chip.
     */
    void loadChips() {

        // ANDROID_ID identifies the device to the service; the claim calls in the other activities
        // send the same value.
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.e("myuniqueid", "" + deviceId);

        LoadingDialog.show(this);

        new ChipsWebService().getChips(deviceId, new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object response) {
                LoadingDialog.dismiss();

                Toast.makeText(MainActivity.this, "Something want wrong", Toast.LENGTH_SHORT).show();
                Log.e("responseSuccessf", "" + response.toString());

            }

            @Override
            public void ResponseSuccessCallBack(Object response) {
                LoadingDialog.dismiss();

                // The cast requires getChips to deliver a GetChipsModel; any other object throws
                // ClassCastException here.
                GetChipsModel chipsModel = (GetChipsModel) response;

                Log.e("responseSuccess", "" + chipsModel.getData().size());

                chips.clear();
                chips.addAll(chipsModel.getData());

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        ImageView imageView = findViewById(R.id.ivmenu);

        bannerContainer = findViewById(R.id.banner_container);

        chipsLayout = findViewById(R.id.llChips);
        scoreLayout = findViewById(R.id.llScore);
        rateLayout = findViewById(R.id.llRateus);
        moreAppsLayout = findViewById(R.id.llmoreapp);


        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareApp();
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });

        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDeveloperPage();
            }
        });


        // A non-empty list means an earlier load succeeded, so the list screen opens. An empty
        // list triggers a fresh load when online. For example, a first launch offline leaves chips
        // empty, and a later tap with a network calls loadChips.
        chipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chips.size() > 0) {
                    Intent intent = new Intent(MainActivity.this, ChipsListActivity.class);
                    startActivity(intent);
                } else {
                    if (isNetworkAvailable()) {
                        loadChips();
                    } else {
                        showNoInternetDialog();
                    }
                }
            }
        });


        // Banner setup is wrapped so an exception from creating or attaching the ad view is logged
        // instead of ending onCreate. The chip load below still runs.
        try {


            bannerAd = new AdView(this, "FB_MAIN_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);


            // Add the ad view to your activity layout
            bannerContainer.addView(bannerAd);

            // Request an ad
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                    Log.e("adstatus", "hider" + adError.getErrorMessage());
                    // Errors collapse the container to GONE, so a failed banner takes no space.
                    bannerContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback

                    Log.e("adstatus", "show");
                    bannerContainer.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };


            bannerAd.loadAd(
                    bannerAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } catch (Exception e) {
            Log.e("adstatus", "show" + e.getLocalizedMessage());
            e.printStackTrace();
        }


        // Starts the first load as soon as the screen is built. The chips button later opens the
        // list only if this load, or a retry, succeeded.
        if (isNetworkAvailable()) {
            loadChips();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Empties the shared list so the next start fetches afresh, and releases the banner.
     * ChipsListActivity reads the same list.
     */
    @Override
    protected void onDestroy() {
        try {
            if (chips != null) {
                chips.clear();
            }
        } catch (Exception e) {

        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }


        super.onDestroy();
    }

    /**
     * True only when an active network exists and reports both connected and available. No active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }


    /**
     * Market URI first, then the web page when no app handles it.
     */
    public void openDeveloperPage() {


        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }


    /**
     * Opens this app's own listing by package name, with the same fallback order as
     * openDeveloperPage.
     */
    public void rateApp() {

        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + getApplicationContext().getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName()));
            startActivity(rateIntent);
        }
    }


    /**
     * Same share text as the list screen; here a failure is logged rather than ignored silently.
     */
    void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "WSOP");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nDownload " + "WSOP Casino Free chips application and share with your freinds \n\n" + "https://play.google.com/store/apps/details?id="
                    + BuildConfig.APPLICATION_ID + "\n\n");
            startActivity(Intent.createChooser(sharingIntent, "Share With"));
        } catch (Exception e) {
            Log.e("shareerror", "true");
        }
    }
}
