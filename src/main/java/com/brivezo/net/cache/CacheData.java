package com.brivezo.net.cache;

public class CacheData {
    public String key;
    public String data;
    public long createTime;
    /** Used by the disk and database caches of net/cache/disk and net/cache/database. */
    public String action;
    public long expiredTime;
}
