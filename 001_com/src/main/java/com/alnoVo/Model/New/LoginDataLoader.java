/*
 * Migrates stored login state from older serialized classes to the New* classes. Each load method
 * reads one Java-serialized object from a file named in Params and converts it with the matching
 * to* method. It then hands the result to LoginDataUtility, both to install it and to write it
 * back out. The static fields keep the last object read, so later calls see it even when a read
 * fails. Failures at any stage are printed and swallowed, so callers never get a checked
 * exception.
 */
package com.alnoVo.Model.New;

import com.alnoVo.Configs.Params;
import com.alnoVo.Model.LoginData;
import com.alnoVo.Model.UserAccount;
import com.alnoVo.Model.UserLoginedInfo;
import com.alnoVo.Utils.LoginDataUtility;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;

public class LoginDataLoader
{
    /**
     * Holds the last old-format LoginData read by loadLoginData and stays unchanged when a read
     * fails.
     */
    private static LoginData loginData;
    /**
     * Starts as an empty instance so loadUserLoginedInfo has something to return before any
     * successful read.
     */
    private static UserLoginedInfo userLoginedInfo = new UserLoginedInfo();

    public static void loadLoginData()
    {
        try
        {
            // Reads one serialized object from the accounts file; a missing or unreadable file
            // lands in the IOException branch, and nothing is converted or saved.
            ObjectInputStream oisLoginData = new ObjectInputStream(new FileInputStream(Params.accountsFile));
            loginData = (LoginData) oisLoginData.readObject();
            oisLoginData.close();

            // Conversion runs only after a complete read, so the new data is installed and saved
            // only when the old file was read in full.
            NewLoginData newLoginData = toNewLoginData(loginData);
            LoginDataUtility.setLoginData(newLoginData);
            LoginDataUtility.saveLoginData(newLoginData);
        }
        catch (OptionalDataException ode)
        {
            ode.printStackTrace();
        }
        catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
        catch (IOException io)
        {
            io.printStackTrace();
        }
    }

    /**
     * Returns the old-format object rather than the converted one: the value read from disk or,
     * after an IOException, a fresh empty UserLoginedInfo.
     */
    public static UserLoginedInfo loadUserLoginedInfo()
    {
        try
        {
            ObjectInputStream oisUserLogined = new ObjectInputStream(new FileInputStream(Params.userInfoFile));
            userLoginedInfo = (UserLoginedInfo) oisUserLogined.readObject();
            oisUserLogined.close();

            NewUserLoginedInfo newUserLoginedInfo = toNewUserLoginedInfo(userLoginedInfo);
            LoginDataUtility.setLoginedInfo(newUserLoginedInfo);
            LoginDataUtility.saveLoginedInfo(newUserLoginedInfo);
        }
        catch (OptionalDataException ode)
        {
            ode.printStackTrace();
        }
        catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Only this branch resets the field; the OptionalDataException and
            // ClassNotFoundException branches leave it as it was before the call.
            userLoginedInfo = new UserLoginedInfo();
        }
        return userLoginedInfo;
    }

    /**
     * Both constructor arguments take the old account's user name.
     */
    public static NewUserAccount toNewUserAccount(UserAccount userAccount)
    {
        NewUserAccount newUserAccount = new NewUserAccount(userAccount.getUserName(), userAccount.getUserName());
        return newUserAccount;
    }

    /**
     * Copies uin and login key, then converts the account list element by element in order; an
     * empty old list gives an empty new list, and every element must be a UserAccount for the cast
     * to succeed.
     */
    public static NewLoginData toNewLoginData(LoginData loginData)
    {
        NewLoginData newLoginData = new NewLoginData();
        newLoginData.setUin(loginData.getUin());
        newLoginData.setLoginKey(loginData.getLoginKey());

        ArrayList newAccountList = new ArrayList();
        for (int i = 0; i < loginData.getAccountList().size(); i++)
            newAccountList.add(toNewUserAccount((UserAccount)loginData.getAccountList().get(i)));

        newLoginData.setAccountList(newAccountList);
        return newLoginData;
    }

    public static NewUserLoginedInfo toNewUserLoginedInfo(UserLoginedInfo userLoginedInfo)
    {
        NewUserLoginedInfo newUserLoginedInfo = new NewUserLoginedInfo();
        newUserLoginedInfo.setChecksum(userLoginedInfo.getChecksum());
        // The old danmu level object is flattened to its getValue() result.
        newUserLoginedInfo.setDanmuLevel(userLoginedInfo.getDanmuLevel().getValue());
        newUserLoginedInfo.setImgIsNot(userLoginedInfo.isImgIsNot());
        newUserLoginedInfo.setImgurl(userLoginedInfo.getImgurl());
        newUserLoginedInfo.setLoginTime(userLoginedInfo.getLoginTime());
        newUserLoginedInfo.setNickName(userLoginedInfo.getNickName());
        newUserLoginedInfo.setPhoneNum(userLoginedInfo.getPhoneNum());
        newUserLoginedInfo.setUsername(userLoginedInfo.getUsername());

        return newUserLoginedInfo;
    }
}
