/*
 * Lays a tagged full-screen overlay over the Activity's content view, which the context must be.
 * Showing first dismisses any earlier overlay, and isShowing and dismiss find it by that tag.
 */
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the SVProgressHUD library (not served by any registry): a plain modal progress
 * indicator with a text, laid over the activity's content; it takes every tap while it shows.
 */
public class SVProgressHUD {

    private static final String TAG = "SVProgressHUD";

    public static void showWithStatus(Context context, String string) {
        dismiss(context);
        LinearLayout hud = new LinearLayout(context);
        hud.setTag(TAG);
        hud.setOrientation(LinearLayout.VERTICAL);
        hud.setGravity(Gravity.CENTER);
        hud.setBackgroundColor(0x88000000);
        hud.setClickable(true);
        hud.addView(new ProgressBar(context));
        TextView status = new TextView(context);
        status.setText(string);
        status.setTextColor(Color.WHITE);
        hud.addView(status);
        content(context).addView(hud, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static boolean isShowing(Context context) {
        return content(context).findViewWithTag(TAG) != null;
    }

    public static void dismiss(Context context) {
        ViewGroup content = content(context);
        content.removeView(content.findViewWithTag(TAG));
    }

    private static ViewGroup content(Context context) {
        return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    }
}
