/*
 * Chooses the voice output route from wired-headset and Bluetooth state and switches the
 * speakerphone to match. The constructor reads the starting state. onReceive updates the two flags
 * from headset and Bluetooth broadcasts. change() applies Bluetooth first, then headset, then
 * loudspeaker. The route field records the last route applied, so a repeated request leaves the
 * AudioManager alone.
 */
package com.zalvazo.voice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class SpeakerBroadcastReceiver extends BroadcastReceiver {

  private AudioManager mAudioManager = null;

  boolean isBluetooth = false;
  boolean isHeadset = false;

  enum VoiceRoute {
    None,
    Loudspeaker,
    Bluetooth,
    Headset
  }

  VoiceRoute route = VoiceRoute.None;

  /**
   * With a null AudioManager no manager is stored, so onReceive and every route change do nothing.
   */
  SpeakerBroadcastReceiver(AudioManager audioManager) {
    if (audioManager == null) {
      return;
    }
    this.mAudioManager = audioManager;
    isHeadset = audioManager.isWiredHeadsetOn();

    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (bluetoothAdapter != null) {
      // A connection on any one of the three profiles counts as a Bluetooth device being present.
      isBluetooth =
          bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
              == BluetoothProfile.STATE_CONNECTED
              || bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
              == BluetoothProfile.STATE_CONNECTED
              || bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH)
              == BluetoothProfile.STATE_CONNECTED;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (mAudioManager == null) {
      return;
    }
    if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
      int connectionState =
          intent.getIntExtra(
              BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
      // A missing extra reads as -1, which counts as disconnected.
      isBluetooth = connectionState == BluetoothAdapter.STATE_CONNECTED;
    } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
      int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
      // Switching the adapter on connects no device by itself; a connection arrives as
      // ACTION_CONNECTION_STATE_CHANGED. Any other adapter state means no Bluetooth device.
      isBluetooth = isBluetooth && state == BluetoothAdapter.STATE_ON;
    } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
      // A plug broadcast carries 1 in "state" when plugged in; a missing extra reads as 0, meaning
      // unplugged.
      isHeadset = intent.getIntExtra("state", 0) == 1;
    }
    change();
  }

  public void change() {
    // Bluetooth wins over a wired headset. For example, both flags true gives Bluetooth, and both
    // false gives the loudspeaker.
    if (isBluetooth) {
      changeToBluetooth();
    } else if (isHeadset) {
      changeToHeadset();
    } else {
      changeToLoudspeaker();
    }
  }

  private void changeToLoudspeaker() {
    // Route starts as None, so the first change() always calls the AudioManager; later calls skip
    // it while the route is unchanged.
    if (mAudioManager != null && route != VoiceRoute.Loudspeaker) {
      mAudioManager.setSpeakerphoneOn(true);
      route = VoiceRoute.Loudspeaker;
    }
  }

  private void changeToBluetooth() {
    if (mAudioManager != null && route != VoiceRoute.Bluetooth) {
      mAudioManager.setSpeakerphoneOn(false);
      route = VoiceRoute.Bluetooth;
    }
  }

  private void changeToHeadset() {
    if (mAudioManager != null && route != VoiceRoute.Headset) {
      mAudioManager.setSpeakerphoneOn(false);
      route = VoiceRoute.Headset;
    }
  }
}
