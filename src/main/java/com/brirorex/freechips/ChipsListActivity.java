/*
 * Shows the chips held in MainActivity's shared static list in a RecyclerView, with a left
 * slide-out menu, a mail shortcut, a bottom banner ad and an interstitial ad. Tapping a chip
 * records selectedPosition, reports the claim through ChipsWebService, and then either opens the
 * chip's link at once or shows the loaded interstitial. In that case the interstitial's dismissal
 * callback opens the link for selectedPosition and reloads the ad. A successful claim marks that
 * entry claimed in the shared list and refreshes the adapter. onCreate builds the banner, menu,
 * views and adapter before the first interstitial load, and onDestroy releases both ads.
 */
package com.brirorex.freechips;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brirorex.freechips.adapter.ChipsAdapter;
import com.brirorex.freechips.adapter.OnChipClickListener;
import com.brirorex.freechips.menu.SlideMenu;
import com.brirorex.freechips.menu.SlideMenuItem;
import com.brirorex.freechips.webservice.ChipsWebService;
import com.brirorex.freechips.webservice.ResponseCallback;

public class ChipsListActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    SlideMenu menu;

    ImageView menuIcon, mailIcon;
    private final String TAG = ChipsListActivity.class.getSimpleName();

    ChipsAdapter adapter;


    private RelativeLayout bannerContainer;
    private AdView bannerAd;
    /**
     * Index into MainActivity.chips of the last tapped chip, or -1 until the first tap. The
     * dismissal callback checks that it is at least 0 before opening a link.
     */
    int selectedPosition = -1;
    /**
     * Created in loadInterstitial and reloaded after each dismissal. It stays null until onCreate
     * calls loadInterstitial, and the tap handler treats null as no ad available.
     */
    private InterstitialAd interstitialAd;


    /**
     * Looks up the toolbar and the menu icon, so it must run after setContentView. Every item
     * closes the menu before it acts, and the home item only closes it.
     */
    private void setupMenu() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        menuIcon = findViewById(R.id.ivmenu);
        menu = new SlideMenu(this);
        menu.setUse3D(true);//using 3D effect
        // Right-direction swiping is turned off; all four items are added on the LEFT side below.
        menu.setSwipeDirectionDisable(SlideMenu.RIGHT);
        menu.setBackground(R.drawable.bb);
        menu.attachToActivity(this);

        menu.setMenuListener(new SlideMenu.MenuListener() {
            @Override
            public void onMenuOpened() {

            }

            @Override
            public void onMenuClosed() {

            }
        });


        menu.setScaleValue(.6f);
        SlideMenuItem homeItem = new SlideMenuItem(this, R.drawable.ic_home, "Home");

        SlideMenuItem shareItem = new SlideMenuItem(this, R.drawable.share, "Share");

        SlideMenuItem ratingItem = new SlideMenuItem(this, R.drawable.star, "Rate Us");

        SlideMenuItem moreAppItem = new SlideMenuItem(this, R.drawable.oa, "Our Apps");


        homeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.closeMenu();
            }
        });

        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.closeMenu();
                shareApp();
            }
        });

        ratingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.closeMenu();
                rateApp();
            }
        });
        moreAppItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.closeMenu();
                openDeveloperPage();
            }
        });
        menu.addMenuItem(homeItem, SlideMenu.LEFT);
        menu.addMenuItem(shareItem, SlideMenu.LEFT);
        menu.addMenuItem(ratingItem, SlideMenu.LEFT);
        menu.addMenuItem(moreAppItem, SlideMenu.LEFT);


        // The toolbar icon opens the same LEFT side that holds the items.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.openMenu(SlideMenu.LEFT);
            }
        });


    }


    /**
     * Reports a claim of chipId together with this device's ANDROID_ID. On success it sets
     * is_claim to 1 on the entry at pos and redraws the list; a failure is only logged. pos is
     * read when the response arrives, so it must still point at the same chip by then.
     */
    void claimChip(int chipId, final int pos) {
        new ChipsWebService().claimChip(new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object response) {
                Log.e("responseSuccessf", "" + response.toString());
            }

            @Override
            public void ResponseSuccessCallBack(Object response) {
                Log.e("responseSuccess", "" + response.toString());
                // Uses the position captured at tap time. If the shared list was cleared or
                // shortened before the response arrives, List.get throws
                // IndexOutOfBoundsException.
                MainActivity.chips.get(pos).setIs_claim(1);
                // notifyDataSetChanged rebinds every row, not only pos.
                adapter.notifyDataSetChanged();
            }
        }, chipId, Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }





    /*start interstitial code*/

    void loadInterstitial() {

        Log.e("loadintr", "tu");

        // Each call builds a new InterstitialAd and replaces the field, then starts an
        // asynchronous load with the listener below. Until onAdLoaded fires, isAdLoaded is what
        // the tap handler checks, so taps open links directly.
        interstitialAd = new InterstitialAd(this, "FB_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

                Log.e(TAG, "Interstitial ad displayed.");

            }

            // When a valid ad was loaded, onChipClick shows the ad instead of navigating. The
            // navigation is deferred to this callback, which reads selectedPosition at dismissal
            // time.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                if (selectedPosition >= 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(MainActivity.chips.get(selectedPosition).getLink()));
                    startActivity(intent);
                }
                // Reloads right after dismissal, with this listener, so the next tap can show an
                // ad again and its dismissal opens that chip's link.
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(this)
                                .build());

                Log.e(TAG, "Interstitial ad dismissed.");
            }

            // Load failures are only logged and this callback schedules no reload. Taps then keep
            // taking the direct-link branch.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to loads: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // First load of this listener. Later loads reuse it from the dismissal callback.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
    }

