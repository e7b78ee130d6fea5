/*
 * Carries the full set of course data as a mutable, Serializable bean: ids, titles, price strings,
 * counters, flags, times and nested lists of other beans. Each field is read and written through a
 * plain getter and setter with no validation, conversion or derived values. No method reads any
 * field other than its own, so related fields stay in step only if callers set them together;
 * examples are the enrollment counts and the limit, or each ForTry field and its plain twin. Until
 * a setter runs, numeric fields read as 0, booleans as false, and strings, beans and lists as
 * null.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程信息
 */
public class CourseInfo implements Serializable{
	/**
	 * Being an int, id reads as 0 before setId is called, so a stored 0 and a never-set id look
	 * the same to getId.
	 */
	private int id;
	/**
	 * orderSn and buyTime are stored independently of ibuyed; setting either one does not set the
	 * purchase flag, and setting the flag does not set them.
	 */
	private String orderSn;
	private long buyTime;
	/**
	 * teacher is a plain string while teacherInfo and teachers hold User beans; each setter
	 * touches only its own field, so the three can disagree unless the caller fills them
	 * consistently.
	 */
	private String teacher;
	private String title; 
	/**
	 * Prices here, like priceOrign, priceGroup and itryCoursePrice below, are strings, so this
	 * class never parses, rounds or compares them, and a null or empty value passes through as is.
	 */
	private String price; 
	private String teachType; 
	/**
	 * openTime and otime are separate strings, and the OpenTimes entries in theOpenTimesV2 carry
	 * their own openTime; no code here keeps these values matched.
	 */
	private String openTime;
	private int type;
	
	private int categoryId;
	private String otime; 
	/**
	 * 时长(分)
	 */
	private int courseDuration; 
	/**
	 * studentToplimit, countEnroll and countEnrollRcd are stored as given with no bounds check, so
	 * a limit of 30 with countEnroll set to 31 is accepted and nothing marks the course full; any
	 * capacity test has to compare them itself.
	 */
	private int studentToplimit;
	private int countEnroll;
	private int countEnrollRcd;
	private boolean encrollValid;
	private boolean ibuyed;
	private String place;
	private String description;
	private String shareUrl;
	/**
	 * Java serialization writes every field of this class, including each list's elements, so User
	 * and the other bean types held here must be Serializable. The list objects passed to the
	 * setters must be Serializable too, or writing a non-null field throws
	 * NotSerializableException.
	 */
	private List<User> enrolls;
	
