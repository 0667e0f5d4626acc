package com.garrofen.cloudconfig;

import android.text.TextUtils;

import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide holder of package-name rules. There is one instance, created on first access.
 */
public class CloudConfig {
	
	private static CloudConfig instance = null;
	
	/**
	 * Raw, mutable list that getRules hands out directly. Callers fill and change it in place.
	 */
	private List rules = new ArrayList();

	public static synchronized CloudConfig getInstance() {
		if (instance == null) {
            synchronized (CloudConfig.class) {
            	instance = new CloudConfig();
            }
        }
        return instance;
	}
	
	private CloudConfig() {
		
	}
	
	public List getRules() {
		return rules;
	}
	
	/**
	 * True when the bit of value 2 is unset. For example, 5 (binary 101) gives true and 6 gives
	 * false.
	 */
	public static boolean isBitTwoClear(int classification) {
		return (classification & 2) == 0;
	}
	
	public static boolean isBitFourClear(int classification) {
		return (classification & 4) == 0;
	}
	
	/**
	 * 
	 * @param packageName
	 * @return ConfigRule or null
	 */
	public static ConfigRule findRule(String packageName) {
		
		// List order decides: the first matching rule is returned, and priority is not consulted.
		Iterator iterator = getInstance().getRules().iterator();
		
		while(iterator.hasNext()) {
			ConfigRule c = (ConfigRule) iterator.next();
			// Rules with a null or empty package name never match.
			if (TextUtils.isEmpty(c.pkgName)) {
				continue;
			}
			Logger.debug("DanMuKuCloudConfig", "c.mPkgName " + c.pkgName);
			String key;
			// "*game*" matches any name containing "game", for example "com.foo.game.bar". "**" is
			// too short for this branch and falls to the suffix case with key "*".
			if (c.pkgName.startsWith("*") && c.pkgName.endsWith("*") && c.pkgName.length() > 2) {
				key = c.pkgName.substring(1, c.pkgName.length() - 1);				
				Logger.debug("DanMuKuCloudConfig", "key " + key);
				// packageName must be non-null once a non-empty rule is reached.
				if (packageName.contains(key)) {
					return c;
				}			
			} else if (c.pkgName.startsWith("*") && c.pkgName.length() > 1) {
				key = c.pkgName.substring(1);
				Logger.debug("DanMuKuCloudConfig", "key " + key);
				if (packageName.endsWith(key)) {
					return c;
				}
			} else if (c.pkgName.endsWith("*") && c.pkgName.length() > 1) {
				key = c.pkgName.substring(0, c.pkgName.length() - 1);			
				Logger.debug("DanMuKuCloudConfig", "key " + key);
				if (packageName.startsWith(key)) {
					return c;
				}
			} else {
				Logger.debug("DanMuKuCloudConfig", "key " + c.pkgName);
				if (c.pkgName.equals(packageName)) {
					return c;
				}
			}
		}
		return null;
	}
}
