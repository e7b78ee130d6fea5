/*
 * Holds a user's account and profile: identity and login token, display fields, study progress,
 * membership and ambassador state, teacher links and a list of service ids. Most members are plain
 * fields with matching getters and setters, but several fields are also public, so code may write
 * them without going through a setter. The id serves as the key when xUtils stores this object in
 * its database. Only delService and getNickname add behaviour: the first edits the services list
 * in place, the second reads alias.
 */
package com.talroza.wireless.beans;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a User writes every non-transient field, so the referenced SubjectInfo, Affix,
 * WeiXinKeFuInfo, TeacherBean and nested User objects must each be Serializable or writing throws
 * NotSerializableException.
 */
public class User implements Serializable {
    @Id
    @NoAutoIncrement
    public int id;
    /**
     * token, alias, icon, gender, huanxinId, signs and the other public fields can be assigned
     * directly, bypassing their setters, so logic placed in a setter would not see every write.
     */
    public String token;
    public String alias;
    public String icon;
    /**
     * Separate from the public icon field; no accessor here falls back from one to the other.
     */
    private String iconV2;
    private String video;
    public String gender;
    private int role;
    public String huanxinId;
    private String college;
    private String name;
    private String horoscope;
    public String signs;
    private String education;
    private String description;
    private String mobile;
    private String grade;
    private List<String> albums;
    public int currentCategoryId;// 我正在学习的主题id
    public String currentCategoryLabel;// 我正在学习主题的名
    /**
     * Kept as an int rather than a boolean; this class does not restrict which values it holds.
     */
    private int systemRmd;// 是否接受系统推荐

    private int score; // 学币
    private int words; // 词汇量
    public SubjectInfo homeworkCategory;
    /**
     * Nothing here updates this automatically; it changes only when setLastSaveTime is called.
     */
    private long lastSaveTime;
    private int countQA;//提问数
    private int countQAFav;//提问收藏数
    
    private String ambassadorCode;
    private float ambassadorPercentage;
    private boolean ambassador;
    private int ambassadorStatus;
    /**
     * vip and vipValidTo are independent; isVip returns the stored flag and does not compare
     * vipValidTo with the current time.
     */
    private boolean vip;
    private long vipValidTo;
    private String openShareUrl; //VIP用户分享的url
    private boolean vipCourseBuyed;
    
    private String weixin;
    /**
     * A nested User, so serializing a user also writes this one and everything it references in
     * turn.
     */
    private User kefu;
    
    private float studyTimePerday;
    
    /**
     * Stored as a String, separate from the int score field; nothing converts between the two.
     */
    private String totalScore;
    private String myDidRankBySchool;
    private int studentLevel;
    private WeiXinKeFuInfo weixinKefu;
    private String descriptionSim;
    
    private String teaTag1;
    private String teaTag2;
    private String teaTag3;
    
    private String graduateCollege;
    
