// Stand-in for the Pangle ad SDK's load purpose (preload for a cache, or load to show now).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD, LOAD
}
