/*
 * One stored log row, holding its table id and raw JSON text; Gson writes these as index and msg.
 */
package org.norvira.phonepluginloglib.entity;

import com.google.gson.annotations.SerializedName;

public class LogEntity extends Entity {
	private static final long serialVersionUID = 45118940385904349L;
	/**
	 * Kept as text because getAllLog reads the integer column with getString.
	 */
	@SerializedName("index")
	private String _id;
	@SerializedName("msg")
	private String logjson;

	public LogEntity() {
		super();
	}

	/**
	 * Row id first, then JSON; both are Strings, so a swap still compiles.
	 */
	public LogEntity(String _id, String logjson) {
		super();
		this._id = _id;
		this.logjson = logjson;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getLogjson() {
		return logjson;
	}

	public void setLogjson(String logjson) {
		this.logjson = logjson;
	}

	@Override
	public String toString() {
		return "LogEntity{" + "_id=" + _id + ", logjson='" + logjson + '\''
				+ '}';
	}
}
