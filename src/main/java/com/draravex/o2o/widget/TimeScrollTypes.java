/*
 * Each ScrollType holds its own bit, so HOUR.value | MINUTE.value is 3, and a mask ANDed with one
 * value tests that wheel.
 */
package com.draravex.o2o.widget;

/** Which time wheels may scroll, as bits of a mask: HOUR | MINUTE lets both scroll. */
public class TimeScrollTypes {
    public enum ScrollType {
        HOUR(1), MINUTE(2);

        public final int value;

        ScrollType(int value) {
            this.value = value;
        }
    }
}
