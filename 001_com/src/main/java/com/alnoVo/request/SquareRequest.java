/*
 * Builds square queries and sends them to the assist-data URL. SquareCallback reports the reply.
 * The wrapper methods differ only in the command and in which query fields they fill.
 */
package com.alnoVo.request;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.app.protocol.SquareItem;
import com.app.protocol.SquareMessage;
import com.app.protocol.SquareQuery;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.view.common.callback.ResultCallback;

public class SquareRequest {

    public static void sendSquareRequest(int cmd, int tabid, int type, SquareItem[] items, int requestType, String clinetUid,
            String pageKey, String searchKey,  ResultCallback listener) {

        // Parameters map by position: tabid to page index, type to page size and clinetUid to
        // keyword. Generated protobuf setters reject null strings, so callers pass "" for unused
        // text fields.
        SquareQuery.Builder builder = SquareQuery.newBuilder().setCmd(cmd).setPageIndex(tabid).setPageSize(type)
                .setRequestType(requestType).setKeyword(clinetUid).setPageKey(pageKey).setSearchKey(searchKey);
        // Null items add nothing to the query.
        if (items != null) {
            for (SquareItem item : items) {
                builder.addItem(item);
            }
        }

        // The query goes into a type 1, version 0 SquareMessage, framed by PacketBuilder with
        // command 2202.
        byte[] data = PacketBuilder.buildPacket(2202,
                SquareMessage.newBuilder().setVersion(0).setQuery(builder).setType(1).build().toByteString()).toByteArray();

        NetworkHelper.sendAsync(ApiUrls.appAssistDataUrl, data, new SquareCallback(listener));
    }

    public static void sendSquareRequestWithItems(SquareItem[] items ,ResultCallback listener) {
        // Command 1 sends only the given items.
        sendSquareRequest(1, 0, 0, items, 0, "", "", "",  listener);
    }

    public static void sendSquareRequestByType(int typeId, int sortType, String nextPage,  ResultCallback listener) {
        // Command 104 uses type id as page index, sort type as page size and passes the next-page
        // token as keyword.
        sendSquareRequest(104, typeId, sortType, null, 1, nextPage, "", "",  listener);
    }

    public static void sendSquareRequestByName(int tagId, int sort, String name, String symbol,  ResultCallback listener) {
        // Command 105 sends the name as page key and the symbol as search key.
        sendSquareRequest(105, tagId, sort, null, 0, "", name, symbol,  listener);
    }
}
