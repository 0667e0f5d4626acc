/*
 * Shows a PagedList as a full-width cycling image pager and turns image taps into navigation plus,
 * for banners, an analytics event. The constructor sizes the pager once. bindBanner stores the
 * list, collects one URL per entry according to the limit code, and hands the URLs and the shared
 * listener to the pager. The listener reads the same stored list at tap time, so its index must
 * follow the order bindBanner collected URLs in.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.Banner;
import com.app.protocol.GameInfo;
import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.view.holder.model.PagedList;
import com.alnoVo.module.game.view.widget.CycleImageViewPager;
import com.alnoVo.module.game.view.widget.OnItemEventListener;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HolderBanner2 extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.xx_holder_pager_banner;
    Context context;
    PagedList data;
    private CycleImageViewPager pager;

    public HolderBanner2(View view) {
        super(view);
        this.context = view.getContext();
        // The row's root view is the pager itself, so the layout's root must be a
        // CycleImageViewPager or this cast throws.
        this.pager = (CycleImageViewPager) view;
        ViewGroup.LayoutParams layoutParams = this.pager.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        // Keeps a 2.25:1 ratio to screen width; a 1080 px wide screen gives 1080 / 2.25 = 480 px,
        // truncated by the int cast.
        layoutParams.height = (int) (((float) ScreenUtils.getScreenWidth()) / 2.25f);
        this.pager.setLayoutParams(layoutParams);
    }

    public void bindBanner(PagedList bannerList) {
        this.data = bannerList;
        // This local list shadows the field: this.data is the PagedList, while data is the URL
        // list given to the pager.
        ArrayList data = new ArrayList();
        int i;
        // 1000: banner images from the items, 1001: first screenshot of each game in the footers
        if (this.data.getLimit() == 1000) {
            for (i = 0; i < this.data.getItems().size(); i++) {
                Banner banner = (Banner) this.data.getItems().get(i);
                data.add(((Banner) this.data.getItems().get(i)).getImageUrl());
            }
        } else if (this.data.getLimit() == 1001) {
            for (i = 0; i < this.data.getFooters().size(); i++) {
                this.data.getFooters().get(i);
                // get(0) is read without a check, so each footer game needs at least one
                // screenshot.
                data.add(((GameInfo) this.data.getFooters().get(i)).getScreenshotList().get(0).getUrl());
            }
        }
        this.pager.setOnImageClickListener(this.listener);
        this.pager.setImageUrls(data);
    }

    private OnItemEventListener listener = new OnItemEventListener() {
        @Override
        public void onEvent(String url, int index) {
            if (data.getLimit() == 1000) {

                // Acts only when the tapped URL equals the banner's URL at that index.
                if (((Banner) data.getItems().get(index)).getImageUrl().equals(url)) {
                    BannerClickHandler.handleBannerClick(context, (Banner) data.getItems().get(index));
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    map.put("location", index + "");
                    // Slot 1 becomes BannerName and slot 0 type, each added only when not empty.
                    String s[] = BannerClickHandler.getBannerStat((Banner) data.getItems().get(index));
                    if (!StringUtils3.isEmpty(s[1])) {
                        map.put("BannerName", s[1]);
                    }
                    if (!StringUtils3.isEmpty(s[0])) {
                        map.put("type", s[0]);
                    }
                    map.put("BannerID", ((Banner) data.getItems().get(index)).getId() + "");
                    // Any selectedIndex other than 0 or 1 sends no event, though the banner click
                    // was already handled.
                    if (data.getSelectedIndex() == 0) {
                        DataReporter.getInstance().reportEventWithMap("XXDREID_Mine_Click_Banner", map);
                    } else if (data.getSelectedIndex() == 1) {
                        DataReporter.getInstance().reportEventWithMap("XXDREID_GameCenter_Click_Banner", map);
                    }
                }
            } else if (data.getLimit() == 1001) {
                ActivityNavigator.openDownloadDetailFromWebGift(false, (GameInfo) data.getFooters().get(index), "Tool_List");
            }
        }
    };


}
