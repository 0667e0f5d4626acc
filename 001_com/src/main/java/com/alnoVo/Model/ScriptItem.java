/*
 * Represents one script as a ScriptTask: its stored path, a current ScriptInfo (info) and a backup
 * ScriptInfo, plus label, size, pin, check, time and purchase extra. ScriptTask's cached-item
 * accessors map to info and its data accessors map to backup, and needsUpdate compares the
 * versions of the two. Equality and hashing go by the info id when info is present, and by object
 * identity otherwise.
 */
package com.alnoVo.Model;

import com.app.protocol.BuyRecord;
import com.app.protocol.ScriptInfo;
import com.garrofen.utils.VersionUtils;
import com.fenbevik.main.ScriptTask;

//脚本信息实体
public class ScriptItem implements ScriptTask {
	private String key;
	private boolean pinned;
	private ScriptInfo info;
	private ScriptInfo backup;
	private String label;
	private long size;
	private BuyRecord extra;
	private boolean checked;
	private long time;
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public ScriptItem(){
	}
	public ScriptItem(ScriptInfo info) {
		this.info = info;
	}

	public BuyRecord getExtra() {
		return extra;
	}

	public void setExtra(BuyRecord extra) {
		this.extra = extra;
	}

	public void setChecked(boolean selected) {
		this.checked = selected;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	/* (non-Javadoc)
	 * @see com.fenbevik.main.ScriptTask#getPath()
	 */
	@Override
	public String getPath() {
		return key;
	}

	/* (non-Javadoc)
	 * @see com.fenbevik.main.ScriptTask#setPath(java.lang.String)
	 */
	@Override
	public void setPath(String path) {
		// getPath, setPath, getSavePath and setSavePath all share key, so setting through one
		// changes what the others return.
		this.key = path;
	}
	/** The stored script file (UserAddedScriptDao's save_path); the same path as getPath. */
	public String getSavePath() {
		return key;
	}

	public void setSavePath(String path) {
		this.key = path;
	}

	public ScriptInfo getInfo() {
		return info;
	}

	public void setInfo(ScriptInfo info) {
		this.info = info;
	}

	/**
	 * @return the backup
	 */
	public ScriptInfo getBackup() {
		return backup;
	}

	/**
	 * @param info the backup to set
	 */
	public void setBackup(ScriptInfo info) {
		this.backup = info;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the size
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(long size) {
		this.size = size;
	}
	@Override
	public int hashCode() {
		// Items whose info ids match hash alike, in line with equals comparing ids. Without info,
		// the identity hash matches the identity fallback in equals.
		return info != null ? info.getId():super.hashCode();
	}
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ScriptItem)) {
			return false;
		} else if (((ScriptItem)o).getInfo() == null
				|| info == null) {
			return super.equals(o);
		} else {
			return ((ScriptItem)o).getInfo().getId() == info.getId();
		}
	}
	@Override
	public int getId() {
		// info must be set before this is called, because it is dereferenced directly.
		return info.getId();
	}
	@Override
	public boolean needsUpdate() {		
		// An update is reported only when VersionUtils.compare returns exactly -1 for info's
		// version against backup's. A missing info or backup always gives false.
		return backup != null
				&& info != null
				&& VersionUtils.compare(info
						.getVersion(), backup.getVersion()) == -1;
	}
	@Override
	public Object getData() {
		return getBackupRef();
	}
	@Override
	public Object getCachedItem() {
		return getInfoRef();
	}
	@Override
	public void setData(Object obj) {
		// The casts accept only ScriptInfo or null; any other object throws ClassCastException.
		setBackupRef((ScriptInfo)obj);
	}
	@Override
	public void setCachedData(Object obj) {
		setInfoRef((ScriptInfo)obj);
	}
	public ScriptInfo getInfoRef() {
		return info;
	}
	public void setInfoRef(ScriptInfo scriptInfo) {
		info = scriptInfo;
	}
	public ScriptInfo getBackupRef() {
		return backup;
	}
	public void setBackupRef(ScriptInfo backup2) {
		backup = backup2;
	}
}
