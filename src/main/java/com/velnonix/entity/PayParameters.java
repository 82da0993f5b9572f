/*
 * Holds four String values with plain accessors, a fixed serialVersionUID and a toString that
 * quotes each value.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class PayParameters implements Serializable {

	private static final long serialVersionUID = 9071892753895510726L;

	private String Parameters;
	private String AppId;
	private String MchId;
	/**
	 * TotalFee is text. Nothing here parses it or checks its unit, so callers must convert it
	 * before any arithmetic.
	 */
	private String TotalFee;


	public String getParameters() {return Parameters;}

	public void setParameters(String parameters) {Parameters = parameters;}

	public String getAppId() {return AppId;}

	public void setAppId(String appId) {AppId = appId;}

	public String getMchId() {return MchId;}

	public void setMchId(String mchId) {	MchId = mchId;}

	public String getTotalFee() {return TotalFee;}

	public void setTotalFee(String TotalFee) {this.TotalFee = TotalFee;}

	@Override
	public String toString() {
		return "PayParameters{" +
				"Parameters='" + Parameters + '\'' +
				", AppId='" + AppId + '\'' +
				", MchId='" + MchId + '\'' +
				", TotalFee='" + TotalFee + '\'' +
				'}';
	}
}
