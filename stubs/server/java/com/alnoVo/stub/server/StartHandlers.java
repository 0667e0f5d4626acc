// Stand-in for the app's backend: the start screens' and home tabs' data.
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.app.protocol.HotSearchKeyRequest;
import com.app.protocol.HotWordSection;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bare requests of the start: the search hot words that the start-up work fetches for the top bar.
 */
final class StartHandlers {

    private final SeedStore store;

    private StartHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        StartHandlers handlers = new StartHandlers(server.store());
        server.bare(ApiUrls.URL_HOT_SEARCH_KEY, handlers::hotWords);
    }

    /**
     * REQUEST_HOT_SEARCH_KEY: the seeded sections (seed/hotwords.properties) in id order, as the
     * reply { repeated HotWordSection section = 1; } that SearchReplies.parseHotWords reads.
     */
    private byte[] hotWords(byte[] body) throws IOException {
        HotSearchKeyRequest request = HotSearchKeyRequest.parseFrom(body);
        if (!"REQUEST_HOT_SEARCH_KEY".equals(request.getParams().getTag())) {
            throw new IllegalArgumentException("expected tag REQUEST_HOT_SEARCH_KEY, got " + request.getParams().getTag());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (Record section : store.all(store.records("hotword"))) {
            HotWordSection.Builder reply = HotWordSection.newBuilder()
                    .setTitle(section.str("title"))
                    .setTitleColor(section.num("titleColor"));
            for (String word : section.list("words")) {
                reply.addHotWords(word);
            }
            out.writeMessage(1, reply.build());
        }
        out.flush();
        return bytes.toByteArray();
    }
}
