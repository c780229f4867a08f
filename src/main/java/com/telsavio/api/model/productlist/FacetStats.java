/*
 * Value holder for four doubles, min, max, avg and sum, with equality, hashing and text output
 * based on all four. Only min and max have getters.
 */
package com.telsavio.api.model.productlist;

public final class FacetStats {
    private double min;
    private double max;
    private double avg;
    private double sum;
    public static final int $stable = 0;
    
    public FacetStats() {
        super();
    }
    
    public final double getMin() {
        return min;
    }
    
    public final double getMax() {
        return max;
    }

    /**
     * Double.compare is used instead of ==, so NaN equals NaN, while 0.0 and -0.0 count as
     * different. hashCode follows the same rule through Double.hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FacetStats)) {
            return false;
        }
        FacetStats stats = (FacetStats) o;
        if (Double.compare(min, stats.min) != 0) {
            return false;
        }
        if (Double.compare(max, stats.max) != 0) {
            return false;
        }
        if (Double.compare(avg, stats.avg) != 0) {
            return false;
        }
        return Double.compare(sum, stats.sum) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the four field hashes in order with multiplier 31. Swapping the values of two
        // fields therefore usually changes the hash.
        return ((Double.hashCode(min) * 31 + Double.hashCode(max)) * 31 + Double.hashCode(avg)) * 31
                + Double.hashCode(sum);
    }

    @Override
    public String toString() {
        return "FacetStats(min=" + min + ", max=" + max + ", avg=" + avg + ", sum=" + sum + ")";
    }
}
