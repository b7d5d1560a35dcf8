/*
 * Reads and writes PushMessage rows through DbHelper; the count and select queries, except getId,
 * are scoped to the current user's id string from Current. Failed queries fall back to DbHelper's
 * defaults: zero counts, null records and empty lists.
 */
package com.vellezo.fanfan.db.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.domain.message.PushMessage;

import java.util.List;

public class PushMessageDao {
    public PushMessageDao() {
    }

    /**
     * 保存推送消息
     *
     * @param pushMessage 消息
     */
    public static void save(PushMessage pushMessage) {
        DbHelper.saveOrUpdate(pushMessage);
    }

    /**
     * 根据id获取消息记录
     *
     * @param id 消息id
     * @return 消息记录
     */
    public static PushMessage findLastMessageByid(int id) {
        return DbHelper.findById(PushMessage.class, id);
    }

    public static long count() {
        // Counts this user's messages whose state column is "0"; totalcount drops the state
        // filter.
        Selector selector = Selector.from(PushMessage.class).where("state", "=", "0").and("userId", "=", Current.getIdString());
        return DbHelper.count(selector);
    }

    public static long totalcount() {
        Selector selector = Selector.from(PushMessage.class).where("userId", "=", Current.getIdString());
        return DbHelper.count(selector);
    }

    public static long getId() {
        // Returns the row count over all users, not an id; for example, three stored messages give
        // 3.
        return DbHelper.count(Selector.from(PushMessage.class));

    }

    public static PushMessage selectLast() {
        // Sorts by id in descending order, so the first row is this user's highest id.
        Selector selector = Selector.from(PushMessage.class).orderBy("id", true).where("userId", "=", Current.getIdString());
        return DbHelper.findFirst(selector);
    }

    public static List<PushMessage> selectAll() {
        Selector selector = Selector.from(PushMessage.class).where("userId", "=", Current.getIdString());
        return DbHelper.findAll(selector);
    }

    public static void updatestate(PushMessage pushMessage) {
        DbHelper.saveOrUpdate(pushMessage);

    }

}
