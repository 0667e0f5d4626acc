// Stand-in for the app's backend: accounts (login, registration, profile), messages, feedback and videos.
package com.alnoVo.stub.server;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.stub.server.SeedStore.Record;
import com.alnoVo.stub.server.StubServer.ApiError;
import com.alnoVo.stub.server.StubServer.Call;
import com.app.protocol.AccountMessage;
import com.app.protocol.ChatMessageInfo;
import com.app.protocol.ChatUserInfo;
import com.app.protocol.CommandPacket;
import com.app.protocol.FeedbackPacket;
import com.app.protocol.FeedbackRequest;
import com.app.protocol.FileTask;
import com.app.protocol.LoginInfo;
import com.app.protocol.LoginResult;
import com.app.protocol.MessageListResponse;
import com.app.protocol.MessageThreadData;
import com.app.protocol.OperateMessageReq;
import com.app.protocol.PostMeta;
import com.app.protocol.QiniuUploadPacket;
import com.app.protocol.RegisterMessage;
import com.app.protocol.SendMessageReq;
import com.app.protocol.SendMessageResponse;
import com.app.protocol.SmsCodeReqTypes;
import com.app.protocol.SmsCodeRequest;
import com.app.protocol.UploadTokenResponse;
import com.app.protocol.UserInfoResponse;
import com.app.protocol.VerifySmsCodeRequest;
import com.app.protocol.VideoFileTask;
import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.veltevio.sdk.proto.bbs.model.DataRequest;
import com.veltevio.sdk.proto.bbs.model.EditType;
import com.veltevio.sdk.proto.bbs.model.GroupPostsData;
import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.veltevio.sdk.proto.bbs.model.XXBBSDataType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * userAccountUrl cmd 1205 carries two kinds of body: an AccountMessage (login: serviceType 15, loginType 101 salt,
 * 102 login key; type 3 SMS code, 5 code check, 1 registration) or a CommandPacket (cmd 7 set nickname, 9 set
 * password, 13 user info). baseApiUrl cmd 1001: feedback (FeedbackPacket cmd 5), kept as records "feedback".
 * SMS codes are records "sms" (phone, type, code, used): a code is good once; registration needs the phone's
 * checked code (a registration by account name alone needs none), a checked password code resets the phone's
 * user's password. The client tells the server nothing on logout, so a key lives until the run ends; an
 * unknown key gets 1002 (StubServer.Call.requireUser). qiniuUploadUrl cmd 2001: upload tokens.
 * bbsMessageCenterUrl cmd 1055: private mail. bbsDataUrl cmd 1052: the user's shared videos; bbsPostsUrl cmd 1051:
 * a video's post (the uploader's share).
 */
final class AccountHandlers {

    /** AccountMessage results that the client maps to its dialogs. */
    static final int USER_EXISTS = 1001;
    static final int WRONG_CODE = 1002;
    static final int PHONE_TAKEN = 1003;
    static final int WRONG_PASSWORD = 1026;
    static final int NO_SUCH_USER = 1028;
    /** CommandPacket code of a nickname that is the user's one already. */
    static final int SAME_NICKNAME = 1006;
    /** PostPacket result of a post the stand-in does not take. */
    static final int REFUSED = 1001;

    /** The Qiniu form upload (the SDK posts to the upload host's root) and the uploaded files, GET UPLOADED_URL?key. */
    static final String QINIU_UP_URL = "http://" + ApiUrls.qiniuUpHost + "/";
    /**
     * Files are served from the host the form upload goes to, while Qiniu serves a bucket's files
     * from its download domain, not its upload host.
     */
    static final String UPLOADED_URL = "http://" + ApiUrls.qiniuUpHost + "/file";

    private final SeedStore store;
    private final SecureRandom random = new SecureRandom();
    /** the uploaded files by their key (the file's md5) */
    private final Map<String, byte[]> uploadedFiles = new java.util.concurrent.ConcurrentHashMap<>();
    /** phones whose SMS code was checked, waiting for their registration or password reset: the code's type */
    private final Map<String, SmsCodeReqTypes> checkedPhones = new HashMap<>();

