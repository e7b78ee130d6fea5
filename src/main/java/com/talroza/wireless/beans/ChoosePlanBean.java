/*
 * Describes one study plan choice and derives a display title from its type and day count.
 */
package com.talroza.wireless.beans;

public class ChoosePlanBean extends BaseBean{

	private String planType; //计划类型
	private String studyTimeDesc; //每天学习时间描和学习日
	private String scoreDesc; //预期分数描述
	private int dayCount;//总共学习的天数描述
	private String planDesc;//计划描述：如120天考霸计划

	/**
	 * planDesc is computed only here. "P01" gives dayCount + "天考霸计划"; any other type, null
	 * included, gives dayCount + "天人类计划". For example, ("P01", …, 120) yields "120天考霸计划". Later
	 * setters do not recompute it, so change the title with setPlanDesc.
	 */
	public ChoosePlanBean(String planType, String studyTimeDesc, String scoreDesc, int dayCount) {
		super();
		this.planType = planType;
		this.studyTimeDesc = studyTimeDesc;
		this.scoreDesc = scoreDesc;
		this.dayCount = dayCount;
		if("P01".equals(planType)){
			this.planDesc = dayCount + "天考霸计划";
		}else{
			this.planDesc = dayCount + "天人类计划";
		}
	}


	public int getDayCount() {
		return dayCount;
	}


	public String getPlanDesc() {
		return planDesc;
	}


	public String getPlanType() {
		return planType;
	}


	public String getScoreDesc() {
		return scoreDesc;
	}


	public String getStudyTimeDesc() {
		return studyTimeDesc;
	}


	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}


	public void setPlanDesc(String planDesc) {
		this.planDesc = planDesc;
	}


	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public void setScoreDesc(String scoreDesc) {
		this.scoreDesc = scoreDesc;
	}

	public void setStudyTimeDesc(String studyTimeDesc) {
		this.studyTimeDesc = studyTimeDesc;
	}

}
