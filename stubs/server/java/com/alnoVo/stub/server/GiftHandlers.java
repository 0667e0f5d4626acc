// Stand-in for the app's backend: gift centre, gift detail and gift codes.
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameGiftSoftListResponse;
import com.app.protocol.GameSoftGiftItem;
import com.app.protocol.GetGameGiftResponse;
import com.app.protocol.GetGameGiftResult;
import com.app.protocol.GiftCodeRequest;
import com.app.protocol.GiftEnvelope;
import com.app.protocol.GiftReceiveRequest;
import com.app.protocol.GiftSwitchRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Command 1702 (gameGiftUrl): a GiftEnvelope whose functionId picks the request; the reply carries the same
 * functionId and resultCode 0. Codes of each gift come from the seed (SeedStore.giftCodes) and go to one user
 * once each; a gift whose receive period has not begun is booked instead; a gift with taohao=true hands out
 * the already-given codes once its own codes are gone, each given code once (a second draw of it is refused
 * as out of codes); given and bookedBy seed what users took before. GameGiftInfo.status as the client reads it: 0 can be
 * booked, 1 booked, 2 can be got (with code: got), 3 out of codes, 4 taohao, 5 out of date.
 */
final class GiftHandlers {

    private static final int PAGE_SIZE = 15;

    private final SeedStore store;
    /** The code each user got, by gift id then uin. */
    private final Map<Integer, Map<Integer, String>> given = new HashMap<>();
    /** Users who booked each gift. */
    private final Map<Integer, Set<Integer>> booked = new HashMap<>();
    /** "uin:giftId" of gifts the user removed from their lists. */
    private final Set<String> removed = new HashSet<>();
    /** Given codes already drawn again (taohao): each goes out once more only. */
    private final Set<String> redrawn = new HashSet<>();

    private GiftHandlers(SeedStore store) {
        this.store = store;
        // the seed's history: given = uin:code of codes handed out before, bookedBy = uins
        for (Record gift : store.all(store.gifts)) {
            for (String entry : gift.list("given")) {
                String[] parts = entry.split(":", 2);
                given(gift).put(Integer.valueOf(parts[0]), parts[1]);
                codes(gift).remove(parts[1]);
            }
            booked(gift).addAll(gift.ids("bookedBy"));
        }
    }

    static void register(StubServer server) {
        GiftHandlers handlers = new GiftHandlers(server.store());
        server.command(ApiUrls.gameGiftUrl, 1702, handlers::gift);
    }

