package com.zallara.ff.base.dialog;

/**
 * 优先级
 */
public enum Priority {
    /** The variant priorities */
    LOWEST(-100),
    /**
     * Keep the constants in ascending order. The queue ranks events with compareTo, which follows
     * declaration order, not weight.
     */
    DEFAULT(0),
    HIGHEST(100),
    ENFORCE(10000);

    /** The enum weights */
    int weight;

    Priority(final int weight) {
        this.weight = weight;
    }

}
