// The Unity game's part, played here under Robolectric: builds an Activity and calls each bridge's
// public calls once, in the order a game would, printing what the game receives and each return value.
// Run with: mvn -B -q test -Pexample
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.zalvazo.csjsdk.CSJAdBridge;
import com.zalvazo.kssdk.KSADBridge;
import com.zalvazo.myapplication.HYKBAntiAddiction;
import com.zalvazo.oaidsdk.OaidSDKBridge;
import com.zalvazo.taptapaccount.TapAccount;
import com.zalvazo.voice.VoiceChatBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import roomlookup.RoomLookupServer;

/**
 * Runs under RobolectricTestRunner so the Android classes used by the bridges work on a plain JVM;
 * the one test method drives every bridge in sequence and prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Index into the Unity-tagged log lines already echoed; those lines pile up for the whole run,
     * so idle prints only the lines past this index and each message appears once.
     */
    private int printed = 0;

    private void idle() {
        // Runs every task already due on the main looper first, so messages the bridges post are
        // logged before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        for (; printed < messages.size(); printed++) {
            System.out.println("  game received: " + messages.get(printed).msg);
        }
    }

    /**
     * The value is computed by the caller before show runs, so the call has already happened;
     * draining afterwards prints the messages it caused under its own line.
     */
    private void show(String call, Object value) {
        System.out.println(call + " -> " + value);
        idle();
    }

    @Test
    public void play() throws Exception {
        // setup takes the Activity through create, start and resume, so it has a content view that
        // bridges can attach views to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted up front so the bridges' permission checks for these four return granted during
        // the run.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
        // Gives the device-id calls a known ANDROID_ID to read.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        System.out.println("== Pangle ads");
        // Bind comes before any load; the idle after it lets work posted during bind run first.
        CSJAdBridge.bind(activity, "5001", "Game");
        idle();
        // Each load is followed by idle so its load result reaches the game before the matching
        // has-cached query.
        CSJAdBridge.loadAd("901", 2, "player1");
        idle();
        show("CSJAdBridge.loadAd; hasCached", CSJAdBridge.hasCached());
        show("CSJAdBridge.showAd", CSJAdBridge.showAd());
        CSJAdBridge.loadFullScreenAd("902", 2);
        idle();
        show("CSJAdBridge.loadFullScreenAd; hasFullScreenCached", CSJAdBridge.hasFullScreenCached());
        show("CSJAdBridge.showFullScreenAd", CSJAdBridge.showFullScreenAd());
        CSJAdBridge.loadNewInteraction("903", 2);
        idle();
        show("CSJAdBridge.loadNewInteraction; hasNewInteractionCachedFinished", CSJAdBridge.hasNewInteractionCachedFinished());
        show("CSJAdBridge.showNewInteractionAd", CSJAdBridge.showNewInteractionAd());
        // No idle is needed between this load and the show; CSJAdBridgeTest finds
        // hasInteractionFinished true right after loadInteraction returns.
        CSJAdBridge.loadInteraction("904");
        show("CSJAdBridge.showInteractionAd", CSJAdBridge.showInteractionAd());
        CSJAdBridge.loadBanner("905");
        CSJAdBridge.showBanner();
        idle();
        // The banner container's child count serves as the result: CSJAdBridgeTest expects 1 after
        // showBanner and 0 after closeBanner.
        show("CSJAdBridge.showBanner; banner views", CSJAdBridge.mBannerContainer.getChildCount());
        CSJAdBridge.closeBanner();
        idle();
        show("CSJAdBridge.closeBanner; banner views", CSJAdBridge.mBannerContainer.getChildCount());

        System.out.println("== Kuaishou ads");
        KSADBridge.bind(activity, "90010");
        idle();
        KSADBridge.LoadRewardAd("101");
        idle();
        KSADBridge.LoadInterAd("102");
        idle();
        KSADBridge.LoadFullScreen("103");
        idle();
        // LoadSplashAd is an instance method, unlike the other loads, hence the new KSADBridge.
        new KSADBridge().LoadSplashAd("104");
        idle();
        // A non-null ksSplashScreenAd is read as the splash having been shown.
        show("KSADBridge.LoadSplashAd; splash shown", KSADBridge.ksSplashScreenAd != null);

        System.out.println("== Device");
        OaidSDKBridge.bind(activity, "GameRoot");
        idle();
        show("OaidSDKBridge.hasInitOK", OaidSDKBridge.hasInitOK());
        show("OaidSDKBridge.getDeviceId", OaidSDKBridge.getDeviceId());
        show("OaidSDKBridge.getAndroidSDKInt", OaidSDKBridge.getAndroidSDKInt());
        // The provider is enabled and its last fix set before beginGetLocation, so the answer can
        // use that fix; in OaidSDKBridgeTest the game receives the bind name then
        // OnLocationComplete(lat#lng), here GameRoot with 31.23#121.47.
        OaidSDKBridge.InitLocation();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        OaidSDKBridge.beginGetLocation();
        idle();
        // Installs package info whose signing info holds one certificate, so getPackageSign has a
        // certificate to hash; OaidSDKBridgeTest gets -1 before any such install.
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[] {new Signature("3082016a30820113a0030201")});
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = activity.getPackageName();
        packageInfo.signingInfo = signingInfo;
        shadowOf(activity.getPackageManager()).installPackage(packageInfo);
        show("OaidSDKBridge.getPackageSign", OaidSDKBridge.getPackageSign());

        System.out.println("== Accounts");
        // A non-empty game id; HYKBAntiAddictionTest shows an empty one finishes the activity, so
        // isFinishing tells which path init took.
        HYKBAntiAddiction.init("4399game", activity);
        idle();
        show("HYKBAntiAddiction.init; activity finishing", activity.isFinishing());
        // initSDK comes before login; login, status and logout then run in that order.
        TapAccount.initSDK(activity, "tapclient");
        TapAccount.taptapLoginOnly();
        idle();
        TapAccount.taptapLoginStatusOnly();
        TapAccount.taptapLogoutOnly();
        idle();

        System.out.println("== Voice chat");
        RoomLookupServer server = new RoomLookupServer(2, 0);
        // start returns the local lookup server's base URL, which init is given as its address.
        VoiceChatBridge.init(activity, "app1", server.start());
        idle();
        VoiceChatBridge.enterRoom("room1", "peer1");
        // Entering completes off the main thread, so this polls up to 250 times with 20 ms sleeps,
        // about 5 seconds, draining the looper each pass so main-thread posts are delivered.
        for (int i = 0; i < 250 && !VoiceChatBridge.isRoomEntered(); i++) {
            Thread.sleep(20);
            idle();
        }
        show("VoiceChatBridge.enterRoom; isRoomEntered", VoiceChatBridge.isRoomEntered());
        show("VoiceChatBridge.getMicLevel", VoiceChatBridge.getMicLevel());
        VoiceChatBridge.enableMic(false);
        idle();
        show("VoiceChatBridge.enableMic(false); getMicLevel", VoiceChatBridge.getMicLevel());
        VoiceChatBridge.enableMic(true);
        idle();
        show("VoiceChatBridge.enableMic(true); getMicLevel", VoiceChatBridge.getMicLevel());
        VoiceChatBridge.exitRoom();
        idle();
        show("VoiceChatBridge.exitRoom; isRoomEntered", VoiceChatBridge.isRoomEntered());
        server.stop();
    }
}
