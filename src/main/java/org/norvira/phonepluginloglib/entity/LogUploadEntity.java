/*
 * An upload payload pairing device and first-run fields with a list of LogEntity rows, for Gson to
 * serialize. Several JSON keys differ from the field names: hardwareID goes out as FirmVersion,
 * androidVersion as Phonedate, phoneModel as Phoneserial, and systemVersion as Phoneinfo. Renaming
 * a field leaves the wire format unchanged, but editing an annotation changes it.
 */
package org.norvira.phonepluginloglib.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogUploadEntity extends Entity {

	private static final long serialVersionUID = -6654930466184756978L;
	@SerializedName("did")
	private String did;
	/**
	 * Kept as a String, like the first-run value in Settings, which defaults to "1".
	 */
	@SerializedName("isfirst")
	private String isfirst;
	@SerializedName("FirmVersion")
	private String hardwareID;// 客户端硬件ID
	@SerializedName("Phonedate")
	private String androidVersion;// 客户端Android版本
	@SerializedName("Phoneserial")
	private String phoneModel;// 客户端设备型号
	@SerializedName("Phoneinfo")
	private String systemVersion;// 客户端系统版本
	/**
	 * Each element serializes with the index and msg keys set in LogEntity. Under Gson's default
	 * settings a null list is left out of the output.
	 */
	@SerializedName("logs")
	private List<LogEntity> logs;

	public LogUploadEntity() {
		super();
	}

	/**
	 * Arguments follow field declaration order. All but logs are Strings, so swapping two of them
	 * compiles without error and silently sends wrong values under the keys.
	 */
	public LogUploadEntity(String did, String isfirst, String hardwareID,
			String androidVersion, String phoneModel, String systemVersion,
			List<LogEntity> logs) {
		super();
		this.did = did;
		this.isfirst = isfirst;
		this.hardwareID = hardwareID;
		this.androidVersion = androidVersion;
		this.phoneModel = phoneModel;
		this.systemVersion = systemVersion;
		this.logs = logs;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getIsfirst() {
		return isfirst;
	}

	public void setIsfirst(String isfirst) {
		this.isfirst = isfirst;
	}

	public String getHardwareID() {
		return hardwareID;
	}

	public void setHardwareID(String hardwareID) {
		this.hardwareID = hardwareID;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public List<LogEntity> getLogs() {
		return logs;
	}

	public void setLogs(List<LogEntity> logs) {
		this.logs = logs;
	}

	/**
	 * logs is rendered through each element's LogEntity.toString.
	 */
	@Override
	public String toString() {
		return "LogUploadEntity{" + "did='" + did + '\'' + ", isfirst='"
				+ isfirst + '\'' + ", hardwareID='" + hardwareID + '\''
				+ ", androidVersion='" + androidVersion + '\'' + ", phoneModel='"
				+ phoneModel + '\'' + ", systemVersion='" + systemVersion
				+ '\'' + ", logs=" + logs + '}';
	}
}
