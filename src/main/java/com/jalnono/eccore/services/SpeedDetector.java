/*
 * Downloads the URL given as its first argument on a background thread and times the download in
 * milliseconds. Its result then arrives on the UI thread, where an empty string is treated as no
 * content.
 */
package com.jalnono.eccore.services;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SpeedDetector extends AsyncTask<String, String, String> {

    /**
     * Milliseconds from just before the connection opens to just after the last byte is read. It
     * is set only when the download completes, and it stays 0 on a fresh task whose download
     * fails.
     */
    private long takenTime;
    private long startTime;
    private long endTime;

    /**
     * Downloads urls[0], timing it; answers what was downloaded, or "" when it fails.
     */
    @Override
    protected String doInBackground(String... urls) {
        startTime = System.currentTimeMillis();
        try (InputStream in = new URL(urls[0]).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            endTime = System.currentTimeMillis();
            takenTime = endTime - startTime;
            // The whole body is kept in memory and decoded as UTF-8 before it is returned.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String content) {

        // An empty string comes from a failed download, but also from a successful download whose
        // body is empty.
        if (content.length() > 0) {
            int kiloBytes = content.getBytes().length / 1024;
        } else {
            System.out.println("SSS SPEED NA ");
        }

    }
}
