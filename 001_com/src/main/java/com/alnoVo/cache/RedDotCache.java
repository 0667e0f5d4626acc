/*
 * Static maps only, read and written directly by other classes; an entry's presence marks an
 * update and its value holds the new version name.
 */
package com.alnoVo.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * What has an update waiting, for the red dots of the detail screens: games by package name and
 * scripts by id, each with the new version name.
 */
public class RedDotCache {

    public static Map<String, String> updateGameMap = new HashMap<String, String>();

    public static Map<Integer, String> updateScriptMap = new HashMap<Integer, String>();
}
