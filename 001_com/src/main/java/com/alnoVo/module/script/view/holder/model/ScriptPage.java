/*
 * Describes one page of scripts: a raw list plus its type, module id and name, and index. Its
 * setters return this so they can be chained.
 */
package com.alnoVo.module.script.view.holder.model;

import java.util.ArrayList;

public class ScriptPage
{
  private ArrayList scripts;
  /**
   * Type, module id and index default to -1 and the module name to an empty string. The list stays
   * null until setScripts is called.
   */
  private int type = -1;
  private int moduleId = -1;
  private String moduleName = "";
  private int index = -1;
  
  public ScriptPage setIndex(int paramInt)
  {
    this.index = paramInt;
    return this;
  }
  
  public String getModuleName()
  {
    return this.moduleName;
  }
  
  public ScriptPage setModuleName(String paramString)
  {
    this.moduleName = paramString;
    return this;
  }
  
  public int getModuleId()
  {
    return this.moduleId;
  }
  
  public ScriptPage setModuleId(int paramInt)
  {
    this.moduleId = paramInt;
    return this;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public ScriptPage setType(int paramInt)
  {
    this.type = paramInt;
    return this;
  }
  
  public ScriptPage setScripts(ArrayList paramArrayList)
  {
    // Keeps the given list reference, not a copy, so changes the caller makes to it show through
    // getScripts.
    this.scripts = paramArrayList;
    return this;
  }
  
  public int getIndex()
  {
    return this.index;
  }
  
  public ArrayList getScripts()
  {
    return this.scripts;
  }
}
