// Stand-in for the app's backend: the game centre's bare data requests (home modules, find tab, categories, game lists, soft data, banners).
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.app.protocol.BannerDataRequest;
import com.app.protocol.BannerDataResponse;
import com.app.protocol.BigCategory;
import com.app.protocol.EntryInfo;
import com.app.protocol.EntryList;
import com.app.protocol.GameListRequest;
import com.app.protocol.GameModule;
import com.app.protocol.GameRankType;
import com.app.protocol.ModuleDataListResponse;
import com.app.protocol.ModuleListRequest;
import com.app.protocol.RankInfo;
import com.app.protocol.RankListResponse;
import com.app.protocol.RequestMessage;
import com.app.protocol.RequestParams;
import com.app.protocol.ScriptModule;
import com.app.protocol.SoftDataByPkgNameRequest;
import com.app.protocol.SoftDataResponse;
import com.proto.message.RankV2Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Each request is a bare protobuf message carrying RequestParams with the request's tag; the reply is
 * the bare message that RequestSender (or the request class) parses for that tag.
 */
final class GameCenterHandlers {

    private static final int PAGE_SIZE = 15;

    private final SeedStore store;

    private GameCenterHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        GameCenterHandlers handlers = new GameCenterHandlers(server.store());
        server.bare(ApiUrls.moduleDataUrl, handlers::moduleData);
        server.bare(ApiUrls.gameFindUrl, handlers::findTab);
        server.bare(ApiUrls.RANK_LIST_V2_URL, handlers::categories);
        server.bare(ApiUrls.dataListUrl, handlers::dataList);
        server.bare(ApiUrls.softDataByPkgNameUrl, handlers::softData);
        server.bare(ApiUrls.twoDimensionCodeUrl, handlers::banners);
    }

    private static void expectTag(RequestParams params, String tag) {
        if (!tag.equals(params.getTag())) {
            throw new IllegalArgumentException("expected tag " + tag + ", got " + params.getTag());
        }
    }

    /** REQUEST_XXMODULEDATA_LIST: the home's modules (module 0), or a page of a module; pageNo is the first item's index (ModuleListActivity). */
    private byte[] moduleData(byte[] body) throws IOException {
        ModuleListRequest request = ModuleListRequest.parseFrom(body);
        expectTag(request.getParams(), "REQUEST_XXMODULEDATA_LIST");
        ModuleDataListResponse.Builder reply = ModuleDataListResponse.newBuilder();
        if (request.getModuleId() == 0) {
            return homeModules(reply, request.getPageSize() > 0 ? request.getPageSize() : PAGE_SIZE);
        }
        Record module = store.modules.get(request.getModuleId());
        if (module == null) {
            return reply.setResultCode(SeedStore.NOT_FOUND).build().toByteArray();
        }
        List<Integer> ids = module.ids("items");
        int from = Math.max(0, request.getPageNo());
        List<Integer> page = SeedStore.page(ids, from, request.getPageSize() > 0 ? request.getPageSize() : PAGE_SIZE);
        boolean scripts = "script".equals(module.str("type"));
        for (Integer id : page) {
            if (scripts) {
                reply.addItems(store.scriptItem(store.scripts.get(id)));
            } else {
                reply.addData(store.gameInfo(store.games.get(id)));
            }
        }
        return reply.setResultCode(0).setHasMore(from + page.size() < ids.size()).build().toByteArray();
    }

    /**
     * Module 0, the home feed: each module that holds something, with its first size games or scripts
     * and its total; a script counts while the server has its game.
     */
    private byte[] homeModules(ModuleDataListResponse.Builder reply, int size) {
        for (Record module : store.all(store.modules)) {
            boolean scripts = "script".equals(module.str("type"));
            List<Integer> ids = new ArrayList<>();
            for (Integer id : module.ids("items")) {
                Record item = scripts ? store.scripts.get(id) : store.games.get(id);
                if (item != null && (!scripts || store.games.get(item.num("game")) != null)) {
                    ids.add(id);
                }
            }
            if (ids.isEmpty()) {
                continue;
            }
            if (scripts) {
                ScriptModule.Builder list = ScriptModule.newBuilder().setModuleId(module.id).setTitle(module.str("title"))
                        .setModuleName(module.str("title")).setTotalCount(ids.size());
                for (Integer id : SeedStore.page(ids, 0, size)) {
                    list.addScript(store.scriptItem(store.scripts.get(id)));
                }
                reply.addScriptModule(list);
            } else {
                GameModule.Builder list = GameModule.newBuilder().setModuleId(module.id).setTitle(module.str("title"))
                        .setModuleName(module.str("title")).setTotalCount(ids.size());
                for (Integer id : SeedStore.page(ids, 0, size)) {
                    list.addGame(store.gameInfo(store.games.get(id)));
                }
                reply.addGameModule(list);
            }
        }
        return reply.setResultCode(0).build().toByteArray();
    }

    /** REQUEST_FIND_TAB: the find tab's entries. */
    private byte[] findTab(byte[] body) throws IOException {
        expectTag(RequestMessage.parseFrom(body).getParams(), "REQUEST_FIND_TAB");
        EntryList.Builder reply = EntryList.newBuilder();
        for (Record entry : store.all(store.entries)) {
            String icon = store.fileUrl("icons", entry.str("icon"));
            EntryInfo.Builder info = EntryInfo.newBuilder()
                    .setId(entry.id)
                    .setName(entry.str("title"))
                    .setTitle(entry.str("title"))
                    .setIconUrl(icon)
                    .setUpdateTime(entry.lng("updated"))
                    .setBanner(store.banner(entry, entry.str("title"), icon));
            if (!entry.str("bubble").isEmpty()) {
                info.setBubble(entry.str("bubble"));
            }
            Record game = store.games.get(entry.num("game"));
            if (game != null) {
                info.setItem(store.gameInfo(game));
            }
            reply.addEntry(info);
        }
        return reply.build().toByteArray();
    }

    /** REQUEST_GAME_RankV2: the big categories with their small ones. */
    private byte[] categories(byte[] body) throws IOException {
        expectTag(RequestMessage.parseFrom(body).getParams(), "REQUEST_GAME_RankV2");
        RankV2Response.Builder reply = RankV2Response.newBuilder();
        for (Record big : store.all(store.bigCategories)) {
            BigCategory.Builder category = BigCategory.newBuilder()
                    .setId(big.id)
                    .setName(big.str("name"))
                    .setIcon(store.picture("icons", big.str("icon"), 48, 48));
            for (Record small : store.all(store.smallCategories)) {
                if (small.num("big") == big.id) {
                    category.addSmallCategory(RankInfo.newBuilder().setId(small.id).setName(small.str("name")));
                }
            }
            reply.addCategory(category);
        }
        return reply.build().toByteArray();
    }

    /**
     * REQUEST_XXDATA_LIST: a page of games by rank type (category or rank tab, downloads, search, gift
     * search, cracked hot/new and hack categories, the home feed); a rank request without a category id also gets
     * the ranks (seed/ranks). With startIndex the page starts there and nextIndex is the next item's
     * index; otherwise page counts pages from 0 and nextIndex is the next page.
     */
    private byte[] dataList(byte[] body) throws IOException {
        GameListRequest request = GameListRequest.parseFrom(body);
        expectTag(request.getParams(), "REQUEST_XXDATA_LIST");
        List<Record> games = new ArrayList<>();
        String keyword = request.getKeyword().trim();
        String title;
        Comparator<Record> byDownloads = (a, b) -> Long.compare(b.lng("downloads"), a.lng("downloads"));
        switch (request.getRankType()) {
            case XXDT_Game_Rank: {
                Record rank = store.records("rank").get(request.getCategoryId());
                if (rank != null) {
                    // a rank tab's page: every game, highest first on the rank's field
                    title = rank.str("name");
                    games.addAll(store.all(store.games));
                    String order = rank.str("order");
                    games.sort((a, b) -> Long.compare(b.lng(order), a.lng(order)));
                    break;
                }
                Record category = store.smallCategories.get(request.getCategoryId());
                title = category != null ? category.str("name") : "All games";
                for (Record game : store.all(store.games)) {
                    if (category == null || game.num("category") == category.id) {
                        games.add(game);
                    }
                }
                games.sort(byDownloads);
                break;
            }
            case XXDT_Appstore_Feature:
                // the home and game-centre tabs' hot-recommend feed (no category id): every game, most downloaded
                // first; a feature list with an id (open-test / open-server screens) is not seeded, so empty
                title = "Hot recommend";
                if (!request.hasCategoryId() || request.getCategoryId() == 0) {
                    games.addAll(store.all(store.games));
                    games.sort(byDownloads);
                }
                break;
            case XXDT_Game_Downloads:
                title = "Most downloaded";
                games.addAll(store.all(store.games));
                games.sort(byDownloads);
                break;
            case XXDT_Game_Search:
                title = keyword;
                for (Record game : store.all(store.games)) {
                    if (SeedStore.matches(game.str("name"), keyword) || SeedStore.matches(game.str("package"), keyword)
                            || SeedStore.matches(game.str("description"), keyword)) {
                        games.add(game);
                    }
                }
                break;
            case XXDT_Game_Search_Gift:
                title = keyword;
                for (Record game : store.all(store.games)) {
                    for (Record gift : store.all(store.gifts)) {
                        if (gift.num("game") == game.id
                                && (SeedStore.matches(game.str("name"), keyword) || SeedStore.matches(gift.str("name"), keyword))) {
                            games.add(game);
                            break;
                        }
                    }
                }
                break;
            case XXDT_HackGame_Hot:
            case XXDT_HackGame_New:
                title = request.getRankType() == GameRankType.XXDT_HackGame_Hot ? "Hot" : "New";
                for (Record game : store.all(store.games)) {
                    if (game.flag("crack")) {
                        games.add(game);
                    }
                }
                games.sort(request.getRankType() == GameRankType.XXDT_HackGame_Hot ? byDownloads
                        : (a, b) -> Long.compare(b.lng("updated"), a.lng("updated")));
                break;
            case XXDT_HackGame_Feature:
            case XXDT_HackGame_PersonalCategory:
            case XXDT_Hackgame_Category: {
                // a hack category of the cracked-game screen (seed/classify.properties)
                Record classify = store.records("classify").get(request.getCategoryId());
                title = classify != null ? classify.str("name") : "";
                if (classify != null) {
                    for (Integer id : classify.ids("games")) {
                        games.add(store.games.get(id));
                    }
                }
                break;
            }
            default:
                title = "";
                break;
        }
        int size = request.getPageSize() > 0 ? request.getPageSize() : PAGE_SIZE;
        RankListResponse.Builder reply = RankListResponse.newBuilder().setTitle(title);
        if (request.getRankType() == GameRankType.XXDT_Game_Rank && !request.hasCategoryId()) {
            // the rank screen's first request: the list of ranks
            for (Record rank : store.all(store.records("rank"))) {
                reply.addRank(RankInfo.newBuilder().setId(rank.id).setName(rank.str("name")).setLayoutType(rank.num("layout")));
            }
        }
        List<Record> page;
        if (request.hasStartIndex()) {
            page = SeedStore.page(games, request.getStartIndex(), size);
            reply.setNextIndex(request.getStartIndex() + page.size());
        } else {
            page = SeedStore.page(games, request.getPage() * size, size);
            reply.setNextIndex(request.getPage() + 1);
        }
        for (Record game : page) {
            reply.addGame(store.gameInfo(game));
        }
        return reply.build().toByteArray();
    }

    /** REQUEST_SOFTDATA_BYPKGNAME: the game record of a package. */
    private byte[] softData(byte[] body) throws IOException {
        SoftDataByPkgNameRequest request = SoftDataByPkgNameRequest.parseFrom(body);
        expectTag(request.getParams(), "REQUEST_SOFTDATA_BYPKGNAME");
        Record game = store.gameByPackage(request.getPackageName());
        if (game == null) {
            return SoftDataResponse.newBuilder().setResult(SeedStore.NOT_FOUND).build().toByteArray();
        }
        return SoftDataResponse.newBuilder().setResult(0).setSoftData(store.gameInfo(game)).build().toByteArray();
    }

    /** REQUEST_GAME_MARKET_Banner_DATA: the game market's banners. */
    private byte[] banners(byte[] body) throws IOException {
        expectTag(BannerDataRequest.parseFrom(body).getParams(), "REQUEST_GAME_MARKET_Banner_DATA");
        BannerDataResponse.BannerList.Builder list = BannerDataResponse.BannerList.newBuilder();
        for (Record banner : store.all(store.banners)) {
            list.addBanner(store.banner(banner, banner.str("title"), store.fileUrl("banners", banner.str("image"))));
        }
        return BannerDataResponse.newBuilder().setResult(0).setData(list).build().toByteArray();
    }
}
