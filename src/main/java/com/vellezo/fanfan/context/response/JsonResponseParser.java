/*
 * Turns a server reply into a JsonResponse. The reply is XML whose first <string> element wraps
 * JSON text. A pull parser extracts that text, and Gson then binds it to the type token given at
 * construction. Any XML or JSON failure is logged and ends as a null result rather than an
 * exception.
 */
package com.vellezo.fanfan.context.response;

import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Json响应泛型解析器
 *
 * @param <T> 泛型
 */
public class JsonResponseParser<T> {
    private final static String TAG_STRING = "string";
    /**
     * 默认解析json的类型
     */
    protected static final Type DEFAULT_TYPE = new TypeToken<JsonResponse<String>>() {
    }.getType();
    /**
     * The full generic type is kept so Gson can fill in T; a plain Class would lose the type
     * argument to erasure.
     */
    private final Type type;

    /**
     * 构造函数
     *
     * @param type 解析json类型token
     */
    public JsonResponseParser(Type type) {
        this.type = type;
    }

    /**
     * 解析json
     *
     * @param input 原始XML文本
     * @return json响应
     */
    public JsonResponse<T> parse(String input) {
        LogUtils.i("data:" + input);
        String jsonInput = getJsonData(input);
        LogUtils.i("json data:" + jsonInput);
        Gson gson = new Gson();
        JsonResponse<T> response = null;
        try {
            // If no string element was found or the XML failed, jsonInput is null and Gson returns
            // null, so callers see null in both cases.
            response = gson.fromJson(jsonInput, type);
        } catch (Exception e) {
            LogUtils.w(e);
        }
        return response;
    }

    /**
     * 得到json原始数据
     *
     * @param input 输入xml
     * @return json文本
     */
    private String getJsonData(String input) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(input));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (TAG_STRING.equals(parser.getName())) {
                        // Moves from the start tag onto its text content, which is returned
                        // unchanged.
                        parser.next();
                        return parser.getText();
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.w(e);
        } catch (IOException e) {
            LogUtils.w(e);
        }
        return null;
    }
}
