// Stand-in for the app's backend: the start screens' and home tabs' data.
package com.alnoVo.stub.server;

final class StartHandlers {

    private final SeedStore store;

    private StartHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        StartHandlers handlers = new StartHandlers(server.store());
    }
}
