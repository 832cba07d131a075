/*
 * Smooths orientation readings by keeping the last eight angles as unit-vector cosine and sine
 * samples in a ring buffer and averaging them with atan2 of the summed components. Averaging
 * vectors avoids the wrap-around at ±π: angles of 350° and 10° average to 0 rather than 180°.
 */
package com.pridetix.geocaching.geometry;

/**
 * @brief used for averaging changes in orientation
 */
public final class AngleAverager {
    /**
     * @return averaged angle in radians
     */
    public final double average() {
        double averageAngle = 0.0;
        double sum0 = 0.0;
        for (double x : this.cosSamples) {
            sum0 += x;
        }

        double sum1 = 0.0;
        for (double x : this.sinSamples) {
            sum1 += x;
        }

        if(sum0 != 0.0 && sum1 != 0.0) {
            averageAngle = Math.atan2(sum1, sum0);
        }

        return averageAngle;
    }

    public final void addAngle(float angle) {
        this.cosSamples[this.index] = Math.cos((double)angle);
        this.sinSamples[this.index] = Math.sin((double)angle);
        // Wraps at 8, so each new angle overwrites the oldest sample.
        this.index = (this.index + 1) % this.cosSamples.length;
    }

    private int index = 0;
    /**
     * Slots not yet filled hold 0 and add nothing to the sums until eight angles have been added.
     */
    private double[] cosSamples = new double[8];
    private double[] sinSamples = new double[8];
}
