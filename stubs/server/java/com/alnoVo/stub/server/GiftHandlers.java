// Stand-in for the app's backend: gift centre, gift detail and gift codes.
package com.alnoVo.stub.server;

final class GiftHandlers {

    private final SeedStore store;

    private GiftHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        GiftHandlers handlers = new GiftHandlers(server.store());
    }
}
