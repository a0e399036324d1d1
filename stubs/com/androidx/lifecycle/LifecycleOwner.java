// Stand-in for the lifecycle library's LifecycleOwner.
package com.androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
