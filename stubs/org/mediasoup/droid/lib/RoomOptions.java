// Stand-in for mediasoup-client's RoomOptions: keeps the flags; RoomClient logs them at join.
package org.mediasoup.droid.lib;

public class RoomOptions {
    boolean produce;
    boolean consume;
    boolean forceTcp;

    public RoomOptions setProduce(boolean produce) {
        this.produce = produce;
        return this;
    }

    public RoomOptions setConsume(boolean consume) {
        this.consume = consume;
        return this;
    }

    public RoomOptions setForceTcp(boolean forceTcp) {
        this.forceTcp = forceTcp;
        return this;
    }
}
