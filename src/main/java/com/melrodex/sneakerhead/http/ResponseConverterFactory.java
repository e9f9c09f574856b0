/*
 * Retrofit converter factory that decodes every response body with Jackson through
 * GsonResponseBodyConverter and encodes request bodies with Gson through GsonRequestBodyConverter,
 * handing both the one ObjectMapper configured here.
 */
package com.melrodex.sneakerhead.http;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final ObjectMapper mObjectMapper;

    public static ResponseConverterFactory create() {
        // Builds fresh default instances, so no mapper is shared with outside code.
        return create(new ObjectMapper(), new Gson());
    }

    @SuppressWarnings("ConstantConditions") // Guarding public API nullability.
    public static ResponseConverterFactory create(ObjectMapper objectMapper, Gson gson) {
        return new ResponseConverterFactory(objectMapper, gson);
    }

    private ResponseConverterFactory( ObjectMapper objectMapper, Gson gson) {
        if (objectMapper == null) throw new NullPointerException("objectMapper == null");
        mObjectMapper = objectMapper;
        this.gson = gson;
        // Changes the mapper passed in, not a copy, so a caller's mapper also stops failing on
        // JSON fields the target class lacks.
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so Retrofit does not consult factories registered after this one for
        // response bodies.
        return new GsonResponseBodyConverter<>(mObjectMapper, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit builds the converter, not on each call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(mObjectMapper, gson, adapter);
    }
}
