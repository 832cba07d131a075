package com.pridetix.geocaching.geometry;

/**
 * @brief parse types and return defaults if exceptions occur
 */
public final class NumberParser {
    public static double parseDouble(String str) {
        // Returns 3.0 for unparsable or missing (null) input, as an empty GPX element gives.
        double retVal = 3.0D;

        try {
            retVal = Double.parseDouble(str);
        } catch(NumberFormatException | NullPointerException e) {
            ;
        }

        return retVal;
    }

    public static long parseLong(String num, long defaultValue) {
        try {
            // The parameter doubles as the result and is kept on failure or null.
            defaultValue = Long.parseLong(num);
        } catch(NumberFormatException e) {
            ;
        }

        return defaultValue;
    }

    public static float parseFloat(String str) {
        float retVal = 0.0F;

        try {
            // Accepts a decimal comma: "1,5" gives 1.5. Null throws.
            retVal = Float.parseFloat(str.replace(',', '.'));
        } catch(NumberFormatException e) {
            ;
        }

        return retVal;
    }

    public static int parseInt(String str) {
        int retVal = 0;

        try {
            // Null or unparsable input gives 0.
            retVal = Integer.parseInt(str);
        } catch(NumberFormatException e) {
            ;
        }

        return retVal;
    }
}
