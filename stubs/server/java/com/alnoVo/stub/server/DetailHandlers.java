// Stand-in for the app's backend: game detail (comments, versions) and the download manager's lists.
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.CommentEditRequest;
import com.app.protocol.CommentInfo;
import com.app.protocol.CommentInfoRequest;
import com.app.protocol.CommentKey;
import com.app.protocol.CommentListResponse;
import com.app.protocol.CommentReport;
import com.app.protocol.CommentUser;
import com.app.protocol.Envelope;
import com.app.protocol.GameScoreInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 1701 on commentUrl: an Envelope with functionId 1 (a page of a game's comments with the score
 * summary), 3 (add or remove one of the caller's comments) or 5 (report a comment). Comments are the
 * seed's "comment" kind (game, user, content, time, device), reports the "commentReport" kind, and
 * the ratings that make the summary the "rating" kind (game, user, stars); an edit of type New with
 * a score is a rating, not a comment.
 */
final class DetailHandlers {

    /** Envelope result of an edit whose comment is missing or not the caller's. */
    static final int NO_SUCH_COMMENT = 2;
    /** Envelope result of a second rating of the same game by a user (GameAppraiseScoreView's code 1). */
    static final int ALREADY_RATED = 1;

    private final SeedStore store;

    private DetailHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        DetailHandlers handlers = new DetailHandlers(server.store());
        server.command(ApiUrls.commentUrl, 1701, handlers::comments);
    }

    private byte[] comments(Call call) throws ApiError, IOException {
        Envelope request = Envelope.parseFrom(call.body);
        Envelope.Builder reply = Envelope.newBuilder().setVersion(request.getVersion()).setFunctionId(request.getFunctionId());
        switch (request.getFunctionId()) {
            case 1:
                reply.setResultCode(0).setInfoResponse(list(request.getCommentInfo(), call.user));
                break;
            case 3:
                edit(request.getEditRequest(), call.requireUser(), reply);
                break;
            case 5:
                report(request.getReport(), call.user);
                reply.setResultCode(0).setReportResponse(Envelope.ReportResponse.newBuilder().setResult(0));
                break;
            default:
                throw new ApiError(StubServer.SERVER_ERROR, "unknown function " + request.getFunctionId(), null);
        }
        return reply.build().toByteArray();
    }

    /** The game's comments, newest first, from startIndex; the summary of its ratings. */
    private CommentListResponse list(CommentInfoRequest request, Record caller) {
        Record game = store.gameByPackage(request.getPackageName());
        CommentListResponse.Builder response = CommentListResponse.newBuilder();
        if (game == null) {
            return response.build();
        }
        List<Record> comments = new ArrayList<>();
        for (Record comment : store.all(comments())) {
            if (comment.num("game") == game.id) {
                comments.add(comment);
            }
        }
        comments.sort((a, b) -> a.lng("time") != b.lng("time") ? Long.compare(b.lng("time"), a.lng("time")) : Integer.compare(b.id, a.id));
        int count = request.getCount() > 0 ? request.getCount() : 15;
        for (Record comment : SeedStore.page(comments, request.getStartIndex(), count)) {
            response.addComment(commentInfo(comment));
        }
        return response.setSummary(summary(game, caller)).build();
    }

    private GameScoreInfo summary(Record game, Record caller) {
        int[] levels = new int[5];
        int people = 0;
        int total = 0;
        int mine = 0;
        for (Record rating : store.all(store.records("rating"))) {
            int stars = rating.num("stars");
            if (rating.num("game") == game.id && stars >= 1 && stars <= 5) {
                levels[stars - 1]++;
                people++;
                total += stars;
                if (caller != null && rating.num("user") == caller.id) {
                    mine = stars;
                }
            }
        }
        String score = people > 0 ? String.format(Locale.ROOT, "%.1f", total / (double) people)
                : String.format(Locale.ROOT, "%.1f", game.num("score") / 10.0);
        GameScoreInfo.Builder summary = GameScoreInfo.newBuilder()
                .setScore(score)
                .setScoreText(score)
                .setPeopleNum(people)
                .setUserAppraise(mine);
        for (int level : levels) {
            summary.addLevel(level);
        }
        return summary.build();
    }

    private CommentInfo commentInfo(Record comment) {
        CommentUser.Builder user = CommentUser.newBuilder().setUid(comment.num("user"));
        Record author = store.users.get(comment.num("user"));
        if (author != null) {
            user.setNickName(author.str("nickname")).setAvatarUrl(store.fileUrl("icons", author.str("avatar")));
        }
        return CommentInfo.newBuilder()
                .setCommentId(comment.id)
                .setGameId(comment.num("game"))
                .setType(0)
                .setContent(comment.str("content"))
                .setDeviceName(comment.str("device"))
                .setCreateTime(comment.lng("time"))
                .setUser(user)
                .build();
    }

    /** A comment's key is its time (commentTime) and its game's id (postTime). */
    private void edit(CommentEditRequest request, Record user, Envelope.Builder reply) {
        CommentKey key = request.getCommentKey();
        Map<Integer, Record> comments = comments();
        switch (request.getEditType()) {
            case XXCommentEditType_New: {
                if (request.getScore() > 0) {
                    rate(key.getPostTime(), request.getScore(), user, reply);
                    return;
                }
                String content = request.getContent().trim();
                if (content.isEmpty() || store.games.get(key.getPostTime()) == null) {
                    reply.setResultCode(StubServer.REJECTED).setEditResponse(Envelope.EditResponse.newBuilder().setResult("empty comment or unknown game"));
                    return;
                }
                synchronized (comments) {
                    int id = 1;
                    for (Integer existing : comments.keySet()) {
                        id = Math.max(id, existing + 1);
                    }
                    Record comment = new Record(id);
                    comment.set("game", key.getPostTime());
                    comment.set("user", user.id);
                    comment.set("content", content);
                    comment.set("time", key.getCommentTime());
                    comment.set("device", "Android");
                    comments.put(id, comment);
                }
                reply.setResultCode(0).setEditResponse(Envelope.EditResponse.newBuilder().setResult(""));
                return;
            }
            case XXCommentEditType_Remove:
                for (Record comment : store.all(comments)) {
                    if (comment.num("game") == key.getPostTime() && comment.lng("time") == key.getCommentTime()
                            && comment.num("user") == user.id) {
                        comments.remove(comment.id);
                        reply.setResultCode(0).setEditResponse(Envelope.EditResponse.newBuilder().setResult(""));
                        return;
                    }
                }
                reply.setResultCode(NO_SUCH_COMMENT).setEditResponse(Envelope.EditResponse.newBuilder().setResult("no such comment of yours"));
                return;
            default:
                reply.setResultCode(StubServer.REJECTED).setEditResponse(Envelope.EditResponse.newBuilder().setResult("unknown edit"));
        }
    }

    /** A rating of the game by the user: once per user and game (ALREADY_RATED after that). */
    private void rate(int gameId, int stars, Record user, Envelope.Builder reply) {
        Map<Integer, Record> ratings = store.records("rating");
        if (store.games.get(gameId) == null || stars > 5) {
            reply.setResultCode(StubServer.REJECTED).setEditResponse(Envelope.EditResponse.newBuilder().setResult("unknown game or score"));
            return;
        }
        synchronized (ratings) {
            int id = 1;
            for (Record rating : ratings.values()) {
                if (rating.num("game") == gameId && rating.num("user") == user.id) {
                    reply.setResultCode(ALREADY_RATED).setEditResponse(Envelope.EditResponse.newBuilder().setResult("already rated"));
                    return;
                }
                id = Math.max(id, rating.id + 1);
            }
            Record rating = new Record(id);
            rating.set("game", gameId);
            rating.set("user", user.id);
            rating.set("stars", stars);
            ratings.put(id, rating);
        }
        reply.setResultCode(0).setEditResponse(Envelope.EditResponse.newBuilder().setResult(""));
    }

    private void report(CommentReport report, Record user) {
        Map<Integer, Record> reports = store.records("commentReport");
        synchronized (reports) {
            Record record = new Record(reports.size() + 1);
            record.set("package", report.getPackageName());
            record.set("time", report.getCommentTime());
            record.set("content", report.getContent());
            record.set("type", report.getReportType());
            record.set("user", user != null ? user.id : 0);
            reports.put(record.id, record);
        }
    }

    private Map<Integer, Record> comments() {
        return store.records("comment");
    }
}
