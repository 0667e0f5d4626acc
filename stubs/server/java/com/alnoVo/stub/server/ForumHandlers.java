// Stand-in for the app's backend: the forum SDK (groups, posts, replies, messages).
package com.alnoVo.stub.server;

final class ForumHandlers {

    private final SeedStore store;

    private ForumHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        ForumHandlers handlers = new ForumHandlers(server.store());
    }
}
