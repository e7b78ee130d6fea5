/*
 * Holds the app's process-wide settings as static fields: storage paths under one external app
 * folder, mutable globals that screens share, and server addresses. All of them are computed once,
 * when the class first loads. At that moment DIR is created and the system properties are read, so
 * setting a property later changes nothing. Fields initialize in text order, which is why DIR and
 * URL_BASE come before the fields built on them. The mutable statics start from the values shown
 * and keep whatever callers store for the life of the process.
 */
package com.talroza.wireless.application;

import android.os.Environment;

import com.talroza.wireless.BuildConfig;

import java.io.File;

/**
 * 应用配置: 目录, 全局开关和接口地址.
 * The API base comes from the system property "tk.api.base" (default the app's own host) and
 * always ends with "/"; every URL_* below is built on it as "module/words of its name", so a run
 * or a test points all API calls at one server. The dictionary voice and translation services are
 * outside services with a base of their own, the system property "tk.dict.base".
 */
public class AppConfig {

	/**
	 * Follows the build type; MyBaseAdapter, for one, skips analytics events when it is true.
	 */
	public static final boolean DEBUG = BuildConfig.DEBUG;

	/** 应用根目录: 外部存储上本应用的files目录. It is created here, since callers only mkdir one level below it. */
	public static final String DIR = appDir();
	/** 图片缓存 (also the video cache), files named by the URL's hashCode */
	public static final String IMAGE_CACHE_DIR = DIR + "/imagecache";
	/** 音频缓存, files named by the URL's hashCode */
	public static final String AUDIO_CACHE_DIR = DIR + "/audiocache";
	/** 临时图片, emptied at each start; callers append a file name directly */
	public static final String IMAGE_TEMP_DIR = DIR + "/temp/";
	/** 截屏分享用的临时图片 */
	public static final String IMAGE_TEMP_PATH = IMAGE_TEMP_DIR + "share_temp.jpg";
	/** 图片下载保存目录 */
	public static final String IMAGE_DOWNLOAD_DIR = DIR + "/download";
	/** 分享图片, copied from the assets at start */
	public static final String IMAGE_SHARESINAPATH = DIR + "/share_img.jpg";
	/**
	 * Like the other file paths it is DIR plus a slash and a name. Only IMAGE_TEMP_DIR and
	 * WORD_DB_DIR end in a slash, so callers put a file name straight after those two.
	 */
	public static final String IMAGE_SHARE_COURSEPATH = DIR + "/share_course.jpg";
	/** 学校数据库, copied from the assets at start */
	public static final String SCHOOLDBPATH = DIR + "/kecheng.sqlite3";
	/** 城市数据库 */
	public static final String CITYDBPATH = DIR + "/city.db";
	/** 词库, files named by the library URL's hashCode */
	public static final String WORD_DB_DIR = DIR + "/worddb/";
	/** 单词发音包 */
	public static final String WORD_AUDIO_DB_PATH = DIR + "/wordaudio.db";
	/** 下载的新版本安装包 */
	public static final String PATH_TEMP_APK = DIR + "/update.apk";

	/**
	 * Lowercase hex digits in value order, so index 10 gives 'a' and index 15 gives 'f'.
	 */
	public static final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/** 答题已完成 (结果页只读) */
	public static boolean isCompleteAnswer = false;
	/** 免费试看秒数 */
	public static int canPlaySecond;
	/** 全屏播放状态, 0 starts a fresh playback */
	public static int sVideoStateFull = 0;
	/** 正在下载的课程资源数 */
	public static int COURSE_DOWNLOAD_COUNT = 0;
	/** 设置页正在进行的下载数 */
	public static int SETTING_DOWNLOAD_COUNT = 0;
	/** 还可选择的图片数和图片上限 */
	public static int IMAGE_NUM_LEFT = 1;
	/**
	 * IMAGE_NUM_LEFT starts at 1, not at this limit; the two fields are set independently.
	 */
	public static int MAX_IMAGE_SIZE = 6;
	/** 客服联系方式, filled from the config answer */
	public static String NUMBER_VIP = "";
	/**
	 * Empty until the config answer fills it, like NUMBER_VIP, so readers before that see an empty
	 * string.
	 */
	public static String WEIXIN_VIP = "";
	/** 作业老师的环信id */
	public static String HUANXIN_ID_TEACHER = "";

	/**
	 * Read once through base() when the class loads; without a tk.api.base property the default
	 * host is used. Every URL_* field below is concatenated onto it, so it has to stay declared
	 * above them, since Java rejects a forward reference in a static initializer.
	 */
	public static final String URL_BASE = base("tk.api.base", "https://api.example/");

