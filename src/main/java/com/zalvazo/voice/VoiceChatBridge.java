/*
 * Static entry points that a Unity game calls to run mediasoup voice chat on Android. init stores
 * the activity, app id and URL prefix once. It then sets up mediasoup on the UI thread, registers
 * the speaker-route receiver, and builds the shared room options and store; the store's
 * audio-level updates go to Unity as OnHasAudio or OnNoAudio for each peer. enterRoom looks up the
 * room server on a background thread, then creates and joins a RoomClient on the UI thread, and
 * the mic, speaker, mute and blacklist calls post to that thread to act on this client. init must
 * come first: most other calls return early while no activity is stored, and the two getters
 * report 0 or false while there is no client.
 */
package com.zalvazo.voice;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.androidx.lifecycle.Lifecycle;
import com.androidx.lifecycle.LifecycleObserver;
import com.androidx.lifecycle.LifecycleOwner;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.mediasoup.droid.MediasoupClient;
import org.mediasoup.droid.lib.PeerConnectionUtils;
import org.mediasoup.droid.lib.RoomClient;
import org.mediasoup.droid.lib.RoomOptions;
import org.mediasoup.droid.lib.UrlFactory;
import org.mediasoup.droid.lib.audio.AudioLevelObserver;
import org.mediasoup.droid.lib.lv.RoomStore;
import org.webrtc.PeerConnectionFactory;

public class VoiceChatBridge {

  /**
   * Shared static state; mRoomClient is assigned and cleared only inside runnables posted to the
   * UI thread.
   */
  private static RoomClient mRoomClient = null;
  private static RoomStore mRoomStore = null;
  private static RoomOptions mOptions = null;

  private static Activity mActivity = null;
  private static AudioManager mAudioManager = null;
  private static SpeakerBroadcastReceiver mSpeakerBroadcastReceiver = null;
  private static String sTAG = "VoiceChatBridge";
  private static String VOICE_CHAT_MGR = "VoiceChatMgr";
  private static String mUrl = null;
  private static String mAppId = null;
  private static final int permissionRequestCode = 10;
  /**
   * Set by the first init with a non-null activity, so any later init is ignored, even with a
   * different app id or URL.
   */
  private static boolean bHasBind = false;
  /**
   * Joins app id and room id, both in the lookup URL and in the room id passed to RoomClient.
   */
  private static final String SEPARATOR = "f";

