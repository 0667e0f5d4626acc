/*
 * Holds one installed app's label, package name, version and icon, and orders apps by comparing
 * their labels' pinyin initials with an English-locale Collator. The icon is loaded through the
 * PackageManager given to the constructor and cached after the first successful lookup. A package
 * that cannot be found gets a default drawable. compareTo casts its argument to AppInfo, so it
 * works only among AppInfo objects.
 */
package com.alnoVo.Model;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.alnoVo.View.xxApplication;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class AppInfo implements Comparable {
    private Drawable icon ;		//应用图标
    private String label ;		//应用名称
    private String packageName ;	//应用包名
    private PackageManager packageManager;
    private String version;
    private long timestamp = 0 ;

    public AppInfo(PackageManager pm) {
		packageManager = pm;
	}

    public String getVersion() {
        if (null == version) {
            // A missing version is stored as "0.0.0", so later calls return that same string.
            version = "0.0.0";
        }
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Drawable getIcon() {
        Drawable d ;
        try {
            if (null == icon) {
                icon = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
            }
            d = icon;
        } catch (PackageManager.NameNotFoundException e) {
            // The fallback drawable is not stored in icon, so each later call retries the package
            // lookup.
            d = xxApplication.appContext.getResources().getDrawable(R.drawable.icon_default_xxzhushou);
        }
        return d;
    }
    
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


	@Override
	public int compareTo(Object o) {
		
		return compareByName((AppInfo)o);
	}
	
	
	public int compareByName(AppInfo another){
		Comparator cmp = Collator.getInstance(Locale.ENGLISH); 
		String a = null,b = null;
		try {
			 // getShortPinyin turns Chinese characters into their pinyin initials, so Chinese
			 // labels sort by those letters.
			 a = com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(getLabel());
			 b = com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(another.getLabel());
		} catch (com.github.stuxuhai.jpinyin.PinyinException e) {
			e.printStackTrace();
			// 转换失败时使用原名称
			if(StringUtils3.isEmpty(a))
			{
				a = getLabel();
			}
			if(StringUtils3.isEmpty(b))
			{
				b = another.getLabel();
			}
		}
		Logger.debug("AppInfo","this:"+a+", another:"+b +", "+cmp.compare(a, b));
		return cmp.compare(a, b);
	}	
}