    private AccountHandlers(SeedStore store) {
        this.store = store;
    }

    static void register(StubServer server) {
        AccountHandlers handlers = new AccountHandlers(server.store());
        server.command(ApiUrls.userAccountUrl, 1205, handlers::account);
        server.command(ApiUrls.baseApiUrl, 1001, handlers::feedback);
        server.command(ApiUrls.qiniuUploadUrl, 2001, handlers::uploadToken);
        server.bare(QINIU_UP_URL, "application/json", handlers::formUpload);
        server.bare(UPLOADED_URL, handlers::uploaded);
        server.command(ApiUrls.bbsMessageCenterUrl, 1055, handlers::mail);
        server.command(ApiUrls.bbsDataUrl, 1052, handlers::sharedVideos);
        server.command(ApiUrls.bbsPostsUrl, 1051, handlers::publishVideo);
    }

    private byte[] account(Call call) throws ApiError, IOException {
        AccountMessage message = AccountMessage.parseFrom(call.body);
        if (message.getServiceType() == 15) {
            return login(message.getLoginInfo());
        }
        switch (message.getType()) {
            case 1:
                return registration(message.getRegisterMessage());
            case 3:
                return smsCode(call, message.getSmsCodeRequest());
            case 5:
                return checkCode(call, message.getVerifySmsCodeRequest());
            default:
                return command(call, CommandPacket.parseFrom(call.body));
        }
    }

    // ---- login

    /** loginType 101: a fresh salt for the user; 102: password = md5(salt + password) opens a session. */
    private byte[] login(LoginInfo info) {
        AccountMessage.Builder reply = AccountMessage.newBuilder().setVersion(1).setServiceType(15);
        Record user = userByName(info.getUsername());
        if (user == null) {
            return reply.setResult(NO_SUCH_USER).build().toByteArray();
        }
        if (info.getLoginType() == 101) {
            String salt = Long.toHexString(random.nextLong());
            user.set("salt", salt);
            return reply.setResult(0).setLoginResult(LoginResult.newBuilder().setSalt(salt)).build().toByteArray();
        }
        String salt = user.str("salt");
        if (salt.isEmpty() || !md5(salt + user.str("password")).equalsIgnoreCase(info.getPassword())) {
            return reply.setResult(WRONG_PASSWORD).build().toByteArray();
        }
        user.set("salt", "");
        return reply.setResult(0).setLoginResult(loginResult(user)).build().toByteArray();
    }

    private LoginResult loginResult(Record user) {
        return LoginResult.newBuilder().setLoginKey(store.openSession(user.id)).setUin(user.id).setGpNum(user.str("name")).build();
    }

    // ---- SMS codes and registration

    /** type 3 -> 4: a code for the phone (registration: not yet registered; password: registered). */
    private byte[] smsCode(Call call, SmsCodeRequest request) {
        AccountMessage.Builder reply = AccountMessage.newBuilder().setVersion(1).setType(4);
        String phone = request.getPhoneNum();
        Record owner = userByPhone(phone);
        if (request.getReqType() == SmsCodeReqTypes.XXSMSCodeReqType_Reg && owner != null) {
            return reply.setResult(PHONE_TAKEN).build().toByteArray();
        }
        if (request.getReqType() == SmsCodeReqTypes.XXSMSCodeReqType_Pwd && owner == null) {
            return reply.setResult(NO_SUCH_USER).build().toByteArray();
        }
        Map<Integer, Record> codes = store.records("sms");
        synchronized (codes) {
            Record sms = new Record(codes.size() + 1);
            sms.set("phone", phone);
            sms.set("type", request.getReqType().getNumber());
            sms.set("code", String.format("%06d", random.nextInt(1000000)));
            sms.set("used", false);
            codes.put(sms.id, sms);
        }
        return reply.setResult(0).build().toByteArray();
    }

