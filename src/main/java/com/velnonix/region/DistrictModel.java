/*
 * Holds one district's name and zipcode, the leaf level of the region tree.
 */
package com.velnonix.region;

/**
 * 描述：区市实体
 */
public class DistrictModel {
	private String name;
	/**
	 * RegionXmlHandler takes this from the second attribute of a district element.
	 */
	private String zipcode;

	public DistrictModel() {
	}

	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	@Override
	public String toString() {
		return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
	}
}
