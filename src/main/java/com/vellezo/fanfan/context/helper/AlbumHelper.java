/*
 * Groups every image in the device's external media store into albums keyed by bucket id and
 * caches them in static state. Loading the class creates the single instance, whose constructor
 * captures the application context and the ContentResolver that the static query needs.
 * getImagesBucketList rebuilds the cache on request or on first use. It then hands back a fresh
 * list of new Album objects, so callers cannot reorder or shrink the cached list.
 */
package com.vellezo.fanfan.context.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.domain.common.Album;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取相册列表辅助类
 */
public class AlbumHelper {
    private static final AlbumHelper INSTANCE = new AlbumHelper();
    private static AppContext appContext;
    private static ContentResolver contentResolver;
    // 缓存列表
    private static List<Album> albumList = new ArrayList<Album>();
    private static boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
        appContext = AppContext.getApplication();
        contentResolver = appContext.getContentResolver();
    }

    /**
     * 得到图片集
     */
    public static List<Album> getImagesBucketList(boolean refresh) {
        // Rebuilds when asked or when no build has yet succeeded; an empty or failed query leaves
        // the flag false, so the next call queries again and the previously cached albums are
        // returned meanwhile.
        if (refresh || (!refresh && !hasBuildImagesBucketList)) {
            // 构造相册索引
            buildImagesBucketList();
        }
        // 复制列表对象
        List<Album> list = new ArrayList<Album>();
        for (Album album : albumList) {
            list.add(new Album(album.getBucketName(), album.getImagePathList()));
        }
        return list;
    }

    /**
     * 得到图片集
     *
     * 构造图片的索引
     */
    private static void buildImagesBucketList() {
        String columns[] = new String[]{"_id", "bucket_id", "picasa_id",
                "_data", "_display_name", "title", "_size",
                "bucket_display_name"};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            // 未找到图片
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        cursor.moveToFirst();

        // 图片路径索引
        int imagePathIndex = cursor.getColumnIndexOrThrow("_data");
        // 相册名称
        int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow("bucket_display_name");
        // 相册ID
        int bucketIdIndex = cursor.getColumnIndexOrThrow("bucket_id");

        String imagePath = null;

        // for快速建立相册索引
        Map<String, Album> albumMap = new HashMap<String, Album>();
        Album album = null;
        String bucketId = null;
        String bucketName = null;
        do {
            imagePath = cursor.getString(imagePathIndex);
            bucketName = cursor.getString(bucketDisplayNameIndex);
            bucketId = cursor.getString(bucketIdIndex);

            // for构造相册列表
            album = albumMap.get(bucketId);
            // Rows are grouped by bucket_id, not by name, so two folders sharing a display name
            // stay separate; each album takes its name from its first row.
            if (album == null) {
                // 新建相册
                album = new Album(bucketName);
                albumMap.put(bucketId, album);
            }
            album.add(imagePath);

        } while (cursor.moveToNext());
        cursor.close();
        albumList.clear();
        // HashMap value order is unspecified, so album order can differ between builds.
        albumList.addAll(albumMap.values());
        hasBuildImagesBucketList = true;
    }
}