    /** type 5 -> 6: the phone's newest unused code; it is used up. Binding puts the phone on the logged-in user. */
    private byte[] checkCode(Call call, VerifySmsCodeRequest request) throws ApiError {
        AccountMessage.Builder reply = AccountMessage.newBuilder().setVersion(1).setType(6);
        Record match = null;
        for (Record sms : store.all(store.records("sms"))) {
            if (sms.str("phone").equals(request.getPhoneNum()) && !sms.flag("used")) {
                match = sms;
            }
        }
        if (match == null || !match.str("code").equals(request.getCode())) {
            return reply.setResult(WRONG_CODE).build().toByteArray();
        }
        match.set("used", true);
        if (request.getReqType() == SmsCodeReqTypes.XXSMSCodeReqType_Bind) {
            call.requireUser().set("phone", request.getPhoneNum());
        } else {
            synchronized (checkedPhones) {
                checkedPhones.put(request.getPhoneNum(), request.getReqType());
            }
        }
        return reply.setResult(0).build().toByteArray();
    }

    /**
     * type 1 -> 2: a new user (by phone: one whose code was checked); after a checked password code the
     * phone's user gets the new password instead. Replies with the session.
     */
    private byte[] registration(RegisterMessage request) {
        AccountMessage.Builder reply = AccountMessage.newBuilder().setVersion(1).setType(2);
        synchronized (checkedPhones) {
            // a registration by phone needs the phone's checked code; one by account name alone does not
            SmsCodeReqTypes checked = checkedPhones.get(request.getPhoneNum());
            if (!request.getPhoneNum().isEmpty() && checked == null) {
                return reply.setResult(WRONG_CODE).build().toByteArray();
            }
            if (checked == SmsCodeReqTypes.XXSMSCodeReqType_Pwd) {
                // a forgotten password: the phone's user gets the new one and is logged in
                checkedPhones.remove(request.getPhoneNum());
                Record owner = userByPhone(request.getPhoneNum());
                if (owner == null) {
                    return reply.setResult(NO_SUCH_USER).build().toByteArray();
                }
                owner.set("password", request.getPassword());
                return reply.setResult(0).setResponseBody(AccountMessage.ResponseBody.newBuilder().setLoginResult(loginResult(owner)))
                        .build().toByteArray();
            }
            String name = request.getUsername().isEmpty() ? request.getPhoneNum() : request.getUsername();
            if (userByName(name) != null) {
                return reply.setResult(USER_EXISTS).build().toByteArray();
            }
            checkedPhones.remove(request.getPhoneNum());
            Record user;
            synchronized (store.users) {
                int id = 10001;
                while (store.users.containsKey(id)) {
                    id++;
                }
                user = new Record(id);
                user.set("name", name);
                user.set("password", request.getPassword());
                user.set("phone", request.getPhoneNum());
                store.users.put(id, user);
            }
            return reply.setResult(0).setResponseBody(AccountMessage.ResponseBody.newBuilder().setLoginResult(loginResult(user)))
                    .build().toByteArray();
        }
    }

    // ---- profile commands

