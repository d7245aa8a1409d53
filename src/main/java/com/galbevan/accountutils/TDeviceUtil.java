package com.galbevan.accountutils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class TDeviceUtil {
    /**
     * Opens the screen that adds an account of the app's type; its answer comes back to the
     * activity's onActivityResult with the given request code.
     */
    public static void launchAccountApp(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{AccountActivity.accountType});
        activity.startActivityForResult(intent, requestCode);
    }
}
