/*
 * Migration step registered for the 1.0.0 to 1.0.1 pair; its update does nothing, so the chain
 * only advances the version code.
 */
package com.vellezo.fanfan.db.update.impl;

import com.lidroid.xutils.DbUtils;
import com.vellezo.fanfan.context.config.Version;
import com.vellezo.fanfan.db.update.IDbUpdater;

public class V1_0_0_To_V1_0_1_DbUpdater implements IDbUpdater {

	@Override
	public void update(DbUtils db) {
		// 该版本间无需更新数据库结构
	}

	@Override
	public Version getOldVersion() {
		return Version.V1_0_0;
	}

	@Override
	public Version getNewVersion() {
		return Version.V1_0_1;
	}
}
