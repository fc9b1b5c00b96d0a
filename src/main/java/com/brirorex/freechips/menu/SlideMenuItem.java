/*
 * Builds a horizontal row of the icon followed by white 18sp title text, with 12dp of padding
 * around the row and between icon and title. The 12dp becomes pixels through the display density,
 * so it is 24 pixels at density 2.
 */
package com.brirorex.freechips.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of a SlideMenu: an icon and a title. Clicks come through setOnClickListener.
 */
public class SlideMenuItem extends LinearLayout {

    public SlideMenuItem(Context context, int iconRes, String title) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setPadding(padding, 0, 0, 0);
        addView(titleView);
    }
}
