/*
 * Gson adapter for String values that reads JSON null as an empty string but writes a null String
 * as JSON null, so a round trip turns null into empty.
 */
package com.velnonix.onebuy.netutility;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 将JSON中的null读作空字符串
 */

public class StringTypeAdapter extends TypeAdapter<String> {
    @Override
    public String read(JsonReader reader) throws IOException {
        return readString(reader);
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        writeString(writer, value);
    }

    public String readString(JsonReader reader) throws IOException {
        // The null token has to be consumed with nextNull; otherwise the reader stays on it and
        // the next read fails.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
        }
        return reader.nextString();
    }

    public void writeString(JsonWriter writer, String value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}
