/*
 * Shows short Crouton messages on an Activity, warnings in the ALERT style and notices in CONFIRM.
 * Every call first cancels all croutons, shown or queued, so only the newest message appears; the
 * int overloads take a string resource id.
 */
package com.vellezo.fanfan.context.helper;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public final class CroutonHelper {

    public static final Style WARN = Style.ALERT;
    public static final Style INFO = Style.CONFIRM;

    public static void warn(Activity activity, int msg) {
        // 关闭所有消息
        Crouton.cancelAllCroutons();
        Crouton.makeText(activity, msg, WARN).show();
    }

    public static void warn(Activity activity, String msg) {
        // 关闭所有消息
        Crouton.cancelAllCroutons();
        Crouton.makeText(activity, msg, WARN).show();
    }

    public static void info(Activity activity, int msg) {
        Crouton.cancelAllCroutons();
        Crouton.makeText(activity, msg, INFO).show();
    }

    public static void info(Activity activity, String msg) {
        Crouton.cancelAllCroutons();
        Crouton.makeText(activity, msg, INFO).show();
    }
}
