/*
 * Builds protocol-buffer requests for touch products, purchase records, activation codes and
 * script downloads, and sends them to the touch-assist endpoints. Each list-style call wraps its
 * sub-request in a ScriptListResponse envelope tagged with a sub-command number, packs it with
 * PacketBuilder under command 2102 and sends it asynchronously. The decoded reply, or the decoder
 * exception, is then mapped onto a ResultCallback. downloadScript is the one synchronous path: it
 * pairs with buildScriptRequest, which encrypts and Base64-encodes the request, then reverses both
 * steps on the reply before decoding it into a ScriptLoadResult whose status carries the outcome.
 */
package com.alnoVo.request;

import android.util.Base64;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.codec.XxteaCipher;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.app.protocol.ActivationCodeRequest;
import com.app.protocol.BuyRecordRequest;
import com.app.protocol.DeleteBuyRecordRequest;
import com.app.protocol.ScriptDownloadPacket;
import com.app.protocol.ScriptDownloadRequest;
import com.app.protocol.ScriptDownloadResponse;
import com.app.protocol.ScriptListResponse;
import com.app.protocol.TouchAssistVerifyType;
import com.app.protocol.TouchProductListRequest;
import com.app.protocol.TouchProductListType;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.xxApplication;
import com.alnoVo.upload.net.DataCallback;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.utils.AppContext;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.http.HttpGetUtil;
import com.garrofen.utils.http.HttpPostUtil;
import com.garrofen.utils.http.ProgressListener;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;
import com.fenbevik.main.ScriptLoadResult;
import com.fenbevik.main.ScriptRunner;

import java.io.IOException;

public class GameScriptRequest {
    /**
     * Shortcut for a list request by id: offset, length and search fields are zero or null, and
     * nothing is sent when callback is null.
     */
    public static void requestTouchProductIds(int[] ids, ResultCallback callback) {
        if (null != callback) {
            requestTouchProductList(TouchProductListType.XXTADGetTouchProductListType_IDs, 0, 0, 0, null, null, null, callback, ids);
        }
    }

