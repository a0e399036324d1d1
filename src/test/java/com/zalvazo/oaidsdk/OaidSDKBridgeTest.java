/*
 * Tests OaidSDKBridge against one Game activity bound once, whose startActivity records the intent
 * instead of launching it. The @Before method captures getPackageSign before bind and the
 * permissions bind requested, since both happen only on that first run. Location tests set up
 * providers and last-known fixes on the shadow LocationManager and check the single message the
 * game receives, formatted as the bind name, OnLocationComplete and lat#lng.
 */
package com.zalvazo.oaidsdk;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static com.zalvazo.TestSupport.idle;
import static com.zalvazo.TestSupport.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLocationManager;

import java.security.MessageDigest;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidSDKBridgeTest {

    /**
     * A fixed ANDROID_ID; the device id derived from it must not equal it.
     */
    private static final String ANDROID_ID = "9774d56d682e549c";
    /**
     * The location permissions InitLocation is expected to request, in this order, since
     * assertArrayEquals compares by position.
     */
    private static final String[] LOC = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION,
            ACCESS_LOCATION_EXTRA_COMMANDS};
    private static Game act;
    private static String signBeforeBind;
    private static String[] bindAsked;

    // bound once: later tests cannot see its starts through shadows
    public static class Game extends Activity {
        /**
         * Holds the last intent passed to startActivity, so the test can read its action without
         * anything starting.
         */
        Intent started;

        @Override
        public void startActivity(Intent intent) {
            started = intent;
        }
    }

    @Before
    public void bound() {
        if (act != null) return;
        // Read before bind and before any signing info is installed; the test expects -1 here.
        signBeforeBind = OaidSDKBridge.getPackageSign();
        act = Robolectric.buildActivity(Game.class).setup().get();
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        OaidSDKBridge.bind(act, "Dev");
        idle();
        // Bind is expected to request READ_PHONE_STATE alone.
        bindAsked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
    }



    /**
     * Sets both providers and clears both last fixes, because the shared Activity's
     * LocationManager keeps fixes set by earlier tests.
     */
    static ShadowLocationManager lm(boolean network, boolean gps) {
        ShadowLocationManager s = shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE));
        s.setProviderEnabled(NETWORK_PROVIDER, network);
        s.setProviderEnabled(GPS_PROVIDER, gps);
        s.setLastKnownLocation(NETWORK_PROVIDER, null);
        s.setLastKnownLocation(GPS_PROVIDER, null);
        return s;
    }

    static Location fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    @Test
    public void bindAsksPhoneStateAndStartsOaidSdk() {
        assertArrayEquals(new String[] {READ_PHONE_STATE}, bindAsked);
        assertTrue(OaidSDKBridge.hasInitOK());
    }

    @Test
    public void deviceIdIsOaidFromAndroidId() {
        String id = OaidSDKBridge.getDeviceId();
        assertFalse(id.isEmpty());
        assertNotEquals(ANDROID_ID, id);
        assertEquals(35, OaidSDKBridge.getAndroidSDKInt());
    }

    @Test
    public void locationAsksPermissionsAndAnswersNetworkLastFix() {
        // Location permissions are not yet granted here, so InitLocation must request all three.
        OaidSDKBridge.InitLocation();
        idle();
        assertArrayEquals(LOC, shadowOf(act).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOC);
        ShadowLocationManager s = lm(true, true);
        s.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 1.5, 2.5));
        // Both providers are on with fixes, yet the answer uses the network fix, 30.25#120.5, not
        // the GPS one.
        s.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 30.25, 120.5));
        OaidSDKBridge.beginGetLocation();
        idle();
        assertEquals(List.of("Dev.OnLocationComplete(30.25#120.5)"), logs("Unity"));
    }

    @Test
    public void locationFirstUpdateNoReaskAndNoProvider() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOC);
        PermissionsRequest last = shadowOf(act).getLastRequestedPermission();
        OaidSDKBridge.InitLocation();
        idle();
        // The same PermissionsRequest object means InitLocation asked nothing once the permissions
        // were granted.
        assertSame(last, shadowOf(act).getLastRequestedPermission());

        // Network off, GPS on and no last fix: beginGetLocation runs on another thread, and the
        // answer comes only when a GPS fix arrives, -3.5#7.25; an empty listener list afterwards
        // shows the update listener was removed after that first fix.
        ShadowLocationManager s = lm(false, true);
        Thread engine = new Thread(OaidSDKBridge::beginGetLocation);
        engine.start();
        engine.join();
        idle();
        s.simulateLocation(fix(GPS_PROVIDER, -3.5, 7.25));
        idle();
        assertEquals(List.of("Dev.OnLocationComplete(-3.5#7.25)"), logs("Unity"));
        assertTrue(s.getLocationUpdateListeners().isEmpty());

        // With both providers off, beginGetLocation sends nothing, so the game still has one
        // message.
        lm(false, false);
        OaidSDKBridge.beginGetLocation();
        idle();
        assertEquals(1, logs("Unity").size());
    }

    @Test
    public void openActivityStartsIntentWithAction() {
        OaidSDKBridge.openActivity("android.settings.SETTINGS");
        assertEquals("android.settings.SETTINGS", act.started.getAction());
    }

    @Test
    public void packageSignIsUpperMd5OfFirstCertificate() throws Exception {
        assertEquals("-1", signBeforeBind);
        SigningInfo si = new SigningInfo();
        // Two certificates are installed; only the first one's bytes, 0xca 0xfe, are hashed.
        shadowOf(si).setSignatures(new Signature[] {new Signature("cafe"), new Signature("02")});
        PackageInfo pi = new PackageInfo();
        pi.packageName = act.getPackageName();
        pi.signingInfo = si;
        shadowOf(act.getPackageManager()).installPackage(pi);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(new byte[] {(byte) 0xca, (byte) 0xfe})) {
            // Two uppercase hex digits per digest byte, so the 16-byte MD5 becomes 32 characters.
            md5.append(String.format("%02X", b));
        }
        assertEquals(md5.toString(), OaidSDKBridge.getPackageSign());
    }

    @Test
    public void enableDebugSwitchesLogging() {
        // Debug off logs nothing; while on, both the enableDebug call itself and InitLocation log,
        // and debug is switched off again for later tests.
        OaidSDKBridge.enableDebug(false, false);
        OaidSDKBridge.InitLocation();
        assertTrue(logs("OaidSDKBridge").isEmpty());
        OaidSDKBridge.enableDebug(true, false);
        OaidSDKBridge.InitLocation();
        OaidSDKBridge.enableDebug(false, false);
        assertEquals(List.of("enableDebug", "InitLocation"), logs("OaidSDKBridge"));
    }
}
