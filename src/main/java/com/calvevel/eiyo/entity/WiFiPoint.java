/*
 * Holds one Wi-Fi network entry, keyed by ssid, with its mac, level, location strings, psk,
 * security and capabilities text, and several integer flags, and can be handed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor, which is reached through
 * CREATOR, must handle the same twenty fields in the same order, because a Parcel is read back by
 * position. Equality and hashing rest on the ssid alone, so sets and map keys built from points
 * merge entries that share an ssid.
 */
package com.calvevel.eiyo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class WiFiPoint implements Parcelable {
	
	private String ssid;
	private int apid;
	private int level;
	private String latitude;
	private String longitude;
	private float grade;
	private String psk;
	private String security;
	private String mac;
	private int compareValue;
	private String capabilities;
	private int bussinessType;
	private int share;
	private int isNeedShare = 0;

	private int desc;
	private int icon;
	private int active;
	private int apType;
	private int connect;
	private int fplantform;

	/**
	 * Leaves every field at its default; callers fill it through the setters.
	 */
	public WiFiPoint() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them, with level before apid even
	 * though apid is declared first. Swapping two reads of the same type would quietly exchange
	 * their values, and a type mismatch would shift every later read.
	 */
	public WiFiPoint(Parcel in) {
		ssid = in.readString();
		level = in.readInt();
		apid = in.readInt();
		latitude = in.readString();
		longitude = in.readString();
		// grade is the only float, so it must be read with readFloat to match writeFloat.
		grade = in.readFloat();
		psk = in.readString();
		security = in.readString();
		mac = in.readString();
		compareValue = in.readInt();
		capabilities = in.readString();
		bussinessType = in.readInt();
		share = in.readInt();
		isNeedShare = in.readInt();
		desc = in.readInt();
		icon = in.readInt();
		active = in.readInt();
		apType = in.readInt();
		connect = in.readInt();
		fplantform = in.readInt();
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getApid() {
		return apid;
	}

	public void setApid(int apid) {
		this.apid = apid;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public String getPsk() {
		return psk;
	}

	public void setPsk(String psk) {
		this.psk = psk;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Strips every colon, so "AA:BB:CC:DD:EE:FF" is stored as "AABBCCDDEEFF", and a null argument
	 * throws NullPointerException. A mac restored from a Parcel bypasses this setter and is kept
	 * exactly as written.
	 */
	public void setMac(String mac) {
		this.mac = mac.replace(":", "");
	}

	public int getCompareValue() {
		return compareValue;
	}

	public void setCompareValue(int compareValue) {
		this.compareValue = compareValue;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public int getBussinessType() {
		return bussinessType;
	}

	public void setBussinessType(int bussinessType) {
		this.bussinessType = bussinessType;
	}

	/**
	 * Returns 0, declaring that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getIsNeedShare() {
		return isNeedShare;
	}

	public void setIsNeedShare(int isNeedShare) {
		this.isNeedShare = isNeedShare;
	}

	public int getDesc() {
		return desc;
	}

	public void setDesc(int desc) {
		this.desc = desc;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getApType() {
		return apType;
	}

	public void setApType(int apType) {
		this.apType = apType;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public int getFplantform() {
		return fplantform;
	}

	public void setFplantform(int fplantform) {
		this.fplantform = fplantform;
	}

	/**
	 * The write order here defines the Parcel layout, so any added field must be written and read
	 * at the same position in both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ssid);
		dest.writeInt(level);
		dest.writeInt(apid);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeFloat(grade);
		dest.writeString(psk);
		dest.writeString(security);
		dest.writeString(mac);
		dest.writeInt(compareValue);
		dest.writeString(capabilities);
		dest.writeInt(bussinessType);
		dest.writeInt(share);
		dest.writeInt(isNeedShare);
		dest.writeInt(desc);
		dest.writeInt(icon);
		dest.writeInt(active);
		dest.writeInt(apType);
		dest.writeInt(connect);
		dest.writeInt(fplantform);
	}

	/**
	 * Only ssid is compared, so two points with the same ssid and different mac or apid are equal,
	 * and so are two points without one. Null or anything not a point is unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WiFiPoint)) {
			return false;
		}
		WiFiPoint other = (WiFiPoint) o;
		if (Objects.equals(other.getSsid(), this.getSsid())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The ssid alone, as equals compares it alone.
	 */
	@Override
	public int hashCode() {
		// A point with a null ssid hashes to 0.
		return Objects.hashCode(ssid);
	}

	/**
	 * Required by the Parcelable contract: Android calls createFromParcel to rebuild a point and
	 * newArray to make typed arrays of points.
	 */
	public static final Creator<WiFiPoint> CREATOR = new Creator<WiFiPoint>() {

		@Override
		public WiFiPoint createFromParcel(Parcel source) {

			return new WiFiPoint(source);
		}

		@Override
		public WiFiPoint[] newArray(int size) {
			// The new array is filled with nulls, not points.
			return new WiFiPoint[size];
		}
	};

	/**
	 * Lists most fields but leaves out level, desc and icon.
	 */
	@Override
	public String toString() {
		return "WiFiPoint [ssid=" + ssid + ", apid=" + apid + ", latitude="
				+ latitude + ", longitude=" + longitude + ", grade=" + grade
				+ ", psk=" + psk + ", security=" + security + ", mac=" + mac
				+ ", compareValue=" + compareValue + ", capabilities="
				+ capabilities + ", bussinessType=" + bussinessType
				+ ", share=" + share + ", isNeedShare=" + isNeedShare
				+ ", active=" + active + ", apType=" + apType + ", connect="
				+ connect + ",fplantform =" + fplantform +"]";
	}
}
