package com.lanneria.zgplatform.util;

import java.util.Collection;
import java.util.Map;

public class QMUtil {

    public static String checkStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * True for null, and for an empty CharSequence, Collection or Map. Any other object counts as
     * not empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
