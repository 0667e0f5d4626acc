/*
 * Object exposed to a WebView's JavaScript that turns page calls into app actions. In Handler mode
 * each call is posted to that handler, which reads the JavaScript callback name from callExpr,
 * opens a web view or returns login data, and answers the page by posting a javascript: URL to
 * EventCenter under event 1010. In callback mode calls are passed unprocessed to a JsCallback, and
 * the constructor used fixes the mode.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtil;
import com.xxnews.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	
	public static final String TAG = "GPP";
	Context mContext;
	private Handler mHandler;
	private JsCallback mObsv ;
	public JsBridge(Context context,Handler h){
		mContext = context;
		mHandler = h;
	}
	public JsBridge(Context context,JsCallback obsv){
        this.mContext = context;
        this.mObsv = obsv;
    }
	
	@JavascriptInterface
	public void callHandler(final String action,final String params,final String callExpr){
	    // A handler takes priority; without one the call goes to the callback, and with neither it
	    // is dropped.
	    if(mHandler == null){
	        if(mObsv == null){
	            return;
	        }
	        mObsv.onJsCall(action, params, callExpr);
	        return;
	    }
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A callExpr such as "cb(a,b)" gives group 1 "cb", the function name used for the
				// reply; without a match no reply is sent.
				Pattern p = Pattern.compile("(\\S+)\\((\\S+),(\\S+)\\)"); 
			    Matcher m = p.matcher(callExpr); 
			    final boolean found = m.find();
			    if(action.equals("openWebview")){
			    	try {
						JSONObject obj = new JSONObject(params);
						String url = obj.getString("url");
			    		// A missing url or allowScreenRotate throws JSONException, which is
			    		// handled by the toast below.
			    		boolean allowScreenRotate = obj.getBoolean("allowScreenRotate");
			    		
			    		if(allowScreenRotate){
			    			if(!NetworkUtils.isNetworkAvailable(mContext)){
				    			ToastUtil.show(mContext.getResources().getString(R.string.net_error));
				    			// Without a network the call stops here, before the reply, so the
				    			// page gets no 200.
				    			return;
				    		}else if(NetworkUtils.isMobileNetwork(mContext)){
				    			DanMuKuViewManager.showOnlineVideoDialog(url);
				    		}else{
				    			DanMuKuViewManager.showView(1404, url);
				    		}
			    		}else{
			    			DanMuKuViewManager.showView(2002, url);
			    		}

						//调用回调函数 返回状态值200
						if(found){
							String fun = String.format("javascript:void((function(){%s(%s,%s)})())", m.group(1),"200","{}");
							EventCenter.getInstance().post(1010,fun);
						}
					} catch (JSONException e) {
						ToastUtil.show("json解析出错");
						e.printStackTrace();
					}
			    	
			    }else if(action.equals("getAuthentication")){
			    	if(!found){
			    		return;
			    	}
			    	if(LoginDataUtility.isLoginValid()){
			    		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			    		// A valid login answers 200 with the login key, the device ID from
			    		// TelephonyManager and the uin; otherwise the reply is 401 with empty
			    		// strings, e.g. cb(401,{loginKey:'',uuid:'',uin:''}).
			    		String fun = String.format("javascript:void((function(){%s(%s,{loginKey:'%s',uuid:'%s',uin:'%s'})})())", m.group(1),"200",LoginDataUtility.getLoginKey(),telephonyManager.getDeviceId(),LoginDataUtility.getUin());
			    		EventCenter.getInstance().post(1010,fun);
			    	}else{
			    		String fun = String.format("javascript:void((function(){%s(%s,{loginKey:'%s',uuid:'%s',uin:'%s'})})())", m.group(1),"401","","","");
			    		EventCenter.getInstance().post(1010,fun);
			    	}
			    }
			}
		});
	}
}