    public Affix affix;
    public boolean myFriend;
    public boolean sysInner;
    public int utype;
    public int currentPlanId;
    public int currentPlanItemsCount;
    private int countAward;
    private String city;
    private String org;
    private String orgCity;
    private TeacherBean forTeacher;// 我是老师时的老师信息
    private TeacherBean homeworkTeacher;// 我的作业老师
    private List<Integer> services;
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getAlias() {
        return alias;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public int getRole() {
        return role;
    }
    public void setRole(int role) {
        this.role = role;
    }
    public String getHuanxinId() {
        return huanxinId;
    }
    public void setHuanxinId(String huanxinId) {
        this.huanxinId = huanxinId;
    }
    public String getCollege() {
        return college;
    }
    public void setCollege(String college) {
        this.college = college;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getHoroscope() {
        return horoscope;
    }
    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }
    public String getSigns() {
        return signs;
    }
    public void setSigns(String signs) {
        this.signs = signs;
    }
    public String getEducation() {
        return education;
    }
    public void setEducation(String education) {
        this.education = education;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public List<String> getAlbums() {
        return albums;
    }
    public void setAlbums(List<String> albums) {
        this.albums = albums;
    }
    public int getCurrentCategoryId() {
        return currentCategoryId;
    }
    public void setCurrentCategoryId(int currentCategoryId) {
        this.currentCategoryId = currentCategoryId;
    }
    public String getCurrentCategoryLabel() {
        return currentCategoryLabel;
    }
    public void setCurrentCategoryLabel(String currentCategoryLabel) {
        this.currentCategoryLabel = currentCategoryLabel;
    }
    public int getSystemRmd() {
        return systemRmd;
    }
    public void setSystemRmd(int systemRmd) {
        this.systemRmd = systemRmd;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public int getWords() {
        return words;
    }
    public void setWords(int words) {
        this.words = words;
    }
    public SubjectInfo getHomeworkCategory() {
        return homeworkCategory;
    }
    public void setHomeworkCategory(SubjectInfo homeworkCategory) {
        this.homeworkCategory = homeworkCategory;
    }
    public long getLastSaveTime() {
        return lastSaveTime;
    }
    public void setLastSaveTime(long lastSaveTime) {
        this.lastSaveTime = lastSaveTime;
    }
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	
	public String getVideo() {
		return video;
	}
	
	public void setVideo(String video) {
		this.video = video;
	}
	public String getIconV2() {
		return iconV2;
	}
	
	public void setIconV2(String iconV2) {
		this.iconV2 = iconV2;
	}
	public int getCountQA() {
		return countQA;
	}
	
	public void setCountQA(int countQA) {
		this.countQA = countQA;
	}
	public int getCountQAFav() {
		return countQAFav;
	}
	
	public void setCountQAFav(int countQAFav) {
		this.countQAFav = countQAFav;
	}
	public String getAmbassadorCode() {
		return ambassadorCode;
	}
	
	public void setAmbassadorCode(String ambassadorCode) {
		this.ambassadorCode = ambassadorCode;
	}
	public float getAmbassadorPercentage() {
		return ambassadorPercentage;
	}
	
	public void setAmbassadorPercentage(float ambassadorPercentage) {
		this.ambassadorPercentage = ambassadorPercentage;
	}
	public boolean isAmbassador() {
		return ambassador;
	}
	
	public void setAmbassador(boolean ambassador) {
		this.ambassador = ambassador;
	}
	
	public int getAmbassadorStatus() {
		return ambassadorStatus;
	}
	
	public void setAmbassadorStatus(int ambassadorStatus) {
		this.ambassadorStatus = ambassadorStatus;
	}
	
	public boolean isVip() {
		return vip;
	}
	
	public void setVip(boolean vip) {
		this.vip = vip;
	}
	
	public long getVipValidTo() {
		return vipValidTo;
	}
	
	public void setVipValidTo(long vipValidTo) {
		this.vipValidTo = vipValidTo;
	}
	
	public String getOpenShareUrl() {
        return openShareUrl;
    }
    
    public void setOpenShareUrl(String openShareUrl) {
        this.openShareUrl = openShareUrl;
    }
    
    public boolean isVipCourseBuyed() {
        return vipCourseBuyed;
    }
    
    public void setVipCourseBuyed(boolean vipCourseBuyed) {
        this.vipCourseBuyed = vipCourseBuyed;
    }
    
    public String getWeixin() {
        return weixin;
    }
    
    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
    
    public User getKefu() {
        return kefu;
    }
    
    public void setKefu(User kefu) {
        this.kefu = kefu;
    }
	public float getStudyTimePerday() {
		return studyTimePerday;
	}
	
	public void setStudyTimePerday(float studyTimePerday) {
		this.studyTimePerday = studyTimePerday;
	}
	public String getTotalScore() {
		return totalScore;
	}
	
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	public String getMyDidRankBySchool() {
		return myDidRankBySchool;
	}
	
	public void setMyDidRankBySchool(String myDidRankBySchool) {
		this.myDidRankBySchool = myDidRankBySchool;
	}
	public int getStudentLevel() {
		return studentLevel;
	}
	
	public void setStudentLevel(int studentLevel) {
		this.studentLevel = studentLevel;
	}
	public WeiXinKeFuInfo getWeixinKefu() {
		return weixinKefu;
	}
	
	public void setWeixinKefu(WeiXinKeFuInfo weixinKefu) {
		this.weixinKefu = weixinKefu;
	}
	public String getDescriptionSim() {
		return descriptionSim;
	}
	
	public void setDescriptionSim(String descriptionSim) {
		this.descriptionSim = descriptionSim;
	}
	public String getTeaTag1() {
		return teaTag1;
	}
	
	public void setTeaTag1(String teaTag1) {
		this.teaTag1 = teaTag1;
	}
	public String getTeaTag2() {
		return teaTag2;
	}
	
	public void setTeaTag2(String teaTag2) {
		this.teaTag2 = teaTag2;
	}
	public String getTeaTag3() {
		return teaTag3;
	}
	
	public void setTeaTag3(String teaTag3) {
		this.teaTag3 = teaTag3;
	}
	public String getGraduateCollege() {
		return graduateCollege;
	}
	
	public void setGraduateCollege(String graduateCollege) {
		this.graduateCollege = graduateCollege;
	}
	public int getCountAward() {
		return countAward;
	}
	public void setCountAward(int countAward) {
		this.countAward = countAward;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getOrg() {
		return org;
	}
	public void setOrg(String org) {
		this.org = org;
	}
	public String getOrgCity() {
		return orgCity;
	}
	public void setOrgCity(String orgCity) {
		this.orgCity = orgCity;
	}
	public TeacherBean getForTeacher() {
		return forTeacher;
	}
	public void setForTeacher(TeacherBean forTeacher) {
		this.forTeacher = forTeacher;
	}
	public TeacherBean getHomeworkTeacher() {
		return homeworkTeacher;
	}
	public void setHomeworkTeacher(TeacherBean homeworkTeacher) {
		this.homeworkTeacher = homeworkTeacher;
	}
	public List<Integer> getServices() {
		return services;
	}
	/**
	 * Stores the caller's list itself, so delService later removes from that same list object; an
	 * unmodifiable list can make delService throw UnsupportedOperationException.
	 */
	public void setServices(List<Integer> services) {
		this.services = services;
	}
	/**
	 * Removes the service by value, not by index.
	 */
	public void delService(int service) {
		// A null list is left null rather than created, so deleting from a user whose services
		// were never set does nothing.
		if (services != null) {
			// Boxing with Integer.valueOf selects List.remove(Object), which deletes the first
			// element equal to the value, where remove(int) would treat it as an index. Example:
			// services [3, 7, 7] and delService(7) gives [3, 7], while remove(7) by index would
			// throw IndexOutOfBoundsException. A value not in the list leaves it unchanged.
			services.remove(Integer.valueOf(service));
		}
	}
	/**
	 * The nickname is the alias.
	 */
	public String getNickname() {
		// There is no field of its own, so setAlias or a direct write to alias changes the
		// nickname too, and it is null while alias is unset.
		return alias;
	}
}
