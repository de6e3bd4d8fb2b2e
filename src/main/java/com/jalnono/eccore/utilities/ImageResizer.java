package com.jalnono.eccore.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageResizer {
    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int imageWidth, int imageHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size into options; no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, imageWidth, imageHeight);
        // Must be reset, or the second decode also returns only the bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both limits keeps inSampleSize 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that reduces BOTH half dimensions and is a power of 2
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            // A sample size s decodes (width / s) x (height / s) pixels. E.g. 4000x3000 for
            // 1000x750: the first loop gives 2, so totalPixels is 3,000,000 against a cap of
            // 1,500,000, and the next loop doubles once to 4.
            long totalPixels = width * height / (inSampleSize * inSampleSize);

            //  keep the actual dimensions below a maximum of 2x reqWidth * reqHeight
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 4;
            }
        }

        return inSampleSize;
    }
}
