/*
 * Builds and sends asynchronous requests for a group board: thread info, list queries, follows,
 * likes, data and video feeds, posts and replies. Each method fills an inner request with its
 * builder, wraps it in a DataPacket or PostPacket with result 0 and a type number, serializes it,
 * and passes it to RequestBuilder.buildRequest. DataPacket requests always use command 1052 and
 * ApiUrls.dataUrl; PostPacket requests always use 1051 and ApiUrls.postsUrl. The reply is decoded
 * by ResponseParser and delivered to an ActionListener (onStart, onProgress, onFailure) or posted
 * to an Android Handler as a message code. The only shared state is the GroupManager singleton's
 * config, tracker and registry, read when each call runs.
 */
package com.veltevio.sdk.group.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veltevio.sdk.group.api.ApiUrls;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.crypto.ParseResult;
import com.veltevio.sdk.group.crypto.RequestBuilder;
import com.veltevio.sdk.group.crypto.ResponseParser;
import com.veltevio.sdk.group.exception.DecodeException;
import com.veltevio.sdk.group.exception.ExpiredSessionException;
import com.veltevio.sdk.group.exception.NullInputException;
import com.veltevio.sdk.group.exception.ServerErrorException;
import com.veltevio.sdk.group.net.http.ActionListener;
import com.veltevio.sdk.group.net.http.AsyncHttpSender;
import com.veltevio.sdk.group.net.http.ResponseCallback;
import com.veltevio.sdk.proto.bbs.model.DataPacket;
import com.veltevio.sdk.proto.bbs.model.DataRequest;
import com.veltevio.sdk.proto.bbs.model.XXBBSDataType;
import com.veltevio.sdk.proto.bbs.model.EditType;
import com.veltevio.sdk.proto.bbs.model.FollowRequest;
import com.veltevio.sdk.proto.bbs.model.LikeRequest;
import com.veltevio.sdk.proto.bbs.model.ListQueryRequest;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostEditRequest;
import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.veltevio.sdk.proto.bbs.model.PostPacket;
import com.veltevio.sdk.proto.bbs.model.PostRef;
import com.veltevio.sdk.proto.bbs.model.ReplyEditRequest;
import com.veltevio.sdk.proto.bbs.model.ThreadInfoRequest;
import com.app.protocol.UserInfo;
import com.veltevio.sdk.proto.bbs.model.VideoInfo;

/**
 * Holds only static methods and no fields, so nothing is carried between calls except what
 * GroupManager holds.
 */
public class GroupRequests {

