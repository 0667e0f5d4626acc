// Stand-in for the app's backend: the forum SDK (groups, posts, replies, messages).
package com.alnoVo.stub.server;

import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.UserInfo;
import com.veltevio.sdk.group.api.ApiUrls;
import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.veltevio.sdk.proto.bbs.model.DataRequest;
import com.veltevio.sdk.proto.bbs.model.EditType;
import com.veltevio.sdk.proto.bbs.model.FollowRequest;
import com.veltevio.sdk.proto.bbs.model.GroupInfo;
import com.veltevio.sdk.proto.bbs.model.GroupPostsData;
import com.veltevio.sdk.proto.bbs.model.LikeRequest;
import com.veltevio.sdk.proto.bbs.model.ListQueryRequest;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.veltevio.sdk.proto.bbs.model.MessageListRequest;
import com.veltevio.sdk.proto.bbs.model.MessageNotification;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.veltevio.sdk.proto.bbs.model.PostRef;
import com.veltevio.sdk.proto.bbs.model.ReplyResult;
import com.veltevio.sdk.proto.bbs.model.ThreadInfoRequest;
import com.veltevio.sdk.proto.bbs.model.VideoInfo;
import com.veltevio.sdk.proto.bbs.model.XXBBSDataType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The forum SDK's four endpoints (com.veltevio.sdk.group.api.ApiUrls; StubServer keys them with FORUM_KEY):
 * 1055 message centre (red dot count, notifications), 1050 join a group, 1052 data (a group's posts, a
 * user's posts or videos, a post's floors, a floor's replies), 1051 edits (flowers, likes, posts, replies).
 * The wire fields are read as the SDK's callers fill them (request/GroupRequests: several parameters carry
 * other values than their names say; each case below names them). Inner result codes are the ones the SDK
 * shows: 1001 refused, 1003 post deleted, 1004 not enough flowers, 1007 flower already sent, 1013 phone
 * binding needed, 1015 flower to self, 1016 comment deleted.
 */
final class ForumHandlers {

    static final int REFUSED = 1001;
    static final int POST_DELETED = 1003;
    static final int NO_FLOWERS = 1004;
    static final int FLOWER_SENT = 1007;
    static final int NEEDS_PHONE = 1013;
    static final int FLOWER_TO_SELF = 1015;
    static final int COMMENT_DELETED = 1016;

    /** Sub-replies shown under a floor in the post's list; the rest are on the floor page. */
    private static final int SHOWN_SUB_REPLIES = 3;

    /** Pictures sent with posts and replies, kept in memory and served by PICTURE_URL?name. */
    static final String PICTURE_URL = ApiUrls.postsUrl.replace("ForumPosts.php", "ForumPicture.php");

    private final SeedStore store;
    private final Map<Integer, Record> replies;
    private final Map<String, PicInfo> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    private ForumHandlers(SeedStore store) {
        this.store = store;
        this.replies = store.records("reply");
    }

    static void register(StubServer server) {
        ForumHandlers handlers = new ForumHandlers(server.store());
        server.command(ApiUrls.messageUrl, StubServer.FORUM_KEY, 1055, handlers::messages);
        server.command(ApiUrls.groupUrl, StubServer.FORUM_KEY, 1050, handlers::join);
        server.command(ApiUrls.dataUrl, StubServer.FORUM_KEY, 1052, handlers::data);
        server.command(ApiUrls.postsUrl, StubServer.FORUM_KEY, 1051, handlers::edit);
        server.bare(PICTURE_URL, handlers::picture);
    }

    /** GET PICTURE_URL?name: the bytes of a picture a client sent. */
    private byte[] picture(byte[] query) throws IOException {
        PicInfo pic = uploads.get(new String(query, java.nio.charset.StandardCharsets.UTF_8));
        if (pic == null) {
            throw new IllegalArgumentException("no such picture");
        }
        return pic.getData().toByteArray();
    }

    // ---- 1055 message centre

