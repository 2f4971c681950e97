/*
 * Marks on an AudioAttributes builder that the audio may be captured by any app, returning the
 * same builder so calls chain.
 */
package app.dispatch;

import android.media.AudioAttributes;

import androidx.annotation.RequiresApi;

/** Audio attribute options that exist from API 29. */
@RequiresApi(29)
public final class AudioBuilderApi29 {
    private AudioBuilderApi29() {}

    public static AudioAttributes.Builder apply(AudioAttributes.Builder builder) {
        return builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }
}
