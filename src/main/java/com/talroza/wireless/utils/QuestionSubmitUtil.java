/*
 * Builds and sends answer-check requests for several kinds of questions: exam and practice,
 * grammar, word tests, study tasks, course practice, homework images and H5 questions. Each public
 * method fills a multipart body and a parallel JSONObject with the same field names, points the
 * body into a request-params object, and posts it to a fixed endpoint from the app config. The
 * caller's callback and the JSON copy are handed to a listener object passed to the send call, and
 * that listener receives the response. Short overloads forward to a full overload with neutral
 * values: 0 for the option id, null for strings, -1 for duration and type. saveHttpRequest stores
 * a URL and a body string in the local database, with ids made unique by a lock around one shared
 * counter.
 */
package com.talroza.wireless.utils;

import com.talroza.wireless.application.AppConfig;
import com.talroza.wireless.application.TKOnlineApplication;
import com.talroza.wireless.beans.HttpRequestInfo;
import com.talroza.wireless.common.BkzRequestParams;
import com.talroza.wireless.common.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONObject;

public class QuestionSubmitUtil {
	/**
	 * 答案提交模式: 实考 练习,1为实考，2为练习 
	 */
	public static final int TYPE_EXERCISE_EXAM = 1;
	public static final int TYPE_EXERCISE_COMMON = 2;
	
	/**
	 * Last id given out by saveHttpRequest. It is read and written only inside the class lock,
	 * starts at zero when the class loads, and never decreases.
	 */
	private static long lastSavedId;
	
	/**
	 * 答案提交结果回调
	 */
	public interface HttpRequestListener {
		/**
		 * The success method receives a result string and the failure method receives nothing, so
		 * callers cannot tell one failure cause from another through this interface.
		 */
		void onQuesSubmitSuccess(String result);
		void onQuesSubmitFailure();
	}
	
	/**
	 * 实考，练考提交文字答案
	 * 
	 * @param type
	 *            答案提交模式
	 * @param qid
	 *            试题id
	 * @param stringAnswer
	 *            试题的文字答案
	 * @param audio
	 *            非0时附带 virtual_type
	 * @param callback
	 */
	public static void checkExamAnswer(int type,int qid,String stringAnswer,
			int audio, HttpRequestListener callback) {
		// Forwards with option id 0 so the text branch can run, and turns the caller's audio
		// argument into audioType. For example, audio = 5 with a non-empty answer adds
		// virtual_type "1".
		checkExamAnswer(type, qid, stringAnswer, 0, audio, null, -1, callback);
	}
	
	/**
	 * 实考，练考提交选项答案
	 * 
	 * @param type
	 *            答案提交模式
	 * @param qid
	 *            试题id
	 * @param audio
	 *            选项id
	 */
	public static void checkExamAnswer(int type,int qid,int audio) {
		// Option-only submission with no callback, so the caller is never told the outcome.
		checkExamAnswer(type, qid, null, audio, 0, null, -1, null);
	}
	
	/**
	 * 实考，练考提交语音答案
	 * 
	 * @param type
	 *            答案提交模式
	 * @param qid
	 *            试题id
	 * @param audioPath
	 *            试题的文件答案
	 * @param audioDuration
	 *            文件答案时长
	 */
	public static void checkExamAnswer(int type,int qid,String audioPath,int audioDuration) {
		// Voice submission: option id and text are cleared so that only the audio branch can
		// match.
		checkExamAnswer(type, qid, null, 0, 0, audioPath, audioDuration, null);
	}

