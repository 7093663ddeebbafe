/*
 * Unwraps server responses shaped as success, code, message and data, and maps JSON with one
 * shared Gson. Each parse method runs checkResponse first, which throws WebReqException on
 * failure; the data field is then read as text and handed to Gson as one object or an array of
 * objects. The Gson instance registers a factory that turns JSON nulls read into String fields
 * into empty strings.
 */
package com.lanrezo.ppmonitor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lanrezo.ppmonitor.utils.ex.WebReqException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Set once in the static initializer, so the null checks in toJson, fromJson and fromJsonList
     * pass after class loading.
     */
    private static Gson gson;

    static {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new StringTypeAdapterFactory())
                    .create();
        }
    }

    /**
     * Missing success, code or message keys throw JSONException. Code "501" drops the message:
     * success false, code "501", message "x" throws WebReqException("501", "").
     */
    public static void checkResponse(String response) throws WebReqException, JSONException {
        JSONObject result = new JSONObject(response);
        boolean success = result.getBoolean("success");
        if (!success) {
            String code = result.getString("code");
            String message = result.getString("message");
            if ("501".equals(code)) {
                message = "";
            }
            throw new WebReqException(code, message);
        }
    }

    /**
     * Parses the response text a second time after checkResponse, reads data as text, and lets
     * Gson map it to clazz.
     */
    public static <T> T parseData(String response, Class<T> clazz) throws WebReqException, JSONException {
        checkResponse(response);
        JSONObject result = new JSONObject(response);
        String data = result.getString("data");

        return fromJson(data, clazz);
    }

    /**
     * Same flow as parseData, but data must be a JSON array; each element becomes one clazz
     * instance in array order.
     */
    public static <T> List<T> parseDataList(String response, Class<T> clazz) throws WebReqException, JSONException {
        checkResponse(response);
        JSONObject result = new JSONObject(response);
        String data = result.getString("data");

        return fromJsonList(data, clazz);
    }

    /**
     * Returns the raw data text once checkResponse passes.
     */
    public static <T> String extractData(String response) throws WebReqException, JSONException {
        checkResponse(response);
        JSONObject result = new JSONObject(response);
        return result.getString("data");
    }

    public static String toJson(Object src) {
        if (gson != null) {
            return gson.toJson(src);
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (gson != null) {
            return gson.fromJson(json, clazz);
        }
        return null;
    }

    /**
     * getAsJsonArray throws IllegalStateException when the root is not an array; an empty array
     * gives an empty list.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> lst = new ArrayList<T>();
        if (gson != null) {
            JsonParser parser = new JsonParser();
            JsonElement root = parser.parse(json);
            for (JsonElement el : root.getAsJsonArray()) {
                lst.add(gson.fromJson(el, clazz));
            }
        }
        return lst;
    }

    /**
     * Returning null for non-String types lets Gson fall through to its other adapters, so only
     * String values use NullToEmptyStringAdapter.
     */
    public static class StringTypeAdapterFactory<T> implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new NullToEmptyStringAdapter();
        }
    }

    public static class NullToEmptyStringAdapter extends TypeAdapter {

        @Override
        public void write(JsonWriter jsonWriter, Object obj) throws IOException {
            writeString(jsonWriter, (String) obj);
        }

        @Override
        public Object read(JsonReader jsonReader) throws IOException {
            return readString(jsonReader);
        }

        /**
         * A JSON null read into a String becomes "", so a field sent as null arrives as "".
         * nextString also accepts numbers and returns them as text.
         */
        public String readString(JsonReader reader) throws IOException {
            // 当返回类型是String的时候，将NULL值转换为empty
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        /**
         * Null is written as JSON null, so a null String written and read back returns as "".
         */
        public void writeString(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue(); // 写入null
                return;
            }
            writer.value(value);
        }
    }

}
