// Stand-in for the lifecycle library's LiveData Observer.
package com.androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
