/*
 * Searches a view tree depth first and returns the first TextView, or subclass such as a Button,
 * whose text equals the given string, or null if none matches. Callers use the result directly, so
 * a text that is missing surfaces as a NullPointerException.
 */
package com.renmevex.casttotv.cast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the views that tests click by the text they show, as a user would. */
final class TestViews {
    private TestViews() {
    }

    /**
     * Resolves the string resource in the activity's context and searches the whole decor view, so
     * the search also reaches views outside the content layout.
     */
    static <T extends TextView> T findByText(Activity activity, int textId) {
        return findByText(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    @SuppressWarnings("unchecked")
    static <T extends TextView> T findByText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled or spannable text
        // still matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The cast is unchecked, so a caller expecting a narrower type gets a
            // ClassCastException at its own assignment, not here.
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
