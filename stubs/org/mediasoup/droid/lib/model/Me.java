// Stand-in for mediasoup-client's Me model: the local peer's id.
package org.mediasoup.droid.lib.model;

public class Me {
    private final String id;

    public Me(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
