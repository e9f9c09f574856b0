/*
 * Checks the path a response body or an error takes to a presenter. receive runs a JSON body
 * through the converter from ResponseConverterFactory and sends the result, or the exception it
 * throws, into an Outcome, while fail sends a bare throwable straight into one. Outcome is a
 * DefaultSubscriber that only records what reaches onSuccess or onFailure. Each test reads that
 * value, or the code and message, as soon as the synchronous subscribe returns. Expected messages
 * come from app string resources through text, so they follow the configured locale.
 */
package com.melrodex.sneakerhead.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.entrance.domain.TokenData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

/**
 * How a response reaches a presenter: the converter the app's Retrofit uses unwraps the envelope, and
 * DefaultSubscriber turns every failure into onFailure(code, msg).
 */
public class ResultHandlingTest extends ShopTest {

    /** What a presenter's DefaultSubscriber is handed. */
    private static class Outcome<T> extends DefaultSubscriber<T> {
        /**
         * Stays null unless onSuccess ran.
         */
        T value;
        /**
         * Boxed so that null can mean onFailure was never called; success tests assert that it is
         * still null.
         */
        Integer code;
        String msg;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /** Converts the body as the app's Retrofit does for a model method declared Observable<type>. */
    @SuppressWarnings("unchecked")
    private static <T> Outcome<T> receive(Class<T> type, String body) {
        // Passes the raw Class as the target type, with no annotations and a null Retrofit, as a
        // model method declared Observable<type> would need it; the cast is unchecked because the
        // factory returns a wildcard converter.
        Converter<ResponseBody, T> converter = (Converter<ResponseBody, T>) ResponseConverterFactory.create()
                .responseBodyConverter(type, new Annotation[0], null);
        Outcome<T> outcome = new Outcome<>();
        // fromCallable runs the conversion at subscribe time, so an exception thrown by convert
        // arrives at onError and goes through DefaultSubscriber's failure mapping, just as a
        // failure in a real call would.
        Observable.fromCallable(() -> converter.convert(
                ResponseBody.create(MediaType.parse("application/json"), body))).subscribe(outcome);
        return outcome;
    }

    private static <T> Outcome<T> fail(Throwable e) {
        Outcome<T> outcome = new Outcome<>();
        // Observable.error hands e to onError at once and skips conversion, so only
        // DefaultSubscriber's mapping of exceptions to codes is tested.
        Observable.<T>error(e).subscribe(outcome);
        return outcome;
    }

    private static String text(int id) {
        return AppApplication.appContext.getString(id);
    }

    @Test
    public void successEnvelopeGivesItsDataAsTheDeclaredClass() {
        Outcome<TokenData> o = receive(TokenData.class,
                "{\"code\":0,\"msg\":\"success\",\"data\":{\"access_token\":\"a1\",\"csrf_token\":\"c1\",\"expires\":7200}}");
        assertNull(o.code);
        assertEquals("a1", o.value.getAccess_token());
        assertEquals("c1", o.value.getCsrf_token());
    }

    @Test
    public void businessErrorReachesOnFailureWithItsCodeAndMessage() {
        // A non-zero code is a business error, and the envelope's code and msg pass unchanged to
        // onFailure.
        Outcome<TokenData> o = receive(TokenData.class, "{\"code\":5009,\"msg\":\"库存不足\",\"data\":null}");
        assertEquals(Integer.valueOf(5009), o.code);
        assertEquals("库存不足", o.msg);

        // A null msg reaches onFailure as an empty string, not as null.
        o = receive(TokenData.class, "{\"code\":9004,\"msg\":null,\"data\":null}");
        assertEquals(Integer.valueOf(9004), o.code);
        assertEquals("", o.msg);
    }

    @Test
    public void bodyWithoutCodeIsReadAsSettingBean() {
        // This body has no code, msg or data envelope, yet it still converts and fills
        // SettingBean's fields directly.
        Outcome<SettingBean> o = receive(SettingBean.class,
                "{\"phonePreSale\":\"400-800-1001\",\"phoneAfterSale\":\"400-800-1002\",\"qq\":\"800123\"}");
        assertNull(o.code);
        assertEquals("400-800-1001", o.value.getPhonePreSale());
        assertEquals("400-800-1002", o.value.getPhoneAfterSale());
        assertEquals("800123", o.value.getQq());
    }

    @Test
    public void brokenJsonAndDataOfAnotherShapeAreClientErrors() {
        // Broken JSON and data of the wrong shape both map to APP_EXCEPTION_HTTP_OTHER but with
        // different texts: the self-error text when the body cannot be parsed, the server-error
        // text when data cannot bind to TokenData.
        Outcome<TokenData> o = receive(TokenData.class, "{\"code\":0,\"msg\":}");
        assertEquals(Integer.valueOf(BaseURL.APP_EXCEPTION_HTTP_OTHER), o.code);
        assertEquals(text(R.string.app_exception_self), o.msg);

        o = receive(TokenData.class, "{\"code\":0,\"msg\":\"success\",\"data\":[1,2]}");
        assertEquals(Integer.valueOf(BaseURL.APP_EXCEPTION_HTTP_OTHER), o.code);
        assertEquals(text(R.string.app_exception_server), o.msg);
    }

    @Test
    public void intDataTakesAnyDataAsSuccess() {
        // Whatever JSON type data holds (number, string, boolean or object), IntData converts
        // without failing; each data value doubles as the assertion message so that a failure
        // names its case.
        for (String data : new String[]{"1", "\"ok\"", "true", "{\"cartId\":3}"}) {
            Outcome<IntData> o = receive(IntData.class, "{\"code\":0,\"msg\":\"success\",\"data\":" + data + "}");
            assertNull(data, o.code);
            assertNotNull(data, o.value);
        }
    }

    @Test
    public void noNetworkOrTimeoutIsMinus200() {
        // A socket timeout maps to APP_EXCEPTION_HTTP_TIMEOUT with the generic network-error text;
        // the test name reads that constant as -200.
        Outcome<Object> o = fail(new SocketTimeoutException("timeout"));
        assertEquals(Integer.valueOf(BaseURL.APP_EXCEPTION_HTTP_TIMEOUT), o.code);
        assertEquals(text(R.string.net_error_def), o.msg);

        ConnectivityManager cm = (ConnectivityManager) AppApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device looks offline to the code that checks connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        // offline, even the server's own answer is reported as the network's fault
        o = fail(new BusinessException(5009, "库存不足"));
        assertEquals(Integer.valueOf(BaseURL.APP_EXCEPTION_HTTP_TIMEOUT), o.code);
        assertEquals(text(R.string.net_error_def), o.msg);
    }

    @Test
    public void httpStatusAndOtherErrors() {
        // For an HttpException the code is the HTTP status itself, and the message begins with
        // HTTP 502.
        Outcome<Object> o = fail(new HttpException(Response.error(502,
                ResponseBody.create(MediaType.parse("text/plain"), "bad gateway"))));
        assertEquals(Integer.valueOf(502), o.code);
        assertTrue(o.msg, o.msg.startsWith("HTTP 502"));

        // Any other exception becomes APP_EXCEPTION_HTTP_OTHER and carries the exception's own
        // message.
        o = fail(new ConnectException("Connection refused"));
        assertEquals(Integer.valueOf(BaseURL.APP_EXCEPTION_HTTP_OTHER), o.code);
        assertEquals("Connection refused", o.msg);
    }
}
