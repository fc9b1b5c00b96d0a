/* Stand-in for the Audience Network ad SDK (an online ad service that cannot be had here): every load succeeds with a blank ad. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** A banner: a plain grey bar with the word "Ad". */
public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.heightDp * context.getResources().getDisplayMetrics().density)));
    }

    public AdLoadConfig buildLoadAdConfig() {
        return new AdLoadConfig();
    }

    /**
     * Always calls onAdLoaded on the main thread, whereas the SDK fetches an ad over the network
     * and may call onError instead.
     */
    public void loadAd(final AdLoadConfig config) {
        AdLoadConfig.onMainThread(new Runnable() {
            @Override
            public void run() {
                config.listener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
    }
}
