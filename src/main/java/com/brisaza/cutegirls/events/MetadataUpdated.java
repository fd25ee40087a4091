/*
 * Immutable event carrying one success flag, with value equality, a hash of 1 or 0 and a readable
 * text form.
 */
package com.brisaza.cutegirls.events;

public final class MetadataUpdated {
    private final boolean success;

    /**
     * The private no-argument constructor passes false, so only the public constructor can set
     * success to true.
     */
    private MetadataUpdated() {
        this(false);
    }

    public MetadataUpdated(boolean success) {
        this.success = success;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof MetadataUpdated)) {
                if (this.success == ((MetadataUpdated) obj).success) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 1 when success is true and 0 otherwise; the reassignment leaves the value
        // unchanged.
        boolean value = this.success;
        if (value) {
            value = true;
        }
        return value ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "MetadataUpdated(success=" + this.success + ")";
    }
}