    /**
     * Asynchronously fetches a touch-product list. type decides which of the optional arguments
     * are used, and callback must be non-null because the reply handler calls it without a check.
     */
    public static void requestTouchProductList(TouchProductListType type, int offsets, int len, int searchType, String keyword, String pkg, String version, final ResultCallback callback, int... ids) {
        TouchProductListRequest.Builder proDataReq = TouchProductListRequest.newBuilder().setType(type.getNumber()).setLength(len).setOffset(offsets);
        // IDs mode copies every id in order, App mode sets package name and version, and Search
        // mode sets search type and keyword; other types send only type, offset and length.
        switch (type) {
            case XXTADGetTouchProductListType_IDs:
                if (null != ids) {
                    int length = ids.length;
                    for (int i = 0; i < length; i++) {
                        proDataReq.addId(ids[i]);
                    }
                }
                break;
            case XXTADGetTouchProductListType_App:
                proDataReq.setPackageName(pkg).setVersion(version);
                break;
            case XXTADGetTouchProductListType_Search:
                proDataReq.setSearchType(searchType);
                proDataReq.setKeyword(keyword);
                break;
            default:
                break;
        }

        // The product-list sub-request travels inside a ScriptListResponse envelope with version 0
        // and sub-command 1, packed under command 2102. The other list-style calls in this class
        // differ only in the sub-command and sub-request.
        byte[] reqData = PacketBuilder.buildPacket(2102, ScriptListResponse.newBuilder().setVersion(0).setSubCommand(1).setProductListRequest(proDataReq).build().toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.touchAssistDataUrl, reqData, new DataCallback() {
            @Override
            public void onResponse(byte[] result) {
                try {
                    ScriptListResponse resp = (ScriptListResponse) PacketDecoder.decodePacket(result);
                    // A zero result is success; any other value goes to onFailure together with
                    // the decoded response, so the caller can read its details.
                    if (resp.getResult() == 0) {
                        callback.onSuccess(resp.getResult(), resp);
                    } else {
                        callback.onFailure(resp.getResult(), resp);
                    }
                } catch (DecodeException e) {
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NullDataException e) {
                    e.printStackTrace();
                    callback.onNetError();
                } catch (ServerRejectException e) {
                    e.printStackTrace();
                    callback.onFailure(1002, null);
                    Logger.log("GameScriptRequest", "requestScriptList mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
                    // Besides telling the caller, the same code 1002 is posted as an empty message
                    // to the application's main handler.
                    xxApplication.mainHandler.sendEmptyMessage(1002);
                }
            }
        });
    }

    /**
     * Fetches a page of purchase records with sub-command 5. danMu selects how a server rejection
     * is handled after the callback has been told.
     */
    public static void requestBuyRecords(int offsets, int len, int recordType, final ResultCallback callback, final boolean danMu) {
        BuyRecordRequest req = BuyRecordRequest.newBuilder().setLength(len).setOffset(offsets).setRecordType(recordType).build();
        byte[] reqData = PacketBuilder.buildPacket(2102, ScriptListResponse.newBuilder().setVersion(0).setSubCommand(5).setBuyRecordRequest(req).build().toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.touchAssistDataUrl, reqData, new DataCallback() {
            @Override
            public void onResponse(byte[] result) {
                try {
                    ScriptListResponse resp = (ScriptListResponse) PacketDecoder.decodePacket(result);
                    if (resp.getResult() == 0) {
                        callback.onSuccess(resp.getResult(), resp);
                    } else {
                        callback.onFailure(resp.getResult(), resp);
                    }
                } catch (DecodeException e) {
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NullDataException e) {
                    e.printStackTrace();
                    callback.onNetError();
                } catch (ServerRejectException e) {
                    e.printStackTrace();
                    Logger.logError("GameScriptRequest", e);
                    callback.onFailure(1002, null);
                    Logger.log("GameScriptRequest", "requestScriptBuyList mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
                    // A rejection here does not post to the main handler. With danMu set it shows
                    // the login-expired dialog; otherwise it logs the user out through
                    // LoginDataUtility.
                    if (danMu) {
                        DanMuKuViewManager.showLoginExpiredDialog();
                    } else {
                        LoginDataUtility.logout(AppContext.getContext(), true);
                    }
                }
            }
        });
    }

    /**
     * Redeems an activation code with sub-command 7, handling replies exactly like
     * requestTouchProductList.
     */
    public static void exchangeActivationCode(String code, final ResultCallback callback) {
        ActivationCodeRequest req = ActivationCodeRequest.newBuilder().setCode(code).build();
        byte[] reqData = PacketBuilder.buildPacket(2102, ScriptListResponse.newBuilder().setVersion(0).setSubCommand(7).setActivationCodeRequest(req).build().toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.touchAssistDataUrl, reqData, new DataCallback() {
            @Override
            public void onResponse(byte[] result) {
                try {
                    ScriptListResponse resp = (ScriptListResponse) PacketDecoder.decodePacket(result);
                    if (resp.getResult() == 0) {
                        callback.onSuccess(resp.getResult(), resp);
                    } else {
                        callback.onFailure(resp.getResult(), resp);
                    }
                } catch (DecodeException e) {
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NullDataException e) {
                    e.printStackTrace();
                    callback.onNetError();
                } catch (ServerRejectException e) {
                    e.printStackTrace();
                    callback.onFailure(1002, null);
                    Logger.log("GameScriptRequest", "exchangeScriptByActivationCode mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
                    xxApplication.mainHandler.sendEmptyMessage(1002);
                }
            }
        });
    }

    /**
     * Produces the wire body for a script download. The packet is built under command 2101 with
     * sub-command 3, XXTEA-encrypted over its full length with the key from Params, then
     * Base64-encoded. downloadScript undoes these steps in reverse order on the reply.
     */
    public static byte[] buildScriptRequest(int touchProductId) {
        ScriptDownloadRequest scriptReq = ScriptDownloadRequest.newBuilder().setTouchProductId(touchProductId).build();
        byte[] reqData = PacketBuilder.buildPacket(2101, ScriptDownloadPacket.newBuilder().setVersion(0).setSubCommand(3).setScriptDownloadRequest(scriptReq).build().toByteString()).toByteArray();
        return Base64.encode(XxteaCipher.encrypt(reqData, reqData.length, Params.XXTEA_KEY.getBytes()), Base64.DEFAULT);
    }

    /**
     * Downloads one product's script on the calling thread and returns a ScriptLoadResult instead
     * of throwing for decoder errors. Status is 0 on success, 1 when the server answers with
     * result 1, 2 for empty, undecodable or unwritable data, and 3 when the server rejects the
     * request. listener must be non-null.
     */
    public static ScriptLoadResult downloadScript(int touchProductId, final ProgressListener listener) {
        ScriptLoadResult result = new ScriptLoadResult();
        try {
            byte[] req = buildScriptRequest(touchProductId);
            byte[] queryResult = HttpPostUtil.post(ApiUrls.teDlUrl, req, new ProgressListener() {
                @Override
                public void onProgress(int max, int current, Object... objects) {
                    // Upload progress is scaled to the range 0 to 50 out of 100; for example, 300
                    // of 600 reports (50*300)/600 = 25.
                    listener.onProgress(100, (50 * current) / max, objects);
                }
            });

            byte[] decodeAndDecrypt;
            // Each unwrapping stage (the raw reply, the Base64 decode and the decryption) is
            // checked for null, and any null ends with status 2 without trying the next stage.
            if (null == queryResult) {
                Logger.log("GameScriptRequest", "null == postResult");
                result.status = 2;
            } else {
                decodeAndDecrypt = Base64.decode(queryResult, Base64.DEFAULT);
                if (null == decodeAndDecrypt) {
                    Logger.log("GameScriptRequest", "null == b64Result");
                    result.status = 2;
                } else {
                    decodeAndDecrypt = XxteaCipher.decrypt(decodeAndDecrypt, decodeAndDecrypt.length, Params.XXTEA_KEY.getBytes());
                    if (decodeAndDecrypt == null) {
                        Logger.log("GameScriptRequest", "null == decryptResult");
                        result.status = 2;
                    } else {
                        ScriptDownloadPacket response = (ScriptDownloadPacket) PacketDecoder.decodePacket(decodeAndDecrypt);
                        // Result 1 is the only reply code treated specially; any other code falls
                        // through to reading the download response.
                        if (response.getResult() == 1) {
                            Logger.log("GameScriptRequest", "XXTouchAssist_File_Not_Found_VALUE");
                            result.status = 1;
                        } else {
                            ScriptDownloadResponse data = response.getScriptDownloadResponse();
                            Logger.log("GameScriptRequest", "协议请求成功:" + data.getScriptFile().getUrl());
                            // Replies that do not use XSP3 carry the whole script inline, so
                            // progress jumps to 100 and the bytes go into result.data with no file
                            // written.
                            if (data.getVerifyType() != TouchAssistVerifyType.XXTouchAssistVerifyType_XSP3) {
                                listener.onProgress(100, 100);
                                Logger.log("GameScriptRequest", "通过XPS2方式下载成功");
                                result.data = data.getScriptFile().getContent().toByteArray();
                                result.status = 0;
                            } else {
                                // XSP3 splits the script in two. A small part comes inline and is
                                // written to the path ScriptRunner gives for this id, while the
                                // main file is fetched from the URL in the reply.
                                String smallFilePath = ScriptRunner.getInstance(xxApplication.appContext).getSmallScriptPath(touchProductId);
                                Logger.log("GameScriptRequest", "通过XPS3方式下载:" + smallFilePath);
                                try {
                                    FileUtils2.writeFile(data.getSmallScriptFile().getContent().toByteArray(), smallFilePath);
                                } catch (IOException e) {
                                    // If the small file cannot be written, the method returns
                                    // status 2 at once and never starts the main download.
                                    result.status = 2;
                                    return result;
                                }

                                String targetPath = data.getScriptFile().getUrl();
                                String localPath = ScriptRunner.getInstance(xxApplication.appContext).getScriptPath(touchProductId);
                                // The main file download reports progress with the same
                                // 50*current/max scaling as the post above.
                                HttpGetUtil.download(targetPath, localPath, new ProgressListener() {
                                    @Override
                                    public void onProgress(int max, int current, Object... objects) {
                                        listener.onProgress(100, (50 * current) / max, objects);
                                    }
                                });
                                Logger.log("GameScriptRequest", "通过XPS3方式下载尾部文件成功：" + localPath);
                                result.status = 0;
                                // On this path, path holds the downloaded main file's local
                                // location and sourceUrl holds the small file's local path, not a
                                // URL.
                                result.path = localPath;
                                result.sourceUrl = smallFilePath;
                            }
                        }
                    }
                }
            }
        } catch (DecodeException e2) {
            Logger.logError("GameScriptRequest", e2);
            result.status = 2;
        } catch (ServerErrorException e3) {
            Logger.logError("GameScriptRequest", e3);
            result.status = 2;
        } catch (NullDataException e4) {
            Logger.logError("GameScriptRequest", e4);
            result.status = 2;
        } catch (ServerRejectException e5) {
            Logger.logError("GameScriptRequest", e5);
            result.status = 3;
        }
        return result;
    }

    /**
     * Deletes purchase records by id with sub-command 9. A null array sends a request with no ids,
     * and replies are handled like requestTouchProductList.
     */
    public static void deleteBuyRecords(int[] ids, final ResultCallback callback) {
        DeleteBuyRecordRequest.Builder builder = DeleteBuyRecordRequest.newBuilder();
        if (null != ids) {
            for (int id : ids) {
                builder.addId(id);
            }
        }
        byte[] reqData = PacketBuilder.buildPacket(2102, ScriptListResponse.newBuilder().setVersion(0).setSubCommand(9).setDeleteBuyRecordRequest(builder).build().toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.touchAssistDataUrl, reqData, new DataCallback() {
            @Override
            public void onResponse(byte[] result) {
                try {
                    ScriptListResponse resp = (ScriptListResponse) PacketDecoder.decodePacket(result);
                    if (resp.getResult() == 0) {
                        callback.onSuccess(resp.getResult(), resp);
                    } else {
                        callback.onFailure(resp.getResult(), resp);
                    }
                } catch (DecodeException e) {
                    e.printStackTrace();
                    callback.onFailure(-257, null);
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                    callback.onFailure(-258, null);
                } catch (NullDataException e) {
                    e.printStackTrace();
                    callback.onNetError();
                } catch (ServerRejectException e) {
                    e.printStackTrace();
                    callback.onFailure(1002, null);
                    Logger.log("GameScriptRequest", "deleteBuyRecord mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
                    xxApplication.mainHandler.sendEmptyMessage(1002);
                }
            }
        });
    }
}
