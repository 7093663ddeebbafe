package com.lanrezo.ppmonitor.utils;

import com.b.a.w;
import com.b.a.x;
import com.lanrezo.ppmonitor.utils.ex.WebReqException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static com.b.a.f gson;

    static {
        if (gson == null) {
            // Registers StringTypeAdapterFactory so that String values are read and written
            // through NullToEmptyStringAdapter.
            gson = new com.b.a.g()
                    .a(new StringTypeAdapterFactory())
                    .b();
        }
    }

    /**
     * Throws JSONException if response is not a JSON object or "success" is missing. When success
     * is false, "code" and "message" must also be present. Returns normally only when success is
     * true.
     */
    public static void checkResponse(String response) throws WebReqException, JSONException {
        JSONObject result = new JSONObject(response);
        boolean success = result.getBoolean("success");
        if (!success) {
            String code = result.getString("code");
            String message = result.getString("message");
            // Code "501" is still thrown, but with an empty message.
            if ("501".equals(code)) {
                message = "";
            }
            throw new WebReqException(code, message);
        }
    }

    public static <T> T parseData(String response, Class<T> clazz) throws WebReqException, JSONException {
        checkResponse(response);
        JSONObject result = new JSONObject(response);
        // getString also accepts a nested object or array and returns its JSON text, which
        // fromJson then parses.
        String data = result.getString("data");

        return fromJson(data, clazz);
    }

    public static <T> List<T> parseDataList(String response, Class<T> clazz) throws WebReqException, JSONException {
        checkResponse(response);
        JSONObject result = new JSONObject(response);
        String data = result.getString("data");

        return fromJsonList(data, clazz);
    }

    public static <T> String extractData(String response) throws WebReqException, JSONException {
        checkResponse(response);
        JSONObject result = new JSONObject(response);
        return result.getString("data");
    }

    public static String toJson(Object src) {
        if (gson != null) {
            return gson.a(src);
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (gson != null) {
            return gson.a(json, clazz);
        }
        return null;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> lst = new ArrayList<T>();
        if (gson != null) {
            com.b.a.q parser = new com.b.a.q();
            com.b.a.l root = parser.a(json);
            for (com.b.a.l el : root.l()) {
                lst.add(gson.a(el, clazz));
            }
        }
        return lst;
    }

    public static class StringTypeAdapterFactory<T> implements x {

        @Override
        public <T> w<T> a(com.b.a.f gson, com.b.a.c.a_2<T> type) {
            // Only String gets the custom adapter; for every other type this returns null.
            if (type.a() != String.class) {
                return null;
            }
            return (w<T>) new NullToEmptyStringAdapter();
        }
    }

    public static class NullToEmptyStringAdapter extends w {

        @Override
        public void a(com.b.a.d.c jsonWriter, Object obj) throws IOException {
            writeString(jsonWriter, (String) obj);
        }

        @Override
        public Object b(com.b.a.d.a_2 jsonReader) {
            return readString(jsonReader);
        }

        /**
         * Because of this, a String read through the adapter is never null.
         */
        public String readString(com.b.a.d.a_2 reader) {
            // 当返回类型是String的时候，将NULL值转换为empty
            if (reader.f() == com.b.a.d.b_2.NULL) {
                reader.j();
                return "";
            }
            return reader.h();
        }

        /**
         * Null is still written as JSON null, so a null field that is written and read back
         * returns as "".
         */
        public void writeString(com.b.a.d.c writer, String value) throws IOException {
            if (value == null) {
                writer.f(); // 写入null
                return;
            }
            writer.b(value);
        }
    }

}
