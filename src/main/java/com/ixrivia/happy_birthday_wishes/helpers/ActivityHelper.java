/*
 * Keeps the activity passed to the constructor in a package-visible field.
 */
package com.ixrivia.happy_birthday_wishes.helpers;

import android.app.Activity;

/**
 * Made with each activity that needs it; holds that activity.
 */
public class ActivityHelper {
    Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
