/*
 * Robolectric tests that drive the forum, question-and-answer, friend, chat and sharing screens
 * against canned server answers, then check the views, toasts, started intents and the logged
 * requests. A user with token t7 and chat id hx7 is saved before every test, which is why those
 * values appear in the expected request lines and chat messages. Each test registers the answers a
 * screen needs before building that screen, because loading starts during setup. Asynchronous
 * results are awaited with polling rather than a fixed wait. Small helpers build a picture file, a
 * full page of posts and a loaded friends' circle for several tests to share.
 */
package com.talroza.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.talroza.huanxin.ChatActivity;
import com.talroza.wireless.activities.AlbumActivity;
import com.talroza.wireless.activities.AnswerDetailActivity;
import com.talroza.wireless.activities.CannotQuizActivity;
import com.talroza.wireless.activities.DynasComments;
import com.talroza.wireless.activities.EditQuestionActivity;
import com.talroza.wireless.activities.ExamDiary;
import com.talroza.wireless.activities.FriendCircle;
import com.talroza.wireless.activities.GroupCircleItemActivity;
import com.talroza.wireless.activities.HomeActivity;
import com.talroza.wireless.activities.MyCenterActivity;
import com.talroza.wireless.activities.MyFavorites;
import com.talroza.wireless.activities.MyFriendListActivity;
import com.talroza.wireless.activities.MyKaoyou;
import com.talroza.wireless.activities.MyOnlineQuesActivity;
import com.talroza.wireless.activities.MyQuestionsActivity;
import com.talroza.wireless.activities.OnlineQuestionsActivity;
import com.talroza.wireless.activities.OtherCenterActivity;
import com.talroza.wireless.activities.OtherUserInfoActivity;
import com.talroza.wireless.activities.PostDetailActivity;
import com.talroza.wireless.activities.PostListActivity;
import com.talroza.wireless.activities.PraiseListActivity;
import com.talroza.wireless.activities.QuestionDetailActivity;
import com.talroza.wireless.activities.QuestionReplyDetailActivity;
import com.talroza.wireless.activities.SchoolPostActivity;
import com.talroza.wireless.activities.SearchList;
import com.talroza.wireless.activities.SendDynasActivity;
import com.talroza.wireless.activities.TeacherVideoDetail;
import com.talroza.wireless.activities.TopicListActivity;
import com.talroza.wireless.activities.WebViewActivity;
import com.talroza.wireless.adapters.BlackboardAdapter;
import com.talroza.wireless.beans.BlackboardInfo;
import com.talroza.wireless.beans.CircleInfo;
import com.talroza.wireless.beans.GroupTopic;
import com.talroza.wireless.beans.ImageItem;
import com.talroza.wireless.beans.OnlineQuestionInfo;
import com.talroza.wireless.beans.SchoolInfo;
import com.talroza.wireless.beans.Timepart;
import com.talroza.wireless.beans.VideoInfo;
import com.talroza.wireless.hybrid.MyWebview;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.ShareDialogWebView;
import com.talroza.wireless.utils.UserAccount;
import com.talroza.wireless.views.RefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/** Forum and Q&A, friends, chat and sharing. */
public class ForumTest extends AppTest {

	/**
	 * Runs before every test, so each one starts signed in as the same user regardless of what
	 * earlier tests did.
	 */
	@Before
	public void login() {
		// The token t7 is what the expected query strings below carry, and hx7 is the sender id
		// the chat test checks on the outgoing message.
		UserAccount.getInstance().saveUser("{\"id\":7,\"token\":\"t7\",\"alias\":\"小明\",\"huanxinId\":\"hx7\"}");
	}

