// Stand-in for the YouTube Android Player API (not served; its player is the YouTube app's, a
// renderer not rebuilt here): why the player could not start.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING(true), INTERNAL_ERROR(false);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Ignores requestCode and shows only the name, unlike the API's dialog, which offers a
        // fix.
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
