/*
 * Lists the .lua and .xsp script files found directly in Params.scriptDir, newest first, without
 * any network loading or paging. The base list fragment calls loadFirstPage, which rescans the
 * directory into the shared scripts list, updates the empty state and passes that list back. The
 * adapter's callbacks track which scripts are checked, report the count to stateView, and delete
 * single files after the user confirms in a dialog. deleteSelected removes the checked files,
 * reloads the list and leaves selection mode; exitSelectionMode depends on onCreate having created
 * selectedScripts.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.adapter.LocalScriptAdapter;
import com.alnoVo.adapter.LocalScriptItemListener;
import com.garrofen.utils.FileUtils2;
import com.garrofen.utils.SpanUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.BaseListFragment;
import com.garrofen.view.list.ListConfig;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.xxnews.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LocalScriptFragment extends BaseListFragment {
    /**
     * This one list instance is refilled in place by reloadScripts and handed out by loadFirstPage
     * and parseResponse.
     */
    protected List scripts = new ArrayList();

    protected LocalScriptAdapter scriptAdapter;

    private ViewGroup emptyView;

    private TextView emptyTipText;

    private TextView emptyLinkText;

    private View rootView;

    /**
     * Holds the checked ScriptItems while selection mode is on; it is cleared by
     * exitSelectionMode.
     */
    List selectedScripts;

    /**
     * Receives selection counts and the empty or non-empty signal. updateEmptyState checks it for
     * null, but the other callers here do not.
     */
    ViewCallback stateView;

    private LocalScriptItemListener adapterListener = new LocalScriptItemListener() {

        @Override
        public void onCheckedChanged(ScriptItem si, boolean checked) {
            // Created here as well in case a check event arrives before onCreate has run.
            if (selectedScripts == null) {
                selectedScripts = new ArrayList();
            }
            if (checked) {
                selectedScripts.add(si);
            } else {
                // Unchecking an item that was never added leaves the list unchanged.
                if (selectedScripts.contains(si)) {
                    selectedScripts.remove(si);
                }
            }
            // Reports the new number of checked scripts after each change.
            stateView.onProgressChanged(selectedScripts.size());
        }

        @Override
        public void onDeleteClick(final ScriptItem si) {
            // The file at the item's own path is deleted only when the user confirms, and the list
            // is rescanned after that.
            DialogUtils.showCancelableDialog(context, context.getString(R.string.tips),
                              context.getString(R.string.dialog_delete_local_script_content), context.getString(R.string.ok),
                              new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      FileUtils2.deleteFile(si.getPath());
                                      reload();
                                  }
                              }, null);
        }

        @Override
        public void onItemClick(ScriptItem si, View view) {
            LocalScriptFragment.this.onScriptClick(si, view);
        }
    };

    /**
     * Does nothing by default; subclasses override it to react when a row is tapped.
     */
    protected void onScriptClick(ScriptItem si, View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("LocalScriptFragment", "onCreate");

        // Created before any selection call, so exitSelectionMode can clear it without a null
        // check.
        selectedScripts = new ArrayList();
    }

    @Override
    protected void initConfig(ListConfig viewConfig) {
        viewConfig.setLayoutId(R.layout.widget_listview_base_fragment);
        viewConfig.setListViewId(R.id.widget_list_view);
        viewConfig.setStateViewId(R.id.widget_universal_view_state);
        viewConfig.setNoMoreTextId(R.string.no_more);
        viewConfig.setNetErrorTextId(R.string.net_error);
    }

    // whether the adapter starts in selection mode
    protected boolean isSelectionModeDefault() {
        // The value is read only when createAdapter first builds the adapter.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that initListView can build the empty view later.
        rootView = inflater.inflate(R.layout.fragment_local_script, null);

        return rootView;
    }

    private void initEmptyView(View view) {
        // Inflated separately from rootView and then registered through setEmptyView.
        emptyView = (ViewGroup) View.inflate(context, R.layout.view_no_data_local_script, null);
        emptyTipText = (TextView) emptyView.findViewById(R.id.tv_no_data_tips);
        emptyLinkText = (TextView) emptyView.findViewById(R.id.tv_no_data_link);
        emptyLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForum("http://forum.example/forum-139-1.html");
            }
        });

        // The script directory is inserted into the tip text, so the highlight calls below can
        // find it.
        emptyTipText.setText(String.format(context.getString(R.string.no_local_script_2), Params.scriptDir));
        // Each call colours a fixed phrase inside the tip text. The last call colours the
        // directory path.
        SpanUtils.highlight(emptyTipText, "脚本讨论群/QQ联系开发者", context.getResources().getColor(R.color.Blue2));
        SpanUtils.highlight(emptyTipText, "示例论坛", context.getResources().getColor(R.color.Blue2));
        SpanUtils.highlight(emptyTipText, "启动游戏Tab", context.getResources().getColor(R.color.Blue2));
        SpanUtils.highlight(emptyTipText, "悬浮窗", context.getResources().getColor(R.color.Blue2));
        SpanUtils.highlight(emptyTipText, Params.scriptDir, context.getResources().getColor(R.color.Blue2));

        setEmptyView((View) emptyView);
    }

    protected void openForum(String forumUrl) {
        // Opens the page in the app's simple web view, passing the URL and a forum title as
        // extras.
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("webview_url", forumUrl);
        intent.putExtra("webview_title", this.context.getString(R.string.xx_forum));

        this.context.startActivity(intent);
    }

    /**
     * Collects only regular files ending in .lua or .xsp. Each one records its name, its
     * modification time and its absolute path. For example, a folder holding a.lua, b.txt and a
     * subfolder gives only a.lua unless recursive is true.
     */
    private List scanScripts(String dir, boolean recursive) {
        List ss = new ArrayList();
        File f = new File(dir);
        // listFiles returns null for a path that is missing or not a directory, and in that case
        // the result is an empty list.
        File[] files = f.listFiles();
        if(files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    if (file.getName().endsWith(".lua") || file.getName().endsWith(".xsp")) {
                        ScriptItem st = new ScriptItem();
                        st.setLabel(file.getName());
                        st.setTime(file.lastModified());
                        st.setPath(file.getAbsolutePath());

                        ss.add(st);
                    }
                } else {
                    // When recursing, subfolders whose names start with a dot are skipped.
                    if ((recursive) && (file.isDirectory()) && (!file.getName().startsWith("."))) {
                        ss.addAll(scanScripts(file.getPath(), recursive));
                    }
                }
            }
        }
        return ss;
    }


    public void deleteSelected() {
        // Returns with nothing changed when no scripts are checked.
        if ((selectedScripts == null) || selectedScripts.isEmpty()) {
            return;
        }

        for (Iterator iterator = selectedScripts.iterator(); iterator.hasNext(); ) {
            ScriptItem item = (ScriptItem) iterator.next();

            // The path is rebuilt from the directory and the file name, which matches the
            // non-recursive scan that reloadScripts uses. A file that is already gone is skipped.
            String path = Params.scriptDir + item.getLabel();
            File fscript = new File(path);
            if (fscript.exists()) {
                if (fscript.delete())
                    Logger.debug("LocalScriptFragment", "File is deleted!");
                else {
                    Logger.debug("LocalScriptFragment", "File cannot be deleted!!!!!");
                }
            }
        }
        // The list is rescanned first, and the count reported is the number checked before
        // exitSelectionMode clears it.
        reload();
        stateView.onPageChanged(selectedScripts.size());
        exitSelectionMode();
    }

    public void enterSelectionMode() {
        // Selection mode is not entered when there is no adapter yet or no scripts to select.
        if ((scriptAdapter == null) || (scripts == null) || (scripts.size() == 0)) {
            return;
        }

        scriptAdapter.setSelectionMode(true);
    }

    public void exitSelectionMode() {
        if (scriptAdapter != null) {
            scriptAdapter.setSelectionMode(false);
        }
        selectedScripts.clear();
    }

    private void reloadScripts() {
        // Scans only the top level of the script directory.
        List ss = scanScripts(Params.scriptDir, false);
        if(ss.size() > 0) {
            // Orders the scripts by modification time, newest first, through ScriptTimeComparator.
            Collections.sort(ss, new ScriptTimeComparator(this));
        }
        
        // Refills the existing list rather than replacing it, so any holder of the scripts
        // reference sees the new contents.
        scripts.clear();
        scripts.addAll(ss);
    }

    @Override
    protected void initListView(PullListView pullView) {
        // Both pull gestures are turned off, since the whole directory is read in one pass by
        // loadFirstPage.
        pullView.setPullLoadEnable(false);
        pullView.setPullRefreshEnable(false);

        initEmptyView(rootView);
    }

    @Override
    protected List parseResponse(Object data, boolean isReset, Object object) {
        // The response object is ignored; the list that loadFirstPage last scanned is returned
        // instead.
        return scripts;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // The adapter is built once and reused for later calls.
        if (scriptAdapter == null) {
            scriptAdapter = new LocalScriptAdapter(context, isSelectionModeDefault() ,adapterListener);
        }
        return this.scriptAdapter;
    }

    @Override
    protected void loadFirstPage(int directionType, LoadCallback res) {
        // Rescans before updating the empty state, so the empty check sees the new list.
        reloadScripts();
        updateEmptyState();
        res.onSuccess(0, scripts);
    }

    @Override
    protected void loadNextPage(BaseListAdapter adapter, int directionType, LoadCallback res) {
    }

    @Override
    protected int getEmptyTextId()
    {
        return 0;
    }

    @Override
    protected boolean needNetwork()
    {
        return false;
    }

    public void updateEmptyState() {
        try {
            // An empty list signals the state view with true and a non-empty list with false. Any
            // exception thrown here is swallowed.
            if (scripts.isEmpty())
            {
                if(stateView != null) {
                    stateView.onNetworkChanged(true);
                }
            } else if (stateView != null) {
                stateView.onNetworkChanged(false);
            }
        } catch (Exception e) {

        }
    }

}
