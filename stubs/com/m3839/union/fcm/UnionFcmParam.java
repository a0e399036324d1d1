// Stand-in for the 4399 anti-addiction SDK's init parameters: holds what the game sets.
package com.m3839.union.fcm;

public class UnionFcmParam {
    final String contact, gameId;
    final int mode, orientation;

    UnionFcmParam(Builder b) {
        contact = b.contact;
        gameId = b.gameId;
        mode = b.mode;
        orientation = b.orientation;
    }

    public static class Builder {
        private String contact, gameId;
        private int mode, orientation;

        public Builder setContact(String v) { contact = v; return this; }
        public Builder setGameId(String v) { gameId = v; return this; }
        public Builder setMode(int v) { mode = v; return this; }
        public Builder setOrientation(int v) { orientation = v; return this; }
        public UnionFcmParam build() { return new UnionFcmParam(this); }
    }
}
