package com.renmevex.casttotv.cast;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView whose number rises (or falls) from one value to another, shown with a set number of
 * decimals.
 */
public class RiseNumberTextView extends TextView {
    /**
     * Every run lasts 300 ms, however far apart the two numbers are.
     */
    private static final long DURATION_MS = 300;
    /**
     * With the default of 0 decimals, every shown value is a whole number.
     */
    private int decimalPlace = 0;
    private float fromNumber;
    private float toNumber;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecimalPlace(int decimalPlace) {
        this.decimalPlace = decimalPlace;
    }

    /**
     * This only stores the numbers. Nothing changes on screen until run is called.
     */
    public void setNum(float fromNumber, float toNumber) {
        this.fromNumber = fromNumber;
        this.toNumber = toNumber;
    }

    /**
     * Animates the text from the first number to the second; must be called on the UI thread.
     */
    public void run() {
        // Each call starts a new animator. One from an earlier call that is still running keeps
        // setting the text too.
        ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, toNumber);
        animator.setDuration(DURATION_MS);
        // BigDecimal takes the float's exact binary value and rounds half up. For example 2.5f
        // shows "3" at 0 decimals. toPlainString never uses exponent form.
        animator.addUpdateListener(animation -> setText(new BigDecimal((float) animation.getAnimatedValue())
                .setScale(decimalPlace, RoundingMode.HALF_UP).toPlainString()));
        animator.start();
    }
}
