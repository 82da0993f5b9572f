package com.velnonix.util;

/**
 * The hospital, doctor, order and fee last entered for a beauty journal, kept in memory while
 * the app runs so the journal screens can share them. Fields start empty.
 */
public class JournalCache {
	private static JournalCache instance;

	public String hospitalId = "";
	public String hospitalName = "";
	public String doctorId = "";
	public String doctorName = "";
	public String orderId = "";
	public String fee = "";

	private JournalCache() {
	}

	public static synchronized JournalCache getInstance() {
		if (instance == null) {
			instance = new JournalCache();
		}
		return instance;
	}
}
