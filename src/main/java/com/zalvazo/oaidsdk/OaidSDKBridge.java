/*
 * Connects a Unity game to Android device services: identifiers from MdidSdkHelper, the legacy
 * IMEI or device ID, runtime permissions, location, and an MD5 of the app's signing certificate.
 * bind must run first. It records the Unity GameObject name, then on the main thread stores the
 * activity, starts the identifier SDK (whose callback fills oaid, vaid and aaid and sets initok),
 * and asks for phone-state permission. Location moves from beginGetLocation through getLocation to
 * showLocation, which sends "lat#lng" to the GameObject's OnLocationComplete method. All state is
 * static and shared by every caller.
 */
package com.zalvazo.oaidsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.util.List;

public class OaidSDKBridge
{
    private static String TAG = "OaidSDKBridge";
    /**
     * Also passed to InitSdk as its debug flag, read when bind's runnable runs, so enableDebug
     * only affects the SDK if it is called before that.
     */
    private static boolean bIsDebug = false;
    private static boolean bIsShowToast = false;

    private static Handler sMainHandler=new Handler(Looper.getMainLooper());
    /**
     * Stays null until bind's posted runnable runs. lacksPermission, getDeviceId, beginGetLocation
     * and openActivity use it without a null check, so that runnable must have run before they are
     * called.
     */
    private static Activity sCurrentActivity = null;

    /**
     * Only the first bind takes effect. The flag is never cleared, so a later bind with another
     * activity or GameObject is ignored.
     */
    private static boolean bHasInit = false;
    /**
     * Target GameObject name passed to UnitySendMessage.
     */
    private static String curGameObject = "";

    /**
     * These stay empty strings until the identifier callback delivers a non-null supplier.
     */
    private static String oaid = "";
    private static String vaid = "";
    // Advertise anonymous ID, 作为广告归因的功能标识
    private static String aaid = "";

    // 初始化是否成功
    private static boolean initok = false;
    // 是否支持oaid sdk
    private static boolean isSupportOaid = false;
    
    /**
     * Returns true at the first permission that is not granted. Before API 23, and for an empty
     * array, it returns false.
     */
    public static boolean lacksPermission(String[] needPermissions)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            for (String perm : needPermissions) {
                int checkResult = sCurrentActivity.checkSelfPermission(perm);
                if(checkResult != PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static void enableDebug(boolean b,boolean b_toast)
    {
        bIsDebug = b;
        bIsShowToast = b_toast;
        showToast(TAG, "enableDebug");
    }

    public static void bind(final Activity activity,String gameObject)
    {
        if(bHasInit)return ;
        bHasInit = true;
        // Resetting both flags makes hasInitOK return false until the identifier callback arrives.
        initok = false;
        isSupportOaid = false;

        curGameObject = gameObject;

        // The activity is assigned inside this runnable, so just after bind returns
        // sCurrentActivity may still be null.
        sMainHandler.post(new Runnable()
        {
            public void run()
            {
                // 申请读取电话状态权限
                sCurrentActivity = activity;
                MdidSdkHelper.InitSdk(activity.getApplicationContext(), bIsDebug, new IIdentifierListener()
                {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier supplier)
                    {
                        // initok becomes true even when support is false or the supplier is null.
                        // It marks that the callback arrived, not that the identifiers are
                        // non-empty.
                        isSupportOaid = isSupport;
                        if(supplier != null)
                        {
                            oaid = supplier.getOAID();
                            vaid = supplier.getVAID();
                            aaid = supplier.getAAID();
                        }
                        initok = true;
                    }
                });
                // Only asks for the permission, with request code 1. The result is not handled
                // here; getDeviceId re-checks the grant each time it is called.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    String[] needPermissions = new String[]
                        {
                                //电话号码
                                Manifest.permission.READ_PHONE_STATE
                        };
                    if(lacksPermission(needPermissions))
                    {
                        // 授权
                        sCurrentActivity.requestPermissions(needPermissions, 1);
                    }
                }
            }
        });
    }

    public static boolean hasInitOK()
    {
        return initok;
    }
    public static int getAndroidSDKInt()
    {
        return android.os.Build.VERSION.SDK_INT;
    }

