// Stand-in for mediasoup-client's RoomStore: the LiveData that RoomClient updates (values unset
// until a client joins).
package org.mediasoup.droid.lib.lv;

import com.androidx.lifecycle.LiveData;

import org.mediasoup.droid.lib.audio.AudioLevelObserver;
import org.mediasoup.droid.lib.model.Me;
import org.mediasoup.droid.lib.model.RoomInfo;

public class RoomStore {
    private final LiveData<AudioLevelObserver> audioLevelObserver = new LiveData<>();
    private final LiveData<Me> me = new LiveData<>();
    private final LiveData<RoomInfo> roomInfo = new LiveData<>();

    public LiveData<AudioLevelObserver> getAudioLevelObserver() {
        return audioLevelObserver;
    }

    public LiveData<Me> getMe() {
        return me;
    }

    public LiveData<RoomInfo> getRoomInfo() {
        return roomInfo;
    }
}
