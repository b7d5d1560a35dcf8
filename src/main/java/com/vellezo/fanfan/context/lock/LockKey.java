/*
 * Names per-resource read-write locks: each constant becomes a string key made of its own name, a
 * '$', and the given subkeys merged with '$'.
 */
package com.vellezo.fanfan.context.lock;

import com.vellezo.fanfan.util.StringUtil;

/**
 * 枚举锁KEY
 */
public enum LockKey {
    /**
     * 缓存用户
     */
    USER,
    /**
     * 缓存地图位置相关
     */
    LOCATION;

    private static final String DEFAULT_SUB_KEY_FORMAT = "%s$%s";

    /**
     * ReentrantReadWriteLock对应的KEY
     *
     * @param subKey 子KEY
     * @return 字符串KEY
     */
    public String key(String... subKey) {
        return String.format(DEFAULT_SUB_KEY_FORMAT, name(), StringUtil.merge(subKey, "$"));
    }
}
