// Stand-in for AndroidX Lifecycle's MutableLiveData (not served by any registry): holds the latest
// value; postValue sets it directly instead of on the main thread.
package androidx.lifecycle;

public class MutableLiveData<T> {
    private volatile T value;

    public void postValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
