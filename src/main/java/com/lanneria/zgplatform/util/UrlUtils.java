package com.lanneria.zgplatform.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UrlUtils {
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * Parses "a=1&b=2" into a map. A url part before '?' is skipped when the '?' comes before the
     * first '=' (so "http://host/p?a=1" gives a=1 while "url=http://host/p?x=1" keeps its value).
     * Each pair splits at its first '='.
     */
    public static Map<String, String> uRLRequest(String param) {
        Map<String, String> map = new HashMap<>();
        if (param == null || param.isEmpty()) {
            return map;
        }
        int question = param.indexOf('?');
        int equals = param.indexOf('=');
        if (question != -1 && (equals == -1 || question < equals)) {
            param = param.substring(question + 1);
        }
        for (String pair : param.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (!keyValue[0].isEmpty()) {
                map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        return map;
    }

    public static String urlJoin(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }

    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }
}
