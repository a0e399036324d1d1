// Stand-in for the lifecycle library's LiveData: holds a value; setValue hands it to each observer
// whose owner is at least STARTED at that moment; postValue does the same later on the main looper.
package com.androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveData<T> {
    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private volatile T value;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        observers.put(observer, owner);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> e : new ArrayList<>(observers.entrySet())) {
            if (e.getValue().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                e.getKey().onChanged(value);
            }
        }
    }

    public void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }
}
