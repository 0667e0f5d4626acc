/*
 * Sends guild requests for the DanMuKu feature to a single server address and reports each reply
 * through a ResultCallback. Every method follows the same path: fill a protobuf request, wrap it
 * in a GuildMessage with result 0 and a command number, frame it with PacketBuilder under packet
 * type 1801, and post the bytes with NetworkHelper.sendAsync to ApiUrls.guildUrl. Replies are
 * decoded by PacketDecoder and cast to GuildMessage. In most methods a zero top-level result goes
 * to onSuccess with the whole message, any other code goes to onFailure with a null payload, and
 * transport or empty-data failures go to onNetError; joinGuild instead tests the operate result
 * inside the reply. The class keeps no state of its own, but two methods read the static uin and
 * gameId of DanMuKuService at call time.
 */
package com.alnoVo.DanMuKu.api;

import android.util.Log;

import com.app.protocol.CreateGuildReq;
import com.app.protocol.CreateGuildWithIconReq;
import com.app.protocol.XXGuildDealRequestType;
import com.app.protocol.GuildInfoReq;
import com.app.protocol.GuildMemberListReq;
import com.app.protocol.GuildDealReq;
import com.app.protocol.UpdateGuildInfoReq;
import com.app.protocol.UploadGuildBadgeReq;
import com.app.protocol.XXGuildMemberType;
import com.app.protocol.GuildMessage;
import com.app.protocol.GuildApplyByUserReq;
import com.app.protocol.GuildRankType;
import com.app.protocol.SearchGuildReq;
import com.app.protocol.OperateGuildReq;
import com.app.protocol.XXGuildUserOperateGuildType;
import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.TeldeLin.protocol.error.DecodeException;
import com.TeldeLin.protocol.error.NullDataException;
import com.TeldeLin.protocol.error.ServerErrorException;
import com.TeldeLin.protocol.error.ServerRejectException;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.View.xxApplication;
import com.alnoVo.upload.net.NetworkHelper;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * Danmu公会请求
 */

public class GuildRequest {

