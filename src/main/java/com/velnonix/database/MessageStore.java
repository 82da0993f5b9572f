/*
 * A static facade over DatabaseHelper for saving and reading Message and History records. Every
 * method is static synchronized, so calls run one at a time on the class lock, and each call
 * fetches the shared helper. The save methods replace a whole table: they clear it, then write
 * each item with createOrUpdate. Reads return null if a SQLException occurs, and write failures
 * are printed rather than thrown.
 */
package com.velnonix.database;

import android.content.Context;

import com.velnonix.entity.History;
import com.velnonix.entity.Message;
import com.velnonix.util.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class MessageStore {
	private static Context appContext;
	private final static String TAG = MessageStore.class.getName();
	private static final Object lock = new Object();

	public static void setAppContext(Context context) {
		appContext = context;
	}

	/**
	 * 保存消息
	 * 
	 * @param context
	 * @param messages
	 */
	public static synchronized <T> boolean saveMessages(Context context, List<Message> messages) {
		Logger.debug(TAG, ">>>>>>>>>>>>>>List<Message> msg>>>>>>>>>>>>>>>"+messages);
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		// The table is emptied before the loop, so a SQLException part-way through leaves only the
		// rows written so far and returns false. An empty list just clears the table and returns
		// true.
		helper.clearMessages();
		try {
			for (int i = 0; i < messages.size(); i++) {
				Message message = messages.get(i);
				Logger.info(TAG, "读取用户数据：" + message.toString());
				Dao<Message, Integer> dao = helper.getMessageDao();
				dao.createOrUpdate(message);
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取消息
	 * 
	 * @param context
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> List<Message> loadMessages(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		List<Message> messages = null;
		try {
			Dao<Message, Integer> dao = helper.getMessageDao();
			// Returns null, not an empty list, if the query throws.
			messages = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * The same as loadMessages.
	 */
	public static synchronized List<Message> getMessages(Context context) {
		return loadMessages(context);
	}

	/**
	 * 保存历史记录
	 * 
	 * @param context
	 * @param histories
	 */
	public static synchronized <T> boolean saveHistories(Context context, List<History> histories) {
		Logger.debug(TAG, ">>>>>>>>>>>>>>List<histories> histories>>>>>>>>>>>>>>>"+histories);
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		helper.clearHistories();
		try {
			for (int i = 0; i < histories.size(); i++) {
				History history = histories.get(i);
				Logger.info(">>>>>>>>>>>>>>>", "读取历史数据：" + history.toString());
				Dao<History, Integer> dao = helper.getHistoryDao();
				dao.createOrUpdate(history);
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取历史记录
	 * 
	 * @param context
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> List<History> loadHistories(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		List<History> histories = null;
		try {
			Dao<History, Integer> dao = helper.getHistoryDao();
			histories = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return histories;
	}

	/**
	 * 通过ID查找消息
	 * 
	 * @param context
	 * @param id
	 */
	public static synchronized <T> Message findMessageById(Context context, String id) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		try {
			Dao<Message, Integer> dao = helper.getMessageDao();
			// Matches the ID column against the string and returns the first row found. Returns
			// null if nothing matches or on error.
			List<Message> messages = dao.queryBuilder().where().eq("ID", id).query();
			if (messages != null && messages.size() > 0) {
				return messages.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 更新消息
	 * 
	 * @param context
	 * @param message
	 */
	public static synchronized <T> int updateMessage(Context context, Message message) {
		int updateSuccess = 0;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		try {
			Dao<Message, Integer> dao = helper.getMessageDao();
			// Returns the row count from dao.update, or 0 on error. ORMLite finds the row by the
			// entity's id field.
			updateSuccess = dao.update(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return updateSuccess;
	}

	/**
	 * 重置提示数
	 * 
	 * @param context
	 * @param id
	 */
	public static synchronized <T> void resetNewTipsCount(Context context, String id) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		try {
			// findMessageById holds the same class lock, which this thread already owns, so the
			// nested call does not block. It supplies the tableId, and then NewTipsCount is set to
			// 0 on the rows with that tableId. An unknown ID does nothing.
			Message message = findMessageById(context, id);
			if (message == null) {
				return;
			}
			int tableId = message.getTableId();
			Dao<Message, Integer> dao = helper.getMessageDao();
			UpdateBuilder<Message, Integer> builder = dao.updateBuilder();
			builder.updateColumnValue("NewTipsCount", 0).where().eq("tableId", tableId);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空消息库
	 * 
	 * @param context
	 */
	public static synchronized <T> void clearMessages(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		helper.clearMessages();
	}

	/**
	 * 清空历史库
	 * 
	 * @param context
	 */
	public static synchronized <T> void clearHistories(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		helper.clearHistories();
	}
}
