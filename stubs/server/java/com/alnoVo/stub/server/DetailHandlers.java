// Stand-in for the app's backend: game detail (comments, versions) and the download manager's lists.
package com.alnoVo.stub.server;

final class DetailHandlers {

    private final SeedStore store;

    private DetailHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        DetailHandlers handlers = new DetailHandlers(server.store());
    }
}