	/**
	 * Sends command 1 with the current DanMuKuService uin and gameId plus the given GuildRankType
	 * as appInfo. The reply handling in this method is the pattern most later methods repeat, so
	 * the notes on its steps apply to them as well.
	 */
	public static void requestGuildApplyByUser(GuildRankType appInfo, final ResultCallback callback){

		// uin and gameId are primitive values read from the static fields when this line runs, so
		// a later change to those fields does not alter this request.
		GuildApplyByUserReq.Builder paging = GuildApplyByUserReq.newBuilder()
				.setUin(DanMuKuService.uin)
				.setGameId(DanMuKuService.gameId)
				.setAppInfo(appInfo);

		// The outgoing result is always 0. cmd selects the operation on the server, and only the
		// sub-request matching that command is set on the wrapper.
		GuildMessage appInfoRequest = GuildMessage.newBuilder()
		.setResult(0)
		.setCmd(1)
		.setApplyByUserReq(paging)
		.build();
		// Packet type 1801 frames the serialized wrapper in every method of this class;
		// toByteArray gives the raw bytes that the network layer posts.
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
				appInfoRequest.toByteString()).toByteArray();
		// The outcome never comes back as a return value; the caller learns it only through one of
		// the callback calls made in the anonymous ResponseCallback below.
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				// Stays -1 when decodePacket throws, so the fallback onFailure after the catch
				// blocks reports -1 in that case.
				int result = -1;
				try {

					// decodePacket can end in four checked errors, each handled below; the cast
					// assumes the decoded packet is a GuildMessage.
					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Log.e("DanmuGuildRequest","result:"+appInfoResult.getResult());
						result = appInfoResult.getResult();
						// Zero means success, and the full reply is passed on so the caller can
						// read its own sub-response. For any other code, e.g. result 3, the caller
						// gets onFailure(3, null).
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						// Returning here makes the fallback onFailure after the catch blocks
						// reachable only when an exception was caught and not already answered.
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					// Empty reply data is reported as a network error rather than a server
					// failure; the return keeps the fallback onFailure from firing as a second
					// callback.
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					// A rejected request is logged under a not-login name and an empty message
					// with what 1002 is posted to the application's main handler; the caller still
					// receives onFailure(-1, null) afterwards.
					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}
				// Shared exit for the decode, server-error and reject paths; result is still -1
				// here whenever decodePacket threw.
				callback.onFailure(result, null);

			}

			@Override
			public void onFailure(VoidResult result) {
				// The VoidResult is not inspected; any transport failure reaches the caller only
				// as onNetError.
				callback.onNetError();
			}
		});

	}
	
	/**
	 * 通过名字搜索公会
	 */
	public static void searchGuildByName(String guildName, final ResultCallback callback) {

		// Command 3 searches by guildName within the current gameId, with uin taken from
		// DanMuKuService as in requestGuildApplyByUser. The name goes out as given, with no
		// trimming or empty check; a null name makes the protobuf setter throw
		// NullPointerException before anything is sent.
		SearchGuildReq.Builder paging = SearchGuildReq.newBuilder()
				.setGuildName(guildName)
				.setGameId(DanMuKuService.gameId)
				.setUin(DanMuKuService.uin);

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
		.setResult(0)
		.setCmd(3)
		.setSearchGuildReq(paging)
		.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
				appInfoRequest.toByteString()).toByteArray();
		// Reply handling is identical to requestGuildApplyByUser: code 0 gives onSuccess with the
		// message, other codes and decode or server errors give onFailure, and empty data gives
		// onNetError.
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Log.e("DanmuGuildRequest","result:"+appInfoResult.getResult());
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}
				callback.onFailure(result, null);

			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
			}
		});

	}
	
	/**
	 * 创建公会
	 */
	public static void createGuildWithIcon(String category, String gameIds,
			String guildName, String sign, File badge, int zone_id,
			int uin, final ResultCallback callback) {

		// Command 7 creates a guild and carries its badge in the same request. category and
		// gameIds are sent exactly as passed; this method neither splits nor checks them. The
		// badge is packed by PacketBuilder.buildUploadPacket with 0, the file, zone_id and uin in
		// that order, and this runs on the calling thread before sendAsync is reached.
		CreateGuildWithIconReq.Builder request = CreateGuildWithIconReq.newBuilder()
				.setGuildName(guildName)//公会名称
				.setSign(sign)	//描述
				.setCategory(category)//guild id 的串，以逗号隔开
				.setGameIds(gameIds)//游戏id的串，以逗号隔开
				.setBadge(PacketBuilder.buildUploadPacket(
						0, badge, zone_id,
						uin));

		// cmd 7 differs from createGuild's cmd 5, which sends a CreateGuildReq without any badge.
		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(7)
				.setCreateGuildWithIconReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
					Log.e("DanmuGuildRequest","result:"+appInfoResult.getResult());
					result = appInfoResult.getResult();
					// Same top-level-result test as the other methods: 0 reaches onSuccess, any
					// other code onFailure with a null payload.
					if(result == 0){
						callback.onSuccess(result, appInfoResult);
					}else{
						callback.onFailure(result, null);
					}
					return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}
				callback.onFailure(result, null);

			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
			}
		});
	}
	
	/**
	 * 申请加入公会
	 */
	public static void joinGuild(int guild_id, String sign,final  ResultCallback callback) {

		// Command 9 with operate type Join; sign is sent as the apply message. exitGuild uses the
		// same command 9, and only the operate type tells the two apart.
		OperateGuildReq.Builder request = OperateGuildReq.newBuilder()
				.setGuildId(guild_id)	//guild id
				.setApplyMsg(sign)//描述
				.setOperateType(XXGuildUserOperateGuildType.XXGuildUserOperateGuildTypeJoin);

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(9)
				.setOperateGuildReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				// In this method netCode, not result, is what the fallback onFailure reports, so
				// each error path below can give its own code instead of -1.
				int netCode = -1;
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						// The top-level result is only logged here; success is decided by the
						// operate result on the next line.
						Logger.info("DanmuGuildRequest","result:"+appInfoResult.getResult());
						// getNumber gives the enum's wire number. For example, a reply with
						// top-level result 0 but operate result 2 goes to onFailure(2, null),
						// while operate result 0 goes to onSuccess.
						result = appInfoResult.getOperateGuildRes().getOperateResult().getNumber();
					if(result == 0){
						callback.onSuccess(result, appInfoResult);
					}else{
						callback.onFailure(result, null);
					}
					return;
				} catch (DecodeException e) {
					Logger.info("DanmuGuildRequest","ProtoParseException");
					// A decode failure reaches the caller as onFailure(-257, null).
					netCode = -257;
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					Logger.info("DanmuGuildRequest","ProtoErrorException");
					// A server error reaches the caller as onFailure(-258, null).
					netCode = -258;
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					Logger.info("DanmuGuildRequest","NotLoginException");
					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					// As in the other methods, a reject posts what 1002 to the main handler; here
					// the same 1002 is also the code passed to onFailure.
					xxApplication.mainHandler.sendEmptyMessage(1002);
					e.printStackTrace();
					netCode = 1002;
				}

				// result plays no part past this point; e.g. a ServerRejectException ends here as
				// onFailure(1002, null).
				callback.onFailure(netCode, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
			}
		});

	}
	
	/*
	 * 退会
	 */
	public static void exitGuild(int guild_id,final  ResultCallback callback) {

		// Same command 9 as joinGuild, but with operate type Exit and no apply message. Unlike
		// joinGuild, success is judged by the top-level result, and the error paths report -1.
		OperateGuildReq.Builder request = OperateGuildReq.newBuilder()
				.setGuildId(guild_id)	//要退会的guild id
				.setOperateType(XXGuildUserOperateGuildType.XXGuildUserOperateGuildTypeExit);

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(9)
				.setOperateGuildReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Log.e("DanmuGuildRequest","result:"+appInfoResult.getResult());
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				// Reached only after a decode error, server error or reject, always with -1.
				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
			}
		});

	}
	/**
	 * 获取公会信息
	 */
	public static void requestGuildInfo(int guild_id,final  ResultCallback callback) {

		// Command 11 asks for one guild by id. The sub-request is built into a message here,
		// whereas several other methods hand a Builder to the wrapper; the generated protobuf
		// setters accept either.
		GuildInfoReq request =  GuildInfoReq
				.newBuilder()
				.setGuildId(guild_id)
				.build();
		
		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(11)
				.setGuildInfoReq(request)
				.build();

		Log.e("请求公会信息","");
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
				appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						// Only the top-level result is checked; the guild details stay inside the
						// message that is passed to onSuccess.
						Log.e("DanmuGuildRequest","result:"+appInfoResult.getResult());
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
				
			}
		});

	}
	
	/**
	 * 获取已入会成员信息
	 */
	public static void requestMemberJoined(int guild_id,
			int limit, final ResultCallback callback) {
		// Command 13 with member type Joined and a limit. No offset is set, so the request carries
		// the field's protobuf default rather than a start chosen by the caller.
		GuildMemberListReq request =  GuildMemberListReq
				.newBuilder()
				.setGuildId(guild_id)		//guild id
				.setMemberType(XXGuildMemberType.XXGuildMemberTypeJoined)		//取已入会成员
				.setLimit(limit)			//人数
				.build();

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(13)
				.setMemberListReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Log.e("DanmuGuildRequest","result:"+appInfoResult.getResult());
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
				
			}
		});
	}
	
	/**
	 * 获取申请入会成员信息
	 */
	public static void requestMemberJoinRequest(int guild_id,
			final  ResultCallback callback, int offset, int limit) {
		// Same command 13 as requestMemberJoined, but lists pending join requests and passes
		// offset as well as limit; in this signature the callback comes before offset and limit.
		// Both numbers are sent with no range check, so a negative value reaches the server
		// unchanged.
		GuildMemberListReq request =  GuildMemberListReq
				.newBuilder()
				.setGuildId(guild_id)		//guild id
				.setMemberType(XXGuildMemberType.XXGuildMemberTypeRequestJoin)		//取申请入会成员
				.setLimit(limit)			//人数
				.setOffset(offset)			//获取人群的起始位置
				.build();

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(13)
				.setMemberListReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Log.e("DanmuGuildRequest","result:"+appInfoResult.getResult());
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
				
			}
		});

	}
	/**
	 * Command 15 sets name and description for guild_id in one request. Both are set on every
	 * call, so neither can be left out through this method, and a null name or desci makes the
	 * protobuf setter throw NullPointerException before any request is sent.
	 */
	public static void updateGuildInfo(int guild_id,
			String name,
			String desci, final ResultCallback callback) {
		UpdateGuildInfoReq request =  UpdateGuildInfoReq.newBuilder()
				.setGuildId(guild_id)	//guild id.
				.setGuildName(name)//公会名称
				.setDesc(desci)	//签名
				.build();

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(15)
				.setUpdateGuildInfoReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Log.e("DanmuGuildRequest","result:"+appInfoResult.getResult());
						// Only the result code is checked; the caller gets the full reply on
						// success and a null payload on failure.
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
				
			}
		});

	}
	
	
	/**
	 * 踢人
	 */
	public static void kickGuildMembers(int guild_id,
			ArrayList uiDArray, final ResultCallback callback) {
		// Command 19 with deal type Kick and every entry of uiDArray, so several members go in one
		// request. The raw ArrayList is passed unchecked to addAllUin, so its elements must be
		// Integer uins like the int that dealGuildRequest adds; an empty list sends no uin at all.
		GuildDealReq request =  GuildDealReq.newBuilder().setGuildId(guild_id)		//受理信息
				.addAllUin(uiDArray)			//成员uin
				.setDealType(XXGuildDealRequestType.XXGuildDealRequestTypeKick)		//踢人
				.build();

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(19)
				.setDealRequestReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Logger.info("DanmuGuildRequest","result:"+appInfoResult.getResult());
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
				
			}
		});

	}
	/**
	 * 处理会长消息
	 */
	public static void dealGuildRequest(int guild_id,
			int uin, XXGuildDealRequestType dealType, final ResultCallback callback) {
		
		Logger.error("jdoe", "channelId: " + guild_id + "\nuin:" + uin +"\ntype: " + dealType);
		// Shares command 19 with kickGuildMembers but sends a single uin and lets the caller
		// choose the deal type; kickGuildMembers amounts to this request with Kick and a list of
		// uins.
		GuildDealReq request =  GuildDealReq.newBuilder().setGuildId(guild_id)		//受理guild infoid
				.addUin(uin)			//受理uin
				.setDealType(dealType)		//处理类型
				.build();

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(19)
				.setDealRequestReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Logger.info("DanmuGuildRequest","result:"+appInfoResult.getResult());
						// Unlike joinGuild, only the top-level result decides the outcome here,
						// whatever the deal type was.
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
				
			}
		});

	}
	
	
	/**
	 * 上传会徽
	 */
	public static void uploadGuildBadge(int uin, File badge,
			int zone_id, int guild_id, final ResultCallback callback) {

		// Command 17 replaces a guild's badge. buildUploadPacket receives 0, the file, guild_id
		// and zone_id here, while createGuildWithIcon passes zone_id and uin in those last two
		// positions; uin is set on the request itself instead.
		UploadGuildBadgeReq request = UploadGuildBadgeReq.newBuilder()
				.setUin(uin)
				.setBadge(PacketBuilder.buildUploadPacket(0, badge, guild_id, zone_id))
				.build();
		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(17)
				.setUploadBadgeReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Logger.info("DanmuGuildRequest","result:"+appInfoResult.getResult());
						// The upload outcome is judged only by the top-level result of the reply,
						// as in the other methods.
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
				
			}
		});
		
	}
	
	
	/**
	 * The game's name goes into the sign field and its package name into category, the same fields
	 * that createGuildWithIcon fills with a description and a list; only guildName keeps a field
	 * of its own.
	 */
	public static void createGuild(String packageName, String gameName,
			String guildName,  final ResultCallback callback) {

		// The name check before a create (cmd 5, no badge); GuildCreateView passes the game's
		// package and name, then the guild name.
		CreateGuildReq request = CreateGuildReq
				.newBuilder()
				.setGuildName(guildName)//公会名称
				.setSign(gameName)
				.setCategory(packageName)
				.build();

		GuildMessage appInfoRequest = GuildMessage.newBuilder()
				.setResult(0)
				.setCmd(5)
				.setCreateGuildReq(request)
				.build();
		final byte[] reqData = PacketBuilder.buildPacket(
				1801,
						appInfoRequest.toByteString()).toByteArray();
		// Reply handling matches the other top-level-result methods: code 0 goes to onSuccess, any
		// other to onFailure, decode and server errors to onFailure(-1, null), and empty data to
		// onNetError.
		NetworkHelper.sendAsync(ApiUrls.guildUrl,reqData,new com.alnoVo.net.request.ResponseCallback() {
			@Override
			public void onSuccess(byte[] data) {
				int result = -1;
				try {

					GuildMessage appInfoResult = 
						(GuildMessage) PacketDecoder.decodePacket(data);
						Logger.info("DanmuGuildRequest","result:"+appInfoResult.getResult());
						result = appInfoResult.getResult();
						if(result == 0){
							callback.onSuccess(result, appInfoResult);
						}else{
							callback.onFailure(result, null);
						}
						return;
				} catch (DecodeException e) {
					e.printStackTrace();
				}  catch (ServerErrorException e) {
					e.printStackTrace();
				} catch (NullDataException e) {
					e.printStackTrace();
					callback.onNetError();
					return ;
				} catch (ServerRejectException e) {
					e.printStackTrace();

					Logger.error("DanmuGuildRequest","mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
					xxApplication.mainHandler.sendEmptyMessage(1002);
				}

				callback.onFailure(result, null);
			}

			@Override
			public void onFailure(VoidResult result) {
				callback.onNetError();
				
			}
		});
	}
}
