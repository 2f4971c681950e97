/*
 * Sets automatic spatialization behavior on an AudioAttributes builder and returns that builder,
 * so it can be chained with other setters.
 */
package app.media;

import android.media.AudioAttributes;

import androidx.annotation.RequiresApi;

/** Audio attribute options that exist from API 32. */
@RequiresApi(32)
public final class AudioBuilderApi32 {
    private AudioBuilderApi32() {}

    public static AudioAttributes.Builder apply(AudioAttributes.Builder builder) {
        return builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO);
    }
}
