/*
 * Builds two Retrofit instances on first use, one on the general base URL and one on the seller
 * base URL. Each sits on an OkHttpClient whose TokenInterceptor adds signed token headers and a
 * cleaned User-Agent to each request. Each create method uses double-checked locking on the class
 * and then returns a service proxy from its shared instance. Both builders assign the same static
 * client field, so it holds whichever client was built last, and RetryWithDelay cancels calls
 * through it. After each response the interceptor stores any csrf_token the server returns, both
 * in TokenStaticData and in preferences.
 */
package com.melrodex.sneakerhead.http.utils;

import android.content.Context;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.melrodex.common.utils.PackageUtil;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.http.BaseURL;
import com.melrodex.sneakerhead.http.ResponseConverterFactory;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.xutils.common.util.MD5;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitUtils {

    /**
     * Read and write timeout in seconds, used by both clients; the connect timeout is connectTime.
     */
    private static final int READ_WRITE_TIMEOUT = 40;

    /**
     * Built on the first createTokenService call and reused for every later service.
     */
    private static Retrofit tokenInstance;

    /**
     * Built on the first createSellerTokenService call and reused for every later seller service.
     */
    private static Retrofit sellerTokenInstance;

    public static final int GET_TOKEN_TYPE = 1;
    public static final int LOGIN_TYPE = 2;
    public static final int NORMAL_TYPE = 0;
    /**
     * Last OkHttpClient built by either create method; it is null until one of them has run, and
     * RetryWithDelay uses it to cancel calls and evict connections.
     */
    public static OkHttpClient client;

    private static final int connectTime = 10;

    /**
     * Returns a proxy for the given interface on BaseURL.getBaseURL(). If that URL makes
     * Retrofit.Builder throw IllegalArgumentException it returns null, and tokenInstance stays
     * null, so the next call tries again.
     */
    public static <T> T createTokenService(final Class<T> service) {
        if (tokenInstance == null) {
            synchronized (RetrofitUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (tokenInstance == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    // 只记录请求行和响应行，避免令牌写入日志
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    // Application interceptors run in the order they are added, so
                    // TokenInterceptor adds its headers before the logging interceptor records the
                    // request; Stetho is a network interceptor and sees the request as it is sent.
                    client = new OkHttpClient.Builder()
                            .addInterceptor(new TokenInterceptor())
                            .addNetworkInterceptor(new StethoInterceptor())
                            .addInterceptor(loggingInterceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(connectTime, TimeUnit.SECONDS)
                            .readTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                    try {
                        tokenInstance = new Retrofit.Builder()
                                .baseUrl(BaseURL.getBaseURL())
                                .addConverterFactory(ResponseConverterFactory.create())
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .client(client)
                                .build();
                    } catch (IllegalArgumentException e) {
                        Log.e(RetrofitUtils.class.getSimpleName(), "get wrong url");
                        return null;
                    }
                }
            }
        }
        // Retrofit makes a new proxy on each call, but all proxies share this instance and its
        // client's connection pool.
        return tokenInstance.create(service);
    }

    /**
     * Same steps as createTokenService, but on BaseURL.getBaseSellerURL(), with its own Retrofit
     * instance and a second OkHttpClient that also replaces the shared client field.
     */
    public static <T> T createSellerTokenService(final Class<T> service) {
        if (sellerTokenInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sellerTokenInstance == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    // 只记录请求行和响应行，避免令牌写入日志
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    client = new OkHttpClient.Builder()
                            .addInterceptor(new TokenInterceptor())
                            .addNetworkInterceptor(new StethoInterceptor())
                            .addInterceptor(loggingInterceptor)
                            .connectTimeout(connectTime, TimeUnit.SECONDS)
                            .readTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build();

                    try {
                        sellerTokenInstance = new Retrofit.Builder()
                                .baseUrl(BaseURL.getBaseSellerURL())
                                .addConverterFactory(ResponseConverterFactory.create())
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .client(client)
                                .build();
                    } catch (IllegalArgumentException e) {
                        Log.e(RetrofitUtils.class.getSimpleName(), "get wrong url");
                        return null;
                    }
                }
            }
        }
        return sellerTokenInstance.create(service);
    }

    /**
     * Adds the token headers only when an access token is set, replaces the User-Agent on every
     * request, and after the response picks up any new csrf_token.
     */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            // With a null or empty access token the request goes out with none of the six token
            // headers.
            if (TokenStaticData.accessToken != null && !TokenStaticData.accessToken.equals("")) {
                requestBuilder.addHeader("access_token", TokenStaticData.accessToken);
                requestBuilder.addHeader("csrf_token", TokenStaticData.csrfToken);
                // The sign is the MD5 of the token followed by this millisecond timestamp; for
                // example, token abc at time 1000 hashes the string abc1000.
                String timestamp = String.valueOf(System.currentTimeMillis());
                requestBuilder.addHeader("access_timestamp", timestamp);
                requestBuilder.addHeader("access_sign", MD5.md5(TokenStaticData.accessToken + timestamp));
                requestBuilder.addHeader("app_version", PackageUtil.getVersionCode(AppApplication.appContext) + "");
                requestBuilder.addHeader("app_platform", "2");
            }

            // Setting the same URL leaves the target unchanged. User-Agent is removed first
            // because addHeader appends, and without the removal the request would carry two
            // User-Agent values.
            Response response = chain.proceed(requestBuilder.url(chain.request().url())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .build());

            // A missing or empty csrf_token header leaves the stored value unchanged; a new value
            // is used on the next request and is also written through AppSharedPreferences.
            String csrfToken = response.header("csrf_token");
            if (csrfToken != null && !csrfToken.equals("")) {
                TokenStaticData.csrfToken = csrfToken;
                AppSharedPreferences.getInstance().setCsrfToken(csrfToken);
            }
            return response;
        }
    }

    /**
     * Builds a socket factory over the platform's default trust managers (init with a null
     * KeyStore loads the system trust store); if any step throws, it prints the trace and returns
     * null.
     */
    private static SSLSocketFactory getTestSSLSocketFactory() {
        SSLSocketFactory sf = null;

        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] tm = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, tm, new SecureRandom());
            sf = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sf;
    }



    /**
     * Copies the system http.agent value, escapes control and non-ASCII characters because OkHttp
     * rejects them in header values, then appends a space and the app's version name.
     */
    private static String getUserAgent() {
        StringBuffer sb = new StringBuffer();
        String userAgent = System.getProperty("http.agent");
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        sb.append(" ").append(PackageUtil.getVersionName(AppApplication.appContext));
        return sb.toString();
    }


    /**
     * 初始化SSL证书
     */
    public static SSLContext initSSL(Context context) {
        try {
            // 取得证书文件
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Reads the single certificate bundled as the server.crt asset; the finally block
            // closes the stream even if parsing fails.
            InputStream in = context.getAssets().open("server.crt");
            Certificate ca;
            try {
                ca = cf.generateCertificate(in);
            } finally {
                in.close();
            }
            // 创建一个只包含该证书的空KeyStore
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty store, which is needed before any entry can be
            // set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            // 创建一个TrustManager仅仅信任keyStore中的证书
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // 创建一个使用tmf的TrustManager的SSLContext
            SSLContext context1 = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is sent, and a null SecureRandom uses
            // the default. Any exception is printed and the method returns null, so callers must
            // check the result.
            context1.init(null, tmf.getTrustManagers(), null);
            return context1;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