    //======================================= OAID 获取 ===========================================
    @SuppressLint("MissingPermission")
    public static String getDeviceId()
    {
        // API 29 and up always returns oaid. API 26–28 returns the IMEI and API 23–25 the device
        // ID, each only if phone-state permission is granted. Below 23 the device ID is read
        // without a check. When permission is missing the method falls through to oaid; for
        // example, API 27 without the grant returns oaid, which may still be "".
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {
            return oaid;
        }
        else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            // android 8.0，9.0
            if (sCurrentActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                TelephonyManager tm = (TelephonyManager) sCurrentActivity.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getImei();
            }
        }
        else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            // android 6-7
            if (sCurrentActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                TelephonyManager tm = (TelephonyManager) sCurrentActivity.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getDeviceId();
            }
        }
        else
        {
            // android 5
            TelephonyManager tm = (TelephonyManager) sCurrentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }

        return oaid;
    }

    public static void showToast(String tag,String message)
    {
        if(bIsDebug)Log.i(tag,message);

        // The toast also needs an activity for its context, so before bind's runnable only the log
        // line can appear.
        if(bIsShowToast && (null != sCurrentActivity))
        {
            sMainHandler.post(new Runnable()
            {
                @SuppressLint("WrongConstant")
                public void run()
                {
                    Toast.makeText(sCurrentActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Any exception from UnitySendMessage is caught and logged as a warning, so a failed send
     * never reaches the caller.
     */
    private static void SendMessageToUnity(String methodName,String message)
    {
        try
        {
            showToast(TAG,"curGameObject:"+curGameObject+" methonName:"+methodName+" message:"+message);
            UnityPlayer.UnitySendMessage(curGameObject, methodName, message);
        }
        catch (Exception E)
        {
            Log.w(TAG, "UnitySendMessage failed" + E.getMessage());
        }
    }
    //================================ LocationGps ================================

    public static void InitLocation()
    {
        showToast(TAG,"InitLocation");

        // Only requests the three location permissions on the main thread. Fetching starts
        // separately, from beginGetLocation.
        sMainHandler.post(new Runnable()
        {
            public void run()
            {
                // 获取定位权限
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    String[] needPermissions = new String[]
                        {
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                        };
                    if(lacksPermission(needPermissions))
                    {
                        // 授权
                        sCurrentActivity.requestPermissions(needPermissions, 1);
                    }
                }
            }
        });
    }

    /**
     * Requires location permission to be granted already and bind to have set the activity.
     */
    public static void beginGetLocation()
    {
        showToast(TAG,"beginGetLocation");
        getLocation(sCurrentActivity);
    }

    /**
     * Kept in static fields so showLocation can remove the shared listener from the same manager.
     */
    private static LocationManager locationManager;
    private static String locationProvider;
    @SuppressLint("MissingPermission")
    private static void getLocation(Context context)
    {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, and network is preferred over GPS. With neither
        // enabled the method returns and Unity receives no callback.
        List<String> providers = locationManager.getProviders(true);
        if(providers.contains(LocationManager.NETWORK_PROVIDER)){
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }else if(providers.contains(LocationManager.GPS_PROVIDER)){
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        }else {
            return;
        }

        // A cached fix is sent at once with no listener registered. Otherwise updates are
        // requested with 0 ms and 0 m thresholds, so the first fix that arrives triggers
        // showLocation.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if(location!=null)
        {
            //显示当前设备的位置信息
            showLocation(location,false);
        }
        else
        {
            //绑定监听器，有5个参数
            //参数1：设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
            //参数2：位置信息更新周期，单位毫秒
            //参数3：位置变化最小距离：当位置距离变化超过此值时，将更新位置信息
            //参数4：监听器
            //参数5：回调所在的线程（主线程，调用方可能没有Looper）
            locationManager.requestLocationUpdates(locationProvider, 0, 0, mListener, Looper.getMainLooper());
        }

    }

    /**
     * Single shared listener; only onLocationChanged does anything, and it unregisters itself
     * after the first fix.
     */
    private static LocationListener mListener=new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }
        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
        @Override
        public void onLocationChanged(@NonNull Location location) {
            //如果位置发生变化,重新显示
            showLocation(location,true);
        }
    };

    /**
     * Builds an implicit intent from the action alone. startActivity throws
     * ActivityNotFoundException if no activity handles that action.
     */
    public static void openActivity(String action)
    {
        Intent i = new Intent();
        i.setAction(action);
        sCurrentActivity.startActivity(i);
    }

    /**
     * Returns "-1" when no activity is set or no signatures are read; any lookup exception is
     * printed and also leaves "-1". API 28 and up read the content signers from signingInfo, and
     * older versions read the signatures field. Only the first signer is hashed.
     */
    public static String getPackageSign()
    {
        String sign = "-1";
        if(null != sCurrentActivity)
        {
            PackageManager manager = sCurrentActivity.getPackageManager();
            String packageName = sCurrentActivity.getPackageName();
            Signature[] signatures = null;
            try
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                {
                    PackageInfo packageInfo = manager.getPackageInfo(sCurrentActivity.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                    signatures = packageInfo.signingInfo.getApkContentsSigners();
                }
                else
                {
                    PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    signatures = packageInfo.signatures;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if(null != signatures && signatures.length > 0)
            {
                // The result is the 32-character MD5 hex in upper case.
                sign = encryptionMD5(signatures[0].toByteArray()).toUpperCase();
            }

            showToast(TAG,sign);
            return sign;
        }
        return sign;
    }

    /**
     * Hashes with MD5 and writes each digest byte as two lowercase hex digits. For example, byte
     * 0x0A gives "a" from toHexString, which is padded to "0a", and byte -1 gives "ff". If an
     * exception occurs, whatever was built so far is returned, possibly "".
     */
    private static String encryptionMD5(byte[] data)
    {
        StringBuffer buf = new StringBuffer();
        try
        {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.reset();
            msgDigest.update(data);
            byte[] byteArray = msgDigest.digest();
            for (byte b : byteArray)
            {
                // Masking with 0xFF turns the signed byte into 0..255, so negative bytes do not
                // produce sign-extended hex.
                if (Integer.toHexString(0xFF & b).length() == 1)
                {
                    buf.append("0").append(Integer.toHexString(0xFF & b));
                }
                else
                {
                    buf.append(Integer.toHexString(0xFF & b));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return buf.toString();
    }

    //1.得到经纬度后，可通过onLocationChanged来获取；

    //2.得到经纬度后，可通过getLastKnownLocation获取
    @SuppressLint("MissingPermission")
    private static void showLocation(Location location,boolean bIsNeedReMove){
        String locationText = "纬度：" + location.getLatitude() + "经度：" + location.getLongitude();
        showToast(TAG,locationText);

        // True only from the listener, so updates stop after the first live fix. The cached-fix
        // path never registered a listener and has nothing to remove.
        if(bIsNeedReMove)
        {
            locationManager.removeUpdates(mListener);
        }

        // Sent as latitude, "#", longitude; for example 31.2 and 121.5 become "31.2#121.5".
        SendMessageToUnity("OnLocationComplete", location.getLatitude()+"#"+location.getLongitude());
    }
}
