/*
 * Keeps a history of up to 100 sent danmu entries for each plugin in SharedPreferences and hands
 * them back as maps of named fields. Each entry is stored as one string whose fields are joined by
 * the marker "spliter734129". saveHistory builds that string, appends it to the static in-memory
 * list and rewrites the whole list. loadHistory splits each stored string into a map. The static
 * list and plugin id act as a cache shared by every caller, so a load or save for another plugin
 * id first rereads that plugin's preferences file.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DanMuHistory2
{
    
    /**
     * This list holds the entries of one plugin id at a time. It is reread from storage when
     * empty or when a different plugin id is asked for.
     */
    private static ArrayList mHistory = new ArrayList();
    
    /**
     * Plugin id whose entries mHistory currently holds; every load and save compares it to decide
     * whether the cache must be reread.
     */
    private static int mHistoryPluginId;
    
    /**
     * Returns one fresh LinkedHashMap per entry, oldest first, because saves append at the end and
     * drop index 0. Nothing stored gives an empty list.
     */
    public static ArrayList loadHistory(Context context, int pluginId)
    {
        ArrayList list = new ArrayList();
        // An empty cache is reread even for the same plugin id, which is how clearHistory forces a
        // fresh read from storage.
        if (mHistory.size() == 0 || mHistoryPluginId != pluginId)
        {
            mHistory = readHistory(pluginId, context, "guild_danmu_history", new ArrayList());
            mHistoryPluginId = pluginId;
        }
        for (int i = 0; i < mHistory.size(); ++i)
        {
            String item = (String) mHistory.get(i);
            list.add(parseHistoryItem(item));
        }
        return list;
    }
    
    /**
     * Appends one entry for pluginId and persists the whole list. Empty content, or content
     * holding the field marker, is dropped without saving, since the marker would split the
     * content into extra fields on load.
     */
    public static void saveHistory(Context context, int pluginId, String inNickName, String content,
            String color, String time, int number, int selfUin, int otherUin, String headIconUrl,
            String sex)
    {
        // Field order here fixes the positions parseHistoryItem reads; for example number lands in
        // the fifth slot, which is read back under the key type.
        String info = inNickName + "spliter734129" + content + "spliter734129" + color
                + "spliter734129" + time + "spliter734129" + number + "spliter734129" + selfUin
                + "spliter734129" + otherUin + "spliter734129" + headIconUrl + "spliter734129"
                + sex;
        if (content.length() == 0)
            return;
        if (content.contains("spliter734129"))
            return;
        // Makes sure the cache belongs to pluginId before appending; otherwise the new entry would
        // join another plugin's list and be written to this plugin's file.
        if (mHistory.size() == 0 || mHistoryPluginId != pluginId)
            loadHistory(context, pluginId);
        // Caps the list at 100: with 100 entries, index 0, the oldest, is removed before the
        // append, so the size stays 100.
        if (mHistory.size() < 100)
        {
            mHistory.add(info);
        }
        else
        {
            mHistory.remove(0);
            mHistory.add(info);
        }
        // Every save rewrites all slots from index 0, not just the new one, because dropping the
        // oldest shifts each entry down one key.
        writeHistory(pluginId, context, "guild_danmu_history", mHistory);
    }
    
    /**
     * Empties only the in-memory cache; stored preferences stay, so the next load or save rereads
     * them.
     */
    public static void clearHistory()
    {
        mHistory = new ArrayList();
    }
    
    /**
     * Reads from the preferences file named after pluginId, using danmu_history_size as the count
     * and danmu_history_0 onward as slots. Empty or missing slots are skipped, so the result can
     * be shorter than the count. On any Throwable the passed-in list is returned.
     */
    private static ArrayList readHistory(int pluginId, Context context, String key, ArrayList lists)
    {
        try
        {
            SharedPreferences sp = context.getSharedPreferences("guild_danmu_history-" + pluginId,
                    Context.MODE_MULTI_PROCESS);
            int i = sp.getInt("danmu_history_size", 0);
            ArrayList list = new ArrayList();
            for (int j = 0; j < i; ++j)
            {
                String value = sp.getString("danmu_history_" + j, "");
                if (TextUtils.isEmpty(value))
                    continue;
                list.add(value);
            }
            lists = list;
            return lists;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return lists;
    }
    
    /**
     * Writes the count and slots danmu_history_0 through danmu_history_(size-1) in one editor and
     * commits synchronously; a null or empty list writes nothing.
     */
    private static void writeHistory(int pluginId, Context context, String key, ArrayList list)
    {
        try
        {
            SharedPreferences sp = context.getSharedPreferences("guild_danmu_history-" + pluginId,
                    Context.MODE_MULTI_PROCESS);
            if ((list == null) || (list.isEmpty()))
                return;
            SharedPreferences.Editor e = sp.edit();
            e.putInt("danmu_history_size", list.size());
            for (int i = 0; i < list.size(); ++i)
            {
                e.remove("danmu_history_" + i);
                e.putString("danmu_history_" + i, ((String) list.get(i)));
            }
            e.commit();
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }
    
    /**
     * Fills the fields present by position and a default for every field after them, so any line
     * of one to nine parts yields the same nine keys.
     */
    private static LinkedHashMap parseHistoryItem(String line)
    {
        LinkedHashMap map = new LinkedHashMap();
        // String.split drops trailing empty fields: an entry saved with empty headIconUrl and sex
        // splits into seven parts, so headIconUrl gets "" and sex falls back to "none".
        String[] splits = line.split("spliter734129");
        if (splits.length == 1)
        {
            map.put("name", splits[0]);
            map.put("content", "数据异常");
            map.put("time", "1388505600");
            map.put("color", "-855638017");
            map.put("type", "0");
            map.put("selfUin", "0");
            map.put("otherUin", "0");
            map.put("headIconUrl", "");
            map.put("sex", "none");
        }
        
        else if (splits.length == 2)
        {
            map.put("name", splits[0]);
            map.put("content", splits[1]);
            map.put("time", "1388505600");
            map.put("color", "-855638017");
            map.put("type", "0");
            map.put("selfUin", "0");
            map.put("otherUin", "0");
            map.put("headIconUrl", "");
            map.put("sex", "none");
        }
        
        else if (splits.length == 3)
        {
            map.put("name", splits[0]);
            map.put("content", splits[1]);
            map.put("time", splits[2]);
            map.put("color", "-855638017");
            map.put("type", "0");
            map.put("selfUin", "0");
            map.put("otherUin", "0");
            map.put("headIconUrl", "");
            map.put("sex", "none");
        }
        
        else if (splits.length == 4)
        {
            map.put("name", splits[0]);
            map.put("content", splits[1]);
            map.put("time", splits[2]);
            map.put("color", splits[3]);
            map.put("type", "0");
            map.put("selfUin", "0");
            map.put("otherUin", "0");
            map.put("headIconUrl", "");
            map.put("sex", "none");
        }
        
        else if (splits.length == 5)
        {
            map.put("name", splits[0]);
            map.put("content", splits[1]);
            map.put("time", splits[2]);
            map.put("color", splits[3]);
            map.put("type", splits[4]);
            map.put("selfUin", "0");
            map.put("otherUin", "0");
            map.put("headIconUrl", "");
            map.put("sex", "none");
        }
        
        else if (splits.length == 6)
        {
            map.put("name", splits[0]);
            map.put("content", splits[1]);
            map.put("time", splits[2]);
            map.put("color", splits[3]);
            map.put("type", splits[4]);
            map.put("selfUin", splits[5]);
            map.put("otherUin", "0");
            map.put("headIconUrl", "");
            map.put("sex", "none");
        }
        
        else if (splits.length == 7)
        {
            map.put("name", splits[0]);
            map.put("content", splits[1]);
            map.put("time", splits[2]);
            map.put("color", splits[3]);
            map.put("type", splits[4]);
            map.put("selfUin", splits[5]);
            map.put("otherUin", splits[6]);
            map.put("headIconUrl", "");
            map.put("sex", "none");
        }
        
        else if (splits.length == 8)
        {
            map.put("name", splits[0]);
            map.put("content", splits[1]);
            map.put("time", splits[2]);
            map.put("color", splits[3]);
            map.put("type", splits[4]);
            map.put("selfUin", splits[5]);
            map.put("otherUin", splits[6]);
            map.put("headIconUrl", splits[7]);
            map.put("sex", "none");
        }
        
        else if (splits.length == 9)
        {
            map.put("name", splits[0]);
            map.put("content", splits[1]);
            map.put("time", splits[2]);
            map.put("color", splits[3]);
            map.put("type", splits[4]);
            map.put("selfUin", splits[5]);
            map.put("otherUin", splits[6]);
            map.put("headIconUrl", splits[7]);
            map.put("sex", splits[8]);
        }        
        // More than nine parts matches no branch, so the map comes back empty.
        return map;
    }
}