	/**
	 * Reads a TextView's text by id; a view that is missing or not a TextView fails here with a
	 * runtime exception rather than a false assertion.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A small picture file, as the album hands it over. */
	private static String picture() throws Exception {
		// A fresh temporary file, so repeated calls never overwrite a picture that an earlier step
		// already handed to a screen.
		File file = File.createTempFile("pic", ".jpg");
		// The stream is closed by try-with-resources before the path is returned, so the JPEG is
		// fully written when a screen reads it.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40 by 30 ARGB bitmap compressed as JPEG at quality 90 is enough for the screens to
			// treat the file as a real image.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	/** A question with its replies; a reply opens its page, where the user answers it in text. */
	@Test
	public void questionRepliesAndAnswer() throws Exception {
		// The question has id 5 and exactly one reply (id 11), so the list gets one data row and
		// countReplyAll agrees with it.
		answer("user/ques/detail", "{\"success\":true,\"data\":{\"id\":5,\"content\":\"怎么背单词？\",\"countReplyAll\":1,"
				+ "\"user\":{\"id\":9,\"alias\":\"小红\"},\"replys\":[{\"id\":11,\"content\":\"每天背五十个\",\"user\":{\"id\":8,\"alias\":\"老王\"}}]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("id", "5");
		QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
		ListView list = detail.findViewById(R.id.refresh_listview);
		waitUntil(() -> text(detail, R.id.txt_username).equals("小红"));
		// The first page request asks for 20 items per page starting at page 1 for question 5.
		assertTrue(requests().contains("id=5, pagesize=20, pageid=1"));
		// two headers (pull-to-refresh, the question), the reply, the load-more footer
		assertEquals(4, list.getAdapter().getCount());
		// The question text is read from the header view, not from the list rows.
		assertEquals("怎么背单词？", text(detail, R.dimen.question_detail_content));
		// praise the reply: the count goes up at once and the server is told
		TextView admire = list.getAdapter().getView(2, null, list).findViewById(R.id.tvAdmireCount);
		admire.performClick();
		// The praise is sent in the background, so the request log is polled until the praise call
		// appears.
		waitUntil(() -> requests().contains("GET /user/admire"));
		// The praise names the reply id 11, not the question id 5, and carries the saved user's
		// token.
		assertTrue(requests().contains("token=t7, id=11}"));
		// A freshly built row reads 1, so the reply's own data was bumped from its starting count
		// rather than only the on-screen label.
		assertEquals("1", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tvAdmireCount)).getText());

		// Clicking adapter position 2 opens the reply's own page, carried as the next started
		// intent.
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(QuestionReplyDetailActivity.class.getName(), next.getComponent().getClassName());
		// Both answers are registered before the reply screen is built, because building it starts
		// the detail request and a later send uses reply2.
		answer("user/ques/reply/detail", "{\"success\":true,\"data\":{\"id\":11,\"content\":\"每天背五十个\",\"countReplys\":0,"
				+ "\"user\":{\"id\":8,\"alias\":\"老王\"},\"replys\":[]}}");
		// A bare success answer is enough for the send to report success.
		answer("user/post/reply2", "{\"success\":true}");
		QuestionReplyDetailActivity reply = Robolectric.buildActivity(QuestionReplyDetailActivity.class, next).setup().get();
		// The title check alone could pass on default text, so the detail request is awaited
		// first.
		waitUntil(() -> requests().contains("GET /user/ques/reply/detail"));
		// 0评论 comes from countReplys 0 and shows that the detail answer has been bound.
		waitUntil(() -> text(reply, R.id.tv_comment_title).equals("0评论"));
		// a picture from the album goes with the text
		reply.findViewById(R.id.iv_add_photo).performClick();
		// The add-photo button opens a dialog, and its select-photo button starts the album for a
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_select_photo).performClick();
		ShadowActivity.IntentForResult album = shadowOf(reply).getNextStartedActivityForResult();
		// The album must be started for a result, since the picked images come back only through
		// onActivityResult.
		assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		picked.add(new ImageItem());
		picked.get(0).setSourcePath(picture());
		// Delivers RESULT_OK with one ImageItem under img_list, exactly as the album would,
		// pointing at the temporary JPEG.
		shadowOf(reply).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("img_list", picked));
		((TextView) reply.findViewById(R.id.et_input)).setText("谢谢老王");
		// Sending with both text and a picked image posts to reply2 as a form carrying content and
		// pics.
		reply.findViewById(R.id.bt_send).performClick();
		waitUntil(() -> ShadowToast.showedToast("回复成功"));
		assertTrue(requests().contains("POST /user/post/reply2"));
		// The reply being answered is named by replyid 11.
		assertTrue(requests().contains("replyid=11"));
		// The content part comes before the pics part in the logged form, so this fragment proves
		// the picture travelled with the text.
		assertTrue(requests().contains("content=谢谢老王, pics="));
		// A successful send clears the input so the same text isn't sent twice.
		assertEquals("", text(reply, R.id.et_input));
	}

	/** A reply opened from a link, with only its uri: its asker accepts it. */
	@Test
	public void acceptReplyOpenedByLink() throws Exception {
		// qaSubmitUserId 7 equals the saved user's id, which makes the signed-in user the asker
		// who may accept this reply.
		answer("user/ques/reply/detail", "{\"success\":true,\"data\":{\"id\":12,\"content\":\"多做真题\",\"countReplys\":0,"
				+ "\"qaSubmitUserId\":7,\"user\":{\"id\":8,\"alias\":\"老王\"},\"replys\":[]}}");
		answer("user/ques/accept", "{\"success\":true}");
		// Only a uri extra is given; the reply id 12 has to be taken from its query string, since
		// no id extra exists.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionReplyDetailActivity.class).putExtra("uri", "tk://reply?id=12");
		QuestionReplyDetailActivity reply = Robolectric.buildActivity(QuestionReplyDetailActivity.class, intent).setup().get();
		// Waiting for the title makes sure the detail, and so the asker id, has loaded before
		// accept is pressed.
		waitUntil(() -> text(reply, R.id.tv_comment_title).equals("0评论"));
		reply.findViewById(R.id.bt_accept).performClick();
		waitUntil(() -> ShadowToast.showedToast("采纳成功"));
		// The accept call is a GET naming the reply id 12 taken from the link.
		assertTrue(sent("GET /user/ques/accept", "id=12"));
	}

	/** The online questions list; asking opens the question editor in the asking time, whose POST carries the question. */
	@Test
	public void askQuestion() throws Exception {
		// One question with id 21 and status 1, so the list holds a single data row.
		answer("prep/home", "{\"success\":true,\"qas\":{\"data\":[{\"id\":21,\"status\":1,\"content\":\"阅读怎么提速？\","
				+ "\"user\":{\"id\":9,\"alias\":\"小红\"},\"category\":{\"label\":\"英语四级\"}}]}}");
		// valid true with canSubmit true means the asking time is open and submitting is allowed;
		// welcome becomes the editor's hint.
		answer("prep/timepart", "{\"success\":true,\"data\":{\"valid\":true,\"canSubmit\":true,\"welcome\":\"老师在线，请提问\"}}");
		answer("user/online/ques/ask", "{\"success\":true}");
		// The similar-question search returns one match so the suggestions panel has something to
		// show.
		answer("user/intelligentsearch", "{\"success\":true,\"data\":[{\"id\":22,\"content\":\"完形填空怎么做？\"}]}");
		OnlineQuestionsActivity online = Robolectric.buildActivity(OnlineQuestionsActivity.class).setup().get();
		ListView list = online.findViewById(R.id.lv_list);
		// Three rows for one question: one row before it and one after, leaving the question at
		// position 1.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("阅读怎么提速？", ((TextView) list.getAdapter().getView(1, null, list).findViewById(2131165492 /* the adapter's content view */)).getText());
		list.performItemClick(null, 1, 0);
		Intent answered = shadowOf(online).getNextStartedActivity();
		assertEquals(AnswerDetailActivity.class.getName(), answered.getComponent().getClassName());
		// The answer screen gets the question's id as an int extra, 21 here.
		assertEquals(21, answered.getIntExtra("questionId", 0));

		// the first tap only tells how asking works; the next one asks the server for the asking time
		online.findViewById(R.id.btn_ask).performClick();
		// Only a dialog appears on the first tap; no activity has been started yet.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The second tap sends the timepart request, so the start of the editor is awaited rather
		// than read at once.
		online.findViewById(R.id.btn_ask).performClick();
		waitUntil(() -> shadowOf(online).peekNextStartedActivity() != null);
		Intent ask = shadowOf(online).getNextStartedActivity();
		assertEquals(EditQuestionActivity.class.getName(), ask.getComponent().getClassName());

		EditQuestionActivity edit = Robolectric.buildActivity(EditQuestionActivity.class, ask).setup().get();
		TextView content = edit.findViewById(R.id.et_question_content);
		// The hint shows the welcome text from the timepart answer, handed from the list screen to
		// the editor.
		assertEquals("老师在线，请提问", content.getHint().toString());
		// while typing, questions already asked with the same words are offered
		content.setText("完形填空怎么做？");
		// Typing starts a search; the panel becomes visible only after its answer arrives, hence
		// the wait.
		waitUntil(() -> edit.findViewById(R.id.ll_similar_questions).getVisibility() == View.VISIBLE);
		// The typed text is sent as the search key.
		assertTrue(requests().contains("parts={key=完形填空怎么做？}"));
		edit.findViewById(R.id.tv_question_submit).performClick();
		// A successful submit finishes the editor, which is the signal that the POST has been
		// answered.
		waitUntil(edit::isFinishing);
		assertTrue(requests().contains("POST /user/online/ques/ask"));
		// The question is posted as content together with a cid part.
		assertTrue(requests().contains("parts={content=完形填空怎么做？, cid="));
		assertTrue(ShadowToast.showedToast("提问成功"));
	}

	/** Outside the asking time the ask button leads to the countdown, and a used-up day's question is not sent. */
	@Test
	public void askingTimeRules() throws Exception {
		// Marking the explanation dialog as already shown makes the first tap go straight to the
		// timepart request.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("dialogShowed", true).commit();
		// valid false with a leftTime means the asking time is closed, which sends the user to the
		// waiting screen.
		answer("prep/timepart", "{\"success\":true,\"data\":{\"valid\":false,\"leftTime\":600}}");
		OnlineQuestionsActivity online = Robolectric.buildActivity(OnlineQuestionsActivity.class).setup().get();
		online.findViewById(R.id.btn_ask).performClick();
		waitUntil(() -> shadowOf(online).peekNextStartedActivity() != null);
		assertEquals(CannotQuizActivity.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());

		// A Timepart built directly lets the editor be opened without the list screen; canSubmit
		// false carries the message shown on submit.
		Timepart used = JSON.parseObject("{\"valid\":true,\"canSubmit\":false,\"canMessages\":\"今天的提问次数已用完\"}", Timepart.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditQuestionActivity.class).putExtra("timepart", used);
		EditQuestionActivity edit = Robolectric.buildActivity(EditQuestionActivity.class, intent).setup().get();
		((TextView) edit.findViewById(R.id.et_question_content)).setText("还能问吗？");
		edit.findViewById(R.id.tv_question_submit).performClick();
		// The message shown is the server's canMessages text, not a fixed string.
		assertTrue(ShadowToast.showedToast("今天的提问次数已用完"));
		// The editor stays open so the user can read why nothing was sent.
		assertFalse(edit.isFinishing());
		// No request carries the typed question, so the check happens before any network call.
		assertFalse(requests().contains("content=还能问吗？"));
	}

	/** A school's posts; a post opens its page, where the user keeps it as a favourite and answers it. */
	@Test
	public void schoolPostsAndPost() throws Exception {
		// This post's JSON ends with two closing braces, one for its user and one for itself,
		// which the replace calls below rely on.
		String post = "{\"id\":31,\"content\":\"自习室几点开门？\",\"countReplyAll\":0,\"user\":{\"id\":7,\"alias\":\"小明\"}}";
		answer("user/school/all/post", "{\"success\":true,\"data\":[" + post + "]}");
		// Replacing the final }} with },"replys":[]} turns the list item into a detail answer: the
		// user object closes, then an empty replys array and the post's own closing brace follow.
		answer("user/ques/detail", "{\"success\":true,\"data\":" + post.replace("}}", "},\"replys\":[]}") + "}");
		answer("user/fav/add", "{\"success\":true}");
		answer("user/post/reply1", "{\"success\":true}");
		SchoolInfo school = new SchoolInfo();
		school.setId("4");
		school.setName("第一中学");
		// The school is handed over whole under the SchoolInfo key; its id 4 is what the list
		// request uses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolPostActivity.class).putExtra("SchoolInfo", school);
		SchoolPostActivity posts = Robolectric.buildActivity(SchoolPostActivity.class, intent).setup().get();
		ListView list = posts.findViewById(R.id.listview);
		// Three rows for one post, which sits at position 1.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// The list request names the school by id 4 and asks for a page size.
		assertTrue(requests().contains("id=4, pagesize="));
		assertEquals("自习室几点开门？", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.questiontext)).getText().toString());
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(posts).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());

		PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
		// The bottom bar becomes visible only once the detail has loaded, so it serves as the
		// ready signal.
		waitUntil(() -> detail.findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
		assertEquals("自习室几点开门？", text(detail, R.id.textview_content));
		detail.findViewById(R.id.container_favorite).performClick();
		// Adding a favourite also raises the saved user's QA favourite count, from 0 to 1 here.
		waitUntil(() -> UserAccount.getInstance().getUser().getCountQAFav() == 1);
		assertTrue(requests().contains("/user/fav/add"));

		// The expression panel writes into the reply, and its last cell takes the expression out again.
		detail.findViewById(R.id.ib_keyboard).performClick();
		// Runs the main looper's pending tasks so the expression panel is laid out before its grid
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		GridView expressions = detail.findViewById(R.id.vp_contains).findViewById(R.id.gridview);
		// Cell 0 inserts its code text, [):], into the reply input.
		expressions.performItemClick(null, 0, 0);
		assertEquals("[):]", text(detail, R.id.et_reply_content));
		// Cell 20 removes the whole code just inserted, leaving the input empty rather than
		// deleting a single character.
		expressions.performItemClick(null, 20, 0);
		assertEquals("", text(detail, R.id.et_reply_content));
		((TextView) detail.findViewById(R.id.et_reply_content)).setText("八点");
		detail.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> ShadowToast.showedToast("回复成功"));
		assertTrue(requests().contains("POST /user/post/reply1"));
		// A text-only reply posts qaid and content and no pics part.
		assertTrue(requests().contains("parts={qaid=31, content=八点}"));
	}

	/** A reply to a post with a picture, then one with text only, which goes without the picture. */
	@Test
	public void postReplyPictureIsSentOnce() throws Exception {
		String post = "{\"id\":32,\"content\":\"图书馆几点关门？\",\"countReplyAll\":0,\"user\":{\"id\":7,\"alias\":\"小明\"}}";
		// The same brace replacement as in the school test, here for post 32.
		answer("user/ques/detail", "{\"success\":true,\"data\":" + post.replace("}}", "},\"replys\":[]}") + "}");
		answer("user/post/reply1", "{\"success\":true}");
		// This screen is opened with the parsed post under onlineQuestionInfo rather than with an
		// id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
				.putExtra("onlineQuestionInfo", JSON.parseObject(post, OnlineQuestionInfo.class));
		PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		waitUntil(() -> detail.findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
		// Pictures are reached through the more button's dialog, whose picture button starts the
		// album for a result.
		detail.findViewById(R.id.ib_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture).performClick();
		ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		picked.add(new ImageItem());
		picked.get(0).setSourcePath(picture());
		shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("img_list", picked));
		((TextView) detail.findViewById(R.id.et_reply_content)).setText("十点");
		detail.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> ShadowToast.showedToast("回复成功"));
		// The first reply carries the picked picture in a pics part.
		assertTrue(sent("POST /user/post/reply1", "content=十点, pics="));
		((TextView) detail.findViewById(R.id.et_reply_content)).setText("周末九点");
		detail.findViewById(R.id.btn_send).performClick();
		// The second reply is awaited by its own content, because both replies post to the same
		// path.
		waitUntil(() -> sent("POST /user/post/reply1", "content=周末九点"));
		// The second reply has no pics part, so the picked picture is cleared once it has been
		// sent.
		assertFalse(sent("POST /user/post/reply1", "content=周末九点, pics="));
	}

	/** The friends' dynamics: the user posts one, then praises and comments on it; an avatar opens that user's page. */
	@Test
	public void friendCircleDynamics() throws Exception {
		String dynas = "{\"id\":41,\"content\":\"今天背了两百个单词\",\"praise\":0,\"user\":{\"id\":9,\"alias\":\"小红\"}}";
		// pageData with length 1 and one dynamic of id 41, which starts with no praise.
		answer("prep/friend/circle", "{\"success\":true,\"pageData\":{\"length\":1,\"data\":[" + dynas + "]}}");
		// The post answer returns the new dynamic's id 42, which the sender passes on to the
		// comments screen.
		answer("prep/post/news", "{\"success\":true,\"data\":{\"id\":42}}");
		// The detail of 42 comes with one comment, so its comment list gets one data row.
		answer("prep/dynas/detail", "{\"success\":true,\"data\":{\"id\":42,\"content\":\"背完了\",\"user\":{\"id\":7,\"alias\":\"小明\"}}"
				+ ",\"pageData\":{\"data\":[{\"content\":\"加油\",\"user\":{\"id\":9,\"alias\":\"小红\"}}]}}");
		answer("prep/dyna/praise", "{\"success\":true}");
		answer("prep/dynas/reply", "{\"success\":true}");
		answer("user/get/userinfo/byid", "{\"success\":true,\"data\":{\"id\":9,\"alias\":\"小红\",\"college\":\"第一中学\"}}");
		FriendCircle circle = Robolectric.buildActivity(FriendCircle.class).setup().get();
		ListView list = circle.findViewById(R.id.content_list);
		// Four rows for one dynamic: two rows before it and one after, so it sits at position 2.
		waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("今天背了两百个单词", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.txt_content)).getText());

		circle.findViewById(R.id.btn_send).performClick();
		// The sender is started for a result so the circle can learn that a dynamic was posted.
		Intent send = shadowOf(circle).getNextStartedActivityForResult().intent;
		SendDynasActivity sender = Robolectric.buildActivity(SendDynasActivity.class, send).setup().get();
		((TextView) sender.findViewById(R.id.dynasContentInput)).setText("背完了");
		sender.findViewById(R.id.titleRight).performClick();
		waitUntil(sender::isFinishing);
		// The full request line shows token t7 in the query and the content as the only form part.
		assertTrue(requests().contains("POST /prep/post/news query={platform=android, version=1.0, token=t7} parts={content=背完了}"));
		Intent opened = shadowOf(sender).getNextStartedActivity();
		// After posting, the sender opens the new dynamic by its id as a string, 42.
		assertEquals("42", opened.getStringExtra("id"));

		DynasComments comments = Robolectric.buildActivity(DynasComments.class, opened).setup().get();
		ListView commentList = comments.findViewById(R.id.activity_dynas_ListView_comment);
		// Three rows for one comment: one before it and one after.
		waitUntil(() -> commentList.getAdapter().getCount() == 3);
		assertEquals("背完了", text(comments, R.id.activity_dynas_textView_content));
		comments.findViewById(R.id.msg_praise_layout).performClick();
		// The praise label changes at once, before the server call has gone out.
		assertEquals("1人觉得很赞", text(comments, R.id.activity_dynas_textView_praise));
		// The praise request itself is sent afterwards and is awaited here.
		waitUntil(() -> requests().contains("GET /prep/dyna/praise"));
		// the praise count opens the list of who praised it
		comments.findViewById(R.id.activity_dynas_textView_praise).performClick();
		Intent praisers = shadowOf(comments).getNextStartedActivity();
		assertEquals(PraiseListActivity.class.getName(), praisers.getComponent().getClassName());
		// The praise list opens and stays open without extra canned answers.
		assertFalse(Robolectric.buildActivity(PraiseListActivity.class, praisers).setup().get().isFinishing());
		((TextView) comments.findViewById(R.id.activity_dynas_edit_comment)).setText("谢谢");
		comments.findViewById(R.id.activity_dynas_btn_send).performClick();
		// A sent comment adds a row, taking the count from 3 to 4.
		waitUntil(() -> commentList.getAdapter().getCount() == 4);
		// The comment posts to the dynamic's id 42 with the text as its only part.
		assertTrue(requests().contains("POST /prep/dynas/reply query={platform=android, version=1.0, token=t7, id=42} parts={content=谢谢}"));
		comments.finish();
		// The result intent reports how many comments were added, 1 here, so the caller can update
		// its own count.
		assertEquals(1, shadowOf(comments).getResultIntent().getIntExtra("addCommentsNum", 0));

		// a commenter's avatar opens that user's page
		commentList.getAdapter().getView(1, null, commentList).findViewById(R.id.iv_icon).performClick();
		Intent other = shadowOf(comments).getNextStartedActivity();
		OtherCenterActivity center = Robolectric.buildActivity(OtherCenterActivity.class, other).setup().get();
		// The other user's page loads by id and shows their alias once the userinfo answer
		// arrives.
		waitUntil(() -> text(center, R.id.nameView).equals("小红"));
		assertEquals("第一中学", text(center, R.id.tv_school));
		// With a loaded profile the empty-state layout is hidden.
		assertEquals(View.GONE, center.findViewById(R.id.emptylayout).getVisibility());
	}

	/** The friends' dynamics, listing one dynamic of 小红. */
	private FriendCircle openFriendCircle() throws Exception {
		// One dynamic in the first page, so the loaded list has four rows.
		answer("prep/friend/circle", "{\"success\":true,\"pageData\":{\"length\":1,\"data\":[{\"id\":41,"
				+ "\"content\":\"今天背了两百个单词\",\"user\":{\"id\":9,\"alias\":\"小红\"}}]}}");
		FriendCircle circle = Robolectric.buildActivity(FriendCircle.class).setup().get();
		RefreshListView list = circle.findViewById(R.id.content_list);
		// Returns only after the first page is shown, so callers start from a loaded list.
		waitUntil(() -> list.getAdapter().getCount() == 4);
		return circle;
	}

	/** Pulling the friends' dynamics down again shows the first page in place of the list, not after it. */
	@Test
	public void friendCircleRefreshShowsTheFirstPageOnce() throws Exception {
		FriendCircle circle = openFriendCircle();
		RefreshListView list = circle.findViewById(R.id.content_list);
		// A manual pull reloads page 1 from the same canned answer.
		list.pull2RefreshManually();
		waitUntil(() -> !list.isRefreshing());
		// Still four rows rather than five, so the reloaded first page replaced the old rows
		// instead of being added after them.
		assertEquals(4, list.getAdapter().getCount());
	}

	/** Pulling the friends' dynamics down a little and letting go opens none of them. */
	@Test
	public void friendCircleShortPullOpensNoDynamic() throws Exception {
		FriendCircle circle = openFriendCircle();
		RefreshListView list = circle.findViewById(R.id.content_list);
		// Advances the main looper one second so pending layout and animation work finishes before
		// rows are measured.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// getChildAt counts visible children, so the adapter position 2 has to be shifted by the
		// first visible position.
		View row = list.getChildAt(2 - list.getFirstVisiblePosition());
		// Touches the centre of the dynamic's row.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger moves down 10 pixels over 50 ms, too short to count as a full pull.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 10, 0));
		// Lifting at the same point finishes the gesture, which would otherwise also look like a
		// tap on the row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// No screen was started, so the short pull was not taken as a click on the dynamic.
		assertEquals(null, shadowOf(circle).getNextStartedActivity());
	}

	/** The exam diary (legacy screen, no opener): its header above the friends' news shows the user's score. */
	@Test
	public void examDiaryHeader() throws Exception {
		// My score is 85 and the news list is empty, so the header is the only content.
		answer("prep/exam/diary", "{\"success\":true,\"data\":{\"my\":{\"score\":\"85\",\"orderScore\":3,\"count\":4},\"all\":{\"count\":8}}}");
		answer("prep/message/dynamic", "{\"success\":true,\"pageData\":{\"data\":[]}}");
		ExamDiary diary = Robolectric.buildActivity(ExamDiary.class).setup().get();
		ListView list = diary.findViewById(R.id.list_news);
		// Row 0 is the header; the score text appears in it once the diary answer is bound.
		waitUntil(() -> withText(list.getAdapter().getView(0, null, list), "85") != null);
	}

	/** Another user's page (legacy screen, no opener): 提问 and 好友 open that user's lists, not mine. */
	@Test
	public void otherUserInfoLists() throws Exception {
		answer("prep/homeview", "{\"success\":true,\"data\":{\"id\":9,\"alias\":\"小红\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserInfoActivity.class).putExtra("id", 9);
		OtherUserInfoActivity other = Robolectric.buildActivity(OtherUserInfoActivity.class, intent).setup().get();
		ListView list = other.findViewById(R.id.lst_dynas);
		// The adapter is set later, after the profile loads; the list has a single header row
		// holding the buttons.
		waitUntil(() -> list.getAdapter() != null && list.getHeaderViewsCount() == 1);
		// The buttons are found on a header built by the adapter rather than on an on-screen
		// child.
		View head = list.getAdapter().getView(0, null, list);
		head.findViewById(R.id.btn_questions).performClick();
		Intent questions = shadowOf(other).getNextStartedActivity();
		assertEquals(MyQuestionsActivity.class.getName(), questions.getComponent().getClassName());
		MyQuestionsActivity theirs = Robolectric.buildActivity(MyQuestionsActivity.class, questions).setup().get();
		// The title is the others_questions string formatted with the other user's alias, not the
		// signed-in user's title.
		assertEquals(theirs.getString(R.string.others_questions, "小红"), text(theirs, R.id.tv_head_title));
		head.findViewById(R.id.btn_friends).performClick();
		Intent friends = shadowOf(other).getNextStartedActivity();
		assertEquals(MyFriendListActivity.class.getName(), friends.getComponent().getClassName());
		// which 5 together with id 9 asks the friend list for that user's friends instead of mine.
		assertEquals(5, friends.getIntExtra("which", 0));
		assertEquals(9, friends.getIntExtra("id", 0));
	}

	/** My friends opened offline: the list that can't load leaves no loading layer over the screen. */
	@Test
	public void friendListOpenedOfflineIsNotCovered() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see itself as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		MyFriendListActivity friends = Robolectric.buildActivity(MyFriendListActivity.class).setup().get();
		// The offline check runs during setup and reports it with a toast.
		assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
		// The progress bar is not shown, so no loading layer is left over the screen.
		assertFalse(friends.findViewById(R.id.progressBar).isShown());
	}

	/** A full page of 20 posts of 小红, as the favourites and my-posts lists get them. */
	private static String fullPage() {
		// Twenty copies of the same post make a page as long as the page size, which the lists
		// take to mean more pages may follow.
		return "{\"success\":true,\"data\":[" + String.join(",", Collections.nCopies(20,
				"{\"id\":31,\"content\":\"自习室几点开门？\",\"user\":{\"id\":9,\"alias\":\"小红\"}}")) + "]}";
	}

	/** My favourites gone offline: a pull down or a scroll to the end leaves no spinner on the list. */
	@Test
	public void favoritesOfflineLeaveNoSpinner() throws Exception {
		answer("user/fav/list", fullPage());
		MyFavorites favorites = Robolectric.buildActivity(MyFavorites.class).setup().get();
		RefreshListView list = favorites.findViewById(R.id.lv_common);
		// 22 rows: 20 posts plus one row before them and one after.
		waitUntil(() -> list.getAdapter().getCount() == 22);
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		// The pull is started only after the network goes away.
		list.pull2RefreshManually();
		// Offline, the pull ends straight away instead of staying in the refreshing state.
		assertFalse(list.isRefreshing());
		// First visible 0, 22 visible and 22 in total puts the list at its end.
		list.onScroll(list, 0, 22, 22);
		// Settling to idle at the end is what asks for the next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The footer at position 21 falls back to its load-more prompt instead of spinning.
		assertTrue(withText(list.getAdapter().getView(21, null, list), "上拉加载更多") != null);
	}

	/** My posts and my favourites: a next page that fails to load is asked for again by the next scroll to the end. */
	@Test
	public void failedPageIsAskedForAgain() throws Exception {
		// The same steps run against two screens that page the same way.
		failedPageIsAskedForAgain(MyOnlineQuesActivity.class, "user/my/online/ques", R.id.lv_comments);
		failedPageIsAskedForAgain(MyFavorites.class, "user/fav/list", R.id.lv_common);
	}

	private void failedPageIsAskedForAgain(Class<? extends Activity> screen, String path, int listId) throws Exception {
		answer(path, fullPage());
		RefreshListView list = Robolectric.buildActivity(screen).setup().get().findViewById(listId);
		waitUntil(() -> list.getAdapter().getCount() == 22);
		// Removing this path's stored answer file makes the next request for the path fail, so
		// page 2 fails to load.
		new File(System.getProperty("tk.test.data"), path + ".json").delete();
		list.onScroll(list, 0, 22, 22);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 was asked for, and after the failure the footer shows its prompt again.
		waitUntil(() -> sent("GET /" + path, "pageid=2") && withText(list.getAdapter().getView(21, null, list), "上拉加载更多") != null);
		// The answer is restored so that the retry can succeed.
		answer(path, fullPage());
		// Only the idle state is sent again; the list is still at its end from the earlier scroll.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 42 rows: 40 posts plus the two extra rows, so the retry loaded page 2.
		waitUntil(() -> list.getAdapter().getCount() == 42);
		// No page 3 was requested, so the failed page was asked for again rather than skipped.
		assertFalse(sent("GET /" + path, "pageid=3"));
	}

	/** A reply to a teacher's video that the server turns down is not told as sent. */
	@Test
	public void teacherVideoReplyTurnedDown() throws Exception {
		// countReplyAll 3 shows as 评论 3, which marks the video detail as loaded.
		answer("user/ques/detail", "{\"success\":true,\"data\":{\"id\":41,\"title\":\"阅读技巧\",\"countReplyAll\":3,\"replys\":[]}}");
		// The send gets success false with a message.
		answer("user/post/reply2", "{\"success\":false,\"messages\":\"今天已回复过\"}");
		VideoInfo info = new VideoInfo();
		info.setId(41);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherVideoDetail.class).putExtra("KEY_TEACHER_VIDEO", info);
		TeacherVideoDetail detail = Robolectric.buildActivity(TeacherVideoDetail.class, intent).setup().get();
		waitUntil(() -> "评论 3".equals(text(detail, R.id.tv_video_reply_count)));
		detail.findViewById(R.id.tv_video_write_reply).performClick();
		// Runs pending main-looper work so the reply input is shown before it is filled.
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) detail.findViewById(R.id.editText_videoreply)).setText("讲得好");
		detail.findViewById(R.id.btn_video_send).performClick();
		// The server's message is shown as the toast.
		waitUntil(() -> ShadowToast.showedToast("今天已回复过"));
		// No success toast appears for the rejected reply.
		assertFalse(ShadowToast.showedToast("回复成功"));
	}

	/** Legacy groups: coming back to a group's topics soon after they loaded keeps them and loads nothing again. */
	@Test
	public void groupTopicsKeptOnReturn() throws Exception {
		// One topic with id 51 and a count of 1.
		answer("forum/topics", "{\"success\":true,\"topicCount\":1,\"topics\":[{\"id\":51,\"author\":{\"id\":9,\"alias\":\"小红\"},"
				+ "\"content\":{\"content\":\"周末去图书馆吗？\"}}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class)
				.putExtra("type", TopicListActivity.TYPE_GROUP).putExtra("groupId", 5L).putExtra("title", "四级小组");
		ActivityController<TopicListActivity> topics = Robolectric.buildActivity(TopicListActivity.class, intent).setup();
		RefreshListView list = topics.get().findViewById(R.id.list);
		// The adapter is set only after loading, hence the null check; three rows surround the
		// single topic.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Pausing and resuming stands for leaving the screen and coming back soon after.
		topics.pause().resume();
		assertFalse(list.isRefreshing());
		// Splitting on the request prefix gives one piece more than the number of matches, for
		// example two pieces for one request, so exactly one topics request was made.
		assertEquals(1, requests().split("GET /forum/topics ").length - 1);
	}

	/** Blackboards listed without one teacher show each post's own author, whose page the avatar opens. */
	@Test
	public void blackboardsOfManyTeachers() throws Exception {
		// A plain activity is enough as the adapter's host and as the starter of the avatar's
		// intent.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BlackboardInfo post = JSON.parseObject("{\"id\":5,\"content\":\"今天讲阅读\",\"user\":{\"id\":21,\"alias\":\"王老师\"}}", BlackboardInfo.class);
		ListView list = new ListView(activity);
		// The adapter is built with a single post and no teacher, and row 0 is built directly
		// without a screen.
		View row = new BlackboardAdapter(activity, Collections.singletonList(post)).getView(0, null, list);
		assertEquals("王老师", ((TextView) row.findViewById(R.id.blackboard_name)).getText().toString());
		row.findViewById(R.id.blackboard_avatar).performClick();
		// The avatar opens the post author's page using the author's own id, 21, as a string
		// extra.
		assertEquals("21", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
	}

	/** Legacy groups (no opener): a reply to a topic with only text is sent without a picture. */
	@Test
	public void groupTopicTextReply() throws Exception {
		// Both answers succeed, so the text-only reply is posted.
		answer("forum/topics/info", "{\"success\":true}");
		answer("forum/topics/reply", "{\"success\":true}");
		GroupTopic topic = JSON.parseObject("{\"id\":51,\"author\":{\"alias\":\"小红\"},\"content\":{\"content\":\"周末去图书馆吗？\"}}", GroupTopic.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupCircleItemActivity.class).putExtra("viewbean", topic);
		GroupCircleItemActivity item = Robolectric.buildActivity(GroupCircleItemActivity.class, intent).setup().get();
		((TextView) item.findViewById(R.id.input_edit_text)).setText("同去");
		item.findViewById(R.id.input_submit_button).performClick();
		waitUntil(() -> ShadowToast.showedToast("发布成功！"));
		String log = requests();
		// Cuts the log at the reply POST so only that request's body is examined.
		String reply = log.substring(log.indexOf("POST /forum/topics/reply"));
		// The reply is sent as a multipart form that includes a topicId part.
		assertTrue(reply.contains("name=\"topicId\""));
		// No part has a filename, so no file part was attached.
		assertFalse(reply.contains("filename"));
	}

	/** A topic whose replies failed to load: the reply the user posts still shows in its list. */
	@Test
	public void groupTopicReplyAfterFailedLoad() throws Exception {
		// Loading the topic's replies fails and shows the server's message.
		answer("forum/topics/info", "{\"success\":false,\"messages\":\"稍后再试\"}");
		// The reply answer returns the new reply, which the screen adds to its list.
		answer("forum/topics/reply", "{\"success\":true,\"reply\":{\"id\":61,\"author\":{\"alias\":\"小明\"},\"content\":{\"content\":\"同去\"}}}");
		GroupTopic topic = JSON.parseObject("{\"id\":52,\"author\":{\"alias\":\"小红\"},\"content\":{\"content\":\"周末去图书馆吗？\"}}", GroupTopic.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupCircleItemActivity.class).putExtra("viewbean", topic);
		GroupCircleItemActivity item = Robolectric.buildActivity(GroupCircleItemActivity.class, intent).setup().get();
		waitUntil(() -> ShadowToast.showedToast("稍后再试"));
		((TextView) item.findViewById(R.id.input_edit_text)).setText("同去");
		item.findViewById(R.id.input_submit_button).performClick();
		waitUntil(() -> ShadowToast.showedToast("发布成功！"));
		ListView list = item.findViewById(R.id.listview_main);
		// Two rows: the topic's own row and the new reply at position 1, even though the earlier
		// load failed.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(withText(list.getAdapter().getView(1, null, list), "同去") != null);
	}

	/** Another user's centre whose profile failed to load: tapping their friends keeps the screen. */
	@Test
	public void otherCenterFriendsBeforeProfile() throws Exception {
		// The profile request fails with a message.
		answer("prep/homeview", "{\"success\":false,\"messages\":\"用户不存在\"}");
		// This centre screen is opened with another user's id, 9.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCenterActivity.class).putExtra("id", 9);
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class, intent).setup().get();
		waitUntil(() -> ShadowToast.showedToast("用户不存在"));
		center.findViewById(R.id.ll_mycenter_myfriends).performClick();
		// Tapping friends before any profile has loaded does not finish the screen.
		assertFalse(center.isFinishing());
	}

	/** Adding a friend: the circle's button opens the search, a found user gets the request. */
	@Test
	public void addFriend() throws Exception {
		answer("prep/searchkaoyou", "{\"success\":true,\"pageData\":{\"data\":[{\"id\":9,\"alias\":\"小红\",\"gender\":\"f\"}]}}");
		answer("prep/friend/addbyid", "{\"success\":true}");
		FriendCircle circle = Robolectric.buildActivity(FriendCircle.class).setup().get();
		// Called directly with a null view, since the handler does not read its argument here.
		circle.addFriends(null);
		Intent search = shadowOf(circle).getNextStartedActivity();
		SearchList searchList = Robolectric.buildActivity(SearchList.class, search).setup().get();
		((TextView) searchList.findViewById(R.id.search_input)).setText("小红");
		searchList.findViewById(R.id.search_btn).performClick();
		ListView results = searchList.findViewById(R.id.result_list);
		// One result, with no header or footer rows in this list.
		waitUntil(() -> results.getAdapter().getCount() == 1);
		// The search posts the alias as a form part and asks for 30 results per page.
		assertTrue(requests().contains("POST /prep/searchkaoyou query={platform=android, version=1.0, token=t7, Pagesize=30} parts={alias=小红}"));
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("小红", ((TextView) row.findViewById(R.id.add_kao_you_listitem_alias)).getText());
		row.findViewById(R.id.add_kao_you_listitem_add_kao_you_btn).performClick();
		waitUntil(() -> ShadowToast.showedToast("请求已发送"));
		// The friend request is a GET naming the found user's id, 9.
		assertTrue(requests().contains("GET /prep/friend/addbyid query={platform=android, version=1.0, token=t7, id=9}"));
	}

	/** Chat: a friend of the list is chatted with; the message sent shows in the conversation. */
	@Test
	public void chatWithFriend() throws Exception {
		// One friend whose chat id is hx9, under a maximum friend count of 100.
		answer("prep/friend/order", "{\"success\":true,\"data\":{\"friendMaxCount\":{\"count\":100},\"orders\":{\"data\":"
				+ "[{\"count\":50,\"score\":\"80\",\"user\":{\"id\":9,\"alias\":\"小红\",\"huanxinId\":\"hx9\"}}]}}}");
		MyKaoyou friends = Robolectric.buildActivity(MyKaoyou.class).setup().get();
		ListView list = friends.findViewById(R.id.listView);
		// Three rows for one friend, which sits at position 1.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小红", ((TextView) row.findViewById(R.id.tv_userNick)).getText());
		// The row's send button opens chat with that friend.
		row.findViewById(R.id.btn_send).performClick();
		Intent open = shadowOf(friends).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		((TextView) chat.findViewById(R.id.et_chat_input)).setText("一起自习吗？");
		chat.findViewById(R.id.btn_chat_send).performClick();
		ListView messages = chat.findViewById(R.id.list_chat);
		// The sent message shows at once as the conversation's only row.
		assertEquals(1, messages.getAdapter().getCount());
		// The row item is the message text prefixed with 我：.
		assertEquals("我：一起自习吗？", messages.getAdapter().getItem(0));
		// The message is looked up in the chat library's conversation for hx9 to check who sent it
		// and to whom.
		EMMessage sent = EMChatManager.getInstance().getConversationByType("hx9", EMConversation.EMConversationType.Chat).getLastMessage();
		// The sender is the saved user's chat id from the login step.
		assertEquals("hx7", sent.from);
		assertEquals("hx9", sent.to);
		// The input is cleared after sending.
		assertEquals("", text(chat, R.id.et_chat_input));
	}

	/** Sharing a question: WeChat gets the question and its link; Weibo first needs the user signed in to it. */
	@Test
	public void shareQuestion() throws Exception {
		// The question has a share url and one picture; the picture becomes the shared image.
		String question = "{\"id\":6,\"content\":\"怎么背单词？\",\"shareUrl\":\"http://s.example/q6\",\"pics\":[\"http://s.example/6.jpg\"],"
				+ "\"user\":{\"id\":9,\"alias\":\"小红\"}}";
		// The same brace replacement as before turns the question into a detail answer with an
		// empty replys array.
		answer("user/ques/detail", "{\"success\":true,\"data\":" + question.replace("}}", "},\"replys\":[]}") + "}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
				.putExtra("onlineQuestionInfo", JSON.parseObject(question, OnlineQuestionInfo.class));
		QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
		// The detail request for question 6 with page size 20 shows that loading has started
		// before the share button is used.
		waitUntil(() -> requests().contains("token=t7, id=6, pagesize=20"));
		detail.findViewById(R.id.btn_right).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.wechat).performClick();
		waitUntil(() -> ShadowToast.showedToast("分享成功"));
		// The WeChat share takes its title from the question text, its url from shareUrl and its
		// image from the first picture.
		Platform.ShareParams wechat = Platform.getLastShare(Wechat.NAME);
		assertEquals("怎么背单词？", wechat.get("title"));
		assertEquals("http://s.example/q6", wechat.get("url"));
		assertEquals("http://s.example/6.jpg", wechat.get("imageUrl"));
		// It is shared as a web page.
		assertEquals(Platform.SHARE_WEBPAGE, wechat.get("shareType"));
		// Choosing a platform closes the sheet.
		assertFalse(sheet.isShowing());

		// Weibo shares nothing while the user can't sign in to it, and shares once signed in
		Platform.setProfile(SinaWeibo.NAME, null);
		ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
		// Keeps the last Weibo share so that the check below can show nothing new was shared.
		Platform.ShareParams before = Platform.getLastShare(SinaWeibo.NAME);
		detail.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sinaweibo).performClick();
		waitUntil(() -> ShadowToast.showedToast("授权失败"));
		// The same object as before means the failed sign-in shared nothing.
		assertSame(before, Platform.getLastShare(SinaWeibo.NAME));
		HashMap<String, Object> profile = new HashMap<String, Object>();
		profile.put("userName", "小明");
		// A profile lets signing in succeed, after which the share goes ahead.
		Platform.setProfile(SinaWeibo.NAME, profile);
		detail.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sinaweibo).performClick();
		// Waits for a share object other than the earlier one.
		waitUntil(() -> Platform.getLastShare(SinaWeibo.NAME) != before);
		// The Weibo text is the tag, the question and the url joined with nothing between them.
		assertEquals("#学习社#怎么背单词？http://s.example/q6", Platform.getLastShare(SinaWeibo.NAME).get("text"));
		// Puts Weibo back to signed out, as the test found it, so that later tests start from the
		// same state.
		Platform.setProfile(SinaWeibo.NAME, null);
		ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
	}

	/** A web page's share sheet with a line of text: the browser and WeChat get the page's address. */
	@Test
	public void webPageShareSheetUsesPageAddress() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Title, text and page address are passed to the sheet; the last argument is null.
		ShareDialogWebView sheet = new ShareDialogWebView(activity, "四级备考", "每天背五十个单词", "http://s.example/p8", null);
		sheet.show();
		sheet.findViewById(R.id.openwithbrowser).performClick();
		// Opening in the browser starts an intent whose data is the page address.
		assertEquals("http://s.example/p8", shadowOf(activity).getNextStartedActivity().getDataString());
		// The sheet is shown again before the second choice.
		sheet.show();
		sheet.findViewById(R.id.wechat).performClick();
		waitUntil(() -> ShadowToast.showedToast("分享成功"));
		// The WeChat share also carries the page address as its url.
		assertEquals("http://s.example/p8", Platform.getLastShare(Wechat.NAME).get("url"));
	}

	/** The invite page (Me → invite) shares through its bridge call; the page hears once it is shared. */
	@Test
	public void invitePageShares() throws Exception {
		// The invite address is stored globally, and the invite page loads it.
		PersistentUtil.setGlobalValue("urlInviteShare", "http://s.example/invite");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_myself).performClick();
		home.findViewById(R.id.btn_share).performClick();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		MyWebview web = page.findViewById(R.id.webview);
		assertEquals("http://s.example/invite", shadowOf(web).getLastLoadedUrl());
		// The prompt message is a bridge call: object NativeHandler, callback token 5, method
		// share, then JSON arguments whose shareWords are URL-encoded.
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://s.example/invite", "hybrid://NativeHandler:5/share?"
				+ "{\"url\":\"http://s.example/i7\",\"shareWords\":\"%E4%B8%80%E8%B5%B7%E5%AD%A6\"}", "", new JsPromptResult(r -> { }));
		// Runs the main looper so that the share sheet started by the bridge call is shown.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
		waitUntil(() -> ShadowToast.showedToast("分享成功"));
		// The title is shareWords after URL decoding.
		assertEquals("一起学", Platform.getLastShare(Wechat.NAME).get("title"));
		assertEquals("http://s.example/i7", Platform.getLastShare(Wechat.NAME).get("url"));
		// Once shared, the page is called back with the same token 5 and status 1.
		assertEquals("javascript:window.WindVane.onSuccess(5,{\"status\":\"1\"});", shadowOf(web).getLastLoadedUrl());
	}

	/** A page's bridge call without a token (not hybrid://object:token/method) is taken and let go; the page stays. */
	@Test
	public void bridgeCallWithoutTokenKeepsThePage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "http://s.example/invite");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		MyWebview web = page.findViewById(R.id.webview);
		// The prompt is taken as handled, true, even though the call carries no token.
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://s.example/invite", "hybrid://NativeHandler/share",
				"", new JsPromptResult(r -> { })));
		// The malformed call does not close the page.
		assertFalse(page.isFinishing());
	}

	/** A circle's posts: its server marks an answer good by status 0, as the circle list reads it. */
	@Test
	public void circlePosts() throws Exception {
		// status 0 marks success for this endpoint, and the data sits under pageData.
		answer("prep/getcirclepostlist", "{\"status\":0,\"pageData\":{\"data\":[{\"id\":9,\"title\":\"一起背单词\",\"user\":{\"alias\":\"小红\"}}]}}");
		CircleInfo circle = new CircleInfo();
		circle.setId(3);
		circle.setName("四级圈");
		// The circle is passed whole under CircleInfo; its id 3 is what the list request uses.
		PostListActivity posts = Robolectric.buildActivity(PostListActivity.class, new Intent().putExtra("CircleInfo", circle)).setup().get();
		ListView list = posts.findViewById(R.id.lv_list);
		// Waits until the adapter has more rows than its headers and footers, which means at least
		// one post has been bound.
		waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first post sits right after the headers.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(withText(row, "一起背单词") != null);
		// The list request names the circle by id 3.
		assertTrue(sent("GET /prep/getcirclepostlist", "id=3"));
	}
}
