/*
 * Callback that receives the ScriptClickInfo of a clicked script row.
 */
package com.alnoVo.module.script.view.holder;

import com.alnoVo.module.script.view.holder.model.ScriptClickInfo;

public abstract interface ScriptItemClickListener
{
  public abstract void onScriptClick(ScriptClickInfo paramScriptClickInfo);
}
