package org.norvira.phonepluginloglib.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {
    /**
     * Detect if the input parameter is not Json.
     *
     * @param str the input parameter
     * @return if it is not a Json, then return true; else return false.
     */
    public static boolean isBadJson(String str) {
        return !isGoodJson(str);
    }

    /**
     * Detect if the input parameter is Json or not.
     *
     * @param str the input parameter.
     * @return if it is a Json, then return true; else return false.
     */
    public static boolean isGoodJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.startsWith("{") && str.endsWith("}")) {
            try {
                JsonParser jsonParser = new JsonParser();
                jsonParser.parse(str);
                return true;
            } catch (JsonSyntaxException jsonSyntax) {
                return false;
            } catch (JsonParseException jsonParseException) {
                return false;
            }
        }
        return false;
    }
}
