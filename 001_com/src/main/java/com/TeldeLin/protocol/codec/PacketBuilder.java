/*
 * Builds protobuf messages for outgoing traffic. buildPacket and buildAidlPacket wrap an
 * already-serialized body in an ApiResponse with result code 0. Its RequestHeader carries the
 * command number, device info, uin and login key, and buildAidlPacket reloads login data first.
 * buildUploadPacket and buildFilePacket read a whole file into a FileTask tagged with a type taken
 * from the file name. Each returns null instead of throwing when the body or file is null or the
 * file does not exist.
 */
package com.TeldeLin.protocol.codec;

import com.app.protocol.RequestHeader;
import com.app.protocol.ApiResponse;
import com.app.protocol.FileTask;
import com.app.protocol.FileType;
import com.app.protocol.ReleaseType;
import com.google.protobuf.ByteString;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.FileMd5Utils;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.log.Logger;

import java.io.File;

/**
 * protobuffer协议生成包
 * 
 * 
 */
public class PacketBuilder {

    /**
     * 构造proto请求
     *
     * @param em
     * @param bs
     */
    public static ApiResponse buildPacket(int em, ByteString bs) {
        ApiResponse apiResponse = null;
        // A null body yields a null result, so callers must null-check before sending.
        if (null == bs) {
            return apiResponse;
        }
        // PacketDecoder reads the same header cmd field to choose which body parser to run.
        RequestHeader apiHeader = RequestHeader.newBuilder()
                .setCmd(em)
                .setReleaseType(ReleaseType.RT_User)
                .setDeviceInfo(
                        UserInfoProvider
                                .getDeviceUserInfo(xxApplication.appContext))
                .setUin(LoginDataUtility.getUin())
                .setLoginKey(LoginDataUtility.getLoginKey()).build();
        // Only whether the login key is null gets logged, masked as ***; the uin is logged in
        // full.
        Logger.debug("PBBuilder", "loginkey " + (LoginDataUtility.getLoginKey() != null ? "***" : "null"));
        Logger.debug("PBBuilder", "" + LoginDataUtility.getUin());
        apiResponse = ApiResponse.newBuilder().setResultCode(0)
                .setHeader(apiHeader).setBody(bs).build();
        return apiResponse;
    }

    /**
     * 构造上传请求
     *
     * @param taskId
     *            task id
     * @param file
     *            文件
     * @param priority
     *            优先级
     * @param retryCount
     *            重试次数
     */
    public static FileTask buildUploadPacket(int taskId, File file,
            int priority, int retryCount) {
        FileTask task = null;
        if (file == null) {
            return task;
        }
        if (!file.exists()) {
            return task;
        }
        // The type comes from the end of the name, tested in order with the first match winning:
        // 'shot.jpeg' gives FT_JPG and 'icon.png' gives FT_PNG.
        FileType ft = FileType.FT_None;
        if (file.getName().endsWith("jpg")
                || file.getName().endsWith("jpeg")) {
            ft = FileType.FT_JPG;
        } else if (file.getName().endsWith("png")) {
            ft = FileType.FT_PNG;
        } else if (file.getName().endsWith("")) {
            ft = FileType.FT_IPA;
        } else if (file.getName().endsWith("")) {
            ft = FileType.FT_DEB;
        } else if (file.getName().endsWith("apk")) {
            ft = FileType.FT_APK;
        }
        // The size is sent in bytes cast to int, and the whole file is read into memory as the
        // content.
        task = FileTask.newBuilder().setTaskId(taskId).setFileType(ft)
                .setFileSize((int) file.length()).setPriority(priority)
                .setRetryCount(retryCount)
                .setFileContent(ByteString.copyFrom(FileUtils2.readBytes(file)))
                .build();
        return task;
    }

    /**
     * 构造文件请求
     *
     * @param taskId
     *            task id
     * @param file
     *            文件
     */
    public static FileTask buildFilePacket(int taskId, File file) {
        FileTask task = null;
        if (file == null) {
            return task;
        }
        if (!file.exists()) {
            return task;
        }
        FileType ft = FileType.FT_None;
        if (file.getName().endsWith("jpg")
                || file.getName().endsWith("jpeg")) {
            ft = FileType.FT_JPG;
        } else if (file.getName().endsWith("png")) {
            ft = FileType.FT_PNG;
        } else if (file.getName().endsWith("")) {
            ft = FileType.FT_IPA;
        } else if (file.getName().endsWith("")) {
            ft = FileType.FT_DEB;
        } else if (file.getName().endsWith("apk")) {
            ft = FileType.FT_APK;
        }
        // Unlike the upload packet, this one has no priority or retry count. The size is in
        // thousands of bytes by integer division, so a 2500-byte file gives 2 and anything under
        // 1000 gives 0. The string from FileMd5Utils is added as its UTF-8 bytes.
        task = FileTask
                .newBuilder()
                .setTaskId(taskId)
                .setFileType(ft)
                .setFileSize((int) (file.length() / 1000))
                .setFileContent(ByteString.copyFrom(FileUtils2.readBytes(file)))
                .setFileMd5(ByteString.copyFromUtf8(FileMd5Utils.getMd5(file))).build();
        return task;
    }

    /**
     * 用于AIDL的结构体返回
     *
     * @param em
     * @param bs
     */
    public static com.google.protobuf.AbstractMessageLite buildAidlPacket(int em, ByteString bs) {
        ApiResponse apiResponse = null;
        if (null == bs) {
            return apiResponse;
        }
        // Reloading login data before reading the uin and login key is the one step buildPacket
        // lacks. The result is returned as the generic AbstractMessageLite type.
        LoginDataUtility.loadLoginData();
        RequestHeader apiHeader = RequestHeader.newBuilder()
                .setCmd(em)
                .setReleaseType(ReleaseType.RT_User)
                .setDeviceInfo(
                        UserInfoProvider
                                .getDeviceUserInfo(xxApplication.appContext))
                .setUin(LoginDataUtility.getUin())
                .setLoginKey(LoginDataUtility.getLoginKey()).build();
        Logger.debug("AIDLService", "loginkey " + (LoginDataUtility.getLoginKey() != null ? "***" : "null"));
        Logger.debug("AIDLService", "" + LoginDataUtility.getUin());
        apiResponse = ApiResponse.newBuilder().setResultCode(0)
                .setHeader(apiHeader).setBody(bs).build();
        return apiResponse;
    }

}