    private byte[] command(Call call, CommandPacket request) throws ApiError {
        Record user = call.requireUser();
        CommandPacket.Builder reply = CommandPacket.newBuilder().setVersion(request.getVersion()).setCmd(request.getCmd() + 1).setCode(0);
        switch (request.getCmd()) {
            case 7: {
                // the nickname travels as the token of loginCheckRequest; 1006: the same as now
                String nickname = request.getLoginCheckRequest().getToken();
                if (nickname.equals(user.str("nickname"))) {
                    return reply.setCode(SAME_NICKNAME).build().toByteArray();
                }
                user.set("nickname", nickname);
                break;
            }
            case 9:
                user.set("password", request.getAccountRequest().getPassword());
                break;
            case 13: {
                String avatar = user.str("avatar");
                UserInfoResponse.Builder info = UserInfoResponse.newBuilder().setXxAccountName(user.str("name"))
                        .setNickName(user.str("nickname")).setPhoneNum(user.str("phone"))
                        .setDanmuLevelInfo(UserInfoResponse.DanmuLevelInfo.newBuilder().setLevel(user.num("level")));
                if (!avatar.isEmpty()) {
                    String url = avatar.startsWith("http") ? avatar : store.fileUrl("icons", avatar);
                    UserInfoResponse.HeadIcon icon = UserInfoResponse.HeadIcon.newBuilder().setUrl(url).setChecksum(md5(url)).build();
                    info.setHeadIcon(icon).setSmallHeadIcon(icon);
                }
                reply.setUserInfoResponse(info);
                break;
            }
            default:
                throw new ApiError(StubServer.SERVER_ERROR, "no account command " + request.getCmd(), null);
        }
        return reply.build().toByteArray();
    }

    // ---- feedback

    /** FeedbackPacket cmd 5: stored as a "feedback" record (its text travels as account); code 0. */
    private byte[] feedback(Call call) throws IOException {
        FeedbackPacket request = FeedbackPacket.parseFrom(call.body);
        FeedbackRequest body = request.getBody();
        Map<Integer, Record> feedback = store.records("feedback");
        synchronized (feedback) {
            Record record = new Record(feedback.size() + 1);
            record.set("uin", call.user != null ? call.user.id : 0);
            record.set("type", body.getType().getNumber());
            record.set("content", body.getAccount());
            record.set("contact", body.getContact());
            record.set("extra", body.getExtra());
            record.set("log", body.hasFile() ? body.getFile().getFileName() : "");
            feedback.put(record.id, record);
        }
        return FeedbackPacket.newBuilder().setVersion(request.getVersion()).setCmd(request.getCmd() + 1).setCode(0).build().toByteArray();
    }

    // ---- private mail (seed mail.properties: from, to, time, content, read; gone<uin> = deleted for that user)