    /** subCmd 1: the red dot (count of unread notifications); subCmd 11: the notifications, newest first. */
    private byte[] messages(Call call) throws ApiError, IOException {
        Record user = call.requireUser();
        MessageCenterBody request = MessageCenterBody.parseFrom(call.body);
        List<Record> mine = notifications(user);
        int seen = user.num("forumSeen");
        if (request.getSubCmd() == 1) {
            int unread = 0;
            for (Record reply : mine) {
                if (reply.id > seen) {
                    unread++;
                }
            }
            return MessageCenterBody.newBuilder().setResult(0).setSubCmd(2)
                    .setPeriodRsp(MessageCenterBody.PeriodRsp.newBuilder().setCode(0).setCount(unread)).build().toByteArray();
        }
        if (request.getSubCmd() != 11) {
            return MessageCenterBody.newBuilder().setResult(REFUSED).setSubCmd(request.getSubCmd() + 1).build().toByteArray();
        }
        // maxLimit > 0 pages on: only notifications older than that reply id
        MessageListRequest query = request.getMessageListRequest();
        MessageCenterBody.NotificationList.Builder list = MessageCenterBody.NotificationList.newBuilder();
        for (Record reply : mine) {
            if (query.getMaxLimit() > 0 && reply.id >= query.getMaxLimit()) {
                continue;
            }
            if (query.getCount() > 0 && list.getMessagesCount() >= query.getCount()) {
                break;
            }
            Record post = store.posts.get(reply.num("post"));
            list.addMessages(MessageNotification.newBuilder().setType(0).setReply(replyInfo(reply, true)).setPost(postData(post, user)));
            seen = Math.max(seen, reply.id);
        }
        user.set("forumSeen", seen);
        return MessageCenterBody.newBuilder().setResult(0).setSubCmd(12).setMessageListResponse(list).build().toByteArray();
    }

    /** Others' replies to the user's posts (floors) and to the user's floors, newest first. */
    private List<Record> notifications(Record user) {
        List<Record> mine = new ArrayList<>();
        for (Record reply : store.all(replies)) {
            if (reply.flag("deleted") || reply.num("author") == user.id) {
                continue;
            }
            Record post = store.posts.get(reply.num("post"));
            Record parent = replies.get(reply.num("parent"));
            boolean toMe = parent != null ? parent.num("author") == user.id : post != null && post.num("author") == user.id;
            if (toMe && post != null && !post.flag("deleted")) {
                mine.add(reply);
            }
        }
        mine.sort(Comparator.comparingInt((Record r) -> r.id).reversed());
        return mine;
    }

    // ---- 1050 join

    /** statusRequest.key = the groups to join; joining twice keeps one membership. */
    private byte[] join(Call call) throws ApiError, IOException {
        Record user = call.requireUser();
        com.veltevio.sdk.proto.bbs.model.StatusPayload request = com.veltevio.sdk.proto.bbs.model.StatusPayload.parseFrom(call.body);
        int result = 0;
        for (int groupId : request.getStatusRequest().getKeyList()) {
            Record group = store.groups.get(groupId);
            if (group == null) {
                result = SeedStore.NOT_FOUND;
            } else {
                addTo(group, "members", user.id);
            }
        }
        return com.veltevio.sdk.proto.bbs.model.StatusPayload.newBuilder().setResult(result).setPayloadType(2).build().toByteArray();
    }

    // ---- 1052 data

