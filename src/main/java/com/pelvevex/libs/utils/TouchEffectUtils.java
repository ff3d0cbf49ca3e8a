package com.pelvevex.libs.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while a finger is on it. The touch is never consumed, so clicks still reach it.
 */
public class TouchEffectUtils {

    @SuppressLint("ClickableViewAccessibility")
    public static void attach(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) v.setAlpha(0.5f);
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    v.setAlpha(1f);
                return false;
            }
        });
    }
}
