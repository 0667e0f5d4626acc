/*
 * Applies post broadcasts to the host GroupManager: action 1 with a position reloads it, while
 * action 0 (unless flagged as a more-response) parses the data bytes into a PostInfo, rebuilds the
 * GroupItem at that position with it and pushes the list to the adapter. Any failure, such as
 * unparsable bytes, is only printed.
 */
package com.veltevio.sdk.group.post2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.sdk.proto.bbs.model.GroupItem;
import com.veltevio.sdk.proto.bbs.model.PostInfo;

class ActionReceiver2 extends BroadcastReceiver{
	final GroupManager host;

	ActionReceiver2(GroupManager host){
		super();
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent){
		try {
			// Both extras default to -1, so a broadcast without a position changes nothing.
			int action = intent.getIntExtra("action_key",
					-1);
			int index = intent.getIntExtra("position",
					-1);

			switch(action){
				case 1:
					if (index >= 0){
						host.reload();
					}
					break;
				case 0:
					if (!intent.getBooleanExtra(
							"is_from_more_response", false)){
						byte[] data = intent.getByteArrayExtra(
								"data");
						PostInfo paInfo = PostInfo.parseFrom(data);
						if ((index >= 0) && (paInfo != null)){
							host.itemList.set(index,
									((GroupItem) host.itemList.get(index))
                                            .toBuilder().setPostInfo(paInfo).build()
							);
							host.itemAdapter.setItems(host.itemList);
						}
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
