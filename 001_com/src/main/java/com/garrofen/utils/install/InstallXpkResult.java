/*
 * Enumerates install outcomes. Most constants name a failure at one stage: unzipping, decrypting
 * or parsing the config, the MD5 check, or installing the apk. UPZIP_FINISH and INSTALL_APK_ING
 * mark progress instead.
 */
package com.garrofen.utils.install;

public enum InstallXpkResult {
	INSTALL_XPK_UPZIP_RES_DATA_FAIL,           //  资源解压出错
	INSTALL_XPK_UPZIP_CONFIG_FAIL,             //  解压config.xml出错
	INSTALL_XPK_UPZIP_APK_FAIL,                //  解压软件apk出错
	INSTALL_XPK_DECRYPT_CONFIG_FAIL,           //  解密config.xml出错
	INSTALL_XPK_CONFIG_FAIL,                   //  解析config.xml出错
	INSTALL_XPK_DEPLOY_MD5_NOT_EQUAL_FAIL,     //  配置文件检查安装包MD5值不匹配
	INSTALL_XPK_INSTALL_EX,                    //  安装软件apk出现异常
	INSTALL_XPK_UPZIP_FINISH,                  //  解压完成
	INSTALL_XPK_INSTALL_APK_ING,               //	正在安装
	INSTALL_XPK_INSTALL_APK_FAIL,              //	安装失败
}
