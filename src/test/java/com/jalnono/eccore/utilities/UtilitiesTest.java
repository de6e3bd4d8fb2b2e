/*
 * Exercises small helpers on the Robolectric application context: typed Preferences values, the
 * stored user and events, Translation picking the event's language, ImageResizer sampling and
 * decoding, XegerUtils bounds under a pinned Random, and SpeedDetector's download. Only the speed
 * test starts Backend, and it stops it in finally.
 */
package com.jalnono.eccore.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.jalnono.eccore.Backend;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.services.SpeedDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Preferences, the event's language, ImageResizer, XegerUtils and SpeedDetector.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * One application context for every test; each helper below reads and writes preferences
     * through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesKeepEachTypeUntilRemoved() {
        Preferences.put("s", "text", context);
        Preferences.put("i", 3, context);
        Preferences.put("b", true, context);
        Preferences.put("l", 7L, context);
        Preferences.put("d", 2.0d, context);
        // Keys can be strings or string resource ids, and put, get and remove accept both forms.
        Preferences.put(R.string.notes, "by resource", context);
        assertEquals("text", Preferences.getString("s", "", context));
        assertEquals(3, Preferences.getInt("i", 0, context));
        assertTrue(Preferences.getBoolean("b", false, context));
        Preferences.put(R.string.all, 1.5f, context);
        assertEquals(1.5f, Preferences.getFloat(R.string.all, 0f, context), 0f);
        assertEquals(7L, Preferences.getLong("l", 0L, context));
        // Reading the double key as a string returns the default none, so the double is not kept
        // as that string.
        assertEquals("none", Preferences.getString("d", "none", context));
        assertEquals("by resource", Preferences.getString(R.string.notes, "", context));
        Preferences.remove("s", context);
        Preferences.remove(R.string.notes, context);
        assertEquals("gone", Preferences.getString("s", "gone", context));
        assertEquals("gone", Preferences.getString(R.string.notes, "gone", context));
    }

    @Test
    public void preferencesKeepTheUserAndEvents() {
        // No user is stored until Backend.login writes one.
        assertNull(Preferences.getUser(context));
        Backend.login("7", "tok7", "1");
        assertEquals("tok7", Preferences.getUser(context).getUser_token());
        Preferences.putEvent(new Gson().fromJson("{\"id\":\"42\",\"name\":\"Expo\"}", Event.class), context);
        assertEquals("Expo", Preferences.getEvent("42", context).getName());
        assertNull(Preferences.getEvent("43", context));
        // A null context gives null rather than an exception.
        assertNull(Preferences.getEvent("42", null));
    }

    @Test
    public void theScreensTakeTheEventsLanguage() {
        Locale.setDefault(Locale.ENGLISH);
        Preferences.put("eventId", "1", context);
        Translation.setLanguage(context);
        // With the default locale English and no languages stored for event 1, the screens stay in
        // English.
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Preferences.putLanguages(new ArrayList<>(Arrays.asList("fr", "es")), "1", context);
        Translation.setLanguage(context);
        // The first listed language is used when the default language is not in the list, here fr.
        assertEquals("fr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Preferences.putLanguages(new ArrayList<>(Arrays.asList("es", "en")), "1", context);
        Translation.setLanguage(context);
        // When the default English appears in the list it is kept, even though es comes first.
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * Only the out dimensions are filled in, as a bounds-only decode would leave them, before the
     * sample size is computed.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return ImageResizer.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void imagesAreSampledByPowersOfTwoUnderThePixelCap() throws Exception {
        assertEquals(1, sampleSize(500, 400, 1000, 750));
        // Going from 4000x3000 to 1000x750 gives 4, a power of two.
        assertEquals(4, sampleSize(4000, 3000, 1000, 750));
        // halving once is not possible here, but the pixel cap still doubles once
        assertEquals(2, sampleSize(2000, 1000, 500, 500));

        File file = new File(context.getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 400x300 PNG requested at 100x75 decodes to width 100.
        Bitmap sampled = ImageResizer.decodeSampledBitmapFromFile(file.getPath(), 100, 75);
        assertNotNull(sampled);
        assertEquals(100, sampled.getWidth());
    }

    @Test
    public void randomIntsStayWithinBothBounds() {
        // With nextFloat pinned at 0 the result is the lower bound 3, and at 0.99 it is the upper
        // bound 5, so both ends are reachable.
        Random low = new Random() {
            @Override
            public float nextFloat() {
                return 0f;
            }
        };
        Random high = new Random() {
            @Override
            public float nextFloat() {
                return 0.99f;
            }
        };
        assertEquals(3, XegerUtils.getRandomInt(3, 5, low));
        assertEquals(5, XegerUtils.getRandomInt(3, 5, high));
    }

    private static String download(String url) throws Exception {
        // doInBackground is invoked directly through reflection, so the download runs on the test
        // thread and returns its body.
        java.lang.reflect.Method doInBackground = SpeedDetector.class.getDeclaredMethod("doInBackground", String[].class);
        doInBackground.setAccessible(true);
        return (String) doInBackground.invoke(new SpeedDetector(), (Object) new String[]{url});
    }

    @Test
    public void theSpeedDetectorDownloadsWhatItTimes() throws Exception {
        Backend.start();
        try {
            String body = download(Backend.server.url() + "/api/v1/categories_events");
            assertTrue(body.contains("Conferences"));
            // An unknown path downloads as an empty string, not as an exception.
            assertEquals("", download(Backend.server.url() + "/api/v1/unknown"));
            assertFalse(Backend.server.requests.isEmpty());
        } finally {
            Backend.stop();
        }
    }
}
