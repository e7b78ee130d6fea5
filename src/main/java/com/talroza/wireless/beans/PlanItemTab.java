/*
 * Holds one page of a plan item: a label, its Material, and a processType read by whatever shows
 * the page. The Parcel constructor and writeToParcel both use the order label, material,
 * processType.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学习计划构成点中的一页内容
 */
public class PlanItemTab implements Parcelable {

	private String label;
	private Material material;
	/**
	 * Public and without accessors, unlike label and material, so callers read and set it
	 * directly.
	 */
	public int processType; // 内容的处理方式（计时、静态等）

	public PlanItemTab() {
	}

	PlanItemTab(Parcel in) {
		label = in.readString();
		// Material's class loader lets Parcel find Material.CREATOR; writeParcelable writes a
		// marker first, which is how a null material is read back as null.
		material = in.readParcelable(Material.class.getClassLoader());
		processType = in.readInt();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeParcelable(material, flags);
		dest.writeInt(processType);
	}

	public static final Creator<PlanItemTab> CREATOR = new Creator<PlanItemTab>() {

		@Override
		public PlanItemTab createFromParcel(Parcel source) {
			return new PlanItemTab(source);
		}

		@Override
		public PlanItemTab[] newArray(int size) {
			return new PlanItemTab[size];
		}
	};
}
