// Stand-in for the lifecycle library's LifecycleObserver marker interface.
package com.androidx.lifecycle;

public interface LifecycleObserver {
}
