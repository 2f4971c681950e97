// Stand-in for AndroidX Lifecycle's MutableLiveData (not served by any registry): postValue sets the value directly.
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
