/*
 * Stand-in for TeeChart for Android (com.steema.teechart), which no registry serves: only the
 * members the app calls. It keeps what the app sets and draws each series as a plain line.
 */
package com.steema.teechart.events;

public class ChartDrawEvent {
    public final Object source;

    public ChartDrawEvent(Object source) {
        this.source = source;
    }
}
