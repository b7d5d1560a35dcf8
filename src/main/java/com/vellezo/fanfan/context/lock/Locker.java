package com.vellezo.fanfan.context.lock;

import com.lidroid.xutils.util.LogUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 锁管理器定义
 */
public class Locker {
    /**
     * Every call with a null key shares this single lock, so unrelated null-key callers block each
     * other.
     */
    private static ReadWriteLock DEFAULT_LOCK = new ReentrantReadWriteLock();
    /**
     * Entries are created lazily and never removed, so each distinct key keeps its lock for the
     * life of the process.
     */
    private static Map<String, ReadWriteLock> CONTEXT_KEY_LOCK = new Hashtable<>();

    /**
     * 获取读锁定
     *
     * @param key 锁KEY
     * @return 读锁
     */
    public static Lock readLock(String key) {
        ReadWriteLock lockInstance = getLock(key);
        return lockInstance.readLock();
    }

    /**
     * 获取写锁定
     *
     * @param key 缓存KEY
     * @return 写锁
     */
    public static Lock writeLock(String key) {
        ReadWriteLock lockInstance = getLock(key);
        return lockInstance.writeLock();
    }

    /**
     * 加锁
     *
     * @param lock 锁
     */
    public static void lock(Lock lock) {
        // Failures are only logged, so callers cannot tell whether the lock is held.
        try {
            lock.lock();
        } catch (Exception e) {
            LogUtils.w("lock failure.", e);
        }
    }

    /**
     * 尝试加锁
     *
     * @param lock 锁
     * @return true 已加锁，false 未加锁
     */
    public static boolean tryLock(Lock lock) {
        try {
            return lock.tryLock();
        } catch (Exception e) {
            LogUtils.w("tryLock failure.", e);
            return false;
        }
    }

    /**
     * 解锁
     *
     * @param lock 锁
     */
    public static void unlock(Lock lock) {
        // Unlocking a lock this thread does not hold throws, and here that is only logged.
        try {
            lock.unlock();
        } catch (Exception e) {
            LogUtils.w("unlock failure.", e);
        }
    }

    /**
     * 可以被其他线程打断的加锁
     *
     * @param lock 锁
     */
    public static void lockInterruptibly(Lock lock) {
        try {
            // An interrupt while waiting is logged and swallowed, and the method returns without
            // holding the lock.
            lock.lockInterruptibly();
        } catch (Exception e) {
            LogUtils.w("lockInterruptibly failure.", e);
        }
    }

    /**
     * 获取锁实例
     *
     * @param key 缓存KEY
     * @return 读写锁
     */
    private static ReadWriteLock getLock(String key) {
        ReadWriteLock lockInstance;
        if (key == null) {
            lockInstance = DEFAULT_LOCK;
        } else {
            // The check, put and get run under the table's monitor, so every caller gets the same
            // lock instance for a key.
            synchronized (CONTEXT_KEY_LOCK) {
                if (!CONTEXT_KEY_LOCK.containsKey(key)) {
                    CONTEXT_KEY_LOCK.put(key, new ReentrantReadWriteLock());
                }
                lockInstance = CONTEXT_KEY_LOCK.get(key);
            }
        }
        return lockInstance;
    }
}