    /**
     * MessageCenterBody: subCmd 3 the caller's threads (newest first, with the unread count), 5 a page of a
     * thread, newest first (OperateMessageReq: type = the other user, opType = the oldest id shown, opId 0 newest page / 1
     * older ones, msgId = page size; the received ones become read), 9 send (SendMessageReq: type = to whom),
     * 7 delete a thread for the caller (ReadStatusReq type = the other user), 15 the notice flag. Reply subCmd + 1.
     */
    private byte[] mail(Call call) throws ApiError, IOException {
        int me = call.requireUser().id;
        MessageCenterBody request = MessageCenterBody.parseFrom(call.body);
        MessageCenterBody.Builder reply = MessageCenterBody.newBuilder().setResult(0).setSubCmd(request.getSubCmd() + 1);
        Map<Integer, Record> mails = store.records("mail");
        switch (request.getSubCmd()) {
            case 3: {
                Map<Integer, MessageThreadData.Builder> threads = new LinkedHashMap<>();
                List<Record> mine = myMail(mails, me, 0);
                Collections.reverse(mine);
                for (Record mail : mine) {
                    int peer = mail.num("from") == me ? mail.num("to") : mail.num("from");
                    MessageThreadData.Builder thread = threads.get(peer);
                    if (thread == null) {
                        Record other = store.users.get(peer);
                        thread = MessageThreadData.newBuilder().setLastMessage(chat(mail, me)).setUser(ChatUserInfo.newBuilder().setUin(peer)
                                .setNickname(other != null ? other.str("nickname") : "")
                                .setHeadUrl(other != null ? store.fileUrl("icons", other.str("avatar")) : ""));
                        threads.put(peer, thread);
                    }
                    if (mail.num("to") == me && !mail.flag("read")) {
                        thread.setUnreadCount(thread.getUnreadCount() + 1);
                    }
                }
                MessageCenterBody.ThreadRsp.Builder list = MessageCenterBody.ThreadRsp.newBuilder();
                for (MessageThreadData.Builder thread : threads.values()) {
                    list.addData(thread);
                }
                return reply.setThreadRsp(list).build().toByteArray();
            }
            case 5: {
                OperateMessageReq page = request.getOperateMessageReq();
                List<Record> thread = new ArrayList<>();
                for (Record mail : myMail(mails, me, page.getType())) {
                    if (page.getOpId() == 0 || mail.id < page.getOpType()) {
                        thread.add(mail);
                    }
                }
                int size = page.getMsgId() > 0 ? page.getMsgId() : 20;
                MessageListResponse.Builder list = MessageListResponse.newBuilder();
                List<Record> newestFirst = new ArrayList<>(thread.subList(Math.max(0, thread.size() - size), thread.size()));
                Collections.reverse(newestFirst); // the overlay's chat puts each reply item in front of the last
                for (Record mail : newestFirst) {
                    if (mail.num("to") == me) {
                        mail.set("read", true);
                    }
                    list.addMessage(chat(mail, me));
                }
                return reply.setSettingRsp(list).build().toByteArray();
            }
            case 9: {
                SendMessageReq send = request.getSendMessageReq();
                if (store.users.get(send.getType()) == null || send.getContent().trim().isEmpty()) {
                    return reply.setResult(1).build().toByteArray();
                }
                Record mail;
                synchronized (mails) {
                    mail = new Record(mails.isEmpty() ? 1 : Collections.max(mails.keySet()) + 1);
                    mail.set("from", me);
                    mail.set("to", send.getType());
                    mail.set("time", System.currentTimeMillis() / 1000);
                    mail.set("content", send.getContent());
                    mail.set("read", false);
                    mails.put(mail.id, mail);
                }
                return reply.setSendResult(SendMessageResponse.newBuilder().setId(mail.id).setTime(mail.num("time")).setStatus(0))
                        .build().toByteArray();
            }
            case 7:
                for (Record mail : myMail(mails, me, request.getReadStatusReq().getType())) {
                    mail.set("gone" + me, true);
                }
                return reply.build().toByteArray();
            default:
                return reply.build().toByteArray();
        }
    }

    /** The caller's mail (with one other user when peer is not 0) that the caller has not deleted, oldest first. */
    private List<Record> myMail(Map<Integer, Record> mails, int me, int peer) {
        List<Record> mine = new ArrayList<>();
        for (Record mail : store.all(mails)) {
            boolean sent = mail.num("from") == me && (peer == 0 || mail.num("to") == peer);
            boolean received = mail.num("to") == me && (peer == 0 || mail.num("from") == peer);
            if ((sent || received) && !mail.flag("gone" + me)) {
                mine.add(mail);
            }
        }
        return mine;
    }

    private static ChatMessageInfo chat(Record mail, int me) {
        return ChatMessageInfo.newBuilder().setId(mail.id).setTime(mail.num("time")).setContent(mail.str("content"))
                .setType(mail.num("from") == me ? 1 : 0).build();
    }

    // ---- shared videos (seed videoposts.properties)

