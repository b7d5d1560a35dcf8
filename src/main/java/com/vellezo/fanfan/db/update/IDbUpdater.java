package com.vellezo.fanfan.db.update;

import com.lidroid.xutils.DbUtils;
import com.vellezo.fanfan.context.config.Version;

/**
 * One migration step between two versions; getOldVersion and getNewVersion decide where it sits in
 * the upgrade chain.
 */
public interface IDbUpdater {
	/**
	 * 
	 * 方法描述:更新数据库
	 * 方法名称:update
	 * 返回值:void
	 * @param db 要更新的数据库
	 */
	void update(DbUtils db);

	/**
	 * 
	 * 方法描述:更新前的版本号
	 * 方法名称:getOldVersion
	 * 返回值:Version
	 */
	Version getOldVersion();

	/**
	 * 
	 * 方法描述:更新后的版本号
	 * 方法名称:getNewVersion
	 * 返回值:Version
	 */
	Version getNewVersion();
}
