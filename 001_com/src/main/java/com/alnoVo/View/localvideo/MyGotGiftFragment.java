/*
 * Shows the user's received gifts by reusing MyBookedGiftFragment's paging, request and login
 * handling with the My_Got list type. It swaps in its own adapter, empty text and login tip. It
 * also holds the static flag that makes the gift list fragments reload on resume.
 */
package com.alnoVo.View.localvideo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.protocol.XXGameGiftSoftDataListType;
import com.alnoVo.View.GameGiftDetailActivity;
import com.alnoVo.adapter.GotGiftAdapter;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.PullListView;
import com.xxnews.R;

public class MyGotGiftFragment extends MyBookedGiftFragment {

    /**
     * Static and shared: the onResume of this fragment, MyBookedGiftFragment and
     * MyOutOfDateGiftFragment all reload while it is true.
     */
    public static boolean refreshOnResume;


    @Override
    public void onResume() {

        // The parent onResume checks this same flag again, so while it is set reload() runs
        // twice per resume.
        if (refreshOnResume) {
            reload();
        }

        super.onResume();

    }

    /**
     * Because createAdapter is overridden, the parent's adapter field is never set. Row clicks
     * therefore have to read this field instead.
     */
    GotGiftAdapter adapter2;

    @Override
    protected BaseListAdapter createAdapter() {
        if (adapter2 == null) {
            adapter2 = new GotGiftAdapter(this.context);
        }
        return adapter2;
    }


    @Override
    protected int getEmptyTextId() {
        return R.string.view_mygame_gif_got_empty;
    }

    //获取我领的gift
    @Override
    protected XXGameGiftSoftDataListType getDataType() {
        return XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_My_Got;
    }

    /**
     * The parent's setup is repeated rather than called through super, since the parent's click
     * handler reads the parent's unset adapter field.
     */
    @Override
    protected void initListView(final PullListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if ((position - listView.getHeaderViewsCount()) >= 0) {

                    Intent intent = new Intent(MyGotGiftFragment.this.getActivity(), GameGiftDetailActivity.class);

                    // As in the parent, the item index is position - 1, so with one header,
                    // position 1 opens item 0.
                    intent.putExtra("GameGifInfo", adapter2.getItemAt(position - 1).getGift(0).toByteArray());
                    // 		store the SOFT specified this gift
                    intent.putExtra("GameSoftObject", adapter2.getItemAt(position - 1).getSoftData().toByteArray());
                    intent.putExtra("isFromMyGift", true);
                    MyGotGiftFragment.this.startActivity(intent);
                }
            }
        });

        rootView.findViewById(R.id.xx_widget_list_view_base_fragment_btn_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.openLogin();
            }
        });

        loginTipView = (TextView) rootView.findViewById(R.id.xx_widget_list_view_base_fragment_tv_login_tip);
        noLoginView = rootView.findViewById(R.id.xx_widget_list_view_base_fragment_no_login_root);
        // Only the tip text differs from the booked list's login setup.
        loginTipView.setText(R.string.xx_gift_no_login_tip_my_get_gift);
        noLoginView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

}
