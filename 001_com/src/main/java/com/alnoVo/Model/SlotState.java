/*
 * Holds one slot's position, flags and mode together with its PrimarySlot and SecondarySlot
 * protocol messages, all exposed through plain setters and getters.
 */
package com.alnoVo.Model;

import com.app.protocol.PrimarySlot;
import com.app.protocol.SecondarySlot;

public class SlotState {

    private int position;
    private int flags;
    /**
     * mode begins at 1 rather than Java's default 0, so an instance whose setMode is never called
     * reports mode 1.
     */
    private int mode = 1;
    
    private PrimarySlot primary;
    private SecondarySlot secondary;
	
	/**
	 * @param flags the flags to set
	 */
	
	public void setFlags(int flags) {
		this.flags = flags;
	}


	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}


	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}


	/**
	 * @return the primary
	 */
	public PrimarySlot getPrimary() {
		return primary;
	}


	/**
	 * @param primary the primary to set
	 */
	public void setPrimary(PrimarySlot primary) {
		this.primary = primary;
	}


	/**
	 * @return the secondary
	 */
	public SecondarySlot getSecondary() {
		return secondary;
	}


	/**
	 * @param secondary the secondary to set
	 */
	public void setSecondary(SecondarySlot secondary) {
		this.secondary = secondary;
	}


	public int getMode() {
		return mode;
	}


	public void setMode(int mode) {
		this.mode = mode;
	}
	
	
}
