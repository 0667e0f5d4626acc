// Stand-in for the code of the stand-in server's plugin package (files/plugins/plugin1.zip): the package's
// xxp_config_1.json names this class as its entry class, and the app's PluginLoader finds it on the class path
// (the package's apk holds no dex). It plays no game: init reports ready, its view is one line of text.
package com.alnoVo.stub.plugin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.DanMuKu.plugin.apk.IXXClickBlankListener;
import com.alnoVo.DanMuKu.plugin.apk.IXXPlugin;
import com.alnoVo.DanMuKu.plugin.apk.XXPluginInitObsv;

public class TankRadarPlugin implements IXXPlugin {

    /** The text its view shows. */
    public static final String TEXT = "Tank War radar: 3 enemy tanks on the map";

    public TankRadarPlugin(Context context) {
    }

    @Override
    public void init(int pluginId, int activityId, String key, XXPluginInitObsv observer) {
        observer.onInitFinish(XXPluginInitObsv.InitResult.InitSuccShowView);
    }

    @Override
    public View getView(Context context, float density, IXXClickBlankListener listener) {
        TextView view = new TextView(context);
        view.setText(TEXT);
        return view;
    }

    @Override
    public String getToastStr() {
        return TEXT;
    }
}
