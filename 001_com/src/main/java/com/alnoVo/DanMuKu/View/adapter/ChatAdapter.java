/*
 * Backs a chat list with DanMuItem rows and picks one of two row layouts by the type field of each
 * item's raw data, parsed as ChatMessageInfo: type 1 gets the right-hand layout with the logged-in
 * user's avatar, and any other type gets the left-hand layout with the sender's name and avatar.
 * Each item's display-mode value works as a timestamp, and add and the constructor zero it to hide
 * the time header when the item comes within 300 of the last header kept. updateMessageStatus
 * moves pending items to a final state and asks a main-looper Handler to refresh; the same Handler
 * shows the toasts for report replies. getView reads and writes static state shared with other
 * classes: DanMuKuService.pendingSender, DanMuView.eventCode and GroupChatView.selectedPosition.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.protocol.ApiResponse;
import com.app.protocol.ChatMessageInfo;
import com.app.protocol.ReportResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.garrofen.utils.TextConverter;
import com.alnoVo.DanMuKu.api.PeriodRequest;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.DanMuKu.View.chat.ChatTipInfo;
import com.alnoVo.DanMuKu.View.chat.GroupChatView;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.RoundAngleImageView;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.ToastUtil;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatAdapter extends BaseAdapter
{

    /**
     * Raw list that holds only DanMuItem entries; every read casts back to DanMuItem.
     */
    List messages = new ArrayList();
    /**
     * Display-mode value of the last item that kept its time header, with 0 meaning no item has
     * been seen yet.
     */
    private int lastMessageTime = 0;
    /**
     * Report view last made visible for the selected row, so hidePendingView can hide it later.
     */
    private View pendingView = null;
    ImageLoader2 imageLoader;
    Context context;
    OnItemRetryListener retryListener;
    /**
     * Runs on the context's main looper: what 0 shows obj as a toast, and any other what refreshes
     * the list.
     */
    Handler handler;

    {
        imageLoader = ImageLoader2.getInstance();
    }

    /**
     * Copies the given items in order, applying the same 300 gap rule as add. Example: values
     * 1000, 1200 and 1350 keep 1000, zero 1200 (gap 200), and keep 1350 (gap 350 from 1000, not
     * from 1200).
     */
    public ChatAdapter(Context context, List messages, OnItemRetryListener retryListener)
    {
        super();
        this.context = context;
        this.retryListener = retryListener;
        for (int i = 0; i < messages.size(); i++)
        {
            DanMuItem item = (DanMuItem) messages.get(i);
            if (lastMessageTime == 0L)
            {
                lastMessageTime = item.getDisplayMode();
            }
            else if (item.getDisplayMode() - lastMessageTime < 300)
            {
                item.setDisplayMode(0);
            }
            else
            {
                lastMessageTime = item.getDisplayMode();
            }
            this.messages.add(item);
        }

        // Lets the report callback and updateMessageStatus post toasts and refreshes that then run
        // on the main thread.
        handler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message a_message)
            {
                super.handleMessage(a_message);

                if(a_message.what == 0){
                    ToastUtil.show((String) a_message.obj);
                }else{
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Appends the item without notifying the list. The gap is measured from lastMessageTime, which
     * only moves forward when an item keeps its header, so a run of close items shows a single
     * header.
     */
    public void add(DanMuItem item)
    {
        if (lastMessageTime == 0)
        {
            lastMessageTime = item.getDisplayMode();
        }
        else if (item.getDisplayMode() - lastMessageTime < 300)
        {
            item.setDisplayMode(0);
        }
        else
        {
            lastMessageTime = item.getDisplayMode();
        }
        messages.add(item);
    }

    /**
     * Removes only the first item whose content equals the given item's content. Nothing is
     * removed when that content is null or empty, and the list is not notified.
     */
    public void removeMessage(DanMuItem item)
    {
        for (int i = 0; i < messages.size(); i++)
        {
            if (item.getContent() == null || item.getContent().length() == 0 || !item.getContent().equals(((DanMuItem) messages.get((i))).getContent()))
            {
                continue;
            }
            messages.remove(i);
            break;
        }
    }

    /**
     * Scans every item. Only items with priority 2 (the pending state that getView shows as a
     * spinner) and content equal to content are changed: they take danmuId and the new status as
     * their priority, and their content is kept for status 1 or emptied otherwise. One refresh
     * message is posted per matching item.
     */
    public void updateMessageStatus(String content, int danmuId, int statu, int eventcode)
    {
        Iterator it = messages.iterator();
        DanMuItem item = null;

        while (it.hasNext())
        {
            item = (DanMuItem)it.next();
            
            // On success this clears the shared pendingSender whenever it equals the sender of any
            // item in the list, not only a matching one.
            if(statu == 1 && DanMuKuService.pendingSender.equals(item.getSender())){
                DanMuKuService.pendingSender = "";
            }

            if (item.getPriority() != 2 || item.getContent() == null || content == null || !item.getContent().equals(content) )
            {
                continue;
            }
            if (statu == 1)
            {
                item.setContent(content);
            }
            else
            {
                item.setContent("");
            }

            item.setDanmuId(danmuId);
            item.setPriority(statu);
            handler.sendEmptyMessage(1);
        }
    }

    public int getCount()
    {
        return messages.size();
    }

    public Object getItem(int position)
    {
        return messages.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must agree with getItemViewType, which only returns 0 or 1.
        return 2;
    }

    /**
     * Re-parses the item's raw data on each call and returns 1 for message type 1, otherwise 0.
     */
    @Override
    public int getItemViewType(int position)
    {
        DanMuItem item = (DanMuItem) messages.get(position);
        ChatMessageInfo log = null;
        try
        {
            log = ChatMessageInfo.parseFrom(item.getRawData());
        }
        catch (InvalidProtocolBufferException e)
        {
            e.printStackTrace();
        }
        if (log.getType() == 1)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Builds or reuses a row. It parses the raw data once for both the layout choice and the
     * displayed text, then sets the time header, avatar, status icons, report view and content.
     */
    public View getView(final int i, View view, ViewGroup viewGroup)
    {
        final ChatViewHolder holder;
        final DanMuItem item = ((DanMuItem) messages.get(i));
        ChatMessageInfo log = null;
        try
        {
            log = ChatMessageInfo.parseFrom(item.getRawData());
        }
        catch (InvalidProtocolBufferException e)
        {
            e.printStackTrace();
        }
        if (view == null)
        {
            // The layout is chosen only on first inflation. A recycled view keeps its layout, so
            // reuse relies on the list pairing views by getItemViewType.
            if (log.getType() == 1)
            {
                view = LayoutInflater.from(context).inflate(R.layout.item_inputsystem_group_chat_right, null);
                // This id only marks the layout until the end of getView, which replaces it with
                // the item's danmuId.
                view.setId(1);
            }
            else
            {
                view = LayoutInflater.from(context).inflate(R.layout.item_inputsystem_group_chat_left, null);
                view.setId(0);

            }

            holder = new ChatViewHolder(this);

            holder.avatar = (RoundAngleImageView) view.findViewById(R.id.iv_userhead);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.contentText = (TextView) view.findViewById(R.id.tv_text_msg);
            holder.nameText = (TextView) view.findViewById(R.id.tv_user_name);
            holder.loadingBar = (ProgressBar) view.findViewById(R.id.loading);
            holder.warningIcon = (ImageView) view.findViewById(R.id.warning);
            holder.reportView = view.findViewById(R.id.report);

            view.setTag(holder);
        }
        else
        {
            holder = (ChatViewHolder) view.getTag();
        }

        // A display mode of 0 is the marker set by add for rows inside the 300 gap.
        if (item.getDisplayMode() == 0)
        {
            holder.timeText.setVisibility(View.GONE);
        }
        else
        {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(FormatUtils.formatTime(item.getDisplayMode()));
        }

        if (log.getType() != 1)
        {
            String img = "";
            // A null avatar becomes an empty string, so the loader falls back to the default
            // person picture.
            if(item.getAvatar() != null)
            {
                img = item.getAvatar();
            }
            holder.nameText.setText(item.getNickname());
            imageLoader.displayImage(img, holder.avatar, R.drawable.icon_default_person_pic);
            holder.avatar.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // Reads the item at click time through the captured position, so it reflects
                    // the list as it is then.
                    DanMuKuViewManager.showView(1104, new ChatTipInfo((DanMuItem) messages.get(i), false));
                }
            });
            holder.warningIcon.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                }
            });
        }
        else
        {
            imageLoader.displayImage(LoginDataUtility.getLoginedInfo().getImgurl(), holder.avatar, R.drawable.icon_default_person_pic);
        }

        // The position is stored on the icon so the shared click handler below can hand it to the
        // retry listener. This listener applies to both layouts.
        holder.warningIcon.setTag(i);
        holder.warningIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (retryListener != null)
                {
                    retryListener.onItemRetry((Integer) v.getTag());
                }
            }

        });

        // Priority 0 hides both indicators, 1 shows the warning icon, and any other value is
        // pending: it shows the spinner only while DanMuView.eventCode is 1002.
        if (item.getPriority() == 0)
        {
            holder.loadingBar.setVisibility(View.GONE);
            holder.warningIcon.setVisibility(View.GONE);
        }
        else if (item.getPriority() == 1)
        {
            holder.loadingBar.setVisibility(View.GONE);
            holder.warningIcon.setVisibility(View.VISIBLE);
        }
        else if (DanMuView.eventCode == 1002)
        {
            holder.loadingBar.setVisibility(View.VISIBLE);
            holder.warningIcon.setVisibility(View.GONE);
        }
        else
        {
            // A pending item drawn while eventCode is not 1002 is switched to priority 1 and shown
            // with the warning icon. Before that, the shared pendingSender is cleared if it equals
            // this message's content.
            if(DanMuKuService.pendingSender.equals(log.getContent())){
                DanMuKuService.pendingSender = "";
            }
            item.setPriority(1);
            holder.loadingBar.setVisibility(View.GONE);
            holder.warningIcon.setVisibility(View.VISIBLE);

        }

        // Rows are recycled, so the report view is hidden on every bind and only shown again for
        // the selected row.
        if (holder.reportView != null)
        {
            holder.reportView.setVisibility(View.GONE);
        }

        // Only the row at GroupChatView.selectedPosition shows its report view, and that view is
        // remembered for hidePendingView.
        if (i == GroupChatView.selectedPosition && holder.reportView != null)
        {
            pendingView = holder.reportView;
            pendingView.setVisibility(View.VISIBLE);
        }

        if (holder.reportView != null)
        {
            holder.reportView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(final View view)
                {
                    ChatMessageInfo des = null;
                    try
                    {
                        des = ChatMessageInfo.parseFrom(((DanMuItem) messages.get(i)).getRawData());
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        e.printStackTrace();
                    }
                    // Sends the item's size value and message content. onFailure does nothing, so
                    // a failed request shows no toast.
                    PeriodRequest.queryChannelStatusByName(context,((DanMuItem) messages.get(i)).getSize(), des.getContent(), new ResponseCallback()
                    {

                        @Override
                        public void onFailure(VoidResult baseResult)
                        {
                        }

                        @Override
                        public void onSuccess(byte[] result)
                        {
                            // Clears the shared selection so no row shows its report view on the
                            // next bind.
                            GroupChatView.selectedPosition = -1;
                            Message msg = new Message();
                            msg.what = 0;
                            if (result != null)
                            {
                                try
                                {
                                    ReportResponse re = ReportResponse.parseFrom(ApiResponse.parseFrom(result).getBody());
                                    // Result 0 gives the success text and 1 gives the
                                    // duplicate-report text. Any other result, a parse error or a
                                    // null reply gives the failure text.
                                    if (re.getResult() == 0)
                                    {
                                        msg.obj = "举报成功!";
                                    }
                                    else if (re.getResult() == 1)
                                    {
                                        msg.obj = "重复举报无效!";
                                    }
                                    else
                                    {
                                        msg.obj = "举报失败，请稍后再试!";
                                    }
                                }
                                catch (InvalidProtocolBufferException e)
                                {
                                    msg.obj = "举报失败，请稍后再试!";
                                }
                            }
                            else
                            {
                                msg.obj = "举报失败，请稍后再试!";
                            }
                            handler.sendMessage(msg);
                        }

                    });
                    // The report view hides as soon as the request is sent, without waiting for
                    // the reply.
                    view.setVisibility(View.GONE);
                }
            });
        }
        // Only flag 0 sets the content text, converted by TextConverter and turned into a
        // spannable. For any other flag the content view is not touched here.
        switch (item.getFlags())
        {
        case 0:
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(TextUtil.buildSpannable(context, TextConverter.getInstance(context).convert(log.getContent())));
        default:
            break;
        }

        // The returned view's id becomes the item's danmuId, replacing the layout marker id set at
        // inflation.
        view.setId(item.getDanmuId());
        return view;
    }

    public void hidePendingView()
    {
        if (pendingView != null)
        {
            pendingView.setVisibility(View.GONE);
        }
    }

    public void setPendingView(View pendingView)
    {
        this.pendingView = pendingView;
    }
}
