/*
 * Small helpers used across the app: a connectivity check, two alert dialogs, a copy of the
 * database for inspection, and a comma join of ids. None of them keeps state; each works only from
 * its arguments, the Context and BrandingResources.
 */
package com.jalnono.eccore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.jalnono.ecstaticresources.BrandingResources;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class Utils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline; a network that exists but
        // is not yet connected counts as offline too.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showAlert(String message, Context context) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Accepting the alert hands on to the listener (the registration screen).
     */
    public static void showAlertUserLogged(String message, final IUserRegistrationBack listener, Context context) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; OK then just closes the dialog, as Cancel
                        // always does.
                        if (listener != null) {
                            listener.onUserRegistrationRequest();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * In the develop environment, copies the database to the app's external files folder, where
     * it can be pulled and read.
     */
    public static void exportDatabase(Context context) {
        File database = context.getDatabasePath(BrandingResources.DATABASE_NAME);
        // getExternalFilesDir returns null when shared storage is unavailable, and then nothing is
        // copied.
        File folder = context.getExternalFilesDir(null);
        if (BrandingResources.DEVELOP_ENVIRONMENT && database.exists() && folder != null) {
            try {
                // The copy is named after the database with ".db" added, and it overwrites the
                // previous export.
                Files.copy(database.toPath(), new File(folder, BrandingResources.DATABASE_NAME + ".db").toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed copy is only printed; the caller is not told.
                System.out.println(e.toString());
            }
        }
    }

    /**
     * The ids joined by commas, as an id_where_in parameter: ["1","2"] gives "1,2".
     */
    public static String getFormattedString(ArrayList<String> ids) {
        // An empty list gives an empty string, and a single id comes back without a comma.
        return TextUtils.join(",", ids);
    }
}
