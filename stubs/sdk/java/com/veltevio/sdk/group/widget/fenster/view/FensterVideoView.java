// Stand-in for the Fenster video view (com.malmstein.fenster.view.FensterVideoView, repackaged here; not on Maven Central): a plain VideoView with Fenster's setVideo.
package com.veltevio.sdk.group.widget.fenster.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FensterVideoView extends VideoView {

	public FensterVideoView(Context context) {
		super(context);
	}

	public FensterVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the video to play and the position (in seconds) to start from. */
	public void setVideo(String url, int seekInSeconds) {
		setVideoURI(Uri.parse(url));
		if (seekInSeconds > 0) {
			seekTo(seekInSeconds * 1000);
		}
	}
}
