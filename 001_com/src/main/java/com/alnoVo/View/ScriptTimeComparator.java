/*
 * Sorts scripts by modification time, newest first.
 */
package com.alnoVo.View;

import com.alnoVo.Model.ScriptItem;

import java.util.Comparator;

// 按照 脚本最近修改时间排序
class ScriptTimeComparator implements Comparator<ScriptItem> {
    final LocalScriptFragment fragment;

    ScriptTimeComparator(LocalScriptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(ScriptItem st1, ScriptItem st2) {
        return compareByModifiedTime(st1, st2);
    }

    /**
     * Compares the times explicitly instead of subtracting them, which avoids overflowing an int.
     * For example, times 100 and 200 return 1, so the item with time 200 sorts first.
     */
    public int compareByModifiedTime(ScriptItem st1, ScriptItem st2) {
        long t1 = st1.getTime();
        long t2 = st2.getTime();

        if (t1 < t2) {
            return 1;
        } else if (t1 > t2) {
            return -1;
        } else {
            return 0;
        }
    }
}
