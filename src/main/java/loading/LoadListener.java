package loading;

/** Told whether a load succeeded. */
public interface LoadListener {

    void onLoaded();

    void onLoadFailed();
}
