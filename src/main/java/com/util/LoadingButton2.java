/*
 * Adds a centred red percentage label to LoadingButton as an extra child view, hidden until it is
 * made visible. The two- and three-argument constructors build the label; the three setters then
 * change its text, its size and whether it shows.
 */
package com.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingButton2 extends LoadingButton {
    public LoadingButton2(Context context) {
        super(context);
    }

    public LoadingButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LoadingButton2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private TextView ratioTV;

    private void initView(Context context, AttributeSet attrs) {
        ratioTV = new TextView(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centres the label within the button.
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // These margins are raw pixels and are not scaled for screen density.
        layoutParams2.setMargins(10, 10, 10, 10);
        ratioTV.setVisibility(View.GONE);
        ratioTV.setTextColor(Color.RED);
        ratioTV.setGravity(Gravity.CENTER);
        addView(ratioTV, layoutParams2);
    }

    /**
     * For example, 45 is shown as "45%".
     */
    public void setRatio(int ratio) {

        ratioTV.setText(ratio + "%");
    }

    /**
     * The one-argument TextView.setTextSize treats the value as scaled pixels, not raw pixels.
     */
    public void setRatioTextSize(int pix) {
        ratioTV.setTextSize(pix);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE; the label starts as GONE and stays hidden
     * until this is called with VISIBLE.
     */
    public void setRatioVisisble(int visible) {
        ratioTV.setVisibility(visible);

    }
}
