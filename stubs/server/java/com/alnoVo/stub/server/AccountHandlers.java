// Stand-in for the app's backend: accounts (login, registration, profile), messages, feedback and videos.
package com.alnoVo.stub.server;

final class AccountHandlers {

    private final SeedStore store;

    private AccountHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        AccountHandlers handlers = new AccountHandlers(server.store());
    }
}