	/** 有道单词发音和翻译 */
	public static final String URL_DICT_VOICE = base("tk.dict.base", "http://dict.youdao.com/") + "dictvoice?audio=";
	/**
	 * Both dictionary URLs read tk.dict.base but have different defaults, so setting the property
	 * sends voice and translation requests to the same base. Each string ends with its query key,
	 * audio= or q=, and a caller appends its value right after it.
	 */
	public static final String URL_TRANSLATE = base("tk.dict.base", "http://fanyi.youdao.com/")
			+ "openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.1&q=";

	/**
	 * Pattern for the whole block: URL_BASE, which ends in a slash, plus a path with no leading
	 * slash. With base B this is B + user/abality/rank, with one slash between. The path is sent
	 * as written, spelling included.
	 */
	public static final String URL_ABALITY_RANK = URL_BASE + "user/abality/rank";
	public static final String URL_ADD_COMMENT = URL_BASE + "user/add/comment";
	public static final String URL_ADMIRE = URL_BASE + "user/admire";
	public static final String URL_ALIPAY_ORDER = URL_BASE + "user/alipay/order";
	public static final String URL_ALL_OPEN_COURSES = URL_BASE + "user/all/open/courses";
	/**
	 * The path is spelled blacboard, unlike the blackboard paths nearby, and the request goes to
	 * exactly this text.
	 */
	public static final String URL_ANSWER_BLACBOARD = URL_BASE + "user/answer/blacboard";
	public static final String URL_APPLY_CA = URL_BASE + "user/apply/ca";
	public static final String URL_APP_OPEN = URL_BASE + "user/app/open";
	public static final String URL_BIND_PHONE = URL_BASE + "user/bind/phone";
	public static final String URL_BLACKBOARD_DETAIL = URL_BASE + "user/blackboard/detail";
	public static final String URL_BLACKBOARD_PRAISE = URL_BASE + "user/blackboard/praise";
	public static final String URL_BLACKBOARD_REPLY = URL_BASE + "user/blackboard/reply";
	public static final String URL_CANREGISTER = URL_BASE + "user/canregister";
	public static final String URL_CASH_LIST = URL_BASE + "user/cash/list";
	/**
	 * The path is the plural user/categories, not the words of the name; URL_GET_CATEGORYS below
	 * uses get/categorys.
	 */
	public static final String URL_CATEGORY = URL_BASE + "user/categories";
	public static final String URL_CATEGORY_CHANGE = URL_BASE + "user/category/change";
	public static final String URL_CA_RANK = URL_BASE + "user/ca/rank";
	/**
	 * checkanswer is one path step here, unlike the check/answer/... paths of the next two fields.
	 */
	public static final String URL_CHECKANSWER = URL_BASE + "user/checkanswer";
	public static final String URL_CHECK_ANSWER_COMMON = URL_BASE + "user/check/answer/common";
	public static final String URL_CHECK_ANSWER_MOKAO = URL_BASE + "user/check/answer/mokao";
	public static final String URL_CHECK_COURSE_PRACTICE = URL_BASE + "user/check/course/practice";
	public static final String URL_CHECK_COURSE_WORD_TEST = URL_BASE + "user/check/course/word/test";
	public static final String URL_CHECK_REALEXAM = URL_BASE + "user/check/realexam";
	public static final String URL_CHECK_STUDY_TASK = URL_BASE + "user/check/study/task";
	public static final String URL_CHECK_STUDY_WORD_TEST = URL_BASE + "user/check/study/word/test";
	/**
	 * The trailing 2 is part of the path, so this field and URL_CHECK_STUDY_WORD_TEST are two
	 * separate endpoints.
	 */
	public static final String URL_CHECK_STUDY_WORD_TEST2 = URL_BASE + "user/check/study/word/test2";
	public static final String URL_CHECK_VIDEO_WORK = URL_BASE + "user/check/video/work";
	public static final String URL_CHOOSE_CATEGORY = URL_BASE + "user/choose/category";
	public static final String URL_CLASS_HIS = URL_BASE + "user/class/his";
	public static final String URL_CLASS_NOTES_LIST = URL_BASE + "user/class/notes/list";
	public static final String URL_CLASS_NOTES_PRAISE = URL_BASE + "user/class/notes/praise";
	public static final String URL_CLASS_RANKING_PRAISE = URL_BASE + "user/class/ranking/praise";
	public static final String URL_CLZNOTES_LIST_BYCOURSE = URL_BASE + "user/clznotes/list/bycourse";
	public static final String URL_CLZS_ADDNOTE = URL_BASE + "user/clzs/addnote";
	public static final String URL_CLZS_MINE = URL_BASE + "user/clzs/mine";
	public static final String URL_CLZS_MINE_INFOS = URL_BASE + "user/clzs/mine/infos";
	public static final String URL_COURSES_BY_CATEGORY = URL_BASE + "user/courses/by/category";
	public static final String URL_COURSES_COMMON = URL_BASE + "user/courses/common";
	public static final String URL_COURSE_COMMENTS = URL_BASE + "user/course/comments";
	public static final String URL_COURSE_DETAIL = URL_BASE + "user/course/detail";
	public static final String URL_COURSE_DETAIL2 = URL_BASE + "user/course/detail2";
	public static final String URL_COURSE_HOMEWORK = URL_BASE + "user/course/homework";
	/**
	 * The CHECK_ fields are separate paths with check/ in front, for example
	 * user/check/course/practice next to this user/course/practice.
	 */
	public static final String URL_COURSE_PRACTICE = URL_BASE + "user/course/practice";
	public static final String URL_DAILY_CHECK = URL_BASE + "user/daily/check";
	public static final String URL_DAILY_PRACTICE = URL_BASE + "user/daily/practice";
	public static final String URL_DISCOUNT_CODE = URL_BASE + "user/discount/code";
	public static final String URL_ERROR_CHECK = URL_BASE + "user/error/check";
	/**
	 * The _NEW suffix becomes a final path step new, here and in the other _NEW fields.
	 */
	public static final String URL_EXERCISE_DETAIL_NEW = URL_BASE + "user/exercise/detail/new";
	public static final String URL_EXERCISE_LIST_NEW = URL_BASE + "user/exercise/list/new";
	public static final String URL_EXIT_CLASS = URL_BASE + "user/exit/class";
	public static final String URL_EXTRACT_CASH = URL_BASE + "user/extract/cash";
	public static final String URL_FAV_ADD = URL_BASE + "user/fav/add";
	public static final String URL_FAV_LIST = URL_BASE + "user/fav/list";
	public static final String URL_FAV_REMOVE = URL_BASE + "user/fav/remove";
	public static final String URL_FIND_WEAKNESS = URL_BASE + "user/find/weakness";
	public static final String URL_GANHUO = URL_BASE + "user/ganhuo";
	public static final String URL_GANHUO_FAV_ADD = URL_BASE + "user/ganhuo/fav/add";
	public static final String URL_GANHUO_FAV_REMOVE = URL_BASE + "user/ganhuo/fav/remove";
	public static final String URL_GANHUO_MYFAVS = URL_BASE + "user/ganhuo/myfavs";
	public static final String URL_GETMYCLASSSCHEDULE = URL_BASE + "user/getmyclassschedule";
	public static final String URL_GETMYVOUCHER = URL_BASE + "user/getmyvoucher";
	public static final String URL_GET_ABALITY_BASE = URL_BASE + "user/get/abality/base";
	public static final String URL_GET_BANNER = URL_BASE + "user/get/banner";
	public static final String URL_GET_CATEGORYS = URL_BASE + "user/get/categorys";
	public static final String URL_GET_STUDY_PLAN = URL_BASE + "user/get/study/plan";
	public static final String URL_GET_STUDY_PLAN_DETAIL = URL_BASE + "user/get/study/plan/detail";
	public static final String URL_GET_USERINFO_BYHUANXINID = URL_BASE + "user/get/userinfo/byhuanxinid";
	public static final String URL_GET_USERINFO_BYID = URL_BASE + "user/get/userinfo/byid";
	public static final String URL_GET_WORD_GROUP = URL_BASE + "user/get/word/group";
	public static final String URL_HISTORY_DETAIL = URL_BASE + "user/history/detail";
	public static final String URL_HISTORY_LIST = URL_BASE + "user/history/list";
	public static final String URL_HOMEWORK_TIME = URL_BASE + "user/homework/time";
	public static final String URL_HWKS_BYDAY = URL_BASE + "user/hwks/byday";
	public static final String URL_INFO_EDIT = URL_BASE + "user/info/edit";
	public static final String URL_INTELLIGENTSEARCH = URL_BASE + "user/intelligentsearch";
	public static final String URL_INVITEKEY_VERIFY = URL_BASE + "user/invitekey/verify";
	public static final String URL_JIAOJUAN = URL_BASE + "user/jiaojuan";
	public static final String URL_JOIN_CLASS = URL_BASE + "user/join/class";
	/**
	 * Four login addresses follow, each with its own path: login, logintrd, login/by/phone and
	 * login/new.
	 */
	public static final String URL_LOGIN = URL_BASE + "user/login";
	public static final String URL_LOGINTRD = URL_BASE + "user/logintrd";
	public static final String URL_LOGIN_BY_PHONE = URL_BASE + "user/login/by/phone";
	public static final String URL_LOGIN_NEW = URL_BASE + "user/login/new";
	public static final String URL_MY_COURSE = URL_BASE + "user/my/course";
	public static final String URL_MY_HOMEWORK = URL_BASE + "user/my/homework";
	/**
	 * my/online/ques and other/online/ques differ only in their first step.
	 */
	public static final String URL_MY_ONLINE_QUES = URL_BASE + "user/my/online/ques";
	public static final String URL_ONEPART = URL_BASE + "user/onepart";
	public static final String URL_ONLINE_QUES_ASK = URL_BASE + "user/online/ques/ask";
	public static final String URL_ORGS_BY_CATEGORY = URL_BASE + "user/orgs/by/category";
	public static final String URL_ORG_DETAIL = URL_BASE + "user/org/detail";
	public static final String URL_OTHER_ONLINE_QUES = URL_BASE + "user/other/online/ques";
	public static final String URL_PARTINFO = URL_BASE + "user/partinfo";
	public static final String URL_PARTWORDS = URL_BASE + "user/partwords";
	public static final String URL_PAY_OPEN_COURSE = URL_BASE + "user/pay/open/course";
	public static final String URL_PAY_ORDER = URL_BASE + "user/pay/order";
	/**
	 * reply1, reply2 and reply3 are three distinct paths; the digit is part of each.
	 */
	public static final String URL_POST_REPLY1 = URL_BASE + "user/post/reply1";
	public static final String URL_POST_REPLY2 = URL_BASE + "user/post/reply2";
	public static final String URL_POST_REPLY3 = URL_BASE + "user/post/reply3";
	public static final String URL_PRESALE = URL_BASE + "user/presale";
	public static final String URL_PUB_APP_INDEX = URL_BASE + "user/pub/app/index";
	public static final String URL_PUB_FAMOUS_TEASTU = URL_BASE + "user/pub/famous/teastu";
	public static final String URL_PUB_SET_BYU = URL_BASE + "user/pub/set/byu";
	public static final String URL_PUB_SYSNOTICE_MINE = URL_BASE + "user/pub/sysnotice/mine";
	public static final String URL_PUB_SYSNOTICE_TOED = URL_BASE + "user/pub/sysnotice/toed";
	public static final String URL_PVIDEO_BRTIME = URL_BASE + "user/pvideo/brtime";
	public static final String URL_QLIBSAME = URL_BASE + "user/qlibsame";
	public static final String URL_QUES_ACCEPT = URL_BASE + "user/ques/accept";
	public static final String URL_QUES_DETAIL = URL_BASE + "user/ques/detail";
	public static final String URL_QUES_REPLY_DETAIL = URL_BASE + "user/ques/reply/detail";
	public static final String URL_REALEXAM_DETAIL_NEW = URL_BASE + "user/realexam/detail/new";
	public static final String URL_REALEXAM_LIST_NEW = URL_BASE + "user/realexam/list/new";
	/**
	 * Named for refresh, but the path is user/autologin.
	 */
	public static final String URL_REFRESH = URL_BASE + "user/autologin";
	public static final String URL_REGISTER_PHONE = URL_BASE + "user/register/phone";
	public static final String URL_REPORT_WRONGLIST_NEW = URL_BASE + "user/report/wronglist/new";
	public static final String URL_RESET_PWD = URL_BASE + "user/reset/pwd";
	public static final String URL_SCHOOL_ALL_POST = URL_BASE + "user/school/all/post";
	public static final String URL_SCHOOL_LIST = URL_BASE + "user/school/list";
	public static final String URL_SEARCH_SCHOOL = URL_BASE + "user/search/school";
	public static final String URL_SEND_PHONECODE = URL_BASE + "user/send/phonecode";
	public static final String URL_SET_STUDY_TIME = URL_BASE + "user/set/study/time";
	public static final String URL_SHITING = URL_BASE + "user/shiting";
	public static final String URL_SIGN = URL_BASE + "user/sign";
	public static final String URL_SIGN_DETAIL_LIST = URL_BASE + "user/sign/detail/list";
	public static final String URL_SIGN_LIST = URL_BASE + "user/sign/list";
	public static final String URL_SPLASH = URL_BASE + "user/splash";
	public static final String URL_SQUARE_BANNER = URL_BASE + "user/square/banner";
	public static final String URL_SQUARE_BLACKBOARD = URL_BASE + "user/square/blackboard";
	public static final String URL_SQUARE_COURSE = URL_BASE + "user/square/course";
	public static final String URL_SQUARE_COURSE_NEW = URL_BASE + "user/square/course/new";
	public static final String URL_SQUARE_MSGS = URL_BASE + "user/square/msgs";
	public static final String URL_SQUARE_ONLINEQUES = URL_BASE + "user/square/onlineques";
	public static final String URL_SQUARE_VIDEO = URL_BASE + "user/square/video";
	public static final String URL_STUDY_MASTER = URL_BASE + "user/study/master";
	public static final String URL_STUDY_REPORT = URL_BASE + "user/study/report";
	public static final String URL_STUDY_REPORT_PATH = URL_BASE + "user/study/report/path";
	public static final String URL_STUDY_STATISTICS = URL_BASE + "user/study/statistics";
	public static final String URL_STUDY_SUGGEST = URL_BASE + "user/study/suggest";
	public static final String URL_TEACHERS_BY_CATEGORY = URL_BASE + "user/teachers/by/category";
	public static final String URL_TEACHER_BLACKBOARD = URL_BASE + "user/teacher/blackboard";
	public static final String URL_TEACHER_EVALUATE = URL_BASE + "user/teacher/evaluate";
	public static final String URL_TEACHER_EVALUATIONS = URL_BASE + "user/teacher/evaluations";
	public static final String URL_TEACHER_VIDEO_LIST = URL_BASE + "user/teacher/video/list";
	public static final String URL_TEACHER_VIDEO_PRAISE = URL_BASE + "user/teacher/video/praise";
	public static final String URL_TGROUP_REJOIN = URL_BASE + "user/tgroup/rejoin";
	public static final String URL_TOAWARD = URL_BASE + "user/toaward";
	public static final String URL_TOPIC_DETAIL = URL_BASE + "user/topic/detail";
	public static final String URL_UPLOAD_CLASS_NOTE = URL_BASE + "user/upload/class/note";
	public static final String URL_USERS_ANSWER_LIST = URL_BASE + "user/users/answer/list";
	public static final String URL_USERS_ANSWER_LIST_CD = URL_BASE + "user/users/answer/list/cd";
	public static final String URL_VIDEO_RMD = URL_BASE + "user/video/rmd";
	public static final String URL_VIDEO_WORK = URL_BASE + "user/video/work";
	public static final String URL_WORDS_UNRMB = URL_BASE + "user/words/unrmb";
	public static final String URL_WORD_HOME = URL_BASE + "user/word/home";
	public static final String URL_WORD_REMEMBER = URL_BASE + "user/word/remember";
	/**
	 * The path keeps the spelling memiorize, and the request goes to exactly this text.
	 */
	public static final String URL_WORD_TEST_AFTER_MEMIORIZE = URL_BASE + "user/word/test/after/memiorize";
	public static final String URL_WORK_CATEGORY = URL_BASE + "user/work/category";
	public static final String URL_WORK_DETAIL = URL_BASE + "user/work/detail";
	public static final String URL_WRONG_QUESTION_CATEGORY = URL_BASE + "user/wrong/question/category";
	/**
	 * A new endpoint added to this block should also build on URL_BASE, so that a tk.api.base
	 * override moves it along with the rest.
	 */
	public static final String URL_ZHENTI_AUDIO_LIST = URL_BASE + "user/zhenti/audio/list";

	/**
	 * Returns the system property, or defaultBase when it is unset, adding a slash only when one
	 * is missing. A value ending in /v2 becomes /v2/, and one that already ends in a slash is
	 * kept, so this step never doubles the slash before a path.
	 */
	private static String base(String property, String defaultBase) {
		String base = System.getProperty(property, defaultBase);
		return base.endsWith("/") ? base : base + "/";
	}

	/**
	 * Builds the app's folder under the external storage root and creates it, parents included,
	 * while the class loads.
	 */
	private static String appDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.talroza.wireless/files");
		// mkdirs returns false both when the folder already exists and when it cannot be made; the
		// result is not checked, so the path is returned either way.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
