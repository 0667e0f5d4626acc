/*
 * Pairs a raw list of scripts with a checked flag. Its setters return this for chaining.
 */
package com.alnoVo.module.script.view.holder.model;

import java.util.ArrayList;

public class ScriptGroup
{
  private boolean checked;
  private ArrayList scripts;
  
  public ScriptGroup setScripts(ArrayList paramArrayList)
  {
    // Stores the caller's list itself, so later changes to that list show through getScripts.
    this.scripts = paramArrayList;
    return this;
  }
  
  public boolean isChecked()
  {
    return this.checked;
  }
  
  public ScriptGroup setChecked(boolean paramBoolean)
  {
    this.checked = paramBoolean;
    return this;
  }
  
  public ArrayList getScripts()
  {
    return this.scripts;
  }
}
