/*
 * Wraps either a ScriptItem or a ProgressInfo for one list row, together with expanded and flagged
 * view state. hasGameState reveals which constructor was used, because the other reference stays
 * null.
 */
package com.alnoVo.Model;

/**
 * 包含游戏脚本列表项状态
 */
public class ListItem {

	private boolean expanded;
	private boolean flagged;		//是否高亮
	private ScriptItem scriptItem;
	private ProgressInfo gameState;//用于标识是否为游戏项
	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * Returns this, so the flag can be set in the same expression as the constructor.
	 */
	public ListItem setFlagged(boolean highlighted) {
		this.flagged = highlighted;
		return this;
	}

	public ListItem(ScriptItem scriptModel) {
		scriptItem = scriptModel;
	}
	public ListItem(ProgressInfo gameState) {
		this.gameState = gameState;
	}
	public ScriptItem getScriptItem() {
		return scriptItem;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public ProgressInfo getGameState(){
		return gameState;
	}
	public boolean hasGameState(){
		return gameState != null;
	}

	public boolean isExpanded() {
		return expanded;
	}

}