    private synchronized byte[] gift(Call call) throws ApiError, IOException {
        GiftEnvelope request = GiftEnvelope.parseFrom(call.body);
        GiftEnvelope.Builder reply = GiftEnvelope.newBuilder().setVersion(request.getVersion())
                .setFunctionId(request.getFunctionId()).setResultCode(0);
        switch (request.getFunctionId()) {
            case 1:
                reply.setGiftListResponse(gamesGifts(call, request.getCodeRequest()));
                break;
            case 5:
                reply.setResponseData(take(call, request.getDetailRequest().getId()));
                break;
            case 7:
                remove(call.requireUser(), request.getSwitchRequest());
                reply.setResponseData(GetGameGiftResponse.newBuilder());
                break;
            case 9:
                reply.setReceiveResponse(list(call, request.getReceiveRequest()));
                break;
            case 13: {
                Record gift = store.gifts.get(request.getInfoRequest().getPackageId());
                if (gift == null) {
                    reply.setResultCode(SeedStore.NOT_FOUND);
                } else {
                    reply.setInfoResponse(GetGameGiftResponse.newBuilder().setResult(result(gift, call.user))
                            .setGiftInfo(info(gift, call.user)));
                }
                break;
            }
            default:
                throw new ApiError(StubServer.SERVER_ERROR, "no gift function " + request.getFunctionId(), null);
        }
        return reply.build().toByteArray();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private int status(Record gift, Record user) {
        long now = now();
        if (now > gift.lng("end")) {
            return 5;
        }
        if (now < gift.lng("start")) {
            return user != null && booked(gift).contains(user.id) ? 1 : 0;
        }
        if (user != null && given(gift).containsKey(user.id)) {
            return 2;
        }
        if (!codes(gift).isEmpty()) {
            return 2;
        }
        return gift.flag("taohao") && !redrawable(gift).isEmpty() ? 4 : 3;
    }

    /** The user's state of the gift as function 13 answers it: got (the code in its info), booked, none left, out of date, else can get. */
    private GetGameGiftResult result(Record gift, Record user) {
        switch (status(gift, user)) {
            case 5:
                return GetGameGiftResult.XXGetGameGiftResult_OutOfDate;
            case 1:
                return GetGameGiftResult.XXGetGameGiftResult_HadBook;
            case 3:
                return GetGameGiftResult.XXGetGameGiftResult_OutOfCount;
            default:
                return user != null && given(gift).containsKey(user.id) ? GetGameGiftResult.XXGetGameGiftResult_Got
                        : GetGameGiftResult.XXGetGameGiftResult_CanGet;
        }
    }

    private GameGiftInfo info(Record gift, Record user) {
        int total = gift.list("codes").size();
        GameGiftInfo.Builder info = GameGiftInfo.newBuilder()
                .setId(gift.id)
                .setName(gift.str("name"))
                .setDesc(gift.str("desc"))
                .setUseMethod(gift.str("useMethod"))
                .setStatus(status(gift, user))
                .setNewFlag(gift.num("newFlag"))
                .setTotalCount(total)
                .setRemainCount(codes(gift).size())
                .setBookCount(booked(gift).size())
                .setReceiveStartTime((int) gift.lng("start"))
                .setReceiveEndTime((int) gift.lng("end"))
                .setUseStartTime((int) gift.lng("start"))
                .setUseEndTime((int) gift.lng("end"));
        Record game = store.games.get(gift.num("game"));
        if (game != null) {
            info.setPackageName(game.str("package"));
        }
        String code = user == null ? null : given(gift).get(user.id);
        if (code != null) {
            info.setCode(code);
        }
        return info.build();
    }

    private Map<Integer, String> given(Record gift) {
        return given.computeIfAbsent(gift.id, id -> new HashMap<>());
    }

    private Set<Integer> booked(Record gift) {
        return booked.computeIfAbsent(gift.id, id -> new HashSet<>());
    }

    /** Given codes of the gift not yet drawn again. */
    private List<String> redrawable(Record gift) {
        List<String> codes = new ArrayList<>(given(gift).values());
        codes.removeAll(redrawn);
        return codes;
    }

    private Deque<String> codes(Record gift) {
        return store.giftCodes.get(gift.id);
    }

    /** Function 5, the gift button: get a code, book a gift not yet open, or draw an already-given code (taohao). */
    private GetGameGiftResponse take(Call call, int giftId) throws ApiError {
        Record gift = store.gifts.get(giftId);
        if (gift == null) {
            throw new ApiError(StubServer.SERVER_ERROR, "no gift " + giftId, null);
        }
        GetGameGiftResponse.Builder reply = GetGameGiftResponse.newBuilder();
        int status = status(gift, call.user);
        if (status == 4) {
            // taohao needs no login: one of the codes already handed out and not drawn again, not recorded as the user's
            List<String> codes = redrawable(gift);
            String code = codes.get((int) (Math.random() * codes.size()));
            redrawn.add(code);
            return reply.setResult(GetGameGiftResult.XXGetGameGiftResult_Got)
                    .setGiftInfo(info(gift, call.user).toBuilder().setCode(code)).build();
        }
        Record user = call.requireUser();
        removed.remove(user.id + ":" + gift.id);
        switch (status) {
            case 5:
                reply.setResult(GetGameGiftResult.XXGetGameGiftResult_OutOfDate);
                break;
            case 0:
            case 1:
                booked(gift).add(user.id);
                reply.setResult(GetGameGiftResult.XXGetGameGiftResult_HadBook);
                break;
            case 3:
                reply.setResult(GetGameGiftResult.XXGetGameGiftResult_OutOfCount);
                break;
            default:
                if (!given(gift).containsKey(user.id)) {
                    given(gift).put(user.id, codes(gift).poll());
                }
                reply.setResult(GetGameGiftResult.XXGetGameGiftResult_Got);
                break;
        }
        return reply.setGiftInfo(info(gift, user)).build();
    }

    /** Function 7: switchOn 0 with a gift id removes that gift from the user's lists; switchOn 1 clears all out-of-date ones. */
    private void remove(Record user, GiftSwitchRequest request) {
        for (Record gift : store.all(store.gifts)) {
            boolean mine = given(gift).containsKey(user.id) || booked(gift).contains(user.id);
            if (mine && (request.getSwitchOn() == 1 ? status(gift, user) == 5 : gift.id == request.getServerId())) {
                removed.add(user.id + ":" + gift.id);
            }
        }
    }

    /** Function 9: a page of gifts of one list type, each with its game; condition filters by keyword or package name. */
    private GameGiftSoftListResponse list(Call call, GiftReceiveRequest request) throws ApiError {
        Record user = call.user;
        List<Record> gifts = new ArrayList<>();
        for (Record gift : store.all(store.gifts)) {
            Record game = store.games.get(gift.num("game"));
            String condition = request.getCondition();
            if (game == null || (!condition.isEmpty() && !condition.equals(game.str("package"))
                    && !SeedStore.matches(gift.str("name"), condition) && !SeedStore.matches(game.str("name"), condition))) {
                continue;
            }
            boolean overdue = now() > gift.lng("end");
            switch (request.getListType()) {
                case XXGameGiftSoftDataListType_Hot:
                    if (!overdue) {
                        gifts.add(gift);
                    }
                    break;
                case XXGameGiftSoftDataListType_Recommend:
                    if (!overdue && gift.flag("recommend")) {
                        gifts.add(gift);
                    }
                    break;
                default: {
                    Record me = call.requireUser();
                    if (removed.contains(me.id + ":" + gift.id)) {
                        break;
                    }
                    boolean got = given(gift).containsKey(me.id);
                    boolean book = booked(gift).contains(me.id);
                    switch (request.getListType()) {
                        case XXGameGiftSoftDataListType_My_Book:
                            if (book && !got && !overdue) {
                                gifts.add(gift);
                            }
                            break;
                        case XXGameGiftSoftDataListType_My_Got:
                            if (got && !overdue) {
                                gifts.add(gift);
                            }
                            break;
                        default:
                            if ((got || book) && overdue) {
                                gifts.add(gift);
                            }
                            break;
                    }
                    break;
                }
            }
        }
        int size = request.getLimit() > 0 ? request.getLimit() : PAGE_SIZE;
        int start = Math.max(0, request.getStart());
        List<Record> page = SeedStore.page(gifts, start, size);
        GameGiftSoftListResponse.Builder reply = GameGiftSoftListResponse.newBuilder();
        for (Record gift : page) {
            reply.addGiftSoft(GameSoftGiftItem.newBuilder().setSoftData(store.gameInfo(store.games.get(gift.num("game"))))
                    .addGift(info(gift, user)));
        }
        int next = start + page.size();
        // the recommended list comes in batches: after the last batch "new batch" starts over
        if (request.getListType() == com.app.protocol.XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_Recommend
                && next >= gifts.size()) {
            next = 0;
        }
        return reply.setNextStart(next).build();
    }

    /**
     * Function 1 as the overlay's gift list calls it (DanMuKu GiftListView): cdkey names the game (id or
     * package), packageId is the id of the last gift shown (0 from the top), serverId the page size.
     */
    private GiftEnvelope.GiftListResponse gamesGifts(Call call, GiftCodeRequest request) {
        GiftEnvelope.GiftListResponse.Builder reply = GiftEnvelope.GiftListResponse.newBuilder();
        int size = request.getServerId() > 0 ? request.getServerId() : PAGE_SIZE;
        for (Record gift : store.all(store.gifts)) {
            Record game = store.games.get(gift.num("game"));
            if (game == null || gift.id <= request.getPackageId() || reply.getGiftCount() >= size
                    || !(request.getCdkey().equals(String.valueOf(game.id)) || request.getCdkey().equals(game.str("package")))) {
                continue;
            }
            reply.addGift(info(gift, call.user));
        }
        return reply.build();
    }
}