	/**
	 * 实考，练考检查单选，文本，语音的答案是否正确，两个接口字段相同
	 * 
	 * @param type
	 *            答案提交模式
	 * @param qid
	 *            试题id
	 * @param stringAnswer
	 *            试题的文字答案
	 * @param audio
	 *            选项id
	 * @param audioType
	 *            非0时附带 virtual_type
	 * @param audioPath
	 *            试题的文件答案
	 * @param audioDuration
	 *            文件答案时长
	 * @param callback
	 */
	public static void checkExamAnswer(int type, int qid, String stringAnswer,
			int audio, int audioType, String audioPath, int audioDuration,
			HttpRequestListener callback) {
		// postBody mirrors the multipart fields as strings. It is logged below and passed to the
		// response listener, so keys must stay in step with the multipart parts.
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			// The question id is always sent first. Whatever is added before an exception stays in
			// the body, and the request is still sent.
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			// Only one answer kind is sent, checked in order: option id, then text, then audio
			// path. An option id of 7 with text "abc" sends only oid=7.
			if (audio != 0) {
				multipartEntity.addPart("oid", new StringBody(audio + ""));
				postBody.put("oid", audio + "");
			} else if(!StringUtils.isEmpty(stringAnswer)) {
				multipartEntity.addPart("answer", new StringBody(stringAnswer));
				postBody.put("answer", stringAnswer);
				if (audioType != 0) {
					// virtual_type is always the literal "1" whenever audioType is non-zero,
					// whatever its actual value.
					multipartEntity.addPart("virtual_type", new StringBody("1" + ""));
					postBody.put("virtual_type", "1" + "");
				}
			}else if(!StringUtils.isEmpty(audioPath)){
				// Any path containing "http" is sent as a plain string. Anything else is treated
				// as a local file.
				if (audioPath.contains("http")) {
					multipartEntity.addPart("audio", new StringBody(audioPath));
				} else {
					File file = new File(audioPath);
					// A missing local file adds no audio part at all, yet postBody below still
					// records the path.
					if (file.exists()) {
						multipartEntity.addPart("audio", new FileBody(file));
					}
				}
				postBody.put("audio", audioPath);
				// -1 is the "no duration" marker used by the forwarding overloads. Any other
				// value, including 0, is sent.
				if(audioDuration != -1){
					multipartEntity.addPart("audio_duration", new StringBody(audioDuration + ""));
					postBody.put("audio_duration", audioDuration + "");
				}
			}
		} catch (Exception e) {
			// StringBody and JSONObject.put can throw checked exceptions. They are only printed,
			// so the request below proceeds with a partial body.
			e.printStackTrace();
		}
		LogUtils.e(postBody.toString());
		params.setBodyEntity(multipartEntity);
		String url = null;
		if (type == TYPE_EXERCISE_EXAM) {
			url = AppConfig.URL_CHECK_REALEXAM;
		} else if (type == TYPE_EXERCISE_COMMON) {
			url = AppConfig.URL_CHECK_ANSWER_COMMON;
		}
		// The listener gets the type and the JSON copy, not the multipart entity.
		http.send(HttpMethod.POST, url, params, new RealExamAnswerSubmitListener(callback, type,postBody));
	}
	
	/**
	 * 实考，练考检查图片的答案
	 * 
	 * @param type
	 *            答案提交模式
	 * @param qid
	 *            试题id
	 * @param photo
	 *            答案图片地址
	 * @param callback
	 */
	public static void checkExamAnswer(int type, int qid,String photo,HttpRequestListener callback) {
		// Same flow as the general exam method, but for a picture answer and with a different
		// listener class.
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			// A path with "http" is sent as text, and any other non-empty path as a file part.
			// Unlike the audio branches, there is no exists() check here.
			if (!StringUtils.isEmpty(photo) && photo.contains("http")) {
				multipartEntity.addPart("pic", new StringBody(photo));
			} else if(!StringUtils.isEmpty(photo)) {
				File file = new File(photo);
				multipartEntity.addPart("pic", new FileBody(file));
			}
			// The pic key is written even when photo is empty or null. With org.json, a null value
			// removes the key instead of storing it.
			postBody.put("pic", photo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		params.setBodyEntity(multipartEntity);
		String url = null;
		if (type == TYPE_EXERCISE_EXAM) {
			url = AppConfig.URL_CHECK_REALEXAM;
		} else if (type == TYPE_EXERCISE_COMMON) {
			url = AppConfig.URL_CHECK_ANSWER_COMMON;
		}
		// Uses the same two endpoints as the text and voice method, so the server tells picture
		// answers apart by the pic field.
		http.send(HttpMethod.POST, url, params, new CommonAnswerSubmitListener(callback, type,postBody));
	}
	
	/**
	 * 基础语法答案提交
	 * 
	 * @param qid
	 *            试题id
	 * @param stringAnswer
	 *            试题的文字答案
	 * @param callback
	 */
	public static void checkGrammarAnswer(int qid,String stringAnswer,HttpRequestListener callback) {
		// Grammar answers always go to the common practice endpoint, whatever the mode.
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("id", new StringBody(qid + ""));
			// The text answer is sent under muls, the same field the study-task and H5 methods use
			// for multiple-choice answers.
			multipartEntity.addPart("muls",  new StringBody(stringAnswer));
			postBody.put("id", qid + "");
			// Appending "" turns a null answer into the string "null" in the JSON copy.
			postBody.put("muls", stringAnswer + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		params.setBodyEntity(multipartEntity);
		String url = AppConfig.URL_CHECK_ANSWER_COMMON;
		// This listener also receives the URL, along with the callback and the JSON copy.
		http.send(HttpMethod.POST, url, params, new SavedRequestSubmitListener(callback,url,postBody));
	}

	/**
	 * 提交选词填空的答案
	 * 
	 * @param taskId
	 *            任务id
	 * @param wordId
	 *            单词id
	 * @param cWordId
	 *            干扰词id
	 * @param stringAnswer
	 *            文字答案
	 */
	public static void checkWordTestAnswer(String taskId,String wordId,
			int cWordId, String stringAnswer, HttpRequestListener callback) {
		// Sends the task and word ids, plus either the chosen distractor id or a typed answer,
		// never both.
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("taskid", new StringBody(taskId));
			multipartEntity.addPart("wid", new StringBody(wordId));
			// An empty answer means a distractor was picked, so cwid is sent. For example, an
			// empty answer with cWordId 12 sends cwid=12 and no answer field.
			if (StringUtils.isEmpty(stringAnswer)) {
				multipartEntity.addPart("cwid", new StringBody(cWordId + ""));
				postBody.put("cwid", cWordId + "");
			} 
			else {
				multipartEntity.addPart("answer", new StringBody(stringAnswer));
				postBody.put("answer", stringAnswer + "");
			}
			// taskid and wid are added to the JSON copy after the answer, so if an exception
			// occurs earlier the copy lacks them even though the multipart already holds them.
			postBody.put("taskid", String.valueOf(taskId));
			postBody.put("wid", String.valueOf(wordId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		http.send(HttpMethod.POST, AppConfig.URL_CHECK_STUDY_WORD_TEST, params, new CheckWordTestCallback(callback,postBody));
	}

	/**
	 * 记忆规则里选词填空答案提交
	 * 
	 * @param hwid
	 *            任务id，如果不是重试传null
	 * @param wordType
	 *            单词类型
	 * @param wordPart
	 *            单词部分
	 * @param degree
	 *            单词重要等级，单词类型为1时提交
	 * @param memorTaskId
	 *            大关id，单词类型不为1时提交
	 * @param wordId
	 *            单词id
	 * @param cWordId
	 *            干扰词id
	 * @param stringAnswer
	 *            文字答案
	 */
	public static void checkWordTestAnswerAfterMemorize(String hwid,int wordType,int wordPart,int degree,
			int memorTaskId, String wordId, int cWordId, String stringAnswer,HttpRequestListener callback) {
		// Same word-test submission as above, plus type and part, and one of degree or cid chosen
		// by the word type.
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			//重试传这个字段
			LogUtils.w(hwid+"=========hwid=============");
			// hwid is sent only when non-empty. Per the parameter doc, callers pass null unless
			// the submission is a retry.
			if(!StringUtils.isEmpty(hwid)){
				multipartEntity.addPart("hwid", new StringBody(hwid));
				postBody.put("hwid", hwid+ "");
			}
			multipartEntity.addPart("type", new StringBody(wordType+ ""));
			postBody.put("type", wordType+ "");
			System.out.println("------wordType--->>>>"+wordType);
			multipartEntity.addPart("part", new StringBody(wordPart+ ""));
			postBody.put("part", wordPart+ "");
			System.out.println("------wordPart--->>>>"+wordPart);
			// Type 1 sends degree and every other type sends cid. So wordType 2 with memorTaskId
			// 30 sends cid=30 and no degree.
			if(wordType == 1){
				multipartEntity.addPart("degree", new StringBody(degree+ ""));
				postBody.put("degree", degree+ "");
				System.out.println("------degree--->>>>"+degree);
			}else{
				multipartEntity.addPart("cid", new StringBody(memorTaskId + ""));
				postBody.put("cid", memorTaskId + "");
				System.out.println("------cid--->>>>"+memorTaskId);
			}
			multipartEntity.addPart("wid", new StringBody(wordId));
			postBody.put("wid", wordId);
			// The same rule as checkWordTestAnswer applies: an empty answer falls back to the
			// distractor id.
			if (StringUtils.isEmpty(stringAnswer)) {
				multipartEntity.addPart("cwid", new StringBody(cWordId + ""));
				postBody.put("cwid", cWordId + "");
			} 
			else {
				multipartEntity.addPart("answer", new StringBody(stringAnswer));
				postBody.put("answer", stringAnswer + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// This method posts to the second word-test endpoint, unlike checkWordTestAnswer.
		http.send(HttpMethod.POST, AppConfig.URL_CHECK_STUDY_WORD_TEST2, params, new CheckWordTestRetryCallback(callback,postBody));
	}
	
	/**
	 * 提交学习任务中的语音答案
	 * 
	 * @param hwid
	 *            任务id
	 * @param qid
	 *            试题id
	 * @param audioPath
	 *            试题的文件答案
	 * @param audioDuration
	 *            文件答案时长
	 * @param audioType
	 *            virtual_type
	 * @param callback
	 */
	public static void checkStudyTaskAnswer(String hwid, int qid,
			String audioPath, int audioDuration, int audioType, HttpRequestListener callback) {
		// Voice-only study-task answer: option id 0 and null text and muls leave only the audio
		// branch able to match.
		checkStudyTaskAnswer(hwid, qid, 0, null, null, audioPath, audioDuration, audioType, callback);
	}
	
	public static void checkStudyTaskAnswer(String hwid, int qid, int audio, String stringAnswer, String mulStr,
			HttpRequestListener callback) {
		// Non-voice study-task answer. audioPath null keeps the audio branch unreachable, and the
		// -1 values mark duration and type as unset.
		checkStudyTaskAnswer(hwid, qid, audio, stringAnswer, mulStr, null, -1, -1, callback);
	}
	
	/**
	 * 提交学习任务中的选项，多选，语音，文字答案
	 * 
	 * @param hwid
	 *            任务id
	 * @param qid
	 *            试题id
	 * @param audio
	 *            选项id
	 * @param stringAnswer
	 *            试题的文字答案
	 * @param mulStr
	 *            多选答案
	 * @param audioPath
	 *            试题的文件答案
	 * @param audioDuration
	 *            文件答案时长
	 * @param audioType
	 *            virtual_type
	 * @param callback
	 */
	public static void checkStudyTaskAnswer(String hwid, int qid, int audio, String stringAnswer,String mulStr,
			String audioPath, int audioDuration, int audioType, HttpRequestListener callback) {
		// Every study-task answer goes to one endpoint, with taskid and id always present.
		final JSONObject postBody = new JSONObject();
		String url = AppConfig.URL_CHECK_STUDY_TASK;
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("taskid", new StringBody(hwid));
			postBody.put("taskid", hwid + "");
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			// Priority differs from the exam method: text, then multi-select, then option id, then
			// audio. Text "a" with option 3 sends only answer=a.
			if(!StringUtils.isEmpty(stringAnswer)) {
				multipartEntity.addPart("answer", new StringBody(stringAnswer));
				postBody.put("answer", stringAnswer + "");
			}
			else if(!StringUtils.isEmpty(mulStr)) {
				multipartEntity.addPart("muls", new StringBody(String.valueOf(mulStr)));
				postBody.put("muls", mulStr + "");
			}
			else if (audio != 0) {
				multipartEntity.addPart("oid", new StringBody(audio + ""));
				postBody.put("oid", audio + "");
			}else if (!StringUtils.isEmpty(audioPath)) {
				// Unlike the exam method, the real audioType value is sent here, not a fixed "1".
				multipartEntity.addPart("virtual_type", new StringBody(audioType + ""));
				postBody.put("virtual_type", audioType + "");
				
					if (audioPath.contains("http")) {
						multipartEntity.addPart("audio", new StringBody(audioPath));
					} else {
						File file = new File(audioPath);
						if (file.exists()) {
							multipartEntity.addPart("audio", new FileBody(file));
						}
					}
					postBody.put("audio", audioPath);
					if(audioDuration != -1){
						multipartEntity.addPart("audio_duration", new StringBody(audioDuration + ""));
						postBody.put("audio_duration", audioDuration + "");
					}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// All answer kinds share this callback type; only the picture method below uses a separate
		// one.
		http.send(HttpMethod.POST, url, params, new CheckStudyTaskCallback(callback,postBody));
	}
	
	/**
	 * Picture answer for a study task. It goes to the same endpoint as checkStudyTaskAnswer, but
	 * with the pic field and a different callback class.
	 */
	public static void checkStudyTaskImageAnswer(String hwid, int qid, String picPath,HttpRequestListener callback) {
		final JSONObject postBody = new JSONObject();
		String url = AppConfig.URL_CHECK_STUDY_TASK;
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("taskid", new StringBody(hwid));
			postBody.put("taskid", hwid + "");
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			// Remote URLs are sent as text and local paths as file parts, again without an
			// existence check.
			if (!StringUtils.isEmpty(picPath) && picPath.contains("http")) {
				multipartEntity.addPart("pic", new StringBody(picPath));
			} else if (!StringUtils.isEmpty(picPath)) {
				File file = new File(picPath);
				multipartEntity.addPart("pic", new FileBody(file));
			}
			postBody.put("pic", picPath);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// The response for picture answers goes to a separate callback class rather than the one
		// used for the other study-task answers.
		http.send(HttpMethod.POST, url, params, new CheckStudyTaskSilentCallback(callback,postBody));
	}
	
	/**
	 * 提交课程练习题答案
	 * @param hwid
	 * @param qid
	 * @param audioPath 音频地址
	 * @param audioDuration 音频时长
	 * @param callback 回调
	 */
	public static void checkCoursePracticeAnswer(String hwid, int qid,
			String audioPath, int audioDuration, int audioType, HttpRequestListener callback) {
		
		// Voice course-practice answer: option 0 and null text leave only the audio branch.
		checkCoursePracticeAnswer(hwid, qid, 0, null, audioPath, audioDuration, audioType, callback);
	}
	
	/**
	 * 提交课程练习题答案
	 * @param hwid
	 * @param qid
	 * @param result 文字答案
	 */
	public static void checkCoursePracticeAnswer(String hwid, int qid,
			int audio, String result, HttpRequestListener callback) {
		
		// Text or option course-practice answer. A null audio path and -1 for duration and type
		// disable the audio fields.
		checkCoursePracticeAnswer(hwid, qid, audio, result, null, -1, -1, callback);
	}
	
	/**
	 * 提交课程练习题答案
	 * @param hwid
	 * @param qid
	 * @param result 文字答案
	 * @param audioPath 音频地址
	 * @param audioDuration 音频时长
	 * @param callback 回调
	 */
	public static void checkCoursePracticeAnswer(String hwid, int qid,
			int audio, String result, String audioPath, int audioDuration, int audioType, HttpRequestListener callback) {
		// Course practice sends hwid rather than taskid, and checks text before the option id,
		// unlike the exam method.
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("hwid", new StringBody(hwid));
			postBody.put("hwid", hwid + "");
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			// Order: text, then option id, then audio path. A non-empty result always wins over
			// the other two.
			if (!StringUtils.isEmpty(result)) {
				multipartEntity.addPart("answer", new StringBody(result));
				postBody.put("answer", result + "");
			} else if (audio != 0) {
				multipartEntity.addPart("oid", new StringBody(audio + ""));
				postBody.put("oid", audio + "");
			}else if (!StringUtils.isEmpty(audioPath)) {
				// virtual_type goes into both the multipart and the postBody copy, as in the study
				// task and H5 audio paths.
				multipartEntity.addPart("virtual_type", new StringBody(audioType + ""));
				postBody.put("virtual_type", audioType + "");
				
				if (audioPath.contains("http")) {
					multipartEntity.addPart("audio", new StringBody(audioPath));
				} else {
					File file = new File(audioPath);
					if (file.exists()) {
						multipartEntity.addPart("audio", new FileBody(file));
					}
				}
				postBody.put("audio", audioPath);
				// Only -1 suppresses audio_duration, so a duration of 0 is sent.
				if (audioDuration != -1) {
					multipartEntity.addPart("audio_duration", new StringBody(
							audioDuration + ""));
					postBody.put("audio_duration", audioDuration + "");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// All course-practice variants post to the same endpoint, each with its own listener
		// class.
		http.send(HttpMethod.POST, AppConfig.URL_CHECK_COURSE_PRACTICE, params, new CheckCoursePracticeCallback(callback,postBody));
	}
	
	/**
	 * Picture answer for homework. It uses the course-practice endpoint with a separate callback
	 * class.
	 */
	public static void checkHomeworkImageAnswer(String hwid, int qid, String imgUrl, HttpRequestListener callback){
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("hwid", new StringBody(hwid));
			postBody.put("hwid", hwid + "");
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			//答案为图片url或本地文件
			if (!StringUtils.isEmpty(imgUrl) && imgUrl.contains("http")) {
				multipartEntity.addPart("pic", new StringBody(imgUrl));
			} else if (!StringUtils.isEmpty(imgUrl)) {
				File file = new File(imgUrl);
				multipartEntity.addPart("pic", new FileBody(file));
			}
			postBody.put("pic", imgUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// Same endpoint as checkCoursePracticeAnswer, so the server receives these as pic answers
		// for the same hwid and id scheme.
		http.send(HttpMethod.POST, AppConfig.URL_CHECK_COURSE_PRACTICE, params, new CheckCoursePracticeSilentCallback(callback,postBody));
	}
	
	/**
	 * Multi-select course-practice answer, sent under muls. This overload differs from the
	 * two-string voice overload only in parameter count and types.
	 */
	public static void checkCoursePracticeAnswer(String hwid, int qid,
			String answer, HttpRequestListener callback) {
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("hwid", new StringBody(hwid));
			postBody.put("hwid", hwid + "");
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			// An empty answer sends only hwid and id, with no answer field.
			if(!StringUtils.isEmpty(answer)) {
				multipartEntity.addPart("muls",  new StringBody(String.valueOf(answer)));
				postBody.put("muls", answer + "");
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// This multi-select path hands the response to its own listener class.
		http.send(HttpMethod.POST, AppConfig.URL_CHECK_COURSE_PRACTICE, params, new CoursePracticeSubmitListener(callback, postBody));
	}
	
	/**
	 * 提交一个课程单词闯关的答案
	 * 
	 * @param hwid
	 * @param wordId
	 * @param cWordId 干扰词id
	 * @param stringAnswer 答案文字
	 * @param callback
	 */
	public static void checkCourseWordTestAnswer(String hwid,int wordId,int cWordId, String stringAnswer,
			HttpRequestListener callback) {
		// Course word test: text answer first, and the distractor id only when the text is empty.
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("hwid", new StringBody(hwid));
			postBody.put("hwid", hwid + "");
			multipartEntity.addPart("wid", new StringBody(wordId + ""));
			postBody.put("wid", wordId + "");
			// A non-empty stringAnswer wins. Otherwise cwid is always sent, even when cWordId is
			// 0.
			if (!StringUtils.isEmpty(stringAnswer)) {
				multipartEntity.addPart("answer", new StringBody(stringAnswer));
				postBody.put("answer", stringAnswer + "");
			}  else {
				multipartEntity.addPart("cwid", new StringBody(cWordId + ""));
				postBody.put("cwid", cWordId + "");
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// The word-test listener here gets only the callback and the JSON copy, no URL.
		http.send(HttpMethod.POST, AppConfig.URL_CHECK_COURSE_WORD_TEST, params, new WordTestSubmitListener(callback,postBody));
	}
	
	/**
	 * 提交一个H5题目答案
	 * @param stringAnswer
	 * @param callback
	 */
	public static void checkH5QuestionH5Answer(String hwid,String examId,int qid,int audio,String stringAnswer,String mulStr,
			HttpRequestListener callback){
		
		// H5 questions may belong to homework, to an exam, or to both. Each id is sent only when
		// non-empty.
		final JSONObject postBody = new JSONObject();
		String url = AppConfig.URL_CHECK_ANSWER_MOKAO;
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			// Empty hwid or examId leaves out both the multipart part and the JSON key.
			if(!StringUtils.isEmpty(hwid)){
				multipartEntity.addPart("hwid", new StringBody(hwid));
				postBody.put("hwid", hwid + "");
			}
			if(!StringUtils.isEmpty(examId)){
				multipartEntity.addPart("examid", new StringBody(examId));
				postBody.put("examid", examId + "");
			}
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			// Order: text, then multi-select, then option id. If all three are empty or 0, only
			// the id fields are posted.
			if(!StringUtils.isEmpty(stringAnswer)) {
				multipartEntity.addPart("answer", new StringBody(stringAnswer));
				postBody.put("answer", stringAnswer + "");
			}
			else if(!StringUtils.isEmpty(mulStr)) {
				multipartEntity.addPart("muls", new StringBody(String.valueOf(mulStr)));
				postBody.put("muls", mulStr + "");
			}
			else if (audio != 0) {
				multipartEntity.addPart("oid", new StringBody(audio + ""));
				postBody.put("oid", audio + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// The URL is passed along so the listener knows which endpoint was called.
		http.send(HttpMethod.POST, url, params, new SavedUrlSubmitListener(callback,url,postBody));
	}
	
	/**
	 * 提交一个H5题目图片答案
	 * @param imgUrl
	 * @param callback
	 */
	public static void checkH5QuestionH5Answer(String hwid,String examId,int qid,String imgUrl,HttpRequestListener callback){
		
		// Picture variant of the H5 submission, with the same optional hwid and examId handling.
		final JSONObject postBody = new JSONObject();
		String url = AppConfig.URL_CHECK_ANSWER_MOKAO;
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			if(!StringUtils.isEmpty(hwid)){
				multipartEntity.addPart("hwid", new StringBody(hwid));
				postBody.put("hwid", hwid + "");
			}
			if(!StringUtils.isEmpty(examId)){
				multipartEntity.addPart("examid", new StringBody(examId));
				postBody.put("examid", examId + "");
			}
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");
			// Remote URL as text, local path as file, with no existence check on the file.
			if (!StringUtils.isEmpty(imgUrl) && imgUrl.contains("http")) {
				multipartEntity.addPart("pic", new StringBody(imgUrl));
			} else if (!StringUtils.isEmpty(imgUrl)) {
				File file = new File(imgUrl);
				multipartEntity.addPart("pic", new FileBody(file));
			}
			postBody.put("pic", imgUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// Picture answers use a different listener class than the text H5 variant, though both get
		// the URL.
		http.send(HttpMethod.POST, url, params, new SavedUrlRetryListener(callback,url,postBody));
	}
	
	
	/**
	 * 提交一个H5题目语音答案
	 * @param audioPath
	 * @param audioDuration
	 * @param audioType
	 * @param callback
	 */
	public static void checkH5QuestionH5Answer(String hwid,String examId,int qid,String audioPath,int audioDuration,int audioType,
			HttpRequestListener callback){
		
		// Voice variant of the H5 submission. The arguments are logged before the body is built.
		final JSONObject postBody = new JSONObject();
		HttpUtil http = new HttpUtil();
		BkzRequestParams params = new BkzRequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		LogUtils.w(hwid+"************"+examId+"============"+audioPath+"-------------"+audioDuration);
		try {
			if(!StringUtils.isEmpty(hwid)){
				multipartEntity.addPart("hwid", new StringBody(hwid));
				postBody.put("hwid", hwid + "");
			}
			if(!StringUtils.isEmpty(examId)){
				multipartEntity.addPart("examid", new StringBody(examId));
				postBody.put("examid", examId + "");
			}
			multipartEntity.addPart("id", new StringBody(qid + ""));
			postBody.put("id", qid + "");

			// When audioPath is empty, no virtual_type, audio or duration is sent, only the
			// optional ids and the question id.
			if(!StringUtils.isEmpty(audioPath)) {
				multipartEntity.addPart("virtual_type", new StringBody(audioType + ""));
				postBody.put("virtual_type", audioType + "");
				
				if (audioPath.contains("http")) {
					multipartEntity.addPart("audio", new StringBody(audioPath));
				} else {
					File file = new File(audioPath);
					if (file.exists()) {
						multipartEntity.addPart("audio", new FileBody(file));
					}
				}
				postBody.put("audio", audioPath);
				if(audioDuration != -1){
					multipartEntity.addPart("audio_duration", new StringBody(audioDuration + ""));
					postBody.put("audio_duration", audioDuration + "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.setBodyEntity(multipartEntity);
		// Unlike the other H5 variants, the listener here receives no URL.
		http.send(HttpMethod.POST, AppConfig.URL_CHECK_ANSWER_MOKAO, params, new MockAnswerSubmitListener(callback, postBody));
	}
	
	
	/**
	 * Stores one request as a row holding URL, body string and a unique id.
	 */
	public static void saveHttpRequest(String url, String answerBody) {
		HttpRequestInfo info = new HttpRequestInfo();
		// The id is the current time in milliseconds, raised past the last id given out so that
		// two saves within the same millisecond still get distinct ids.
		synchronized (QuestionSubmitUtil.class) {
			// Trace: with lastSavedId 1000 and a current time of 1000, the id becomes 1001. A
			// later time of 1500 becomes 1500.
			lastSavedId = Math.max(System.currentTimeMillis(), lastSavedId + 1);
			info.setId(lastSavedId);
		}
		info.setHttpUrl(url);
		info.setParams(answerBody);
		LogUtils.e("准备保存---------------"+answerBody);
		// The database handle is built from the application context on each call.
		DbUtils db = DbUtils.create(TKOnlineApplication.context());
		try {
			// The table is created before saving, so the first save into a fresh database does not
			// fail for lack of a table.
			db.createTableIfNotExist(HttpRequestInfo.class);
			db.saveOrUpdate(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
