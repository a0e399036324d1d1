// Stand-in for the Pangle ad SDK's "why am I seeing this ad" prompt; carries nothing here.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
