/*
 * Runs database migrations when the xUtils DbUtils reports a version change. It walks a static
 * list of IDbUpdater steps in order and picks each step whose starting version code matches the
 * current one. A step that throws causes the whole database to be dropped and ends the walk.
 */
package com.vellezo.fanfan.db.update;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.vellezo.fanfan.db.update.impl.V1_0_0_To_V1_0_1_DbUpdater;

import java.util.ArrayList;
import java.util.List;

public class DbUpdateListener implements DbUtils.DbUpgradeListener {
	private static List<IDbUpdater> updaterList = initUpdaterList();

	private static void dropDb(DbUtils dbUtils) {
		try {
			LogUtils.i("start drop db.");
			dbUtils.dropDb();
			LogUtils.i("drop db complete.");
		} catch (DbException e) {
			LogUtils.w("drop db failure.", e);
		}
	}

	private static List<IDbUpdater> initUpdaterList() {
		List<IDbUpdater> list = new ArrayList<IDbUpdater>();
		list.add(new V1_0_0_To_V1_0_1_DbUpdater());

		return list;
	}

	@Override
	public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
		LogUtils.i(String.format("do database update. oldVersion:%d, newVersion:%d", oldVersion, newVersion));
		if (oldVersion == newVersion) {
			return;
		}
		// 依次执行更新器,每次成功后从新版本号继续匹配
		for (IDbUpdater item : updaterList) {
			// The list is scanned only once, so a step runs only if it comes after the step that
			// produced its starting version. For example, steps 1→2 then 2→3 chain, but in reverse
			// order only 1→2 would run.
			if (item.getOldVersion().versionCode != oldVersion) {
				continue;
			}
			try {
				item.update(dbUtils);
				oldVersion = item.getNewVersion().versionCode;
			} catch (Exception cause) {
				LogUtils.w("update version:%s to %s failure.", cause);
				LogUtils.w("we will drop db.");
				dropDb(dbUtils);
				break;
			}
		}
		LogUtils.i(String.format("update db complete."));
	}
}
