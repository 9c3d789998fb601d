/*
 * Persisted Realm record of a sequence number, timestamp, offset and size, ordered by timestamp.
 * The four-argument constructor assigns the fields directly. The no-argument constructor routes
 * through the mask constructor so every field takes its default.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.TimerRealmProxyInterface;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Timer extends RealmObject implements TimerRealmProxyInterface, Comparable {

    private int seq;

    private long timestamp;

    private int offset;

    private int size;

    public Timer() {
        // Mask 15 is binary 1111, so all four bits are set and the result equals Timer(-1, 0L, -1,
        // -1).
        this(0, 0, 0, 0, 15, null);
    }

    public Timer(int seq, long timestamp, int offset, int size) {
        this.seq = seq;
        this.timestamp = timestamp;
        this.offset = offset;
        this.size = size;
    }

    // Each set bit of mask replaces its argument with the default: -1 for seq, offset and size, 0 for timestamp.
    public Timer(int seq, long timestamp, int offset, int size, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? -1 : seq, (mask & 2) != 0 ? 0L : timestamp, (mask & 4) != 0 ? -1 : offset, (mask & 8) != 0 ? -1 : size);
    }

    /**
     * Long.compare avoids the overflow that subtracting timestamps could cause; for timestamps 5
     * and 9 it returns a negative value, so the 5 sorts first.
     */
    public int compareTimestamp(Timer other) {
        return Long.compare(d(), other.d());
    }

    public final long getTimestamp() {
        return d();
    }

    public final int getOffset() {
        return e();
    }

    public int c() {
        return this.seq;
    }

    @Override
    public int compareTo(Object obj) {
        // Arguments that are not a Timer fail the cast with ClassCastException.
        return compareTimestamp((Timer) obj);
    }

    public long d() {
        return this.timestamp;
    }

    public int e() {
        return this.offset;
    }

    public void a(int seq) {
        this.seq = seq;
    }

    public int f() {
        return this.size;
    }

    public void a(long timestamp) {
        this.timestamp = timestamp;
    }

    public void b(int offset) {
        this.offset = offset;
    }

    public void c(int size) {
        this.size = size;
    }
}