    private byte[] data(Call call) throws IOException {
        DataPacket request = DataPacket.parseFrom(call.body);
        DataPacket.Builder reply = DataPacket.newBuilder().setResult(0).setType(request.getType());
        Record viewer = call.user;
        switch (request.getType()) {
            case 1: {
                // groupId 0 with a uid: that user's posts (my posts; SBVideo: those with a video); groupId 0
                // without one: the default group. minorId 1: page = the last post id shown, go on after it.
                DataRequest query = request.getDataRequest();
                GroupPostsData.Builder result = GroupPostsData.newBuilder();
                List<Record> posts = new ArrayList<>();
                boolean videos = query.getDataType() == XXBBSDataType.XXBBSDataType_SBVideo;
                if (query.getGroupId() == 0 && query.getUid() != 0) {
                    for (Record post : store.all(store.posts)) {
                        if (post.num("author") == query.getUid() && !post.flag("deleted") && (!videos || !post.str("video").isEmpty())) {
                            posts.add(post);
                        }
                    }
                } else {
                    Record group = query.getGroupId() == 0 ? defaultGroup() : store.groups.get(query.getGroupId());
                    if (group == null) {
                        return reply.setResult(SeedStore.NOT_FOUND).build().toByteArray();
                    }
                    result.setGroupInfo(groupInfo(group, viewer));
                    posts = groupPosts(group);
                }
                sortPosts(posts);
                int from = 0;
                if (query.getMinorId() == 1) {
                    for (int i = 0; i < posts.size(); i++) {
                        if (posts.get(i).id == query.getPage()) {
                            from = i + 1;
                        }
                    }
                }
                for (Record post : SeedStore.page(posts, from, query.getPageSize() > 0 ? query.getPageSize() : 20)) {
                    result.addPosts(postData(post, viewer));
                }
                return reply.setDataResult(result).build().toByteArray();
            }
            case 3: {
                // a post's floors: groupId = the post, postId = the last floor shown (0: from the start),
                // floor = page size, operate 1 = newest first
                LikeRequest query = request.getLikeRequest();
                Record post = store.posts.get(query.getGroupId());
                if (post == null || post.flag("deleted")) {
                    return reply.setResult(POST_DELETED).build().toByteArray();
                }
                List<Record> floors = new ArrayList<>();
                for (Record r : store.all(replies)) {
                    if (r.num("post") == post.id && r.num("parent") == 0 && !r.flag("deleted")) {
                        floors.add(r);
                    }
                }
                floors.sort(Comparator.comparingInt((Record r) -> r.id));
                if (query.getOperate() == 1) {
                    floors.sort(Comparator.comparingInt((Record r) -> r.id).reversed());
                }
                int from = 0;
                for (int i = 0; i < floors.size() && query.getPostId() != 0; i++) {
                    if (floors.get(i).id == query.getPostId()) {
                        from = i + 1;
                    }
                }
                DataPacket.ReplyList.Builder list = DataPacket.ReplyList.newBuilder();
                for (Record floor : SeedStore.page(floors, from, query.getFloor() > 0 ? query.getFloor() : 30)) {
                    list.addData(replyInfo(floor, false));
                }
                return reply.setLikeResult(list).build().toByteArray();
            }
            case 19: {
                // a floor's replies: iconWidth = the post, iconHeight = the floor, oldest first
                ThreadInfoRequest query = request.getThreadInfoRequest();
                Record floor = replies.get(query.getIconHeight());
                if (floor == null || floor.flag("deleted")) {
                    return reply.setResult(COMMENT_DELETED).build().toByteArray();
                }
                DataPacket.ReplyList.Builder list = DataPacket.ReplyList.newBuilder();
                for (Record sub : SeedStore.page(subReplies(floor), query.getPageNumber() * Math.max(1, query.getPageSize()),
                        query.getPageSize() > 0 ? query.getPageSize() : 1000)) {
                    list.addData(replyInfo(sub, false));
                }
                return reply.setThreadInfoResult(list).build().toByteArray();
            }
            default:
                return reply.setResult(REFUSED).build().toByteArray();
        }
    }

    // ---- 1051 edits

    private byte[] edit(Call call) throws ApiError, IOException {
        Record user = call.requireUser();
        PostPacket request = PostPacket.parseFrom(call.body);
        PostPacket.Builder reply = PostPacket.newBuilder().setResult(0).setType(request.getType());
        switch (request.getType()) {
            case 13:
                return reply.setResult(flower(user, request.getListQueryRequest())).setListQueryResult(PostPacket.ListQueryResult.getDefaultInstance())
                        .build().toByteArray();
            case 5: {
                // like: blockId = the post; a like twice is one like
                FollowRequest like = request.getFollowRequest();
                Record post = store.posts.get(like.getBlockId());
                if (post == null || post.flag("deleted")) {
                    return reply.setResult(POST_DELETED).build().toByteArray();
                }
                if (like.getEditType() == EditType.XXBBSEditType_Remove) {
                    removeFrom(post, "likes", user.id);
                } else {
                    addTo(post, "likes", user.id);
                }
                return reply.setData(PostPacket.PublishData.newBuilder().setPost(postData(post, user))).build().toByteArray();
            }
            case 1:
                return editPost(user, request.getPostEditRequest().getEditType(), request.getPostEditRequest().getPost(), reply);
            case 3:
                return editReply(user, request.getReplyEditRequest().getEditType(), request.getReplyEditRequest().getReply(), reply);
            default:
                return reply.setResult(REFUSED).build().toByteArray();
        }
    }

