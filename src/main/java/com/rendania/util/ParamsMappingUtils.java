/*
 * Supplies a static factory for fresh empty HashMaps, callable without an instance.
 */
package com.rendania.util;

import java.util.HashMap;
import java.util.Map;

/*
 * 封装进去的参数
 * */
public class ParamsMappingUtils {
    public static <K, V>Map<K ,V> getMap(){
        return  new HashMap<K, V>();
    }
}
