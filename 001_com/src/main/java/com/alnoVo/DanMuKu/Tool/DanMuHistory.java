/*
 * Keeps a capped list of bullet-comment records for a game, stored in SharedPreferences and cached
 * in one static list of delimited strings. addHistory joins nine fields with the marker
 * "spliter734129", appends the record, drops the oldest beyond 100 and rewrites the whole list to
 * storage. getHistory fills the cache from storage when it is empty and splits each record back
 * into a field-name-to-value map. The cache is not keyed by game ID and reloads only when empty;
 * clearHistory empties it in memory only, so the next read reloads from the preferences file of
 * the gameID passed.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DanMuHistory
{
    /**
     * In-memory cache of raw record strings, oldest first; empty means not yet loaded or nothing
     * stored, which triggers a load on the next read or write.
     */
    private static ArrayList<String> history = new ArrayList<String>();

    /**
     * Returns a fresh list of newly parsed maps in stored order, so callers can't change the cache
     * through the result.
     */
    public static ArrayList<LinkedHashMap<String, String>> getHistory(Context context, int gameID)
    {
        ArrayList<LinkedHashMap<String, String>> returnArrHistory =
                new ArrayList<LinkedHashMap<String, String>>();
        // Loading happens only while the cache is empty, so once anything is cached a different
        // gameID is not reread.
        if (history.size() == 0)
        {
            history = loadHistory(gameID, context, "danmu_history", new ArrayList<String>());
        }
        for (int i = 0; i < history.size(); i++)
        {
            returnArrHistory.add(parseHistoryItem(history.get(i)));
        }
        return returnArrHistory;
    }

    public static void addHistory(Context context, int gameID, String name, String content,
                                  String time, String color, int uiType, int selfUin,
                                  int otherUin, String headIconUrl, String sex)
    {

        String Spliter = "spliter734129";
        // Fields are joined in a fixed order that parseHistoryItem reads back by position; uiType,
        // selfUin and otherUin become decimal text.
        String historyItemString = name + Spliter + content + Spliter + time + Spliter +
                color + Spliter + uiType + Spliter + selfUin + Spliter + otherUin + Spliter +
                headIconUrl + Spliter + sex;

        // Content holding the marker would shift every later field when split, so such records are
        // never stored.
        if (content.length() == 0 || content.contains(Spliter))
        { // 消息中包含分隔符，可能引起bug
            return;
        }

        // Stored records are loaded first so the new one is appended after them instead of
        // replacing them on save.
        if (history.size() == 0)
        {
            getHistory(context, gameID);
        }
        // Cap of 100: at the limit the record at index 0 is dropped before appending, so a list of
        // 100 stays at 100 with its oldest entry gone.
        if (history.size() < 100)
        {
            history.add(historyItemString);
        }
        else
        {
            history.remove(0);
            history.add(historyItemString);
        }

        // Every add rewrites the full list, since storage is keyed by list position.
        saveHistory(gameID, context, "danmu_history", history);
    }

    public static void clearHistory()
    {
        history = new ArrayList<String>();
    }

    // Historys come here for example
    // (name)spliter(content)spliter(time)
    private static ArrayList<String> loadHistory(int gameID, Context context, String saveKey,
                                                 ArrayList<String> defaultHistory)
    {
        // Reads the count under "danmu_history_size", then keys "danmu_history_0" up to count
        // minus one from the per-game preferences file; missing or empty entries are skipped, so
        // the result can be shorter than the count.
        ArrayList<String> returnHistory = new ArrayList<String>();
        try
        {
            SharedPreferences sp = context.getSharedPreferences("new_danmu_history-" + gameID,
                    Context.MODE_MULTI_PROCESS);
            int historySize = sp.getInt("danmu_history_size", 0);
            for (int i = 0; i < historySize; i++)
            {
                String history = sp.getString("danmu_history_" + i, "");
                if (!TextUtils.isEmpty(history))
                {
                    returnHistory.add(history);
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            // Any failure, including a null context, yields the caller's default list, which
            // getHistory passes as an empty one.
            returnHistory = defaultHistory;
        }
        return returnHistory;
    }

    private static void saveHistory(int gameID, Context context, String saveKey,
                                    ArrayList<String> history)
    {
        try
        {
            SharedPreferences sp = context.getSharedPreferences("new_danmu_history-" + gameID,
                    Context.MODE_MULTI_PROCESS);
            // A null or empty list writes nothing, so previously stored records remain.
            if (history == null || history.isEmpty())
            {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            // The count is written along with the entries; loadHistory reads only indexes below
            // it, so any higher-numbered keys are ignored.
            editor.putInt("danmu_history_size", history.size());
            for (int i = 0; i < history.size(); i++)
            {
                editor.remove("danmu_history_" + i);
                editor.putString("danmu_history_" + i, history.get(i));
            }
            // commit writes synchronously before returning.
            editor.commit();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private static LinkedHashMap<String, String> parseHistoryItem(String rawString)
    {
        LinkedHashMap<String, String> returnHistoryMap = new LinkedHashMap<String, String>();
        // String.split drops trailing empty strings, so a record whose last fields are empty
        // yields fewer items: with empty headIconUrl and sex it gives 7 items, and those two
        // become "" and "none".
        String[] items = rawString.split("spliter734129");
        // Each branch takes as many positional fields as were found and fills the rest with fixed
        // defaults; with one item only the name is real, and content gets fixed text.
        if (items.length == 1)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", "数据异常");
            returnHistoryMap.put("time", "1388505600");
            returnHistoryMap.put("color", "-855638017");
            returnHistoryMap.put("type", "0");
            returnHistoryMap.put("selfUin", "0");
            returnHistoryMap.put("otherUin", "0");
            returnHistoryMap.put("headIconUrl", "");
            returnHistoryMap.put("sex", "none");
        }
        else if (items.length == 2)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", items[1]);
            returnHistoryMap.put("time", "1388505600");
            returnHistoryMap.put("color", "-855638017");
            returnHistoryMap.put("type", "0");
            returnHistoryMap.put("selfUin", "0");
            returnHistoryMap.put("otherUin", "0");
            returnHistoryMap.put("headIconUrl", "");
            returnHistoryMap.put("sex", "none");
        }
        else if (items.length == 3)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", items[1]);
            returnHistoryMap.put("time", items[2]);
            returnHistoryMap.put("color", "-855638017");
            returnHistoryMap.put("type", "0");
            returnHistoryMap.put("selfUin", "0");
            returnHistoryMap.put("otherUin", "0");
            returnHistoryMap.put("headIconUrl", "");
            returnHistoryMap.put("sex", "none");
        }
        else if (items.length == 4)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", items[1]);
            returnHistoryMap.put("time", items[2]);
            returnHistoryMap.put("color", items[3]);
            returnHistoryMap.put("type", "0");
            returnHistoryMap.put("selfUin", "0");
            returnHistoryMap.put("otherUin", "0");
            returnHistoryMap.put("headIconUrl", "");
            returnHistoryMap.put("sex", "none");
        }
        else if (items.length == 5)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", items[1]);
            returnHistoryMap.put("time", items[2]);
            returnHistoryMap.put("color", items[3]);
            returnHistoryMap.put("type", items[4]);
            returnHistoryMap.put("selfUin", "0");
            returnHistoryMap.put("otherUin", "0");
            returnHistoryMap.put("headIconUrl", "");
            returnHistoryMap.put("sex", "none");
        }
        else if (items.length == 6)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", items[1]);
            returnHistoryMap.put("time", items[2]);
            returnHistoryMap.put("color", items[3]);
            returnHistoryMap.put("type", items[4]);
            returnHistoryMap.put("selfUin", items[5]);
            returnHistoryMap.put("otherUin", "0");
            returnHistoryMap.put("headIconUrl", "");
            returnHistoryMap.put("sex", "none");
        }
        else if (items.length == 7)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", items[1]);
            returnHistoryMap.put("time", items[2]);
            returnHistoryMap.put("color", items[3]);
            returnHistoryMap.put("type", items[4]);
            returnHistoryMap.put("selfUin", items[5]);
            returnHistoryMap.put("otherUin", items[6]);
            returnHistoryMap.put("headIconUrl", "");
            returnHistoryMap.put("sex", "none");
        }
        else if (items.length == 8)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", items[1]);
            returnHistoryMap.put("time", items[2]);
            returnHistoryMap.put("color", items[3]);
            returnHistoryMap.put("type", items[4]);
            returnHistoryMap.put("selfUin", items[5]);
            returnHistoryMap.put("otherUin", items[6]);
            returnHistoryMap.put("headIconUrl", items[7]);
            returnHistoryMap.put("sex", "none");
        }
        else if (items.length == 9)
        {
            returnHistoryMap.put("name", items[0]);
            returnHistoryMap.put("content", items[1]);
            returnHistoryMap.put("time", items[2]);
            returnHistoryMap.put("color", items[3]);
            returnHistoryMap.put("type", items[4]);
            returnHistoryMap.put("selfUin", items[5]);
            returnHistoryMap.put("otherUin", items[6]);
            returnHistoryMap.put("headIconUrl", items[7]);
            returnHistoryMap.put("sex", items[8]);
        }
        // A record that splits into more than nine items matches no branch and comes back as an
        // empty map.
        return returnHistoryMap;
    }
}
