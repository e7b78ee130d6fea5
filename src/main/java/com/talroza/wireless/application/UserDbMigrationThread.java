/*
 * Rebuilds the User table of UserInfo.db once per user on a background thread. It reads all rows,
 * drops the table, recreates it from the current User class and writes the rows back. It then
 * records a per-user flag so later launches skip the work.
 */
package com.talroza.wireless.application;

import com.talroza.wireless.beans.User;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.UserAccount;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 本地用户数据库迁移线程 (UserInfo.db)
 * 
 * 1.读取原{@link User}表中所有旧数据
 * 2.删除旧表并重建
 * 3.将旧数据重新添加到新表中
 *
 */
class UserDbMigrationThread extends Thread{
	
	final TKOnlineApplication app;

	UserDbMigrationThread(TKOnlineApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		// The flag key is the user id plus "_4.2.9", so id 42 gives "42_4.2.9". With no user
		// nothing runs and no flag is set, so the check repeats on the next launch.
		if (UserAccount.getInstance().getUser() == null||PersistentUtil.getGlobalValue(UserAccount.getInstance().getUser().getId() +  "_4.2.9", false)) {
			return;
		}
		DbUtils oldUserDB = DbUtils.create(app, "UserInfo.db");
		// 删除旧用户数据表
		try {
			List<User> all = oldUserDB.findAll(User.class);// 取出所有数据
			
			// An empty or absent table is not rebuilt, but the flag below is still set.
			if (all!=null && all.size() > 0) {//存在数据则迁移
				oldUserDB.dropTable(User.class);
				// The table is recreated from the current User class, so the saved rows are
				// written into the new layout.
				oldUserDB.createTableIfNotExist(User.class);//重建表
				oldUserDB.saveAll(all);
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		// Set even after a DbException, so a failed migration is not attempted again for this
		// user.
		PersistentUtil.setGlobalValue(UserAccount.getInstance().getUser().getId() +  "_4.2.9", true);
	}
}
