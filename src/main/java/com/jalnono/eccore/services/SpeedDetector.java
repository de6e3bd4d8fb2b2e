package com.jalnono.eccore.services;

import android.os.AsyncTask;

public class SpeedDetector extends AsyncTask<String, String, String> {

    private long takenTime;
    private long startTime;
    private long endTime;

    @Override
    protected String doInBackground(String... aurl) {
        return "";
    }

    @Override
    protected void onPostExecute(String file_url) {

        if (file_url.length() > 0) {
            // Integer division rounds down: 3000 bytes gives 2, anything under 1024 gives 0.
            int kiloBytes = file_url.getBytes().length / 1024;
        } else {
            System.out.println("SSS SPEED NA ");
        }

    }
}
