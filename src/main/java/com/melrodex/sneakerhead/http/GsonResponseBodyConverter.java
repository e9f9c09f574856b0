/*
 * Decodes a response body with Jackson. Text containing "code" is read as a Result envelope: a
 * failed result throws a BusinessException with the server's code and message, and a successful
 * one returns its data node converted to the requested type. Other text is read as SettingBean.
 * Parse and read failures inside the try become BusinessExceptions with an APP_EXCEPTION_* code
 * and a localized message.
 */
package com.melrodex.sneakerhead.http;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean;
import com.melrodex.sneakerhead.http.model.Result;
import com.melrodex.sneakerhead.utils.DebugLogUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private ObjectMapper mObjectMapper;

    private Type mType;

    private String TAG;

    public GsonResponseBodyConverter(ObjectMapper objectMapper, Type type) {
        mObjectMapper = objectMapper;
        mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // Consumes the body once into a string so it can be both logged and parsed; an IOException
        // here is outside the try and propagates unwrapped.
        String result = value.string();
        DebugLogUtils.v("snh", "the http get result is " + result);
        try {

            // A substring test on the raw text, not a field check: code anywhere, as key or value,
            // selects the envelope path.
            if (result.contains("code")) {
                Result resultObj = mObjectMapper.readValue(result, Result.class);
                if (resultObj == null) {
                    throw new BusinessException(BaseURL.APP_EXCEPTION_HTTP_OTHER
                            , AppApplication.appContext.getResources()
                            .getString(R.string.app_exception_self));
                } else {
                    if (!resultObj.isSuccess()) {
                        String temp = "";
                        if (resultObj.getMsg() != null) {
                            temp = resultObj.getMsg();
                        }
                        throw new BusinessException(resultObj.getCode(), temp);
                    } else {
                        // IntData requests ignore the payload and always get a fresh IntData.
                        if (mType == IntData.class) {
                            return (T) new IntData();
                        } else {
                            // The data node is serialized back to JSON and parsed again as mType.
                            // Generic types such as List<X> are resolved through the type factory.
                            String dataStr = mObjectMapper.writeValueAsString(resultObj.getData());
                            String _dataStr = "";
                            if (dataStr != null) {
                                _dataStr = dataStr;
                            }
                            return mObjectMapper.readValue(_dataStr,
                                    mObjectMapper.getTypeFactory().constructType(mType));
                        }
                    }
                }

            } else {
                // Every body without code is read as SettingBean whatever T was requested; the
                // cast is unchecked.
                return (T) mObjectMapper.readValue(result, SettingBean.class);
            }
        } catch (JsonParseException e) {
            throw new BusinessException(BaseURL.APP_EXCEPTION_HTTP_OTHER
                    , AppApplication.appContext.getResources()
                    .getString(R.string.app_exception_self));
        } catch (JsonMappingException e) {
            throw new BusinessException(BaseURL.APP_EXCEPTION_HTTP_OTHER
                    , AppApplication.appContext.getResources()
                    .getString(R.string.app_exception_server));
        } catch (JsonProcessingException e) {
            throw new BusinessException(BaseURL.APP_EXCEPTION_HTTP_OTHER
                    , AppApplication.appContext.getResources()
                    .getString(R.string.app_exception_server));
        } catch (IOException e) {
            // Any other IOException from the Jackson calls gets APP_EXCEPTION_IO.
            throw new BusinessException(BaseURL.APP_EXCEPTION_IO
                    , AppApplication.appContext.getResources()
                    .getString(R.string.app_exception_self));
        } catch (BusinessException e) {
            // Rethrown unchanged so a server error code is not overwritten by the catch-all below,
            // which must stay last.
            throw e;
        } catch (Exception e) {
            throw new BusinessException(BaseURL.APP_EXCEPTION_HTTP_OTHER
                    , AppApplication.appContext.getResources()
                    .getString(R.string.app_exception_server));
        }
    }
}
