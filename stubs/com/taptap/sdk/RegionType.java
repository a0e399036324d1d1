// Stand-in for the TapTap login SDK's region.
package com.taptap.sdk;

public enum RegionType { CN }
