/*
 * Static helpers that build search-related protobuf requests and hand their bytes to the shared
 * RequestSender, returning its boolean result. Three of them create tagged RequestParams, attach
 * the channel client info and post to their own URL along with the params tag. requestGameSearch
 * instead wraps a SquareQuery in a SquareMessage inside a packet from buildRequest, and sends it
 * with no tag. requestSearch chooses between the data-list route and the query-packet route by
 * rank type.
 */
package com.alnoVo.module.search.request;

import com.app.protocol.ApiResponse;
import com.app.protocol.FuzzySearchRequest;
import com.app.protocol.GameListRequest;
import com.app.protocol.GameRankType;
import com.app.protocol.SquareQuery;
import com.app.protocol.HotSearchKeyRequest;
import com.app.protocol.SquareMessage;
import com.app.protocol.RequestParams;
import com.app.protocol.SearchSource;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.net.request.BaseRequest;
import com.alnoVo.network.base.ChannelManager;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.RequestSender;
import com.garrofen.utils.StringUtils3;

public class SearchRequests
  extends BaseRequest
{
  /**
   * Asks for one page of 15 entries of the given rank type. A null or empty keyword is sent as an
   * empty string.
   */
  public static boolean requestDataList(GameRankType rankType, int pageIndex, String keyword, DataCallback callback)
  {
    RequestParams params = createParams("REQUEST_XXDATA_LIST");
    GameListRequest request = GameListRequest.newBuilder().setParams(params).setClientInfo(ChannelManager.getClientInfo())
        .setPage(pageIndex).setKeyword(StringUtils3.isEmpty(keyword) ? "" : keyword).setPageSize(15)
        .setRankType(rankType).build();
    return RequestSender.getInstance().send(ApiUrls.dataListUrl, request.toByteArray(), callback, params.getTag());
  }
  
  public static boolean requestFuzzyWords(SearchSource source, String keyword, DataCallback callback)
  {
    RequestParams params = createParams("REQUEST_FUZZY_SEARCH");
    // Unlike requestDataList, the keyword is passed on unchanged, with no empty-string default.
    FuzzySearchRequest request = FuzzySearchRequest.newBuilder().setParams(params).setClientInfo(ChannelManager.getClientInfo())
        .setSearchSource(source).setKeyword(keyword).build();
    return RequestSender.getInstance().send(ApiUrls.URL_FUZZY_SEARCH, request.toByteArray(), callback, params.getTag());
  }
  
  public static boolean requestGameSearch(int pageIndex, String keyword, DataCallback callback)
  {
    // The page size of 15 matches requestDataList, so both search routes page in the same steps.
    SquareQuery.Builder query = SquareQuery.newBuilder().setCmd(104).setPageIndex(pageIndex).setPageSize(15)
        .setRequestType(0).setKeyword(keyword);
    ApiResponse packet = buildRequest(2202, SquareMessage.newBuilder().setVersion(0).setQuery(query).setType(1).build().toByteString());
    return RequestSender.getInstance().send(ApiUrls.appAssistDataUrl, packet.toByteArray(), callback);
  }
  
  public static boolean requestHotWords(SearchSource source, DataCallback callback)
  {
    RequestParams params = createParams("REQUEST_HOT_SEARCH_KEY");
    HotSearchKeyRequest request = HotSearchKeyRequest.newBuilder().setParams(params).setClientInfo(ChannelManager.getClientInfo())
        .setSearchSource(source).build();
    return RequestSender.getInstance().send(ApiUrls.URL_HOT_SEARCH_KEY, request.toByteArray(), callback, params.getTag());
  }
  
  // Game searches go through the data list request, everything else through the query packet
  public static boolean requestSearch(GameRankType rankType, int pageIndex, String keyword, DataCallback callback)
  {
    // Example: XXDT_Game_Search_Gift goes to requestDataList with its rank type. Any other type,
    // including null, goes to requestGameSearch, and the rank type is dropped.
    if ((rankType == GameRankType.XXDT_Game_Search) || (rankType == GameRankType.XXDT_Game_Search_Gift)) {
      return requestDataList(rankType, pageIndex, keyword, callback);
    }
    return requestGameSearch(pageIndex, keyword, callback);
  }
}
