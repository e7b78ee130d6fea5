/*
 * Opens a one-to-one or group conversation through the Easemob chat manager, lists its messages as
 * plain "sender：text" lines and sends typed text into the same conversation. onCreate resolves the
 * signed-in user's id, the peer or group id, the shown name and the conversation before calling
 * initView, because initView and showMessages read all four. After each send the whole list is
 * rebuilt from the conversation rather than appended to.
 */
package com.talroza.huanxin;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talroza.wireless.R;
import com.talroza.wireless.activities.BaseActivity;
import com.talroza.wireless.beans.QuestionInfo;
import com.talroza.wireless.beans.User;
import com.talroza.wireless.beans.WorkOption;
import com.talroza.wireless.common.utils.StringUtils;
import com.talroza.wireless.utils.UserAccount;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面。 Extras: "huanxin", the User to chat with; or "chatType" 2 with "groupId" for a group
 * chat. An optional "QuestionInfo" puts the question and the user's answer into the input, ready
 * to ask about it.
 */
public class ChatActivity extends BaseActivity {

	/** 群聊 */
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * Set once in onCreate; showMessages reads every message from it and marks them read.
	 */
	private EMConversation conversation;
	private String toChatId;
	private String toChatName;
	private String myId;

	private ListView messageList;
	private EditText inputEdit;
	private ArrayAdapter<String> messageAdapter;
	private final List<String> messageLines = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		User me = UserAccount.getInstance().getUser();
		// With no signed-in user the sender id falls back to an empty string instead of null.
		myId = me == null ? "" : me.huanxinId;
		// Any chatType other than 2 is a one-to-one chat read from the "huanxin" extra, and a
		// missing extra defaults to 1, which also counts as one-to-one.
		if (getIntent().getIntExtra("chatType", 1) == CHATTYPE_GROUP) {
			toChatId = getIntent().getStringExtra("groupId");
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatId);
			// A group the manager does not know keeps the generic 群聊 title.
			toChatName = group == null ? "群聊" : group.getGroupName();
			conversation = EMChatManager.getInstance().getConversationByType(toChatId, EMConversation.EMConversationType.GroupChat);
		} else {
			User user = (User) getIntent().getSerializableExtra("huanxin");
			toChatId = user.huanxinId;
			toChatName = user.alias;
			conversation = EMChatManager.getInstance().getConversationByType(toChatId, EMConversation.EMConversationType.Chat);
		}
		initView();
	}

	@Override
	protected void initView() {
		setActivityTitle(toChatName);
		messageList = getViewById(R.id.list_chat);
		inputEdit = getViewById(R.id.et_chat_input);
		getViewById(R.id.btn_chat_send, true);
		messageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messageLines);
		messageList.setAdapter(messageAdapter);
		// Must run after the adapter is set just above, because showMessages notifies it.
		showMessages();

		QuestionInfo question = (QuestionInfo) getIntent().getSerializableExtra("QuestionInfo");
		if (question != null) {
			inputEdit.setText(questionText(question));
			// Puts the cursor at the end so the user can type on after the prefilled question.
			inputEdit.setSelection(inputEdit.getText().length());
		}
	}

	/**
	 * 题目内容加上用户的作答：所选选项的字母，或者输入的答案。
	 */
	private String questionText(QuestionInfo question) {
		StringBuilder text = new StringBuilder("老师，这道题我不太明白：\n");
		// An empty content falls back to the question's title.
		text.append(StringUtils.isEmpty(question.getContent()) ? question.getTitle() : question.getContent());
		List<WorkOption> options = question.getOptions();
		// Options are lettered by position, so if the third option's id equals getOptionId,
		// "我选的是：C" is appended. An optionId of 0 means nothing was chosen and adds no letter.
		for (int i = 0; options != null && i < options.size(); i++) {
			if (question.getOptionId() != 0 && options.get(i).getId() == question.getOptionId()) {
				text.append("\n我选的是：").append((char) ('A' + i));
			}
		}
		if (!StringUtils.isEmpty(question.getAnswer())) {
			text.append("\n我的答案：").append(question.getAnswer());
		}
		return text.toString();
	}

	/**
	 * 显示会话中的全部消息，并标为已读
	 */
	private void showMessages() {
		messageLines.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// Only messages from the signed-in user show as 我. All others carry the conversation's
			// name, which in a group is the group name and not the actual sender.
			String from = myId != null && myId.equals(message.from) ? "我" : toChatName;
			messageLines.add(from + "：" + message.text);
		}
		conversation.markAllMessagesAsRead();
		messageAdapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is the last line.
		messageList.setSelection(messageLines.size() - 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_chat_send) {
			// The text is trimmed, so input that is only whitespace counts as empty and gets the
			// prompt.
			String text = inputEdit.getText().toString().trim();
			if (StringUtils.isEmpty(text)) {
				showToast("请输入内容");
				return;
			}
			EMChatManager.getInstance().sendMessage(new EMMessage(myId, toChatId, text));
			// Clears the input before the list is rebuilt from the conversation.
			inputEdit.setText("");
			showMessages();
		}
	}
}
