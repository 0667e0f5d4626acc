/*
 * scriptInfo stays null until loaded; scriptId alone identifies the script before then.
 */
package com.alnoVo.DanMuKu.Main;

import com.app.protocol.ScriptInfo;

/**
 * What the script detail view (1608) opens: the script's id, and its record once loaded.
 */
public class ItemHolder {

    public int scriptId;
    public ScriptInfo scriptInfo;
}