/*end interstitial code*/


    public void openDeveloperPage() {


        // Tries the Play Store app URI first. If no activity handles market links,
        // ActivityNotFoundException switches to the web URL. The fallback call sits outside the
        // try, so an exception from it reaches the caller.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }


    /**
     * Wires the screen in a fixed order: banner, menu, mail icon, adapter over the shared list,
     * then the interstitial. The interstitial loads last and asynchronously, so early taps open
     * links directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chips_list);


        bannerAd = new AdView(this, "FB_CHIPS_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);


        // Find the Ad Container
        bannerContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        bannerContainer.addView(bannerAd);

        // Request an ad
        AdListener adListener = new AdListener() {
            // Errors show a long toast with the SDK message. The container is not hidden here, so
            // it keeps the visibility it already has.
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("onerrors", "onerror");
                Toast.makeText(ChipsListActivity.this, "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG)
                        .show();
                // Ad error callback
            }

            // The banner container is made visible once an ad has loaded.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

                bannerContainer.setVisibility(View.VISIBLE);

                Log.e("onerrors", "onAdloaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

                Log.e("onerrors", "onAdclicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("onerrors", "onerrorimpre");
            }
        };

        Log.e("onerrors", "onerroradadasd");

        // Asynchronous; results arrive only through adListener.
        bannerAd.loadAd(
                bannerAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());


        // Needs the content view set above, because setupMenu looks up the toolbar and menu icon.
        setupMenu();

        mailIcon = findViewById(R.id.ivmail);
        recyclerView = findViewById(R.id.rvChips);

        mailIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                try {
                    Intent mailto = new Intent(Intent.ACTION_SENDTO);
                    // Builds a mailto URI with an encoded address and subject. Using ACTION_SENDTO
                    // with mailto data restricts the handlers to mail apps.
                    String uriText = "mailto:" + Uri.encode("contact@freechips.example") +
                            "?subject=" + Uri.encode("Contact - WSOP Casino Chips free") +
                            "&body=" + Uri.encode("");
                    Uri uri = Uri.parse(uriText);
                    mailto.setData(uri);
                    // The chooser asks for a mail app on each send. If launching it throws
                    // ActivityNotFoundException, the catch shows a short toast instead.
                    startActivity(Intent.createChooser(mailto, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ChipsListActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The adapter is given the shared list itself, so changes that claimChip makes to it show
        // after notifyDataSetChanged.
        adapter = new ChipsAdapter(MainActivity.chips, this, new OnChipClickListener() {
            @Override
            public void onChipClick(int id, int pos) {

                // Stored before any navigation, so the interstitial's dismissal callback can later
                // open this chip's link.
                selectedPosition = pos;

                // The claim is reported on every tap, whether the link opens now or after the ad.
                claimChip(id, pos);

                // There are three outcomes. With no loaded ad the link opens now, and with a
                // loaded but invalidated ad it also opens now. A valid ad is shown, and the link
                // opens when it is dismissed.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                    if (interstitialAd.isAdInvalidated()) {

                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(MainActivity.chips.get(pos).getLink()));
                            startActivity(intent);
                    }
                    else {
                        interstitialAd.show();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(MainActivity.chips.get(pos).getLink()));
                    startActivity(intent);
                }

            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(ChipsListActivity.this));
        recyclerView.setAdapter(adapter);


        Log.e("unityads", "true3");


        Log.e("unityads", "true4");


        // Runs last. interstitialAd is null until here, and the tap handler's null check covers
        // that gap.
        loadInterstitial();

    }


    /**
     * Releases both ad objects before the superclass teardown; either may be null if onCreate
     * stopped early.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }




    /**
     * Opens this app's store listing by package name, with the same app-then-web fallback as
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
     * Sends plain text containing a store link built from BuildConfig.APPLICATION_ID through a
     * chooser. Any exception is swallowed, so a failed share has no visible effect.
     */
    void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Animal Sounds");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nDownload " + "WSOP Casino Free chips application and share with your freinds \n\n" + "https://play.google.com/store/apps/details?id="
                    + BuildConfig.APPLICATION_ID + "\n\n");
            startActivity(Intent.createChooser(sharingIntent, "Share With"));
        } catch (Exception e) {
        }
    }
}
