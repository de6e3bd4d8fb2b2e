/*
 * Returns a random int from min to max, both ends reachable.
 */
package com.jalnono.eccore.utilities;

import java.util.Random;

public class XegerUtils {

    public static final int getRandomInt( int min, int max, Random random ) {
        return( min + Math.round( random.nextFloat() * ( max - min ) ) );
    }
}
