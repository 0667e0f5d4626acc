// Stand-in for the app's backend: game browsing (categories, ranks, module lists, cracked games, search).
package com.alnoVo.stub.server;

final class BrowseHandlers {

    private final SeedStore store;

    private BrowseHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        BrowseHandlers handlers = new BrowseHandlers(server.store());
    }
}