  private static boolean checkPermission(Context context, String permission) {
    // Before Android M, permissions are granted at install, so only newer versions need the
    // runtime check.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static void init(Activity activity, String appId, String urlPrefix) {
    if (activity == null || bHasBind) {
      return;
    }
    bHasBind = true;
    mActivity = activity;
    mAppId = appId;

    // The prefix is normalised to end in a slash so the app id follows as a path segment; for
    // example, "api" becomes "api/".
    if (urlPrefix.endsWith("/")) {
      mUrl = urlPrefix;
    } else {
      mUrl = urlPrefix + "/";
    }

    // When init is called off the UI thread, this setup runs later, so the receiver, options and
    // store can still be null just after init returns.
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // init
            MediasoupClient.initialize(mActivity);

            // speaker detect
            mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            // The receiver takes the current headset and Bluetooth state at construction, before
            // any broadcast arrives.
            mSpeakerBroadcastReceiver = new SpeakerBroadcastReceiver(mAudioManager);
            IntentFilter speakerIntentFilter = new IntentFilter();
            speakerIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            speakerIntentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            speakerIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mActivity.registerReceiver(mSpeakerBroadcastReceiver, speakerIntentFilter);

            // Produce and consume are both on and TCP is not forced; every later RoomClient shares
            // these options and this one store.
            mOptions = new RoomOptions();
            mOptions.setProduce(true);
            mOptions.setConsume(true);
            mOptions.setForceTcp(false);
            mRoomStore = new RoomStore();
            // The owner's lifecycle always reports STARTED and ignores observers, so this
            // observation is not bound to any activity lifecycle.
            mRoomStore
                .getAudioLevelObserver()
                .observe(
                    new LifecycleOwner() {
                      Lifecycle lifecycle =
                          new Lifecycle() {
                            @Override
                            public void addObserver(LifecycleObserver observer) {
                            }

                            @Override
                            public void removeObserver(LifecycleObserver observer) {
                            }

                            @Override
                            public State getCurrentState() {
                              return State.STARTED;
                            }
                          };

                      @Override
                      public Lifecycle getLifecycle() {
                        return lifecycle;
                      }
                    },
                    audioLevelObserver -> {
                      // Each update sends one Unity message per peer in the map: a true entry
                      // sends OnHasAudio with the peer id, and a false entry sends OnNoAudio.
                      Map<String, Boolean> peers = audioLevelObserver.getPeerAudioInfos();
                      for (String peerId : peers.keySet()) {
                        if (peers.get(peerId)) {
                          SendMessageToUnity(VOICE_CHAT_MGR, "OnHasAudio", peerId);
                        } else {
                          SendMessageToUnity(VOICE_CHAT_MGR, "OnNoAudio", peerId);
                        }
                      }
                    });
          }
        });

    // The camera face comes from the "camera" preference and is "front" when that preference is
    // unset.
    PeerConnectionUtils.setPreferCameraFace(
        PreferenceManager.getDefaultSharedPreferences(mActivity).getString("camera", "front"));
  }

  public static void enterRoom(String roomId, String peerId) {
    if (mActivity == null || mAppId == null || roomId == null) {
      return;
    }

    // Nothing here requests the record-audio permission; without it the call just returns.
    if (!checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
      return;
    }

    // exitRoom posts its close to the UI thread ahead of the client that the lookup below posts
    // later.
    if (mRoomClient != null) {
      exitRoom();
    }

    new Thread(
        new Runnable() {
          @Override
          public void run() {
            URL getUrl = null;
            HttpURLConnection connection = null;
            // Up to five attempts (5, 4, 3, 2, 1 pass the check). A non-200 reply or any exception
            // moves straight to the next attempt with no delay, and after the fifth nothing
            // reports failure.
            int retry = 5;
            while (retry-- > 0) {
              try {
                // For example, prefix "api/", app id "a1" and room "r7" request "api/a1fr7".
                String urln = mUrl + mAppId + SEPARATOR + roomId;
                getUrl = new URL(urln);
                connection = (HttpURLConnection) getUrl.openConnection();
                // A connect or read timeout throws an IOException, which the catch below counts as
                // a failed attempt.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                String result = "";
                if (responseCode == HttpURLConnection.HTTP_OK) {
                  InputStreamReader in = new InputStreamReader(connection.getInputStream());
                  BufferedReader bufferedReader = new BufferedReader(in);
                  String line = null;
                  while ((line = bufferedReader.readLine()) != null) {
                    result += line;
                  }
                  in.close();
                  connection.disconnect();

                  // The reply must be a JSON object; a parse failure is caught and counts as a
                  // failed attempt.
                  JSONObject ret = new JSONObject(result);
                  UrlFactory.setUrl(ret.optString("url"));
                  if (ret.has("ec_mode")) {
                    // An "ec_mode" of 2 becomes "WebRTC-Audio-EcMode/Enabled-2/"; a value that is
                    // not an integer gives 0.
                    String arg = String.format("WebRTC-Audio-EcMode/Enabled-%d/", ret.optInt("ec_mode"));
                    PeerConnectionFactory.initializeFieldTrials(arg);
                  }
                  // The client is created and joined on the UI thread, after closing one that an
                  // earlier enterRoom's lookup created. change() then re-applies the current
                  // speaker route for the call.
                  mActivity.runOnUiThread(
                      () -> {
                        if (mRoomClient != null) {
                          mRoomClient.close();
                        }
                        mRoomClient =
                            new RoomClient(
                                mActivity, mRoomStore, mAppId + SEPARATOR + roomId, peerId, peerId, mOptions);
                        mRoomClient.join();
                        mSpeakerBroadcastReceiver.change();
                      });
                  // Success ends the retry loop, and the finally block still runs first.
                  break;
                }
                connection.disconnect();
              } catch (MalformedURLException e) {
                e.printStackTrace();
              } catch (IOException e) {
                e.printStackTrace();
              } catch (JSONException e) {
                e.printStackTrace();
              } catch (Exception e) {
                e.printStackTrace();
              } finally {
                // Disconnect runs on every path, including the success path, which has already
                // disconnected.
                if (connection != null) {
                  connection.disconnect();
                }
              }
            }
          }
        })
        .start();
  }

  public static void exitRoom() {
    if (mActivity == null) {
      return;
    }

    // The close runs on the UI thread, where clients are created, and clearing the field makes
    // later calls see no room.
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            if (mRoomClient != null) {
              mRoomClient.close();
              mRoomClient = null;
            }
          }
        });
  }

  public static void enableMic(final boolean enable) {
    if (mActivity == null) {
      return;
    }
    // The static flag is set before the client check, so it changes even with no room joined; only
    // the live mute or unmute needs a client.
    RoomClient.ENABLE_MIC = enable;
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            if (mRoomClient == null) {
              return;
            }
            if (enable) {
              mRoomClient.unmuteMic();
            } else {
              mRoomClient.muteMic();
            }
          }
        });
  }

  public static void enableSpeaker(final boolean enable) {
    if (mActivity == null) {
      return;
    }
    // As in enableMic, the static flag changes even with no client, and the client call runs only
    // when one exists.
    RoomClient.ENABLE_SPEAKER = enable;
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            if (mRoomClient == null) {
              return;
            }
            if (enable) {
              mRoomClient.unmuteAudio();
            } else {
              mRoomClient.muteAudio();
            }
          }
        });
  }

  /**
   * Unlike enableSpeaker, this leaves RoomClient.ENABLE_SPEAKER unchanged and only acts on the
   * current client; mute true maps to muteAudio.
   */
  public static void mute(final boolean mute) {
    if (mActivity == null) {
      return;
    }
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            if (mRoomClient == null) {
              return;
            }
            if (mute) {
              mRoomClient.muteAudio();
            } else {
              mRoomClient.unmuteAudio();
            }
          }
        });
  }

  public static void addAudioBlackList(final String peerId) {
    if (mActivity == null) {
      return;
    }
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // With no client the peer id is dropped, and nothing here records it for a later room.
            if (mRoomClient != null) {
              mRoomClient.addAudioBlackList(peerId);
            }
          }
        });
  }

  public static void removeAudioBlackList(final String peerId) {
    if (mActivity == null) {
      return;
    }
    mActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            if (mRoomClient != null) {
              mRoomClient.removeAudioBlackList(peerId);
            }
          }
        });
  }

  public static int getMicLevel() {
    // Returns only 100 or 0: 100 when the audio map marks the local peer's id true, and 0
    // otherwise or on any exception, such as a null observer value.
    if (mRoomClient != null && mRoomStore != null) {
      try {
        AudioLevelObserver audioLevelObserver = mRoomStore.getAudioLevelObserver().getValue();
        Map<String, Boolean> peers = audioLevelObserver.getPeerAudioInfos();
        String userId = mRoomStore.getMe().getValue().getId();
        if (userId != null) {
          if (peers.containsKey(userId) && peers.get(userId)) {
            return 100;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return 0;
  }

  public static boolean isRoomEntered() {
    if (mRoomClient != null && mRoomStore != null) {
      try {
        // A null anywhere along this chain throws, is caught, and gives false.
        return mRoomStore.getRoomInfo().getValue().getConnectionState() == RoomClient.ConnectionState.CONNECTED;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  private static void SendMessageToUnity(String objName, String funcName, String msg) {
    // A failed Unity call is logged as a warning instead of being thrown into the audio-level
    // observer.
    try {
      UnityPlayer.UnitySendMessage(objName, funcName, msg);
    } catch (Exception e) {
      Log.w(sTAG, "UnitySendMessage failed" + e.getMessage());
    }
  }
}
