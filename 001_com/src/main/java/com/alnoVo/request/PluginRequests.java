/*
 * Builds plugin list requests as a WidgetPacket, version 0 and type 1, under command 2201 and
 * sends them to widgetDataUrl; PluginListCallback decodes the replies. sendPluginRequest does the
 * building, and three wrappers pick method codes 1, 3 and 4 with fixed values for the fields they
 * do not use.
 */
package com.alnoVo.request;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.app.protocol.WidgetPacket;
import com.app.protocol.WidgetReqInfo;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.upload.net.NetworkHelper;
import com.garrofen.view.common.callback.ResultCallback;

import java.util.List;

/**
 * 请求方法工具类
 *
 */
public class PluginRequests {

    /**
     * The method code picks the kind of lookup. A null listPlugins adds no ids, and string becomes
     * the keyword.
     */
    public static void sendPluginRequest(int method, int size, int page, int platformType, List<Integer> listPlugins, String string, ResultCallback callback) {
        WidgetReqInfo.Builder widgetReqInfoDtoBuilder =
                WidgetReqInfo.newBuilder().setMethod(method).setSize(size).setPage(page).setPlatformType(platformType).setKeyword(string);
        if (listPlugins != null) {
            // Ids are added in list order.
            for (Integer value : listPlugins) {
                widgetReqInfoDtoBuilder.addPluginId(value);
            }
        }
        // The WidgetReqInfo builder is passed as it is and built along with the outer packet.
        byte[] data = PacketBuilder.buildPacket(2201,
                WidgetPacket.newBuilder().setVersion(0).setWidgetReqInfo(widgetReqInfoDtoBuilder).setType(1).build().toByteString()).toByteArray();
        NetworkHelper.sendAsync(ApiUrls.widgetDataUrl, data, new PluginListCallback(callback));
    }

    public static void sendPluginById(int size, int page, int platformType, ResultCallback callback) {
        // Method 1 sends no ids and an empty keyword.
        sendPluginRequest(1, size, page, platformType, null, "", callback);
    }

    public static void sendPluginsByIds(int size, int version, List<Integer> listPlugins, ResultCallback callback) {
        // Method 3 sends the version in the page field and platform type 0.
        sendPluginRequest(3, size, version, 0, listPlugins, "", callback);
    }

    public static void sendPluginByName(int platformType, String string, ResultCallback callback) {
        // Method 4 sends size and page as 0 and the name as the keyword.
        sendPluginRequest(4, 0, 0, platformType, null, string, callback);
    }

}
