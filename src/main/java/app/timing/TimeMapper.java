/*
 * Hooks that derive long values, mostly times, from other longs; the interface fixes only the
 * signatures, and each implementation chooses the arithmetic.
 */
package app.timing;

/** Time and long mapping hooks. */
public interface TimeMapper {
    long getDefaultLong();

    long getMinimum(long maximum, long globalMin);

    long getUnsetTimeUs(long presentationTimeUs, long lastSyncSampleTimeUs);

    long adjustLong(long presentationTimeUs);

    long clampLong(long presentationTimeUs, long sampleTimeUs);

    long scaleLong(long maximum);

    long selectLong(long requestedTimeUs, long candidateTimeUs);

    long ratioLong(long limit, long fraction);
}