    /**
     * A flower: uid = whom it goes to, page = the group, pageSize = the post (both unset for a reply's
     * author), blockId = how many. The sender's flowers never go below zero.
     */
    private int flower(Record user, ListQueryRequest query) {
        Record to = store.users.get(query.getUid());
        int count = Math.max(1, query.getBlockId());
        if (to == null) {
            return SeedStore.NOT_FOUND;
        }
        if (to.id == user.id) {
            return FLOWER_TO_SELF;
        }
        if (user.str("phone").isEmpty()) {
            return NEEDS_PHONE;
        }
        Record post = query.hasPageSize() ? store.posts.get(query.getPageSize()) : null;
        if (query.hasPageSize() && (post == null || post.flag("deleted"))) {
            return POST_DELETED;
        }
        if (post != null && post.ids("flowerBy").contains(user.id)) {
            return FLOWER_SENT;
        }
        synchronized (store) {
            if (user.num("flowers") < count) {
                return NO_FLOWERS;
            }
            user.set("flowers", user.num("flowers") - count);
            to.set("flowers", to.num("flowers") + count);
            if (post != null) {
                addTo(post, "flowerBy", user.id);
                post.set("flowerCount", post.num("flowerCount") + count);
            }
        }
        return 0;
    }

    /**
     * New: author.uid = the group. Modify: groupId = the post, author.uid = the group; only its author.
     * Remove / BadReport: groupId = the post, reason = the reason typed; removing is for its author or
     * a group master.
     */
    private byte[] editPost(Record user, EditType type, PostData sent, PostPacket.Builder reply) {
        Record post;
        if (type == EditType.XXBBSEditType_New) {
            Record group = sent.getAuthor().getUid() == 0 ? defaultGroup() : store.groups.get(sent.getAuthor().getUid());
            if (group == null) {
                return reply.setResult(SeedStore.NOT_FOUND).build().toByteArray();
            }
            if (sent.getContent().trim().isEmpty() && sent.getPicCount() == 0) {
                return reply.setResult(REFUSED).build().toByteArray();
            }
            synchronized (store) {
                post = new Record(nextId(store.posts));
                store.posts.put(post.id, post);
            }
            post.set("group", group.id);
            post.set("author", user.id);
            post.set("time", System.currentTimeMillis() / 1000);
            fill(post, sent);
            return reply.setData(PostPacket.PublishData.newBuilder().setPost(postData(post, user))).build().toByteArray();
        }
        post = store.posts.get(sent.getGroupId());
        if (post == null || post.flag("deleted")) {
            return reply.setResult(POST_DELETED).build().toByteArray();
        }
        if (type == EditType.XXBBSEditType_BadReport) {
            post.set("reports", (post.str("reports").isEmpty() ? "" : post.str("reports") + "\n") + user.id + ": " + sent.getReason());
            return reply.build().toByteArray();
        }
        Record group = store.groups.get(post.num("group"));
        boolean master = group != null && group.ids("masters").contains(user.id);
        if (post.num("author") != user.id && !(type == EditType.XXBBSEditType_Remove && master)) {
            return reply.setResult(REFUSED).build().toByteArray();
        }
        if (type == EditType.XXBBSEditType_Remove) {
            post.set("deleted", true);
            return reply.build().toByteArray();
        }
        if (sent.getContent().trim().isEmpty() && sent.getPicCount() == 0) {
            return reply.setResult(REFUSED).build().toByteArray();
        }
        fill(post, sent);
        return reply.setData(PostPacket.PublishData.newBuilder().setPost(postData(post, user))).build().toByteArray();
    }

    /** The title, text, pictures (kept ones by url, new ones by their id) and video of a sent post. */
    private void fill(Record post, PostData sent) {
        post.set("title", sent.getTitle());
        post.set("content", sent.getContent());
        List<String> pics = new ArrayList<>();
        for (PicInfo pic : sent.getPicList()) {
            pics.add(pic.hasData() ? upload("upload-" + post.id + "-" + pic.getId() + ".jpg", pic) : pic.getUrl().substring(pic.getUrl().lastIndexOf('/') + 1));
        }
        post.set("pics", String.join(",", pics));
        post.set("video", sent.hasVideo() ? sent.getVideo().getInfo().getUrl() : "");
        post.set("videoCover", sent.hasVideo() ? sent.getVideo().getInfo().getCoverUrl() : "");
    }

