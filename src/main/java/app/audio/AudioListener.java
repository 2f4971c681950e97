package app.audio;

/** Receives audio renderer events. */
public interface AudioListener {
    void onAudioSinkError(Exception error);
}
