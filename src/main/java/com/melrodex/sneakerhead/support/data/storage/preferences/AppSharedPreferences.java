/*
 * Singleton wrapper over one private SharedPreferences file, named by NAME_PREFERENCES. It stores
 * login state, profile fields, tokens, per-catalog titles, search history, a sound flag and one
 * photo, using keys from ConstantSharedPreferences. Setters that return boolean use commit and
 * report whether the write succeeded. setTitle1 to 3, setUserVerificationCode and savePhoto use
 * apply instead, which writes in the background. Getters return a default when a key is absent,
 * and AppApplication.appContext must be set before the first getInstance call.
 */
package com.melrodex.sneakerhead.support.data.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.melrodex.sneakerhead.application.AppApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * SharedPreferences 的封装
 */

public class AppSharedPreferences extends ConstantSharedPreferences {

    /**
     * Handle to the preferences file, opened once in the constructor.
     */
    private SharedPreferences app = null;
    private static AppSharedPreferences ourInstance;

    public AppSharedPreferences() {
        app = AppApplication.appContext.getSharedPreferences(AppSharedPreferences.NAME_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AppSharedPreferences getInstance() {
        if (ourInstance == null) {
            ourInstance = new AppSharedPreferences();
        }
        return ourInstance;
    }

    /**
     * Resets the login flag, auth token, nickname and normal-account name and password to false or
     * empty; user id, head image, access token and csrf token are left unchanged.
     */
    public void clearUserInfo(){
        setIsLogin(false);
        setAuthToken("");
        setUserNickName("");
        setUserNormalAccount("");
        setUserNormalAccountPwd("");
    }

    public String getAuthToken() {
        return app.getString(AUTH_TOKEN, "");
    }

    public boolean setAuthToken(String token) {
        return app.edit().putString(AUTH_TOKEN, token).commit();
    }

    public boolean getIsToken() {
        return app.getBoolean(IS_TOKEN, false);
    }

    public boolean setIsToken(boolean isToken) {
        return app.edit().putBoolean(IS_TOKEN, isToken).commit();
    }

    public boolean getIsLogin() {
        return app.getBoolean(IS_LOGIN, false);
    }

    public boolean setIsLogin(boolean isToken) {
        return app.edit().putBoolean(IS_LOGIN, isToken).commit();
    }
    public String getUserNormalAccount(){
        return app.getString(USER_NORMAL_ACCOUNT, "");
    }

    public boolean setUserNormalAccount(String token) {
        return app.edit().putString(USER_NORMAL_ACCOUNT, token).commit();
    }

    public String getUserNormalAccountPwd(){
        return app.getString(USER_NORMAL_ACCOUNT_PWD, "");
    }

    public boolean setUserNormalAccountPwd(String token) {
        return app.edit().putString(USER_NORMAL_ACCOUNT_PWD, token).commit();
    }

    public long getUserId() {
        // An absent user id reads as 1, not 0.
        return app.getLong(USER_ID, 1);
    }

    public boolean setUserId(long userId) {
        return app.edit().putLong(USER_ID, userId).commit();
    }

    public String getSUserId() {
        return app.getString(S_USER_ID, "");
    }

    public boolean setSUserId(String s_userId) {
        return app.edit().putString(S_USER_ID, s_userId).commit();
    }

    public String getUserNickName() {
        return app.getString(USER_NICK_NAME, "");
    }

    public boolean setUserNickName(String nickName) {
        return app.edit().putString(USER_NICK_NAME, nickName).commit();
    }

    public String getUserHeadImage() {
        return app.getString(USER_HEAD_IMAGE, "");
    }

    public boolean setUserHeadImage(String headImage) {
        return app.edit().putString(USER_HEAD_IMAGE, headImage).commit();
    }

    public String getFileApk() {
        return app.getString(FILE_APK, "");
    }

    public boolean setFileApk(String fileApk) {
        return app.edit().putString(FILE_APK, fileApk).commit();
    }

    public String getAccessToken() {
        return app.getString(ACCESS_TOKEN, "");
    }

    public boolean setAccessToken(String accessToken) {
        return app.edit().putString(ACCESS_TOKEN, accessToken).commit();
    }

    public String getCsrfToken() {
        return app.getString(CSRF_TOKEN, "");
    }

    public boolean setCsrfToken(String csrfToken) {
        return app.edit().putString(CSRF_TOKEN, csrfToken).commit();
    }


    /**
     * Stores its argument under USER_PHONE_NUMBER, the same key getUserVerificationCode reads.
     */
    public void setUserVerificationCode(String phoneNumber) {
        app.edit().putString(USER_PHONE_NUMBER, phoneNumber).apply();
    }

    public String getUserVerificationCode() {
        return app.getString(USER_PHONE_NUMBER, "");
    }
    public void setTitle1(String title1,String catalog_id) {
        // The key is the title constant with the catalog id appended; for example, catalog 7
        // stores its first title under CATALOG_TITLE17, so each catalog keeps its own three
        // titles.
        app.edit().putString(CATALOG_TITLE1+catalog_id, title1).apply();
    }
    public void setTitle2(String title2,String catalog_id) {
        app.edit().putString(CATALOG_TITLE2+catalog_id, title2).apply();
    }
    public void setTitle3(String title3,String catalog_id) {
        app.edit().putString(CATALOG_TITLE3+catalog_id, title3).apply();
    }
    public String getTitle1(String catalog_id) {
        return  app.getString(CATALOG_TITLE1+catalog_id, "");
    }

    public String getTitle2(String catalog_id) {
        return  app.getString(CATALOG_TITLE2+catalog_id, "");
    }
    public String getTitle3(String catalog_id) {
        return  app.getString(CATALOG_TITLE3+catalog_id, "");
    }

    public boolean setSearchHistory(String inf){
        return  app.edit().putString(HISTORY_SEARCH,inf).commit();
    }

    public String getSearchHistory(){
        return app.getString(HISTORY_SEARCH, "");
    }

    public boolean getIsSound() {
        // Sound counts as on until it is set.
        return app.getBoolean(IS_SOUND, true);
    }

    public boolean setIsSound(boolean isSound) {
        return app.edit().putBoolean(IS_SOUND, isSound).commit();
    }


    /**
     * 压缩并保存图片
     */
    public void savePhoto(Bitmap bmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at full JPEG quality and lowers it by 10 until the output is at most 32 KB or
        // quality reaches 0. Integer division means up to 33791 bytes passes, and there are at
        // most eleven passes (100, 90, … 0).
        int quality = 100;
        // 把压缩后的数据存放到baos中
        while (true) {
            bmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            int length = baos.toByteArray().length / 1024;
            if (length <= 32 || quality <= 0) {
                break;
            }
            quality -= 10;
            // reset clears the stream so the next pass does not append to the previous attempt.
            baos.reset();
        }
        // 进行Base64编码
        String imageBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        // Only one photo is kept: each save replaces the last one under BITMAP, as a Base64
        // string.
        app.edit().putString(BITMAP, imageBase64).apply();
    }

    /**
     * 获取图片
     */
    public Bitmap getPhoto() {
        Bitmap photo;
        String bitmap = app.getString(BITMAP, "");
        byte[] bitmapBytes = Base64.decode(bitmap.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bitmapBytes);
        // decodeStream returns null when the stored data is not a decodable image.
        photo = BitmapFactory.decodeStream(bais, null, null);
        return photo;
    }

    /**
     * 在后台线程中把一个url图片转换为bitmap，等下载结束后返回
     */
    public Bitmap returnBitMap(final String url) {
        // A one-element array lets the worker thread hand back its result, because the anonymous
        // class can only capture final locals.
        final Bitmap[] bitmap = {null};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL ends the thread with the result still null.
                if (myFileUrl == null) {
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap[0] = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // The download runs on its own thread because Android forbids network access on the main
        // thread, yet join still blocks the caller until it ends. If the wait is interrupted, the
        // result may still be null.
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap[0];
    }

}