    /**
     * Sends a paged query for one group's threads; icon size and paging values go into the request
     * unchanged. On success onProgress receives code 0 and the thread result's data list.
     */
    public static void requestThreadInfo(Context context, int groupId, int iconWidth, int iconHeight, int pageNumber, int pageSize, ActionListener listener) {
        ThreadInfoRequest request = ThreadInfoRequest.newBuilder()
                .setGroupId(groupId)
                .setIconWidth(iconWidth)
                .setPageSize(pageSize)
                .setPageNumber(pageNumber)
                .setIconHeight(iconHeight)
                .build();

        // Every outgoing packet in this class is built with result 0; the server's status comes
        // back in the response packet's result field.
        DataPacket packet = DataPacket.newBuilder().setResult(0).setType(19).setThreadInfoRequest(request).build();
        byte[] serialized = packet.toByteArray();

        String url = ApiUrls.dataUrl;
        // With a custom URL enabled, the config suffix and the default group's token are appended
        // to the base URL; for base B, suffix S and token T the URL becomes BST. The config is
        // read on each call, so a change applies to the next request.
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        // Command 1052 is paired with every DataPacket request here, while PostPacket requests use
        // 1051.
        byte[] data = RequestBuilder.buildRequest(1052, serialized).toByteArray();
        AsyncHttpSender.send(url, data, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                // A null response is reported through onStart, not onFailure, the same way a
                // NullInputException from the parser is reported below.
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        // parseResult returns the decoded payload and a message string; a payload
                        // of another type makes the cast throw, which the generic catch turns into
                        // code 1999.
                        ParseResult pair = ResponseParser.parseResult(response);
                        DataPacket packet = (DataPacket) pair.payload;
                        // A non-zero server result goes to onFailure with that result and the
                        // parser's message instead of any data.
                        if (packet.getResult() != 0) {
                            listener.onFailure(packet.getResult(), pair.message);
                        } else {
                            listener.onProgress(0, packet.getThreadInfoResult().getDataList());
                        }
                    } catch (NullInputException e) {
                        listener.onStart();
                    } catch (ExpiredSessionException e) {
                        // An expired session is reported as code 1002 with the exception text;
                        // this method does not call refreshUserInfo.
                        listener.onFailure(1002, e.getMessage());
                    } catch (Exception e) {
                        listener.onFailure(1999, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Queries a list for a block and user; if either page or pageSize is negative, neither paging
     * field is set, so page -1 with pageSize 20 sends only block and uid.
     */
    public static void queryList(Context context, int uid, int page, int pageSize, int blockId, ActionListener listener) {
        ListQueryRequest info;
        if (page < 0 || pageSize < 0) {
            info = ListQueryRequest.newBuilder()
                    .setBlockId(blockId)
                    .setUid(uid)
                    .build();
        } else {
            info = ListQueryRequest.newBuilder()
                    .setBlockId(blockId)
                    .setPage(page)
                    .setPageSize(pageSize)
                    .setUid(uid)
                    .build();
        }

        // Type 13 is the value paired with a list query in a PostPacket.
        PostPacket packet = PostPacket.newBuilder().setResult(0).setType(13).setListQueryRequest(info).build();
        byte[] serialized = packet.toByteArray();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] data = RequestBuilder.buildRequest(1051, serialized).toByteArray();
        AsyncHttpSender.send(url, data, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        ParseResult pair = ResponseParser.parseResult(response);
                        PostPacket packet = (PostPacket) pair.payload;
                        if (packet.getResult() != 0) {
                            // The second argument to onFailure here is the whole PostPacket, and
                            // in the generic catch it is the exception object, so the listener
                            // must handle both types.
                            listener.onFailure(packet.getResult(), packet);
                        } else {
                            listener.onProgress(0, packet.getListQueryResult());
                        }
                    } catch (NullInputException e) {
                        listener.onStart();
                    } catch (ExpiredSessionException e) {
                        // On an expired session the user info is refreshed, but the listener
                        // receives no callback for this request.
                        GroupManager.getInstance().getRegistry().refreshUserInfo();
                    } catch (Exception e) {
                        listener.onFailure(1999, e);
                    }
                }
            }
        });
    }

    /**
     * Sets or clears a follow on a block: only isSubscribe == 1 adds it (New), and any other
     * value, such as 0 or 2, removes it.
     */
    public static void toggleFollow(int uid, int blockId, int isSubscribe, ActionListener listener) {
        FollowRequest schema;
        if (isSubscribe == 1) {
            schema = FollowRequest.newBuilder()
                    .setUid(uid)
                    .setEditType(EditType.XXBBSEditType_New)
                    .setBlockId(blockId)
                    .build();
        } else {
            schema = FollowRequest.newBuilder()
                    .setUid(uid)
                    .setEditType(EditType.XXBBSEditType_Remove)
                    .setBlockId(blockId)
                    .build();
        }

        // Type 5 is paired with a follow request.
        PostPacket packet = PostPacket.newBuilder().setResult(0).setType(5).setFollowRequest(schema).build();
        byte[] serialized = packet.toByteArray();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] data = RequestBuilder.buildRequest(1051, serialized).toByteArray();
        AsyncHttpSender.send(url, data, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        ParseResult pair = ResponseParser.parseResult(response);
                        PostPacket packet = (PostPacket) pair.payload;
                        if (packet.getResult() != 0) {
                            listener.onFailure(packet.getResult(), pair.message);
                        } else {
                            // Success passes the whole response packet to onProgress, not an
                            // extracted result.
                            listener.onProgress(0, packet);
                        }
                    } catch (NullInputException e) {
                        listener.onStart();
                    } catch (ExpiredSessionException e) {
                        // The refresh runs before the listener hears of the failure, which it
                        // receives as code 103 with an empty message.
                        GroupManager.getInstance().getRegistry().refreshUserInfo();
                        listener.onFailure(103, "");
                    } catch (Exception e) {
                        listener.onFailure(1999, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends a like operation for one post floor; operate is passed through unchanged and the
     * anonymous flag is sent as 1 or 0.
     */
    public static void setLikeState(int uid, int groupId, int postId, int floor, int operate, boolean anonymous, ActionListener listener) {
        LikeRequest schema = LikeRequest.newBuilder()
                .setGroupId(groupId)
                .setUid(uid)
                .setPostId(postId)
                .setOperate(operate)
                .setAnonymous(anonymous ? 1 : 0)
                .setFloor(floor)
                .build();

        // Type 3 here belongs to a DataPacket sent with command 1052; the reply requests below
        // also use type 3, but inside a PostPacket sent with command 1051.
        DataPacket content = DataPacket.newBuilder().setResult(0).setType(3).setLikeRequest(schema).build();
        byte[] serialized = content.toByteArray();

        String url = ApiUrls.dataUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1052, serialized).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        ParseResult pair = ResponseParser.parseResult(response);
                        DataPacket schema = (DataPacket) pair.payload;

                        if (schema.getResult() != 0) {
                            listener.onFailure(schema.getResult(), pair.message);
                        } else {
                            // Success delivers the like result's data list with code 0.
                            listener.onProgress(0, schema.getLikeResult().getDataList());
                        }
                    } catch (NullInputException e) {
                        listener.onStart();
                    } catch (ExpiredSessionException e) {
                        e.printStackTrace();
                        // Same mapping as requestThreadInfo: an expired session becomes 1002 with
                        // no refresh.
                        listener.onFailure(1002, e.getMessage());
                    } catch (Exception e) {
                        listener.onFailure(1999, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Requests a data list of the given type and reports through a Handler; with a null handler
     * the method returns before anything is built or sent.
     */
    public static void sendVideoWithHandler(XXBBSDataType type, int uid, int groupId, int page, int pageSize, int minorId, Handler completionHandler) {
        if (completionHandler == null) {
            return;
        }

        DataRequest schema = DataRequest.newBuilder()
                .setGroupId(groupId)
                .setUid(uid)
                .setPage(page)
                .setPageSize(pageSize)
                .setMinorId(minorId)
                .setDataType(type)
                .build();

        DataPacket content = DataPacket.newBuilder().setResult(0).setType(1).setDataRequest(schema).build();
        byte[] serialized = content.toByteArray();

        String url = ApiUrls.dataUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1052, serialized).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                // The message is obtained first so that every path fills in what; on success what
                // is the server result (zero or not) and obj the data result, while error paths
                // leave obj unset.
                Message completionMessage = completionHandler.obtainMessage();
                ParseResult pair = null;

                // There is no null check before parsing; a null response goes straight to the
                // parser, and if it raises NullInputException, what becomes 408.
                try {
                    pair = ResponseParser.parseResult(response);
                    DataPacket schema = (DataPacket) pair.payload;

                    completionMessage.what = schema.getResult();
                    completionMessage.obj = schema.getDataResult();
                } catch (DecodeException ex) {
                    ex.printStackTrace();
                    completionMessage.what = -257;
                } catch (ServerErrorException ex) {
                    ex.printStackTrace();
                    completionMessage.what = -258;
                } catch (NullInputException ex) {
                    ex.printStackTrace();
                    completionMessage.what = 408;
                } catch (ExpiredSessionException ex) {
                    ex.printStackTrace();
                    completionMessage.what = 1999;
                } finally {
                    // pair is still null when parseResult threw, so only a successfully parsed
                    // response with a non-empty message is shown by the tracker, whatever its
                    // result code.
                    if (pair != null && !pair.message.isEmpty()) {
                        GroupManager.getInstance().getTracker().showMessage(pair.message);
                    }
                }

                // Sent after the finally block, so any tracker message is triggered before the
                // handler receives the result; Android delivers it on the handler's looper thread.
                completionHandler.sendMessage(completionMessage);
            }
        });
    }

    /**
     * Builds the same data request as sendVideoWithHandler but reports to a listener; with a null
     * listener nothing is sent.
     */
    public static void sendVideoWithCallback(XXBBSDataType type, int uid, int groupId, int page, int pageSize, int minorId, ActionListener listener) {
        if (listener == null) {
            return;
        }

        DataRequest schema = DataRequest.newBuilder()
                .setGroupId(groupId)
                .setUid(uid)
                .setPage(page)
                .setPageSize(pageSize)
                .setMinorId(minorId)
                .setDataType(type)
                .build();

        DataPacket content = DataPacket.newBuilder().setResult(0).setType(1).setDataRequest(schema).build();
        byte[] serialized = content.toByteArray();

        String url = ApiUrls.dataUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1052, serialized).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                ParseResult pair = null;

                try {
                    pair = ResponseParser.parseResult(response);
                    DataPacket schema = (DataPacket) pair.payload;

                    // onProgress receives the server result as its code even when it is non-zero,
                    // so the listener must check the code itself; this method never calls
                    // onFailure for a server result.
                    listener.onProgress(schema.getResult(), schema.getDataResult());
                } catch (DecodeException ex) {
                    ex.printStackTrace();
                    listener.onFailure(-257, ex);
                } catch (ServerErrorException ex) {
                    ex.printStackTrace();
                    listener.onFailure(-258, ex);
                } catch (NullInputException ex) {
                    ex.printStackTrace();
                    // Unlike most methods here, null input is reported as a failure (408) rather
                    // than through onStart, and the exception object is passed as the second
                    // argument.
                    listener.onFailure(408, ex);
                } catch (ExpiredSessionException ex) {
                    ex.printStackTrace();
                    GroupManager.getInstance().getRegistry().refreshUserInfo();
                    // The refresh is requested first, then the failure is reported as 103 with the
                    // exception.
                    listener.onFailure(103, ex);
                } finally {
                    if (pair != null && !pair.message.isEmpty()) {
                        GroupManager.getInstance().getTracker().showMessage(pair.message);
                    }
                }

            }
        });
    }

    /**
     * Fixed variant of the data request: group 0 and the SBVideo data type. onProgress gets the
     * server result and only the posts list from the data result.
     */
    public static void requestVideoData(int uid, int page, int pageSize, int minorId, ActionListener listener) {
        if (listener == null) {
            return;
        }

        DataRequest schema = DataRequest.newBuilder()
                .setGroupId(0)
                .setUid(uid)
                .setPage(page)
                .setPageSize(pageSize)
                .setMinorId(minorId)
                .setDataType(XXBBSDataType.XXBBSDataType_SBVideo)
                .build();

        DataPacket content = DataPacket.newBuilder().setResult(0).setType(1).setDataRequest(schema).build();
        byte[] serialized = content.toByteArray();

        String url = ApiUrls.dataUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1052, serialized).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                ParseResult pair = null;

                try {
                    pair = ResponseParser.parseResult(response);
                    DataPacket schema = (DataPacket) pair.payload;

                    listener.onProgress(schema.getResult(), schema.getDataResult().getPostsList());
                } catch (DecodeException ex) {
                    ex.printStackTrace();
                    listener.onFailure(-257, ex.getMessage());
                } catch (ServerErrorException ex) {
                    ex.printStackTrace();
                    // In this method decode errors and server errors share code -257, and both
                    // pass the exception message.
                    listener.onFailure(-257, ex.getMessage());
                } catch (NullInputException ex) {
                    ex.printStackTrace();
                    // Null input is reported through onStart here, not as a 408 failure.
                    listener.onStart();
                } catch (ExpiredSessionException ex) {
                    ex.printStackTrace();
                    GroupManager.getInstance().getRegistry().refreshUserInfo();
                    listener.onFailure(103, ex);
                } finally {
                    if (pair != null && !pair.message.isEmpty()) {
                        GroupManager.getInstance().getTracker().showMessage(pair.message);
                    }
                }
            }
        });
    }

    /**
     * Shared by removePost and reportPost for their Handler forms: builds a post edit of the given
     * type and posts a single result code to the handler.
     */
    private static void sendPostWithHandler(EditType edit, int uid, int groupId, String postTitle, String postContent, PicInfo[] pics, VideoInfo video, String postId, Handler completionHandler) {
        // Null title or content becomes an empty string, so the builder never receives null.
        PostData.Builder param = PostData.newBuilder()
                .setGroupId(groupId)
                .setTitle((postTitle == null) ? "" : postTitle)
                .setContent((postContent == null) ? "" : postContent)
                .setAuthor(UserInfo.newBuilder().setUid(uid));

        if (video != null) {
            param.setVideo(video);
        }

        // The post identifier is carried in the reason field and set only when non-empty.
        if (!TextUtils.isEmpty(postId)) {
            param.setReason(postId);
        }

        // A null array adds no pictures, and null entries inside it are skipped.
        if (pics != null) {
            for (PicInfo pic : pics) {
                if (pic != null) {
                    param.addPic(pic);
                }
            }
        }

        PostEditRequest content = PostEditRequest.newBuilder().setEditType(edit).setPost(param.build()).build();

        // Type 1 is paired with every post edit request in this class.
        PostPacket schema = PostPacket.newBuilder()
                .setResult(0).setType(1)
                .setPostEditRequest(content)
                .build();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1051, schema.toByteArray()).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                int err;

                try {
                    // parse returns only the payload, so any server message is dropped and nothing
                    // is shown through the tracker.
                    PostPacket schema = (PostPacket) ResponseParser.parse(response);
                    err = schema.getResult();
                } catch (DecodeException ex) {
                    ex.printStackTrace();
                    err = -257;
                } catch (ServerErrorException ex) {
                    ex.printStackTrace();
                    err = -258;
                } catch (NullInputException ex) {
                    ex.printStackTrace();
                    err = 408;
                } catch (ExpiredSessionException ex) {
                    ex.printStackTrace();
                    GroupManager.getInstance().getRegistry().refreshUserInfo();
                    err = 103;
                }
                // what is the server result (0 on success) or one of -257, -258, 408 or 103.
                completionHandler.sendEmptyMessage(err);
            }
        });
    }

    /**
     * Creates a new post with the group field fixed at 0; the groupId argument is stored as
     * postCoin and threadType as contentCoin, subject becomes the title and defaultSubject the
     * content.
     */
    public static void newPost(int uid, String subject, String defaultSubject, PicInfo[] pics, VideoInfo video, int groupId, int threadType, ActionListener listener) {
        PostData.Builder param = PostData.newBuilder()
                .setGroupId(0)
                .setTitle((subject == null) ? "" : subject)
                .setContent((defaultSubject == null) ? "" : defaultSubject)
                .setPostCoin(groupId)
                .setContentCoin(threadType)
                .setAuthor(UserInfo.newBuilder().setUid(uid));

        if (video != null) {
            param.setVideo(video);
        }

        if (pics != null) {
            for (PicInfo pic : pics) {
                if (pic != null) {
                    param.addPic(pic);
                }
            }
        }

        PostEditRequest content = PostEditRequest.newBuilder().setEditType(EditType.XXBBSEditType_New).setPost(param.build()).build();

        PostPacket schema = PostPacket.newBuilder().setResult(0).setType(1).setPostEditRequest(content).build();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1051, schema.toByteArray()).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                try {
                    PostPacket result = (PostPacket) ResponseParser.parse(response);

                    // Both branches pass the whole response packet; only the callback chosen
                    // depends on whether the result is 0.
                    if (result.getResult() == 0) {
                        listener.onProgress(result.getResult(), result);
                    } else {
                        listener.onFailure(result.getResult(), result);
                    }
                } catch (DecodeException ex) {
                    ex.printStackTrace();
                    listener.onFailure(1999, ex.getMessage());
                } catch (ServerErrorException ex) {
                    ex.printStackTrace();
                    listener.onFailure(1999, ex.getMessage());
                } catch (NullInputException ex) {
                    // There is no null-response check before parsing, so an empty reply reaches
                    // onStart only if the parser raises NullInputException.
                    listener.onStart();
                } catch (ExpiredSessionException ex) {
                    ex.printStackTrace();
                    GroupManager.getInstance().getRegistry().refreshUserInfo();
                    // The expired-session path refreshes user info, then reports 103 with an empty
                    // message.
                    listener.onFailure(103, "");
                }
            }
        });
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a missing post id or handler returns silently
     * without sending anything or notifying anyone.
     */
    public static void removePost(int uid, int groupId, String postId, Handler completionHandler) {
        if (completionHandler == null || TextUtils.isEmpty(postId)) {
            return;
        }

        sendPostWithHandler(EditType.XXBBSEditType_Remove, uid, groupId, null, null, null, null, postId, completionHandler);
    }

    /**
     * Same guards as removePost, but the edit type is BadReport.
     */
    public static void reportPost(int uid, int groupId, String postId, Handler completionHandler) {
        if (completionHandler == null || TextUtils.isEmpty(postId)) {
            return;
        }

        sendPostWithHandler(EditType.XXBBSEditType_BadReport, uid, groupId, null, null, null, null, postId, completionHandler);
    }

    /**
     * Listener form of post removal; only group, author and reason are set. A null postId omits
     * the reason, but an empty string is still set, unlike the Handler form.
     */
    public static void removePost(int uid, int groupId, String postId, ActionListener listener) {
        PostData.Builder param = PostData.newBuilder()
                .setGroupId(groupId)
                .setAuthor(UserInfo.newBuilder().setUid(uid));

        if (postId != null) {
            param.setReason(postId);
        }

        PostEditRequest content = PostEditRequest.newBuilder().setEditType(EditType.XXBBSEditType_Remove).setPost(param.build()).build();

        PostPacket schema = PostPacket.newBuilder().setResult(0).setType(1).setPostEditRequest(content).build();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1051, schema.toByteArray()).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        ParseResult pair = ResponseParser.parseResult(response);
                        PostPacket schema = (PostPacket) pair.payload;

                        if (schema.getResult() == 0) {
                            listener.onProgress(0, schema);
                        } else {
                            listener.onFailure(schema.getResult(), pair.message);
                        }
                    } catch (NullInputException ex) {
                        listener.onStart();
                    } catch (ExpiredSessionException ex) {
                        GroupManager.getInstance().getRegistry().refreshUserInfo();
                        listener.onFailure(103, "");
                    } catch (Exception ex) {
                        listener.onFailure(1999, ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Modifies a post; zero coin values leave their fields unset, so postCoin 0 and contentCoin 5
     * send only contentCoin.
     */
    public static void modifyPost(int uid, int groupId, String postTitle, String postContent, PicInfo[] pics, VideoInfo video, int postCoin, int contentCoin, ActionListener listener) {
        PostData.Builder param = PostData.newBuilder()
                .setGroupId(groupId)
                .setTitle((postTitle == null) ? "" : postTitle)
                .setContent((postContent == null) ? "" : postContent)
                .setAuthor(UserInfo.newBuilder().setUid(uid));

        if (postCoin != 0) {
            param.setPostCoin(postCoin);
        }

        if (contentCoin != 0) {
            param.setContentCoin(contentCoin);
        }

        // A video is attached only when its info URL is non-empty; a video whose URL is "" is
        // dropped.
        if (video != null && !video.getInfo().getUrl().equals("")) {
            param.setVideo(video);
        }

        if (pics != null) {
            for (PicInfo pic : pics) {
                if (pic != null) {
                    param.addPic(pic);
                }
            }
        }

        PostEditRequest content = PostEditRequest.newBuilder().setEditType(EditType.XXBBSEditType_Modify).setPost(param.build()).build();

        PostPacket schema = PostPacket.newBuilder().setResult(0).setType(1).setPostEditRequest(content).build();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1051, schema.toByteArray()).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        ParseResult pair = ResponseParser.parseResult(response);
                        PostPacket schema = (PostPacket) pair.payload;

                        if (schema.getResult() == 0) {
                            listener.onProgress(0, schema);
                        } else {
                            listener.onFailure(schema.getResult(), pair.message);
                        }
                    } catch (NullInputException ex) {
                        listener.onStart();
                    } catch (ExpiredSessionException ex) {
                        GroupManager.getInstance().getRegistry().refreshUserInfo();
                        // The expired-session failure passes null as its message here, not the
                        // empty string used by sibling methods.
                        listener.onFailure(103, null);
                    } catch (Exception ex) {
                        listener.onFailure(1999, ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Creates a reply to a post; reply id 0 marks a new reply. The two branches build the same
     * fields, and only the second adds pictures.
     */
    public static void newReply(int uid, int groupId, int postId, String replyContent, PicInfo[] pics, ActionListener listener) {
        PostInfo subContent;
        if (pics == null) {
            subContent = PostInfo.newBuilder()
                    .setReplyId(0)
                    .setUid(uid)
                    .setGroupId(groupId)
                    .setPostRef(PostRef.newBuilder().setPostId(postId))
                    .setContent((replyContent == null) ? "" : replyContent)
                    .build();
        } else {
            PostInfo.Builder reply = PostInfo.newBuilder()
                    .setReplyId(0)
                    .setUid(uid)
                    .setGroupId(groupId)
                    .setPostRef(PostRef.newBuilder().setPostId(postId))
                    .setContent((replyContent == null) ? "" : replyContent);

            // Null picture entries are skipped; an empty array yields a reply with no pictures.
            for (PicInfo pic : pics) {
                if (pic != null) {
                    reply.addPic(pic);
                }
            }
            subContent = reply.build();
        }

        ReplyEditRequest schema = ReplyEditRequest.newBuilder().setEditType(EditType.XXBBSEditType_New).setReply(subContent).build();

        // Type 3 is paired with reply edits in a PostPacket.
        PostPacket content = PostPacket.newBuilder()
                .setResult(0).setType(3)
                .setReplyEditRequest(schema)
                .build();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        byte[] payload = RequestBuilder.buildRequest(1051, content.toByteArray()).toByteArray();
        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        ParseResult pair = ResponseParser.parseResult(response);
                        PostPacket schema = (PostPacket) pair.payload;

                        if (schema.getResult() == 0) {
                            // Success delivers only the reply result from the response packet.
                            listener.onProgress(0, schema.getReplyResult());
                        } else {
                            listener.onFailure(schema.getResult(), pair.message);
                        }
                    } catch (NullInputException ex) {
                        listener.onStart();
                    } catch (ExpiredSessionException ex) {
                        GroupManager.getInstance().getRegistry().refreshUserInfo();
                        listener.onFailure(103, "");
                    } catch (DecodeException ex) {
                        // Besides null input and an expired session, only decode and server errors
                        // are caught, and both map to 1999.
                        listener.onFailure(1999, ex.getMessage());
                    } catch (ServerErrorException ex) {
                        listener.onFailure(1999, ex.getMessage());
                    }

                }
            }
        });
    }

    /**
     * Shared reply edit with a Handler: builds the reply, sends it, and posts one code; the
     * parser's message is not used.
     */
    private static void sendReplyWithHandler(EditType edit, int uid, int groupId, int replyId, int postId, String replyContent, Handler completionHandler) {
        PostInfo subContent = PostInfo.newBuilder()
                .setReplyId(replyId)
                .setUid(uid)
                .setGroupId(groupId)
                .setPostRef(PostRef.newBuilder().setPostId(postId))
                .setContent((replyContent == null) ? "" : replyContent)
                .build();

        ReplyEditRequest schema = ReplyEditRequest.newBuilder().setEditType(edit).setReply(subContent).build();

        PostPacket content = PostPacket.newBuilder()
                .setResult(0).setType(3)
                .setReplyEditRequest(schema)
                .build();
        // The payload is built before the URL, unlike the post methods; the two steps do not
        // depend on each other.
        byte[] payload = RequestBuilder.buildRequest(1051, content.toByteArray()).toByteArray();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                int err;

                try {
                    PostPacket schema = (PostPacket) ResponseParser.parseResult(response).payload;
                    err = schema.getResult();
                } catch (DecodeException ex) {
                    ex.printStackTrace();
                    err = -257;
                } catch (ServerErrorException ex) {
                    ex.printStackTrace();
                    err = -258;
                } catch (NullInputException ex) {
                    ex.printStackTrace();
                    err = 408;
                } catch (ExpiredSessionException ex) {
                    ex.printStackTrace();
                    GroupManager.getInstance().getRegistry().refreshUserInfo();
                    err = 103;
                }
                // what is the server result or one of -257, -258, 408 or 103; when the session has
                // expired, refreshUserInfo is requested first.
                completionHandler.sendEmptyMessage(err);
            }
        });
    }

    /**
     * Empty or null content, or a null handler, returns silently; otherwise a new reply with reply
     * id 0 is sent.
     */
    public static void newReply(int uid, int groupId, int postId, String replyContent, Handler completionHandler) {
        if (TextUtils.isEmpty(replyContent) || completionHandler == null) {
            return;
        }

        sendReplyWithHandler(EditType.XXBBSEditType_New, uid, groupId, 0, postId, replyContent, completionHandler);
    }

    /**
     * Removes a reply: the postId argument is sent as the reply id, the referenced post id is 0
     * and the content is empty.
     */
    public static void removeReply(int uid, int groupId, int postId, ActionListener listener) {
        PostInfo subContent = PostInfo.newBuilder()
                .setReplyId(postId)
                .setUid(uid)
                .setGroupId(groupId)
                .setPostRef(PostRef.newBuilder().setPostId(0))
                .setContent("")
                .build();

        ReplyEditRequest schema = ReplyEditRequest.newBuilder().setEditType(EditType.XXBBSEditType_Remove).setReply(subContent).build();

        PostPacket content = PostPacket.newBuilder()
                .setResult(0).setType(3)
                .setReplyEditRequest(schema)
                .build();
        byte[] payload = RequestBuilder.buildRequest(1051, content.toByteArray()).toByteArray();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        ParseResult pair = ResponseParser.parseResult(response);
                        PostPacket schema = (PostPacket) pair.payload;

                        if (schema.getResult() == 0) {
                            listener.onProgress(0, schema);
                        } else {
                            listener.onFailure(schema.getResult(), pair.message);
                        }
                    } catch (NullInputException ex) {
                        listener.onStart();
                    } catch (ExpiredSessionException ex) {
                        GroupManager.getInstance().getRegistry().refreshUserInfo();
                        listener.onFailure(103, "");
                    } catch (Exception ex) {
                        listener.onFailure(1999, ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Same removal as removeReply, but toId is sent as the referenced post id, and success
     * delivers the reply result instead of the whole packet.
     */
    public static void removeReplyTo(int uid, int groupId, int postId, int toId, ActionListener listener) {
        PostInfo subContent = PostInfo.newBuilder()
                .setReplyId(postId)
                .setUid(uid)
                .setGroupId(groupId)
                .setPostRef(PostRef.newBuilder().setPostId(toId))
                .setContent("")
                .build();

        ReplyEditRequest schema = ReplyEditRequest.newBuilder().setEditType(EditType.XXBBSEditType_Remove).setReply(subContent).build();

        PostPacket content = PostPacket.newBuilder()
                .setResult(0).setType(3)
                .setReplyEditRequest(schema)
                .build();
        byte[] payload = RequestBuilder.buildRequest(1051, content.toByteArray()).toByteArray();

        String url = ApiUrls.postsUrl;
        if (GroupManager.getInstance().getConfig().useCustomUrl) {
            url += GroupManager.getInstance().getConfig().urlSuffix + "" + GroupConfig.defaultGroup.getToken();
        }

        AsyncHttpSender.send(url, payload, new ResponseCallback() {
            @Override
            public void onResponse(byte[] response) {
                if (response == null) {
                    listener.onStart();
                } else {
                    try {
                        ParseResult pair = ResponseParser.parseResult(response);
                        PostPacket schema = (PostPacket) pair.payload;

                        if (schema.getResult() == 0) {
                            listener.onProgress(0, schema.getReplyResult());
                        } else {
                            listener.onFailure(schema.getResult(), pair.message);
                        }
                    } catch (NullInputException ex) {
                        listener.onStart();
                    } catch (ExpiredSessionException ex) {
                        GroupManager.getInstance().getRegistry().refreshUserInfo();
                        listener.onFailure(103, "");
                    } catch (Exception ex) {
                        listener.onFailure(1999, ex.getMessage());
                    }
                }
            }
        });
    }
}
