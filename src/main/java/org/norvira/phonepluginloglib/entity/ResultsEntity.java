/*
 * Holds a single integer position. It has no @SerializedName, so Gson's default naming uses
 * currentindex as the key.
 */
package org.norvira.phonepluginloglib.entity;

public class ResultsEntity extends Entity {
	private static final long serialVersionUID = -9012665130734373156L;
	private int currentindex;

	public int getCurrentindex() {
		return currentindex;
	}

	public void setCurrentindex(int currentindex) {
		this.currentindex = currentindex;
	}

	@Override
	public String toString() {
		return "ResultsEntity{" + "currentindex=" + currentindex + '}';
	}
}
