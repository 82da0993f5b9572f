/*
 * Opens the app's SQLite database through ORMLite, and getInstance hands out one shared helper
 * built on the application context. onCreate makes the Message table and then runs the upgrade
 * step from version 1 to 2, so a fresh install and an upgraded one reach the same schema. DAOs are
 * created lazily and cached in fields. close drops the runtime DAOs but keeps the checked ones.
 * clearMessages and clearHistories empty a table and print any SQLException rather than throw it.
 */
package com.velnonix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velnonix.entity.History;
import com.velnonix.entity.Message;
import com.velnonix.util.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = "DatabaseHelper";
	private static final String DB_NAME = "dfhonsqlite.db";
	private static final int DB_VERSION = 2;
	/**
	 * Shared helper made by getInstance. The public four-argument constructor builds separate
	 * helpers outside it.
	 */
	private static DatabaseHelper instance;
	private ConnectionSource createdConnectionSource;

	private Dao<Message, Integer> messageDao = null;
	private RuntimeExceptionDao<Message, Integer> messageRuntimeDao = null;

	private Dao<History, Integer> historyDao = null;
	private RuntimeExceptionDao<History, Integer> historyRuntimeDao = null;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					// The application context is used so the static instance does not hold an
					// Activity.
					instance = new DatabaseHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public void clearMessages() {
		try {
			TableUtils.clearTable(connectionSource, Message.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearHistories() {
		try {
			TableUtils.clearTable(connectionSource, History.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		this.createdConnectionSource = source;
		try {
			// 创建消息表
			TableUtils.createTable(source, Message.class);
			// Running the upgrade step here also creates the History table, so a first install is
			// complete at version 2.
			onUpgrade(database, 1, 2);

			// Both Message DAOs are created here. The History DAOs were already set inside
			// onUpgrade.
			messageDao = getMessageDao();
			messageRuntimeDao = getMessageRuntimeDao();
		} catch (android.database.SQLException e) {
			Logger.error(TAG, e.toString());
			e.printStackTrace();
			return;
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
		// Runs one step for each version from oldVersion up to newVersion minus one. For example,
		// going from 1 to 2 runs case 1 once. A failure inside a step returns and skips any later
		// steps.
		for (int i = oldVersion; i < newVersion; i++) {
			switch (i) {
			case 1:
				// 创建历史记录表
				try {
					TableUtils.createTable(source, History.class);
					historyDao = getHistoryDao();
					historyRuntimeDao = getHistoryRuntimeDao();
				} catch (android.database.SQLException e) {
					Logger.error(TAG, e.toString());
					e.printStackTrace();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Creates the DAO on first use and returns the cached one after that. The check is not
	 * synchronized.
	 */
	public Dao<Message, Integer> getMessageDao() throws android.database.SQLException, SQLException {
		if (messageDao == null)
			messageDao = getDao(Message.class);
		return messageDao;
	}

	public RuntimeExceptionDao<Message, Integer> getMessageRuntimeDao() {
		if (messageRuntimeDao == null) {
			messageRuntimeDao = getRuntimeExceptionDao(Message.class);
		}

		return messageRuntimeDao;
	}

	public Dao<History, Integer> getHistoryDao() throws android.database.SQLException, SQLException {
		if (historyDao == null)
			historyDao = getDao(History.class);
		return historyDao;
	}

	public RuntimeExceptionDao<History, Integer> getHistoryRuntimeDao() {
		if (historyRuntimeDao == null) {
			historyRuntimeDao = getRuntimeExceptionDao(History.class);
		}

		return historyRuntimeDao;
	}

	@Override
	public void close() {
		// The runtime DAOs are reset after closing, so the next getter call builds fresh ones.
		super.close();
		messageRuntimeDao = null;
		historyRuntimeDao = null;
	}
}
