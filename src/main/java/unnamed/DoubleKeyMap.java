/*
 * Stores values under two keys as a ConcurrentHashMap of ConcurrentHashMaps, where put2 creates
 * the inner map for each first key on demand. Lookups return null when either key is null or
 * absent. Removal by first key empties the inner map before dropping it.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DoubleKeyMap<K1, K2, V>
{

    private ConcurrentHashMap<K1,ConcurrentHashMap<K2, V>> map;

    {
        map = new ConcurrentHashMap<K1,ConcurrentHashMap<K2, V>>();
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so put2 throws NullPointerException if any
     * argument is null.
     */
    public void put2(K1 k1, K2 k2, V v)
    {
        if (map.containsKey(k1))
        {
            ConcurrentHashMap<K2, V> kv = map.get(k1);
            kv.put(k2, v);
        }
        else
        {
            ConcurrentHashMap<K2, V> innerMap = new ConcurrentHashMap<K2, V>();
            innerMap.put(k2, v);
            // Another thread may have created the inner map between the check and this call.
            // putIfAbsent then returns that map and the entry goes into it, so no value is lost to
            // a replaced map.
            ConcurrentHashMap<K2, V> existing = map.putIfAbsent(k1, innerMap);
            if (existing != null)
                existing.put(k2, v);
        }
    }

    public void putInnerMap(K1 k1, ConcurrentHashMap<K2, V> innerMap)
    {
        // The caller's map is stored by reference and replaces any existing inner map for k1, so
        // later changes to it show through get.
        map.put(k1, innerMap);
    }

    public Set<K1> keySet2()
    {
        // 经 AbstractMap 调用 keySet()，避免链接到 Java 8 的 KeySetView 返回类型
        return ((AbstractMap<K1, ConcurrentHashMap<K2, V>>) map).keySet();
    }

    public ConcurrentHashMap<K2, V> getInnerMap(K1 k1)
    {
        return map.get(k1);
    }

    public V get(K1 k1, K2 k2)
    {
        if (k1 == null || k2 == null)
            return null;

        ConcurrentHashMap<K2, V> kv2 = map.get(k1);
        return kv2 == null ? null : kv2.get(k2);
    }

    public boolean containsKey(K1 k1)
    {
        return map.containsKey(k1);
    }

    public boolean containsEntry(K1 k1, K2 k2)
    {
        return map.containsKey(k1) && map.get(k1).containsKey(k2);
    }

    public void remove(K1 k1)
    {
        if (k1 == null || map.size() <= 0)
            return;

        ConcurrentHashMap<K2, V> kv = map.get(k1);
        if (kv != null)
        {
            // Clearing first means any caller still holding this inner map from getInnerMap sees
            // it emptied, not just detached.
            kv.clear();
        }
        map.remove(k1);
    }

    public void removeEntry(K1 k1, K2 k2)
    {
        if (k1 == null || k2 == null)
            return;

        if (map.containsKey(k1))
        {
            ConcurrentHashMap<K2, V> innerMap = map.get(k1);
            if (innerMap != null)
                innerMap.remove(k2);
        }
    }

    public void clear()
    {
        if (map.size() <= 0)
            return;

        for (ConcurrentHashMap<K2, V> kv : map.values())
        {
            kv.clear();
        }
        map.clear();
    }
}
