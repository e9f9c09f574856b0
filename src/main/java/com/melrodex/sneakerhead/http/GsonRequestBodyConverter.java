/*
 * Serializes a request object to JSON with the Gson TypeAdapter for its declared type, writing
 * UTF-8 into an in-memory okio Buffer that is sent as application/json.
 */
package com.melrodex.sneakerhead.http;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson mGson;
    private final TypeAdapter<T> adapter;
    private final ObjectMapper mObjectMapper;

    GsonRequestBodyConverter(ObjectMapper objectMapper, Gson gson, TypeAdapter<T> adapter) {
        this.mObjectMapper = objectMapper;
        this.mGson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = mGson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; reading before this could lose
        // characters still held by the writer.
        jsonWriter.close();
        // readByteString drains the buffer, so the body holds its own immutable copy of the bytes.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

}