	private User teacherInfo;
	private String plans;
	/**
	 * pics is typed as ArrayList rather than List, so setPics accepts only an ArrayList or a
	 * subclass, unlike the List-typed setters elsewhere in this class.
	 */
	private ArrayList<String> pics;
	private List<SectionInfo> sections;
	private int questionCount;
	private int questionCountDid;
	/**
	 * checkOffV2 and checkOffForTry are two separate CourseCheckOffInfo references, as are
	 * vipSeasonChoiced and vipSeasonChoicedForTry and the two vipTargetCollege strings; no setter
	 * copies a value across a pair.
	 */
	private CourseCheckOffInfo checkOffV2;
	private String fits;
	private List<User> teachers;
	/**
	 * timeStamp and countDown are raw longs with no link to a clock or to each other; the bean
	 * never recomputes countDown, so it stays whatever was last set.
	 */
	private long timeStamp;
	private long countDown;
	private String liveUrl;
	private String websiteUrl;
	private int bits;
    private List<SeasonInfo> seasons; 
    private String vipTargetCollege;
    private SeasonInfo vipSeasonChoiced;
    private CourseCheckOffInfo checkOffForTry;
    private String vipTargetCollegeForTry;
    private SeasonInfo vipSeasonChoicedForTry;
    private String priceOrign;
    private String startTime;
    private boolean withPFile;
    private String coffReason;//不开课原因
    /**
     * coffReasonDline is a long while coffCutdown below is an int, and neither value is derived
     * from the other in this class.
     */
    private long coffReasonDline;//不开课退款期限
    private List<GroupBuyInfo> groupBuys;//组团信息
    private boolean iopenGroup;//是否有开团权限
    private String priceGroup;
    private boolean o2o;
    private boolean saleout;//当前时刻的最近的开课时间是否售罄  
    private List<OpenTimes> theOpenTimesV2;
    private boolean ensure;
    private String ou1;//购买直播录播的选课页地址
    private int vctype;
    /**
     * saledown and saleout are separate booleans; setting one leaves the other unchanged.
     */
    private boolean saledown;
    private String picV416Big;
    private String picV416Small;
    private int coffCutdown;//距离不开课退款截止日期
    private String picListV420;//视频直播课从可约写生班详情中的保存的课程海报
    private int categoryIdOd;
    private boolean cuseCoupon;
    /**
     * cuseCoupon and coupons are set separately, so coupons may be null or empty while cuseCoupon
     * is true; readers have to check both.
     */
    private List<CouponInfo>coupons;
    private CourseClzInfos clzInfos;
    private String clickUrl;
    private boolean appointment;
    private boolean appointmentBytime;
    /**
     * appointmentSaletime is a long but preSaltime is an int, so a caller moving a value between
     * them must handle anything outside the int range.
     */
    private long appointmentSaletime;
    private int preSaltime;
    /**
     * hasPreSale and countPreSale are independent: a countPreSale of 5 with hasPreSale false is
     * stored as is.
     */
    private boolean hasPreSale;
    private int countPreSale;
    /**
     * totalCourseCount and alWatchCount are plain counters with no derived progress. A caller
     * showing 3 of 10 watched does the division itself and must guard a total of 0 before
     * dividing.
     */
    private int totalCourseCount;
    private int alWatchCount;
    /**
     * itryCourse, hasBuyedItryCourse and itryCoursePrice form another independent group; none of
     * their setters touch ibuyed or the main price.
     */
    private boolean itryCourse;
    private boolean hasBuyedItryCourse;
    private String itryCoursePrice;
    private boolean showPrice;
    private WeiXinKeFuInfo weixinKefu;
    private String pic;
    private boolean vip;
    private boolean open;
    
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderSn() {
		return orderSn;
	}
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}
	public long getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(long buyTime) {
		this.buyTime = buyTime;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTeachType() {
		return teachType;
	}
	public void setTeachType(String teachType) {
		this.teachType = teachType;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public String getOtime() {
		return otime;
	}
	public void setOtime(String otime) {
		this.otime = otime;
	}
	public int getCourseDuration() {
		return courseDuration;
	}
	public void setCourseDuration(int courseDuration) {
		this.courseDuration = courseDuration;
	}
	public int getStudentToplimit() {
		return studentToplimit;
	}
	public void setStudentToplimit(int studentToplimit) {
		this.studentToplimit = studentToplimit;
	}
	public int getCountEnroll() {
		return countEnroll;
	}
	public void setCountEnroll(int countEnroll) {
		this.countEnroll = countEnroll;
	}
	public int getCountEnrollRcd() {
		return countEnrollRcd;
	}
	public void setCountEnrollRcd(int countEnrollRcd) {
		this.countEnrollRcd = countEnrollRcd;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public boolean isIbuyed() {
		return ibuyed;
	}
	public void setIbuyed(boolean ibuyed) {
		this.ibuyed = ibuyed;
	}
	public boolean isEncrollValid() {
		return encrollValid;
	}
	public void setEncrollValid(boolean encrollValid) {
		this.encrollValid = encrollValid;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Returns the stored list reference itself, not a copy, so changes made to the returned list
	 * show up in this bean and in anything else holding it; the same holds for every list getter
	 * here.
	 */
	public List<User> getEnrolls() {
		return enrolls;
	}
	public void setEnrolls(List<User> enrolls) {
		this.enrolls = enrolls;
	}
	public User getTeacherInfo() {
		return teacherInfo;
	}
	public void setTeacherInfo(User teacherInfo) {
		this.teacherInfo = teacherInfo;
	}
	public String getPlans() {
		return plans;
	}
	public void setPlans(String plans) {
		this.plans = plans;
	}
	public ArrayList<String> getPics() {
		return pics;
	}
	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * Returns null until setSections is called, so callers iterating sections need a null check;
	 * an empty list that was set explicitly comes back empty.
	 */
	public List<SectionInfo> getSections() {
		return sections;
	}
	public void setSections(List<SectionInfo> sections) {
		this.sections = sections;
	}
	public CourseCheckOffInfo getCheckOffV2() {
		return checkOffV2;
	}
	public void setCheckOffV2(CourseCheckOffInfo checkOffV2) {
		this.checkOffV2 = checkOffV2;
	}
	public int getQuestionCount() {
		return questionCount;
	}
	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}
	public int getQuestionCountDid() {
		return questionCountDid;
	}
	public void setQuestionCountDid(int questionCountDid) {
		this.questionCountDid = questionCountDid;
	}
	public String getFits() {
		return fits;
	}
	public void setFits(String fits) {
		this.fits = fits;
	}
	public List<User> getTeachers() {
		return teachers;
	}
	public void setTeachers(List<User> teachers) {
		this.teachers = teachers;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public long getCountDown() {
		return countDown;
	}
	public void setCountDown(long countDown) {
		this.countDown = countDown;
	}
	public String getLiveUrl() {
		return liveUrl;
	}
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}
	public String getWebsiteUrl() {
		return websiteUrl;
	}
	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}
	public int getBits() {
		return bits;
	}
	public void setBits(int bits) {
		this.bits = bits;
	}
	public List<SeasonInfo> getSeasons() {
		return seasons;
	}
	public void setSeasons(List<SeasonInfo> seasons) {
		this.seasons = seasons;
	}
	public String getVipTargetCollege() {
		return vipTargetCollege;
	}
	public void setVipTargetCollege(String vipTargetCollege) {
		this.vipTargetCollege = vipTargetCollege;
	}
	public SeasonInfo getVipSeasonChoiced() {
		return vipSeasonChoiced;
	}
	public void setVipSeasonChoiced(SeasonInfo vipSeasonChoiced) {
		this.vipSeasonChoiced = vipSeasonChoiced;
	}
	public CourseCheckOffInfo getCheckOffForTry() {
		return checkOffForTry;
	}
	public void setCheckOffForTry(CourseCheckOffInfo checkOffForTry) {
		this.checkOffForTry = checkOffForTry;
	}
	public String getVipTargetCollegeForTry() {
		return vipTargetCollegeForTry;
	}
	public void setVipTargetCollegeForTry(String vipTargetCollegeForTry) {
		this.vipTargetCollegeForTry = vipTargetCollegeForTry;
	}
	public SeasonInfo getVipSeasonChoicedForTry() {
		return vipSeasonChoicedForTry;
	}
	public void setVipSeasonChoicedForTry(SeasonInfo vipSeasonChoicedForTry) {
		this.vipSeasonChoicedForTry = vipSeasonChoicedForTry;
	}
	public String getPriceOrign() {
		return priceOrign;
	}
	public void setPriceOrign(String priceOrign) {
		this.priceOrign = priceOrign;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public boolean isWithPFile() {
		return withPFile;
	}
	public void setWithPFile(boolean withPFile) {
		this.withPFile = withPFile;
	}
	public String getCoffReason() {
		return coffReason;
	}
	public void setCoffReason(String coffReason) {
		this.coffReason = coffReason;
	}
	public long getCoffReasonDline() {
		return coffReasonDline;
	}
	public void setCoffReasonDline(long coffReasonDline) {
		this.coffReasonDline = coffReasonDline;
	}
	public List<GroupBuyInfo> getGroupBuys() {
		return groupBuys;
	}
	public void setGroupBuys(List<GroupBuyInfo> groupBuys) {
		this.groupBuys = groupBuys;
	}
	public boolean isIopenGroup() {
		return iopenGroup;
	}
	public void setIopenGroup(boolean iopenGroup) {
		this.iopenGroup = iopenGroup;
	}
	public String getPriceGroup() {
		return priceGroup;
	}
	public void setPriceGroup(String priceGroup) {
		this.priceGroup = priceGroup;
	}
	public boolean isO2o() {
		return o2o;
	}
	public void setO2o(boolean o2o) {
		this.o2o = o2o;
	}
	public boolean isSaleout() {
		return saleout;
	}
	public void setSaleout(boolean saleout) {
		this.saleout = saleout;
	}
	/**
	 * Returns the OpenTimes list as set; each OpenTimes entry has its own buyChoiced flag, and no
	 * code here picks or checks a single chosen entry.
	 */
	public List<OpenTimes> getTheOpenTimesV2() {
		return theOpenTimesV2;
	}
	public void setTheOpenTimesV2(List<OpenTimes> theOpenTimesV2) {
		this.theOpenTimesV2 = theOpenTimesV2;
	}
	public boolean isEnsure() {
		return ensure;
	}
	public void setEnsure(boolean ensure) {
		this.ensure = ensure;
	}
	public String getOu1() {
		return ou1;
	}
	public void setOu1(String ou1) {
		this.ou1 = ou1;
	}
	public int getVctype() {
		return vctype;
	}
	public void setVctype(int vctype) {
		this.vctype = vctype;
	}
	public boolean isSaledown() {
		return saledown;
	}
	public void setSaledown(boolean saledown) {
		this.saledown = saledown;
	}
	public String getPicV416Big() {
		return picV416Big;
	}
	public void setPicV416Big(String picV416Big) {
		this.picV416Big = picV416Big;
	}
	public String getPicV416Small() {
		return picV416Small;
	}
	public void setPicV416Small(String picV416Small) {
		this.picV416Small = picV416Small;
	}
	public int getCoffCutdown() {
		return coffCutdown;
	}
	public void setCoffCutdown(int coffCutdown) {
		this.coffCutdown = coffCutdown;
	}
	public String getPicListV420() {
		return picListV420;
	}
	public void setPicListV420(String picListV420) {
		this.picListV420 = picListV420;
	}
	public int getCategoryIdOd() {
		return categoryIdOd;
	}
	public void setCategoryIdOd(int categoryIdOd) {
		this.categoryIdOd = categoryIdOd;
	}
	public boolean isCuseCoupon() {
		return cuseCoupon;
	}
	public void setCuseCoupon(boolean cuseCoupon) {
		this.cuseCoupon = cuseCoupon;
	}
	public List<CouponInfo> getCoupons() {
		return coupons;
	}
	public void setCoupons(List<CouponInfo> coupons) {
		this.coupons = coupons;
	}
	public CourseClzInfos getClzInfos() {
		return clzInfos;
	}
	public void setClzInfos(CourseClzInfos clzInfos) {
		this.clzInfos = clzInfos;
	}
	public String getClickUrl() {
		return clickUrl;
	}
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public boolean isAppointment() {
		return appointment;
	}
	public void setAppointment(boolean appointment) {
		this.appointment = appointment;
	}
	public boolean isAppointmentBytime() {
		return appointmentBytime;
	}
	public void setAppointmentBytime(boolean appointmentBytime) {
		this.appointmentBytime = appointmentBytime;
	}
	public long getAppointmentSaletime() {
		return appointmentSaletime;
	}
	public void setAppointmentSaletime(long appointmentSaletime) {
		this.appointmentSaletime = appointmentSaletime;
	}
	public int getPreSaltime() {
		return preSaltime;
	}
	public void setPreSaltime(int preSaltime) {
		this.preSaltime = preSaltime;
	}
	public boolean isHasPreSale() {
		return hasPreSale;
	}
	public void setHasPreSale(boolean hasPreSale) {
		this.hasPreSale = hasPreSale;
	}
	public int getCountPreSale() {
		return countPreSale;
	}
	public void setCountPreSale(int countPreSale) {
		this.countPreSale = countPreSale;
	}
	public int getTotalCourseCount() {
		return totalCourseCount;
	}
	public void setTotalCourseCount(int totalCourseCount) {
		this.totalCourseCount = totalCourseCount;
	}
	public int getAlWatchCount() {
		return alWatchCount;
	}
	public void setAlWatchCount(int alWatchCount) {
		this.alWatchCount = alWatchCount;
	}
	public boolean isItryCourse() {
		return itryCourse;
	}
	public void setItryCourse(boolean itryCourse) {
		this.itryCourse = itryCourse;
	}
	public boolean isHasBuyedItryCourse() {
		return hasBuyedItryCourse;
	}
	public void setHasBuyedItryCourse(boolean hasBuyedItryCourse) {
		this.hasBuyedItryCourse = hasBuyedItryCourse;
	}
	public String getItryCoursePrice() {
		return itryCoursePrice;
	}
	public void setItryCoursePrice(String itryCoursePrice) {
		this.itryCoursePrice = itryCoursePrice;
	}
	public boolean isShowPrice() {
		return showPrice;
	}
	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}
	public WeiXinKeFuInfo getWeixinKefu() {
		return weixinKefu;
	}
	public void setWeixinKefu(WeiXinKeFuInfo weixinKefu) {
		this.weixinKefu = weixinKefu;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public boolean isVip() {
		return vip;
	}
	public void setVip(boolean vip) {
		this.vip = vip;
	}
	/**
	 * open, like every boolean here, reads false until setOpen(true) is called, so an unset flag
	 * looks the same as an explicit false.
	 */
	public boolean isOpen() {
		return open;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}

}
