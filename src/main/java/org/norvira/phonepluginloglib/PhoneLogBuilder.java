/*
 * Checks a JSON string and, if it is well formed, stores it in the log table through the DBManager
 * singleton.
 */
package org.norvira.phonepluginloglib;

import org.norvira.phonepluginloglib.sql.DBManager;
import org.norvira.phonepluginloglib.utils.JsonUtils;

public class PhoneLogBuilder {
	public static PhoneLogBuilder create() {
		return new PhoneLogBuilder();
	}

	/**
	 * Returns true only when isGoodJson passes and the insert id is above -1.
	 */
	public boolean insert(String json, boolean enable) {
		if (JsonUtils.isGoodJson(json)) {
			if (DBManager.getInstance().addLog(json, enable) > -1) {
				return true;
			}
		}
		return false;
	}
}
