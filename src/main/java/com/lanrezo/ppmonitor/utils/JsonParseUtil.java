/*
 * Parses server replies shaped as success, code, message and data, using org.json for that
 * envelope and one shared Gson for the payload. Most parse methods first call parseWhetherSuccess,
 * which throws WebReqException on a failed reply. They then pull out data, data.content or android
 * as text and map it with fromJson or fromJsonList. parseData and parseCode skip the success
 * check. The Gson instance is built once, with an adapter factory that reads JSON null strings as
 * "".
 */
package com.lanrezo.ppmonitor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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

import org.json.JSONObject;

/**
 * json数据解析处理类
 */

public class JsonParseUtil {

    /**
     * Set once in the static block. fromJson, fromJsonList and toJson check it and return null or
     * an empty list if it is null.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<String>())
                    .create();
        }
    }

    private JsonParseUtil() {
    }

    /**
     * 解析返回数据是否成功
     *
     * @param json
     */
    public static void parseWhetherSuccess(String json) throws Exception{
        JSONObject jsonObject = new JSONObject(json);
        boolean success = jsonObject.getBoolean("success");
        if (!success) {//解析code码，统一处理
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("message");
            // For code "501" the exception carries an empty message, while other codes keep the
            // server's message.
            if ("501".equals(code)) {
                msg = "";
            }
            throw new WebReqException(code, msg);
        }
    }

    /**
     * 将json字串转换为指定类型的实体对象
     *
     * @param classOfT
     * @return
     */
    public static <T> T parseJson(String json, Class<T> classOfT) throws Exception {
        // The envelope is checked first, so a failed reply surfaces as WebReqException rather than
        // as a missing-data error.
        parseWhetherSuccess(json);
        JSONObject jsonObject = new JSONObject(json);
        String data = jsonObject.getString("data");
        return fromJson(data, classOfT);
    }

    public static <T> List<T> parseJsonToList(String json, Class<T> classOfT) throws Exception {
        parseWhetherSuccess(json);
        JSONObject jsonObject = new JSONObject(json);
        String data = jsonObject.getString("data");
        return fromJsonList(data, classOfT);
    }

    /**
     * 解析列表信息
     *
     * @param json
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> List<T> parseContent(String json, Class<T> classOfT) throws Exception {
        parseWhetherSuccess(json);
        JSONObject jsonObject = new JSONObject(json);
        String data = jsonObject.getString("data");
        // Paged replies nest the list one level deeper: data is an object whose content field
        // holds the array.
        JSONObject jsonObject2 = new JSONObject(data);
        String content = jsonObject2.getString("content");
        return fromJsonList(content, classOfT);
    }


    public static int parseCode(String str) throws Exception {
        JSONObject jsonObject = new JSONObject(str);
        // Returns 0 when the reply has no code field, so a real code of 0 cannot be told apart
        // from a missing one.
        int code = 0;
        if (jsonObject.has("code")) {
            code = jsonObject.getInt("code");
        }
        return code;
    }

    /**
     * 将json字串转换为指定类型的实体对象(没有调用解析是否成功)
     *
     * @param classOfT
     * @return
     */
    public static <T> T parseData(String json, Class<T> classOfT) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        String data = jsonObject.getString("data");
        return fromJson(data, classOfT);
    }

    /**
     * 将json字串转换为指定类型的实体对象
     *
     * @param json
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T obj = null;
        if (gson != null) {
            obj = gson.fromJson(json, classOfT);
        }
        return obj;
    }

    /**
     * 将json字串转换为列表
     *
     * @param json
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        List<T> list = new ArrayList<T>();
        if (gson != null) {
            // json must be the text of a JSON array. Each element is mapped on its own, so
            // "[{...},{...}]" yields a list of two objects.
            JsonArray arry = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : arry) {
                list.add(gson.fromJson(jsonElement, classOfT));
            }
        }
        return list;
    }


    /**
     * 将对象转换为json字串
     *
     * @param obj
     * @return
     */
    public static String toJson(Object obj) {
        String json = null;
        if (gson != null) {
            json = gson.toJson(obj);
        }
        return json;
    }

    /**
     * 获取json中的data字串
     *
     * @param json
     * @param <T>
     * @return
     */
    public static <T> String parseDataToString(String json) throws Exception {
        parseWhetherSuccess(json);
        JSONObject jsonObject = new JSONObject(json);
        String data = jsonObject.getString("data");
        return data;
    }

    /**
     * 解析push数据
     *
     * @param json
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T pushJson(String json, Class<T> classOfT) throws Exception {
        parseWhetherSuccess(json);
        JSONObject jsonObject = new JSONObject(json);
        // Push payloads carry their object under "android" instead of "data".
        String data = jsonObject.getString("android");
        return fromJson(data, classOfT);
    }

    /**
     * 处理null值
     */
    public static class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type, so every type
            // except String keeps Gson's normal adapter.
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();
        }
    }

    public static class StringNullAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader reader) throws IOException {
            // Only reading turns null into "", so {"name":null} gives name "". Fields absent from
            // the JSON stay null, and write still emits null for a null string.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

    }

}
