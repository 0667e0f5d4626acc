// Stand-in for the app's backend: settings, app update, popups and web pages.
package com.alnoVo.stub.server;

final class SettingsHandlers {

    private final SeedStore store;

    private SettingsHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        SettingsHandlers handlers = new SettingsHandlers(server.store());
    }
}
