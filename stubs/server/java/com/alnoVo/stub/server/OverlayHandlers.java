// Stand-in for the app's backend: the in-game overlay (menu, chat, guilds, gift codes, scripts).
package com.alnoVo.stub.server;

final class OverlayHandlers {

    private final SeedStore store;

    private OverlayHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        OverlayHandlers handlers = new OverlayHandlers(server.store());
    }
}
