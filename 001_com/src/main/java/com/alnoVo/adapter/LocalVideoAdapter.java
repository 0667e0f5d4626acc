/*
 * Renders a list of UserVideo rows for an Android list view, one row per element of the list given
 * to setData. getView reuses row views through a LocalVideoHolder kept in each view's tag, then
 * picks one bind method by the video's numeric status. Each bind method sets the visibility, text,
 * colour and control-button tag for that state. A click on the control button reads that tag back
 * to choose which LocalVideoListener callback to fire, while checkbox clicks flip the video's
 * selected flag in place and redraw. The edit-mode flag is shared by all rows and hides the action
 * buttons while the selection checkbox shows.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnoVo.aidl.UserVideo;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.TimeUtils;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Receives every row action; it may be null, so each call site checks it first.
	 */
	LocalVideoListener mListener;
	/**
	 * Raw list whose elements are cast to UserVideo on read; it is null until setData gets a
	 * non-null list, and getCount reports 0 until then.
	 */
	private ArrayList mData;
	/**
	 * Applies to all rows at once: true shows the selection check area and hides the share, pause,
	 * continue, re-upload and cancel buttons.
	 */
	private boolean editMode = false;
	
	public LocalVideoAdapter(Context context, LocalVideoListener listener)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListener = listener;
	}
	
	/**
	 * Keeps the caller's list object itself, so later changes to that list show on the next
	 * redraw; the argument must be an ArrayList or the cast throws. A null argument keeps the
	 * previous list but still triggers a redraw.
	 */
	public void setData(List localvideos)
	{
		if(localvideos != null) this.mData = (ArrayList) localvideos;
		notifyDataSetChanged();
	}
	
	/**
	 * Redraws every row because each bind method reads editMode when it sets button and checkbox
	 * visibility.
	 */
	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null only when no list is set; an index outside the list throws from
		// ArrayList.get.
		return mData == null ? null : (UserVideo) mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		final LocalVideoHolder holder;
		// A recycled row keeps the holder made when it was first inflated, so findViewById runs
		// once per row view rather than on every bind.
		if (view == null)
		{
			view = mInflater.inflate(R.layout.item_local_video, parent, false);
			holder = new LocalVideoHolder(view);
			view.setTag(holder);
		} else
		{
			holder = (LocalVideoHolder) view.getTag();
		}
		// Captured as final so every listener attached below acts on the item bound now, not on
		// the item the recycled view showed before.
		final UserVideo video = (UserVideo) mData.get(position);
		int videoStatu = video.getStatus();

		// The check area depends only on edit mode, while the checkBox's own visibility is set
		// again inside each bind method.
		holder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);

		holder.checkBox.setChecked(video.isSelected());

		holder.checkView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Flips selection on the shared UserVideo object, passes the new value to the
				// listener, and redraws so the checkbox shows it.
				boolean isSelected = video.isSelected() ? false : true;
				video.setSelected(isSelected);
				if (mListener != null)
					mListener.onCheckedChange(video, isSelected);

				notifyDataSetChanged();
			}
		});

		// Size and duration are formatted separately for the two text fields of the in-progress
		// states, and also joined as size, a slash, and the duration label for the single field
		// the other states use.
		String sizeText = FormatUtils.formatSize((long) video.getSize()) ;
		String timeText = TimeUtils.formatDuration(video.getDuration());
		String sizeTimeText = FormatUtils.formatSize((long) video.getSize()) + " / "
				+ TimeUtils.formatDurationLabel(video.getDuration());
		// status codes of the video's upload / share state
		switch (videoStatu)
		{
		// A status outside 0 to 8 matches no case, leaving the row's buttons, texts and progress
		// bar as a previous binding set them.
		case 0:
			bindShareState(holder, video, sizeTimeText);
			break;
		case 1:
			bindWaitingState(holder, sizeTimeText);
			break;
		case 2:
			bindPausedState(holder, sizeTimeText);
			break;
		case 3:
			bindProgressState(holder, sizeText, timeText, video.getProgress());
			break;
		case 4:
			bindPausedProgressState(holder, sizeText, timeText, video.getProgress());
			break;
		case 5:
			bindUploadFailedState(holder, sizeTimeText);
			break;
		case 6:
			bindSharingState(holder, sizeTimeText);
			break;
		case 7:
			bindShareSuccessState(holder, sizeTimeText);
			break;
		case 8:
			bindShareFailedState(holder, sizeTimeText);
			break;
		}
		// Without a thumbnail the gray colour is set explicitly so a recycled row does not keep
		// the previous video's image.
		if (video.getThumbnail() != null)
		{
			holder.videoImage.setBackgroundDrawable(video.getThumbnail());
		} else
		{
			holder.videoImage.setBackgroundResource(R.color.gray);
		}
		// The HD mark shows for any non-zero definition value.
		holder.hdMark.setVisibility(video.getDefinition() != 0 ? View.VISIBLE : View.GONE);
		holder.gameName.setText(video.getGameName());
		holder.videoImage.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onItemClick(video);
				}
			}
		});
		holder.controlButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The tag was set by the status bind method above, so the action follows the
				// status this row shows; for example, status 1 stores TAG_PAUSE and a click calls
				// onPause.
				LocalVideoTag tag = (LocalVideoTag) v.getTag();
				switch (tag)
				{
				case TAG_SHARE:
					shareVideo(video);
					break;
				case TAG_PAUSE:
					pauseVideo(video);
					break;
				case TAG_CONTINUE:
					continueVideo(video);
					break;
				case TAG_REUPLOAD:
					reuploadVideo(video);
					break;
				}
			}
		});
		holder.cancelButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				cancelVideo(video);
			}
		});
		// Same toggle as the check area, so tapping the box or the area around it gives the same
		// result.
		holder.checkBox.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				boolean isSelected = video.isSelected() ? false : true;
				video.setSelected(isSelected);
				if (mListener != null)
					mListener.onCheckedChange(video, isSelected);

				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * Status 0: shows the formatted creation date in grey, hides the progress bar and cancel
	 * button, and offers Share unless in edit mode.
	 */
	private void bindShareState(LocalVideoHolder holder, final UserVideo video, String sizeTimeText)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(View.GONE);
		holder.cancelButton.setVisibility(View.GONE);
		holder.createTime.setVisibility(View.VISIBLE);
		holder.controlButton.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		holder.videoTime.setVisibility(View.GONE);
		String createTime = TimeUtils.formatDate(video.getCreateTime(), TimeUtils.DATE_FORMAT);
		holder.createTime.setTextColor(mContext.getResources().getColor(
				R.color.my_video_grey));
		holder.createTime.setText(createTime);
		holder.videoSize.setText(sizeTimeText);
        
		holder.controlButton.setTag(LocalVideoTag.TAG_SHARE);
		holder.controlButton.setText(mContext.getString(R.string.share));
		holder.controlButton.setTextColor(mContext.getResources().getColor(
				R.color.my_video_share));
		holder.controlButton
				.setBackgroundResource(R.drawable.bg_local_video_share_selector);
	}

	/**
	 * Status 1: replaces the date with the waiting text and, outside edit mode, offers Pause and
	 * Cancel.
	 */
	private void bindWaitingState(LocalVideoHolder holder, String sizeTimeText)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(View.GONE);
		holder.cancelButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
		holder.createTime.setVisibility(View.VISIBLE);
		holder.controlButton.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		holder.videoTime.setVisibility(View.GONE);
		holder.createTime.setTextColor(mContext.getResources().getColor(
				R.color.my_video_grey));
		holder.createTime.setText(mContext
				.getString(R.string.local_video_waiting));
		holder.videoSize.setText(sizeTimeText);
		
		holder.controlButton.setTag(LocalVideoTag.TAG_PAUSE);
		holder.controlButton
				.setText(mContext.getString(R.string.download_pause));
		holder.controlButton.setTextColor(mContext.getResources().getColor(
				R.color.my_video_pause));
		holder.controlButton
				.setBackgroundResource(R.drawable.bg_local_video_pause_selector);
	}

	/**
	 * Status 2: shows the same waiting text as status 1, but the control button carries
	 * TAG_CONTINUE with the continue label.
	 */
	private void bindPausedState(LocalVideoHolder holder, String sizeTimeText)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(View.GONE);
		holder.cancelButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
		holder.createTime.setVisibility(View.VISIBLE);
		holder.controlButton.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		holder.videoTime.setVisibility(View.GONE);
		holder.createTime.setTextColor(mContext.getResources().getColor(
				R.color.my_video_grey));
		holder.createTime.setText(mContext
				.getString(R.string.local_video_waiting));
		holder.videoSize.setText(sizeTimeText);
		
		holder.controlButton.setTag(LocalVideoTag.TAG_CONTINUE);
		holder.controlButton.setText(mContext
				.getString(R.string.local_video_continue));
		holder.controlButton.setTextColor(mContext.getResources().getColor(
				R.color.my_video_continue));
		holder.controlButton
				.setBackgroundResource(R.drawable.bg_local_video_share_selector);
	}

	/**
	 * Status 3: the bar's max is 1000, so a progress fraction of 0.4567 becomes (int) 456.7 = 456,
	 * and a fraction from 0 to 1 maps onto the whole bar.
	 */
	private void bindProgressState(LocalVideoHolder holder, String sizeText,
			String timeText, double progress)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(View.VISIBLE);
		holder.cancelButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
		holder.createTime.setVisibility(View.GONE);
		holder.controlButton.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		holder.videoTime.setVisibility(View.VISIBLE);
		holder.downloadProgress.setMax(1000);
		holder.downloadProgress.setProgress((int) (1000.0 * progress));
		holder.videoSize.setText(timeText);
		holder.videoTime.setText(sizeText);
		holder.controlButton.setTag(LocalVideoTag.TAG_PAUSE);
		holder.controlButton
				.setText(mContext.getString(R.string.download_pause));
		holder.controlButton.setTextColor(mContext.getResources().getColor(
				R.color.my_video_pause));
		holder.controlButton
				.setBackgroundResource(R.drawable.bg_local_video_pause_selector);
	}

	/**
	 * Status 4: like status 3 but offers Continue; when progress is exactly 0 the bar is hidden
	 * and the waiting text takes its place.
	 */
	private void bindPausedProgressState(LocalVideoHolder holder, String sizeText,
			String timeText, double progress)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(progress == 0 ? View.GONE
				: View.VISIBLE);
		holder.cancelButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
		holder.createTime.setVisibility(progress == 0 ? View.VISIBLE
				: View.GONE);
		holder.controlButton.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		holder.videoTime.setVisibility(View.VISIBLE);
		holder.createTime.setTextColor(mContext.getResources().getColor(
				R.color.my_video_grey));
		holder.createTime.setText(mContext
				.getString(R.string.local_video_waiting));
		holder.downloadProgress.setMax(1000);
		holder.downloadProgress.setProgress((int) (1000.0 * progress));
		holder.videoSize.setText(timeText);
		holder.videoTime.setText(sizeText);
		holder.controlButton.setTag(LocalVideoTag.TAG_CONTINUE);
		holder.controlButton.setText(mContext
				.getString(R.string.local_video_continue));
		holder.controlButton.setTextColor(mContext.getResources().getColor(
				R.color.my_video_continue));
		holder.controlButton
				.setBackgroundResource(R.drawable.bg_local_video_share_selector);
	}

	/**
	 * Status 5: shows the upload-failed text in its own colour and a Re-upload button tagged
	 * TAG_REUPLOAD, with cancel hidden.
	 */
	private void bindUploadFailedState(LocalVideoHolder holder, String sizeTimeText)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(View.GONE);
		holder.cancelButton.setVisibility(View.GONE);
		holder.createTime.setVisibility(View.VISIBLE);
		holder.controlButton.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		holder.videoTime.setVisibility(View.GONE);		
		holder.createTime.setTextColor(mContext.getResources().getColor(
				R.color.my_video_upload_failed));
		holder.createTime.setText(mContext
				.getString(R.string.local_video_upload_failed));
		holder.videoSize.setText(sizeTimeText);
		holder.controlButton.setText(mContext
				.getString(R.string.local_video_reUpload));
		holder.controlButton.setTextColor(mContext.getResources().getColor(
				R.color.my_video_reUpload));
		holder.controlButton.setTag(LocalVideoTag.TAG_REUPLOAD);
		holder.controlButton
				.setBackgroundResource(R.drawable.bg_local_video_reupload_selector);
	}

	/**
	 * Status 6: both buttons stay hidden in every mode, so the control button's tag is not set
	 * here.
	 */
	private void bindSharingState(LocalVideoHolder holder, String sizeTimeText)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(View.GONE);
		holder.createTime.setVisibility(View.VISIBLE);
		holder.controlButton.setVisibility(View.GONE);
		holder.cancelButton.setVisibility(View.GONE);
		holder.videoTime.setVisibility(View.GONE);
		holder.createTime.setTextColor(mContext.getResources().getColor(
				R.color.my_video_share));
		holder.createTime.setText(mContext
				.getString(R.string.local_video_sharing));
		holder.videoSize.setText(sizeTimeText);
	}

	/**
	 * Status 8: shows the share-failed text and offers Share again.
	 */
	private void bindShareFailedState(LocalVideoHolder holder, String sizeTimeText)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(View.GONE);
		holder.createTime.setVisibility(View.VISIBLE);
		holder.controlButton.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		holder.cancelButton.setVisibility(View.GONE);
		holder.createTime.setTextColor(mContext.getResources().getColor(
				R.color.my_video_share_failed));
		holder.createTime.setText(mContext
				.getString(R.string.local_video_share_failed));
		holder.videoSize.setText(sizeTimeText);
		
		holder.controlButton.setTag(LocalVideoTag.TAG_SHARE);
		holder.controlButton.setTextColor(mContext.getResources().getColor(
				R.color.my_video_share));
		holder.controlButton.setText(mContext.getString(R.string.share));
		holder.controlButton
				.setBackgroundResource(R.drawable.bg_local_video_share_selector);
	}

	/**
	 * Status 7: shows the share-success text and, like status 8, keeps Share available.
	 */
	private void bindShareSuccessState(LocalVideoHolder holder, String sizeTimeText)
	{
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.downloadProgress.setVisibility(View.GONE);
		holder.createTime.setVisibility(View.VISIBLE);
		holder.controlButton.setVisibility(editMode ? View.GONE
				: View.VISIBLE);
		holder.cancelButton.setVisibility(View.GONE);
		holder.createTime.setTextColor(mContext.getResources().getColor(
				R.color.my_video_share_success));
		holder.createTime.setText(mContext
				.getString(R.string.local_video_share_success));
		holder.videoSize.setText(sizeTimeText);
		
		holder.controlButton.setTag(LocalVideoTag.TAG_SHARE);
		holder.controlButton.setTextColor(mContext.getResources().getColor(
				R.color.my_video_share));
		holder.controlButton.setText(mContext.getString(R.string.share));
		holder.controlButton
				.setBackgroundResource(R.drawable.bg_local_video_share_selector);
	}

	/**
	 * Each of these forwards the action to the listener and changes nothing itself; the row's look
	 * changes only when the video's status is updated and the list is redrawn.
	 */
	private void shareVideo(UserVideo video)
	{
		if (mListener != null)
		{
			mListener.onShare(video);
		}
	}

	final void pauseVideo(UserVideo video)
	{
		if (mListener != null)
		{
			mListener.onPause(video);
		}
	}

	final void cancelVideo(UserVideo video)
	{
		if (mListener != null)
		{
			mListener.onCancel(video);
		}
	}

	final void continueVideo(UserVideo video)
	{
		if (mListener != null)
		{
			mListener.onContinue(video);
		}
	}

	final void reuploadVideo(UserVideo video)
	{
		if (mListener != null)
		{
			mListener.onReupload(video);
		}
	}
}
