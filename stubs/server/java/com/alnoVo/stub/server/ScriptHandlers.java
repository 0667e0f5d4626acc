// Stand-in for the app's backend: the script store's packet commands (2202 script square and lists, 2101 script download).
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.ScriptDownloadPacket;
import com.app.protocol.ScriptDownloadResponse;
import com.app.protocol.SoftListResponse;
import com.app.protocol.SquareItem;
import com.app.protocol.SquareMessage;
import com.app.protocol.SquareQuery;
import com.app.protocol.TouchAssistVerifyType;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ScriptHandlers {

    private static final int PAGE_SIZE = 15;

    private final SeedStore store;

    private ScriptHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        ScriptHandlers handlers = new ScriptHandlers(server.store());
        server.command(ApiUrls.appAssistDataUrl, 2202, handlers::square);
        server.command(ApiUrls.teDlUrl, Params.XXTEA_KEY, 2101, handlers::download);
    }

    /**
     * 2202 SquareMessage. query.cmd 0: the script tab (tabType 0 recommended, 1 newest, 2 most used;
     * moduleId > 0 lists that module's scripts; pageIndex counts pages from 0). cmd 1: the scripts asked
     * for by item. cmd 104, requestType 0: search by keyword (pageIndex, pageSize); requestType 1: by tag
     * type pageIndex, sort pageSize (1 newest, 2 most used), keyword = the index to start at. cmd 105:
     * the scripts of a game, by package (searchKey) or name (pageKey).
     */
    private byte[] square(Call call) throws IOException {
        SquareMessage request = SquareMessage.parseFrom(call.body);
        SquareQuery query = request.getQuery();
        List<Record> scripts = new ArrayList<>();
        int offset = 0;
        int size = Integer.MAX_VALUE;
        switch (query.getCmd()) {
            case 0: {
                Record module = store.modules.get(query.getModuleId());
                if (query.getModuleId() > 0) {
                    if (module != null && "script".equals(module.str("type"))) {
                        for (Integer id : module.ids("items")) {
                            scripts.add(store.scripts.get(id));
                        }
                    }
                } else {
                    scripts.addAll(store.all(store.scripts));
                    sort(scripts, query.getTabType());
                }
                size = query.getPageSize() > 0 ? query.getPageSize() : PAGE_SIZE;
                offset = query.getPageIndex() * size;
                break;
            }
            case 1:
                for (SquareItem item : query.getItemList()) {
                    Record script = store.scripts.get(item.getId());
                    if (item.getType() == 1 && script != null) {
                        scripts.add(script);
                    }
                }
                break;
            case 104:
                if (query.getRequestType() == 1) {
                    for (Record script : store.all(store.scripts)) {
                        if (script.num("tagType") == query.getPageIndex()) {
                            scripts.add(script);
                        }
                    }
                    sort(scripts, query.getPageSize());
                    size = PAGE_SIZE;
                    offset = query.getKeyword().matches("\\d+") ? Integer.parseInt(query.getKeyword()) : 0;
                } else {
                    for (Record script : store.all(store.scripts)) {
                        Record game = store.games.get(script.num("game"));
                        if (SeedStore.matches(script.str("name"), query.getKeyword())
                                || SeedStore.matches(script.str("tag"), query.getKeyword())
                                || (game != null && SeedStore.matches(game.str("name"), query.getKeyword()))) {
                            scripts.add(script);
                        }
                    }
                    size = query.getPageSize() > 0 ? query.getPageSize() : PAGE_SIZE;
                    offset = query.getPageIndex() * size;
                }
                break;
            case 105:
                for (Record script : store.all(store.scripts)) {
                    Record game = store.games.get(script.num("game"));
                    if (game != null && (game.str("package").equals(query.getSearchKey()) || game.str("name").equals(query.getPageKey()))) {
                        scripts.add(script);
                    }
                }
                break;
            default:
                break;
        }
        SoftListResponse.Builder items = SoftListResponse.newBuilder();
        for (Record script : SeedStore.page(scripts, offset, size)) {
            items.addItems(store.scriptItem(script));
        }
        return SquareMessage.newBuilder().setVersion(request.getVersion()).setType(request.getType() + 1).setResult(0)
                .setResponseData(items).build().toByteArray();
    }

    private static void sort(List<Record> scripts, int order) {
        if (order == 1) {
            scripts.sort((a, b) -> Long.compare(b.lng("updated"), a.lng("updated")));
        } else if (order == 2) {
            scripts.sort((a, b) -> Integer.compare(b.num("useCount"), a.num("useCount")));
        } else {
            // recommended first, then by id
            scripts.sort(Comparator.comparing((Record s) -> s.num("recommendType") != 3).thenComparing(s -> s.id));
        }
    }

    /**
     * 2101 ScriptDownloadPacket (Base64 + XXTEA): the whole script file (XSP2). result 1 when there is
     * no such script; a paid script needs a logged-in user who bought it.
     */
    private byte[] download(Call call) throws ApiError, IOException {
        ScriptDownloadPacket request = ScriptDownloadPacket.parseFrom(call.body);
        ScriptDownloadPacket.Builder reply = ScriptDownloadPacket.newBuilder().setVersion(request.getVersion())
                .setSubCommand(request.getSubCommand() + 1);
        Record script = store.scripts.get(request.getScriptDownloadRequest().getTouchProductId());
        if (script == null) {
            return reply.setResult(1).build().toByteArray();
        }
        if (script.num("priceType") != 1 && !call.requireUser().ids("bought").contains(script.id)) {
            throw new ApiError(StubServer.SERVER_ERROR, "script " + script.id + " not bought", null);
        }
        byte[] content = Files.readAllBytes(store.file("scripts", script.str("file")).toPath());
        ScriptDownloadResponse.ScriptFile file = ScriptDownloadResponse.ScriptFile.newBuilder()
                .setUrl(store.fileUrl("scripts", script.str("file")))
                .setContent(ByteString.copyFrom(content))
                .build();
        return reply.setResult(0).setScriptDownloadResponse(ScriptDownloadResponse.newBuilder()
                .setVerifyType(TouchAssistVerifyType.XXTouchAssistVerifyType_XSP2)
                .setScriptFile(file)).build().toByteArray();
    }
}