    /**
     * DataPacket type 1, dataType SBVideo: the caller's shared videos, newest first (DataRequest: page = the
     * last id shown, 0 from the start; pageSize = how many).
     */
    private byte[] sharedVideos(Call call) throws ApiError, IOException {
        Record user = call.requireUser();
        DataPacket request = DataPacket.parseFrom(call.body);
        DataRequest query = request.getDataRequest();
        if (request.getType() != 1 || query.getDataType() != XXBBSDataType.XXBBSDataType_SBVideo) {
            throw new ApiError(StubServer.SERVER_ERROR, "no data type " + request.getType() + "/" + query.getDataType(), null);
        }
        List<Record> mine = new ArrayList<>();
        for (Record post : store.all(store.records("videopost"))) {
            if (post.num("uin") == user.id && (query.getPage() == 0 || post.id < query.getPage())) {
                mine.add(post);
            }
        }
        Collections.reverse(mine);
        GroupPostsData.Builder posts = GroupPostsData.newBuilder();
        for (Record post : SeedStore.page(mine, 0, query.getPageSize() > 0 ? query.getPageSize() : 15)) {
            // a published post keeps the addresses it came with (url, coverUrl), a seeded one names files
            VideoFileTask file = VideoFileTask.newBuilder()
                    .setUrl(post.str("url").isEmpty() ? store.fileUrl(post.str("dir"), post.str("file")) : post.str("url"))
                    .setCoverUrl(post.str("coverUrl").isEmpty() ? store.fileUrl("icons", post.str("cover")) : post.str("coverUrl")).build();
            posts.addPosts(PostData.newBuilder().setPostId(post.id).setTitle(post.str("title")).setCreateTime(post.lng("created"))
                    .setLikeCount(post.num("likes")).setCommentCount(post.num("comments")).setAuthor(store.userInfo(user))
                    .setPostMeta(PostMeta.newBuilder().setFileTask(file).setHdFlag(post.num("hd"))));
        }
        return DataPacket.newBuilder().setResult(0).setType(request.getType() + 1).setDataResult(posts).build().toByteArray();
    }

    /**
     * PostPacket type 1, a new post whose meta carries an uploaded video (VideoFileTask: url, thumbnail): kept as a
     * "videopost" of the caller, titled with the post's text (the video's name); the thumbnail is served as its
     * cover under UPLOADED_URL. Anything else is refused (REFUSED).
     */
    private byte[] publishVideo(Call call) throws ApiError, IOException {
        Record user = call.requireUser();
        PostPacket request = PostPacket.parseFrom(call.body);
        PostData sent = request.getPostEditRequest().getPost();
        VideoFileTask file = sent.getPostMeta().getFileTask();
        PostPacket.Builder reply = PostPacket.newBuilder().setType(request.getType());
        if (request.getType() != 1 || request.getPostEditRequest().getEditType() != EditType.XXBBSEditType_New
                || file.getUrl().isEmpty() || sent.getContent().isEmpty()) {
            return reply.setResult(REFUSED).build().toByteArray();
        }
        Map<Integer, Record> posts = store.records("videopost");
        Record post;
        synchronized (posts) {
            int id = 1;
            for (int known : posts.keySet()) {
                id = Math.max(id, known + 1);
            }
            post = new Record(id);
            post.set("uin", user.id);
            post.set("title", sent.getTitle().isEmpty() ? sent.getContent() : sent.getTitle());
            post.set("group", sent.getGroup().getGroupId());
            post.set("url", file.getUrl());
            if (!file.getThumbData().isEmpty()) {
                uploadedFiles.put("cover" + id, file.getThumbData().toByteArray());
                post.set("coverUrl", UPLOADED_URL + "?cover" + id);
            }
            post.set("created", System.currentTimeMillis() / 1000);
            posts.put(id, post);
        }
        return reply.setResult(0).setData(PostPacket.PublishData.newBuilder().setPost(PostData.newBuilder().setPostId(post.id)
                .setTitle(post.str("title")))).build().toByteArray();
    }

    // ---- uploads

