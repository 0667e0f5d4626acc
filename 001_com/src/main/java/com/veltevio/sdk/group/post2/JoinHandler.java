/*
 * Handles the reply to the join request sent from GroupDetailView.onClick. It always hides the
 * joining indicator first, then stops if the view's context is gone. A what of 0 counts as joined,
 * 408 shows the network-error message, and any other code shows the request-failed message with
 * the code appended, for example "(500)".
 */
package com.veltevio.sdk.group.post2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.resources.ResourceIds3;
import com.veltevio.sdk.group.command.GroupConfig;

class JoinHandler extends Handler {

	final GroupDetailView outer;

	JoinHandler(GroupDetailView outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		outer.joiningView.setVisibility(View.GONE);
		if (outer.context == null) {
			return;
		}
		switch (msg.what) {
			case 0:
				outer.postNewView.setVisibility(View.VISIBLE);
				outer.joinGroupView.setVisibility(View.GONE);
				// Rebuilds the cached group as joined with one more member (41 becomes 42) and
				// copies it into groupData so both stay in step.
				GroupConfig.defaultGroup = GroupConfig.defaultGroup
						.toBuilder().setJoinStatus(1)
						.setMemberCount(GroupConfig.defaultGroup.getMemberCount() + 1)
						.build();
				if (outer.groupData != null) {
					outer.groupData = outer.groupData.toBuilder()
							.setGroupInfo(GroupConfig.defaultGroup).build();
				}

				com.veltevio.sdk.group.core.GroupManager.getInstance().getTracker().showMessage(outer
						.getResources().getString(
								ResourceIds3.text_operate_join_group_succeed));
				break;
			case 408:
				com.veltevio.sdk.group.core.GroupManager.getInstance().getTracker().showMessage(outer.context.getString(ResourceIds3.text_net_error_gp));
				break;
			default:
				com.veltevio.sdk.group.core.GroupManager.getInstance().getTracker().showMessage(outer.getResources().getString(ResourceIds3.text_request_fail) + "(" + msg.what + ")");
				break;
		}
	}
}
