package com.brivezo.net.cache;

public class CacheData {
    public String key;
    public String data;
    public long createTime;
}