    /**
     * New: uid = the group, groupId = the post, postRef = the floor replied to (0: a new floor).
     * Remove: replyId = the reply; for its author, the post's author or a group master.
     */
    private byte[] editReply(Record user, EditType type, PostInfo sent, PostPacket.Builder reply) {
        if (type == EditType.XXBBSEditType_Remove) {
            Record target = replies.get(sent.getReplyId());
            if (target == null || target.flag("deleted")) {
                return reply.setResult(COMMENT_DELETED).build().toByteArray();
            }
            Record post = store.posts.get(target.num("post"));
            Record group = post == null ? null : store.groups.get(post.num("group"));
            if (target.num("author") != user.id && (post == null || post.num("author") != user.id)
                    && (group == null || !group.ids("masters").contains(user.id))) {
                return reply.setResult(REFUSED).build().toByteArray();
            }
            target.set("deleted", true);
            return reply.setReplyResult(ReplyResult.newBuilder().setReply(replyInfo(target, false))).build().toByteArray();
        }
        Record post = store.posts.get(sent.getGroupId());
        if (post == null || post.flag("deleted")) {
            return reply.setResult(POST_DELETED).build().toByteArray();
        }
        int parentId = sent.getPostRef().getPostId();
        Record parent = parentId == 0 ? null : replies.get(parentId);
        if (parentId != 0 && (parent == null || parent.flag("deleted"))) {
            return reply.setResult(COMMENT_DELETED).build().toByteArray();
        }
        if (sent.getContent().trim().isEmpty() && sent.getPicCount() == 0) {
            return reply.setResult(REFUSED).build().toByteArray();
        }
        Record created;
        synchronized (store) {
            created = new Record(nextId(replies));
            replies.put(created.id, created);
        }
        created.set("post", post.id);
        created.set("parent", parentId);
        int floor = 0;
        for (Record r : store.all(replies)) {
            if (parentId == 0 && r.num("post") == post.id && r.num("parent") == 0) {
                floor = Math.max(floor, r.num("floor"));
            }
        }
        created.set("floor", parentId == 0 ? floor + 1 : parent.num("floor"));
        created.set("author", user.id);
        created.set("content", sent.getContent());
        created.set("time", System.currentTimeMillis() / 1000);
        List<String> pics = new ArrayList<>();
        for (PicInfo pic : sent.getPicList()) {
            pics.add(upload("upload-r" + created.id + "-" + pic.getId() + ".jpg", pic));
        }
        created.set("pics", String.join(",", pics));
        return reply.setReplyResult(ReplyResult.newBuilder().setReply(replyInfo(created, false))).build().toByteArray();
    }

    // ---- records and messages

    private Record defaultGroup() {
        for (Record group : store.all(store.groups)) {
            if (group.flag("default")) {
                return group;
            }
        }
        return null;
    }

