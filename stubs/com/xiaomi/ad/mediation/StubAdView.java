/*
 * Stand-in, not Xiaomi's code: the placeholder that every stand-in ad shows, one solid block with
 * a word on it and a button. A click on the word, which fills the block, is a click on the ad.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StubAdView extends FrameLayout {

    public StubAdView(Context context, int color, String word, String buttonWord, View.OnClickListener onButton, View.OnClickListener onClick) {
        super(context);
        setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setOnClickListener(onClick);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Button button = new Button(context);
        button.setText(buttonWord);
        button.setOnClickListener(onButton);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void remove() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
