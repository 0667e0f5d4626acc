// Stand-in for the app's backend: game browsing (categories, ranks, module lists, cracked games, search).
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.app.protocol.CategoryType;
import com.app.protocol.FuzzySearchRequest;
import com.app.protocol.GameClassifyResponse;
import com.app.protocol.GameFeatureItem;
import com.app.protocol.RequestParams;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bare requests of the browsing screens that GameCenterHandlers does not answer: the hack categories
 * of the cracked-game screen and the search bar's suggestions. (The lists themselves are
 * REQUEST_XXDATA_LIST / REQUEST_XXMODULEDATA_LIST in GameCenterHandlers.)
 */
final class BrowseHandlers {

    /** Suggestions per keyword at most. */
    private static final int MAX_SUGGESTIONS = 10;

    private final SeedStore store;

    private BrowseHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        BrowseHandlers handlers = new BrowseHandlers(server.store());
        server.bare(ApiUrls.gameCategoryUrl, handlers::gameCategories);
        server.bare(ApiUrls.URL_FUZZY_SEARCH, handlers::fuzzyWords);
    }

    /**
     * REQUEST_GAME_CATEGORY (PacketFactory: params = 1, clientInfo = 2, categoryType = 3): the
     * seed's hack categories (seed/classify.properties) by section; app categories have none.
     */
    private byte[] gameCategories(byte[] body) throws IOException {
        RequestParams params = null;
        int categoryType = 0;
        CodedInputStream in = CodedInputStream.newInstance(body);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag == ((1 << 3) | 2)) {
                params = RequestParams.parseFrom(in.readBytes());
            } else if (tag == (3 << 3)) {
                categoryType = in.readEnum();
            } else if (!in.skipField(tag)) {
                break;
            }
        }
        if (params == null || !"REQUEST_GAME_CATEGORY".equals(params.getTag())) {
            throw new IllegalArgumentException("expected tag REQUEST_GAME_CATEGORY");
        }
        GameClassifyResponse.Builder reply = GameClassifyResponse.newBuilder().setResult(0);
        if (categoryType != CategoryType.XXCategoryTypeHack.getNumber()) {
            return reply.build().toByteArray();
        }
        for (Record classify : store.all(store.records("classify"))) {
            GameFeatureItem.Builder item = GameFeatureItem.newBuilder().setId(classify.id).setName(classify.str("name"));
            if (!classify.str("icon").isEmpty()) {
                item.setIconUrl(store.fileUrl("icons", classify.str("icon")));
            }
            switch (classify.str("section")) {
                case "personal":
                    reply.addPersonalCategories(item);
                    break;
                case "category":
                    reply.addCategories(item);
                    break;
                default:
                    reply.addGameFeatures(item);
                    break;
            }
        }
        return reply.build().toByteArray();
    }

    /**
     * REQUEST_FUZZY_SEARCH: the names of the games, then of the scripts, that contain the keyword;
     * the reply is { repeated string keyword = 1; } (SearchReplies.parseFuzzyWords).
     */
    private byte[] fuzzyWords(byte[] body) throws IOException {
        FuzzySearchRequest request = FuzzySearchRequest.parseFrom(body);
        if (!"REQUEST_FUZZY_SEARCH".equals(request.getParams().getTag())) {
            throw new IllegalArgumentException("expected tag REQUEST_FUZZY_SEARCH, got " + request.getParams().getTag());
        }
        String keyword = request.getKeyword().trim();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        int count = 0;
        for (Record record : store.all(store.games)) {
            if (count < MAX_SUGGESTIONS && SeedStore.matches(record.str("name"), keyword)) {
                out.writeString(1, record.str("name"));
                count++;
            }
        }
        for (Record record : store.all(store.scripts)) {
            if (count < MAX_SUGGESTIONS && SeedStore.matches(record.str("name"), keyword)) {
                out.writeString(1, record.str("name"));
                count++;
            }
        }
        out.flush();
        return bytes.toByteArray();
    }
}