    private List<Record> groupPosts(Record group) {
        List<Record> posts = new ArrayList<>();
        for (Record post : store.all(store.posts)) {
            if (post.num("group") == group.id && !post.flag("deleted")) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** Pinned first, then newest first. */
    private static void sortPosts(List<Record> posts) {
        posts.sort(Comparator.comparingInt((Record p) -> -p.num("top")).thenComparing((Record p) -> -p.lng("time")).thenComparing((Record p) -> -p.id));
    }

    private List<Record> subReplies(Record floor) {
        List<Record> subs = new ArrayList<>();
        for (Record r : store.all(replies)) {
            if (r.num("parent") == floor.id && !r.flag("deleted")) {
                subs.add(r);
            }
        }
        subs.sort(Comparator.comparingInt((Record r) -> r.id));
        return subs;
    }

    private static int nextId(Map<Integer, Record> records) {
        int max = 0;
        synchronized (records) {
            for (Integer id : records.keySet()) {
                max = Math.max(max, id);
            }
        }
        return max + 1;
    }

    private static void addTo(Record record, String key, int id) {
        synchronized (record) {
            List<Integer> ids = record.ids(key);
            if (!ids.contains(id)) {
                ids.add(id);
                record.set(key, join(ids));
            }
        }
    }

    private static void removeFrom(Record record, String key, int id) {
        synchronized (record) {
            List<Integer> ids = record.ids(key);
            ids.remove(Integer.valueOf(id));
            record.set(key, join(ids));
        }
    }

    private static String join(List<Integer> ids) {
        StringBuilder text = new StringBuilder();
        for (Integer id : ids) {
            text.append(text.length() == 0 ? "" : ",").append(id);
        }
        return text.toString();
    }

    private UserInfo user(int uid) {
        Record user = store.users.get(uid);
        if (user == null) {
            return UserInfo.newBuilder().setUid(uid).build();
        }
        return store.userInfo(user).toBuilder().setFlowerCount(user.num("flowers")).build();
    }

    private GroupInfo groupInfo(Record group, Record viewer) {
        GroupInfo.Builder info = GroupInfo.newBuilder()
                .setGroupId(group.id)
                .setName(group.str("name"))
                .setMemberCount(group.ids("members").size())
                .setPostCount(groupPosts(group).size())
                .setJoinStatus(viewer != null && group.ids("members").contains(viewer.id) ? 1 : 0);
        for (Integer master : group.ids("masters")) {
            info.addMaster(user(master));
        }
        return info.build();
    }

    /** A file of files/forum by its name (the seed's), or a URL as a client sent it. */
    private String forumUrl(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : store.fileUrl("forum", name);
    }

    private String upload(String name, PicInfo pic) {
        uploads.put(name, pic);
        return name;
    }

    private PicInfo pic(String name) {
        PicInfo upload = uploads.get(name);
        if (upload != null) {
            String url = PICTURE_URL + "?" + name;
            return PicInfo.newBuilder().setUrl(url).setSmallUrl(url).setWidth(upload.getWidth()).setHeight(upload.getHeight()).build();
        }
        return PicInfo.newBuilder().setUrl(store.fileUrl("forum", name)).setSmallUrl(store.fileUrl("forum", name)).setWidth(64).setHeight(64).build();
    }

    PostData postData(Record post, Record viewer) {
        Record group = store.groups.get(post.num("group"));
        int floors = 0;
        int all = 0;
        long lastReply = post.lng("time");
        for (Record r : store.all(replies)) {
            if (r.num("post") == post.id && !r.flag("deleted")) {
                all++;
                floors += r.num("parent") == 0 ? 1 : 0;
                lastReply = Math.max(lastReply, r.lng("time"));
            }
        }
        PostData.Builder data = PostData.newBuilder()
                .setPostId(post.id)
                .setThreadId(post.id)
                .setGroupId(post.num("group"))
                .setTitle(post.str("title"))
                .setContent(post.str("content"))
                .setAuthor(user(post.num("author")))
                .setCreateTime(post.lng("time"))
                .setLastReplyTime(lastReply)
                .setLikeCount(post.ids("likes").size())
                .setLikeStatus(viewer != null && post.ids("likes").contains(viewer.id) ? 1 : 0)
                .setFlowerCount(post.num("flowerCount"))
                .setFlowerStatus(viewer != null && post.ids("flowerBy").contains(viewer.id) ? 1 : 0)
                .setReplyCount(floors)
                .setCommentCount(all)
                .setTopFlag(post.num("top"));
        if (group != null) {
            data.setGroup(groupInfo(group, viewer));
        }
        for (String name : post.list("pics")) {
            data.addPic(pic(name));
        }
        if (!post.str("video").isEmpty()) {
            PicInfo video = PicInfo.newBuilder().setUrl(forumUrl(post.str("video"))).setCoverUrl(forumUrl(post.str("videoCover"))).build();
            data.setVideo(VideoInfo.newBuilder().setInfo(video)).setAttachment(PostData.Attachment.newBuilder().setVideo(video));
        }
        return data.build();
    }

    /** A floor with its first sub-replies, or a sub-reply (withParent: with the floor it answers). */
    PostInfo replyInfo(Record reply, boolean withParent) {
        Record post = store.posts.get(reply.num("post"));
        PostInfo.Builder info = PostInfo.newBuilder()
                .setId(reply.id)
                .setReplyId(reply.id)
                .setUid(reply.num("author"))
                .setGroupId(post == null ? 0 : post.num("group"))
                .setPostId(reply.num("post"))
                .setThreadId(reply.num("post"))
                .setHeadId(reply.num("parent"))
                .setPostRef(PostRef.newBuilder().setPostId(reply.num("post")))
                .setContent(reply.str("content"))
                .setUser(user(reply.num("author")))
                .setFloor(reply.num("floor"))
                .setCreateTime(reply.lng("time"));
        for (String name : reply.list("pics")) {
            info.addPic(pic(name));
        }
        Record parent = replies.get(reply.num("parent"));
        if (parent == null) {
            List<Record> subs = subReplies(reply);
            info.setReplyCount(subs.size());
            for (Record sub : SeedStore.page(subs, 0, SHOWN_SUB_REPLIES)) {
                info.addReplies(replyInfo(sub, false));
            }
        } else if (withParent) {
            info.setFloor(parent.num("floor"));
            info.setParentReply(PostInfo.ParentReply.newBuilder().setComment(replyInfo(parent, false)));
        }
        return info.build();
    }
}