    /**
     * QiniuUploadPacket cmd 1 -> 2: fileExists 1 when a file of that md5 was uploaded before, else a token for
     * the upload (formUpload); videoUrl is the file's address either way. Each announced file is kept as an
     * "upload" record (md5, name, size, uin, type; stored once its file came).
     */
    private byte[] uploadToken(Call call) throws ApiError, IOException {
        Record user = call.requireUser();
        QiniuUploadPacket request = QiniuUploadPacket.parseFrom(call.body);
        FileTask task = request.getBody().getFileTask();
        String md5 = task.getFileMd5().toStringUtf8();
        UploadTokenResponse.Builder token = UploadTokenResponse.newBuilder();
        Map<Integer, Record> uploads = store.records("upload");
        synchronized (uploads) {
            Record known = null;
            for (Record upload : uploads.values()) {
                if (!md5.isEmpty() && upload.str("md5").equals(md5)) {
                    known = upload;
                }
            }
            // the file's address comes with the token too: the client posts it once the upload is done
            token.setVideoUrl(UPLOADED_URL + "?" + md5);
            if (known != null && known.flag("stored")) {
                token.setFileExists(1);
            } else {
                // announced before but not uploaded (a cancelled upload): the same record, a new token
                Record upload = known != null ? known : new Record(uploads.size() + 1);
                upload.set("md5", md5);
                upload.set("name", task.getFileName());
                upload.set("size", task.getFileSize());
                upload.set("uin", user.id);
                upload.set("type", task.getFileType().getNumber());
                uploads.put(upload.id, upload);
                // a Qiniu token: access key, signature, URL-safe Base64 of the put policy (scope, deadline, and the
                // returnBody that formUpload answers with)
                String policy = "{\"scope\":\"uploads:" + md5 + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600)
                        + ",\"returnBody\":\"{\\\"key\\\":$(key),\\\"hash\\\":$(etag),\\\"success\\\":true}\"}";
                // In a Qiniu token the middle part is the URL-safe Base64 HMAC-SHA1 of the encoded
                // policy under the secret key, after the access key; here it is the md5 hex of the
                // uin and the file md5, after a fixed prefix.
                token.setFileExists(0).setToken("stub:" + md5(user.id + ":" + md5) + ":"
                        + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)));
            }
        }
        return QiniuUploadPacket.newBuilder().setVersion(request.getVersion()).setCmd(request.getCmd() + 1).setCode(0)
                .setUploadToken(token).build().toByteArray();
    }

    /**
     * The Qiniu form upload (multipart: token, key, file): the file of an announced upload (key = its md5) is
     * kept; a picture becomes its user's avatar. Replies as the app's put policy returns: key, hash, success.
     */
    private byte[] formUpload(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        Map<String, String> fields = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote("\r\n" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                fields.put(name.group(1), part.substring(headersEnd + 4));
            }
        }
        String key = fields.get("key");
        String file = fields.get("file");
        Record upload = null;
        for (Record record : store.all(store.records("upload"))) {
            if (record.str("md5").equals(key)) {
                upload = record;
            }
        }
        if (upload == null || file == null || fields.get("token") == null) {
            throw new IllegalArgumentException("no announced upload for key " + key);
        }
        uploadedFiles.put(key, file.getBytes(StandardCharsets.ISO_8859_1));
        upload.set("stored", true);
        int type = upload.num("type");
        Record user = store.users.get(upload.num("uin"));
        if (user != null && (type == com.app.protocol.FileType.FT_JPG.getNumber() || type == com.app.protocol.FileType.FT_PNG.getNumber())) {
            user.set("avatar", UPLOADED_URL + "?" + key);
        }
        // Qiniu fills $(etag) with its own SHA-1-based hash in URL-safe Base64; the hash here is
        // an md5 hex.
        return ("{\"key\":\"" + key + "\",\"hash\":\"" + md5(file) + "\",\"success\":true}").getBytes(StandardCharsets.UTF_8);
    }

    /** GET UPLOADED_URL?key: an uploaded file. */
    private byte[] uploaded(byte[] query) {
        byte[] file = uploadedFiles.get(new String(query, StandardCharsets.UTF_8));
        if (file == null) {
            throw new IllegalArgumentException("no such file");
        }
        return file;
    }

    // ---- helpers

    private Record userByName(String name) {
        for (Record user : store.all(store.users)) {
            if (!name.isEmpty() && (user.str("name").equals(name) || user.str("phone").equals(name))) {
                return user;
            }
        }
        return null;
    }

    private Record userByPhone(String phone) {
        for (Record user : store.all(store.users)) {
            if (!phone.isEmpty() && user.str("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
