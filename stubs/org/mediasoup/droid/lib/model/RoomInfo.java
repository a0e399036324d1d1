// Stand-in for mediasoup-client's RoomInfo model: the room's connection state.
package org.mediasoup.droid.lib.model;

import org.mediasoup.droid.lib.RoomClient;

public class RoomInfo {
    private final RoomClient.ConnectionState connectionState;

    public RoomInfo(RoomClient.ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public RoomClient.ConnectionState getConnectionState() {
        return connectionState;
    }
}
