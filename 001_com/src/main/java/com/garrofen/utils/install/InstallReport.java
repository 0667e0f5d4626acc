/*
 * Bundles an install result status with an untyped item list and a message.
 */
package com.garrofen.utils.install;

import java.util.List;

public class InstallReport {
	
    public InstallXpkResult status;

    public List items = null;

    public String message;

}
