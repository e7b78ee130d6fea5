/*
 * Holds one question record as plain state: its content and media, the option lists, the reference
 * and user answers, scoring, review comments and nested child questions. Every method reads or
 * writes exactly one field, with no validation, copying or cross-field logic, so fields that look
 * related, such as answer, answers, correctAnswer and userInputAnswer, stay in step only if
 * callers keep them so. Unset references read as null and unset numbers and flags as 0 and false,
 * so a zero id or score can't be told apart from one never set. No serialVersionUID is declared,
 * so Java derives one from the class shape, and adding or removing a field makes earlier
 * serialized copies fail to deserialize.
 */
package com.talroza.wireless.beans;

import com.talroza.wireless.fragments.QuestionVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialization writes every field, including the lists and nested objects, so each non-null
 * referenced WorkOption, OptionsT2, QuestionVideo, MultipartBlanksInfo and child QuestionInfo must
 * itself be Serializable or writing throws NotSerializableException.
 */
public class QuestionInfo implements Serializable {
    private int id;
    private String category;
    private String checkpoint;
    private String clza; // 考点
    private int stype;
    /**
     * stype is an int while qtype is a String; they are separate fields and no method here derives
     * one from the other.
     */
    private String qtype;
    private int degree;
    private String content;
    /**
     * Typed as ArrayList rather than List, so setPics accepts only an ArrayList, and getPics hands
     * back that same instance, so edits by a caller change this question.
     */
    private ArrayList<String> pics;
    private String audio;

    private String rkey;
    private String listenWords;
    private String readingMaterial;
    private String readingMaterialTrs;
    private String correctAnswer;
    private String answer;
    private String answers;
    private String checkpointParses;
    private String zhenti;
    /**
     * Kept as text, so any arithmetic on it needs parsing by the caller; it is null when never
     * set.
     */
    private String correctPercent;

    private int virtualType;
    /**
     * Two option lists are kept side by side; no method here converts between options and
     * optionsT2 or checks which one is filled.
     */
    private List<WorkOption> options;
    private List<OptionsT2> optionsT2;

    private String userInputAnswer;
    private String instructionLabel;
    private String instructionDescription;
    private int instructionSort;
    private List<String> wordsCheckpointsList;
    private List<String> sentenceCheckpointsList;

    private List<QuestionVideo> videos;

    /**
     * Stored apart from userChoicedOptionId and optStates; recording a choice does not update this
     * flag, so callers set it themselves.
     */
    private boolean userChoicedCorrect;// 用户选择的是否正确
    /**
     * Because the field is itself named isDid, the accessors isDid and setDid expose a bean
     * property called did, so accessor-based and field-based mappers see different names for the
     * same value.
     */
    private boolean isDid;//是否已经回答
    
    private int optionId; // 选项id
    
    /**
     * Nothing ties the length of this list to options or optionsT2, so callers must keep the
     * positions matched.
     */
    private List<Integer> optStates;
    
    /**
     * bigType, subsBtype1 and subsBtype2 are three separate ints with no relation checked between
     * them.
     */
    private int bigType;
    private int subsBtype1;
    private int subsBtype2;
    
    private String guide; //错误指引
    
    private int schotype;
    /**
     * Both this and optionId default to 0, so an option id of 0 can't be told apart from no
     * selection.
     */
    private int userChoicedOptionId; // 用户自己选择的选项id
    
    private int timeoutWords;
    private boolean mulChoice;
    private String title;
    /**
     * The duration and the recording path are written by separate setters, so replacing a
     * recording needs both calls.
     */
    private int userRcdAudioDuration; // 用户跟读录音时长
    private String userRcdAudio; // 用户跟读的录音文件
    
    /**
     * score and userScore are independent; the class does not compare or bound one against the
     * other.
     */
    private int score; // 该题的分数
    private int userScore; // 用户的得分
    
    private String posInp; //表达题型描述
    
    /**
     * Each child is a full QuestionInfo that can hold its own groups, so code that visits every
     * question has to recurse; the list is null when never set.
     */
    private List<QuestionInfo> groups; // 二级列表
    
    /**
     * Kept apart from commentsWhole and commentsItems; setting either comment text leaves this
     * flag unchanged.
     */
    private boolean hasComment; // 是否有评论
    private String commentsWhole; // 整体评论
    private String commentsItems; // 小题的评论
    private String userPic; // 修改后截图pic
    
    private String titlePic; //第一行题干图片
    
    private List<MultipartBlanksInfo> multipartBlanks; //多项填空
    
    public int getOptionId() {
		return optionId;
	}
	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getCheckpoint() {
        return checkpoint;
    }
    public void setCheckpoint(String checkpoint) {
        this.checkpoint = checkpoint;
    }
    public String getClza() {
        return clza;
    }
    public void setClza(String clza) {
        this.clza = clza;
    }
    public int getStype() {
        return stype;
    }
    public void setStype(int stype) {
        this.stype = stype;
    }
    public String getQtype() {
        return qtype;
    }
    public void setQtype(String qtype) {
        this.qtype = qtype;
    }
    public int getDegree() {
        return degree;
    }
    public void setDegree(int degree) {
        this.degree = degree;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public ArrayList<String> getPics() {
        return pics;
    }
    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }
    public String getAudio() {
        return audio;
    }
    public void setAudio(String audio) {
        this.audio = audio;
    }
    public String getRkey() {
        return rkey;
    }
    public void setRkey(String rkey) {
        this.rkey = rkey;
    }
    public String getListenWords() {
        return listenWords;
    }
    public void setListenWords(String listenWords) {
        this.listenWords = listenWords;
    }
    public String getReadingMaterial() {
        return readingMaterial;
    }
    public void setReadingMaterial(String readingMaterial) {
        this.readingMaterial = readingMaterial;
    }
    public String getReadingMaterialTrs() {
        return readingMaterialTrs;
    }
    public void setReadingMaterialTrs(String readingMaterialTrs) {
        this.readingMaterialTrs = readingMaterialTrs;
    }
    public String getCorrectAnswer() {
        return correctAnswer;
    }
    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
    public String getAnswers() {
        return answers;
    }
    public void setAnswers(String answers) {
        this.answers = answers;
    }
    public String getCheckpointParses() {
        return checkpointParses;
    }
    public void setCheckpointParses(String checkpointParses) {
        this.checkpointParses = checkpointParses;
    }
    public String getZhenti() {
        return zhenti;
    }
    public void setZhenti(String zhenti) {
        this.zhenti = zhenti;
    }
    public String getCorrectPercent() {
        return correctPercent;
    }
    public void setCorrectPercent(String correctPercent) {
        this.correctPercent = correctPercent;
    }
    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes options changes
     * this question.
     */
    public List<WorkOption> getOptions() {
        return options;
    }
    public void setOptions(List<WorkOption> options) {
        this.options = options;
    }
    
    public String getUserInputAnswer() {
        return userInputAnswer;
    }
    public void setUserInputAnswer(String userInputAnswer) {
        this.userInputAnswer = userInputAnswer;
    }
	public String getInstructionLabel() {
		return instructionLabel;
	}
	public void setInstructionLabel(String instructionLabel) {
		this.instructionLabel = instructionLabel;
	}
	public String getInstructionDescription() {
		return instructionDescription;
	}
	public void setInstructionDescription(String instructionDescription) {
		this.instructionDescription = instructionDescription;
	}
	public List<String> getWordsCheckpointsList() {
		return wordsCheckpointsList;
	}
	public void setWordsCheckpointsList(List<String> wordsCheckpointsList) {
		this.wordsCheckpointsList = wordsCheckpointsList;
	}
	public List<String> getSentenceCheckpointsList() {
		return sentenceCheckpointsList;
	}
	public void setSentenceCheckpointsList(List<String> sentenceCheckpointsList) {
		this.sentenceCheckpointsList = sentenceCheckpointsList;
	}
	public List<QuestionVideo> getVideos() {
		return videos;
	}
	public void setVideos(List<QuestionVideo> videos) {
		this.videos = videos;
	}
	public boolean isUserChoicedCorrect() {
		return userChoicedCorrect;
	}
	public void setUserChoicedCorrect(boolean userChoicedCorrect) {
		this.userChoicedCorrect = userChoicedCorrect;
	}
	public boolean isDid() {
		return isDid;
	}
	public void setDid(boolean isDid) {
		this.isDid = isDid;
	}
	public List<Integer> getOptStates() {
		return optStates;
	}
	public void setOptStates(List<Integer> optStates) {
		this.optStates = optStates;
	}
	public int getBigType() {
		return bigType;
	}
	
	public void setBigType(int bigType) {
		this.bigType = bigType;
	}
	public int getSubsBtype1() {
		return subsBtype1;
	}
	
	public void setSubsBtype1(int subsBtype1) {
		this.subsBtype1 = subsBtype1;
	}
	public int getSubsBtype2() {
		return subsBtype2;
	}
	
	public void setSubsBtype2(int subsBtype2) {
		this.subsBtype2 = subsBtype2;
	}
	public String getGuide() {
		return guide;
	}
	
	public void setGuide(String guide) {
		this.guide = guide;
	}
	
	public int getSchotype() {
		return schotype;
	}
	
	public void setSchotype(int schotype) {
		this.schotype = schotype;
	}
	
	public List<OptionsT2> getOptionsT2() {
		return optionsT2;
	}
	
	public void setOptionsT2(List<OptionsT2> optionsT2) {
		this.optionsT2 = optionsT2;
	}
	
	public int getUserChoicedOptionId() {
		return userChoicedOptionId;
	}
	
	public void setUserChoicedOptionId(int userChoicedOptionId) {
		this.userChoicedOptionId = userChoicedOptionId;
	}
	
	public int getTimeoutWords() {
		return timeoutWords;
	}
	
	public void setTimeoutWords(int timeoutWords) {
		this.timeoutWords = timeoutWords;
	}
	
	public boolean isMulChoice() {
		return mulChoice;
	}
	
	public void setMulChoice(boolean mulChoice) {
		this.mulChoice = mulChoice;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getUserRcdAudioDuration() {
		return userRcdAudioDuration;
	}
	
	public void setUserRcdAudioDuration(int userRcdAudioDuration) {
		this.userRcdAudioDuration = userRcdAudioDuration;
	}
	public String getUserRcdAudio() {
		return userRcdAudio;
	}
	
	public void setUserRcdAudio(String userRcdAudio) {
		this.userRcdAudio = userRcdAudio;
	}
	
	public int getScore() {
		return score;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	
	public int getUserScore() {
		return userScore;
	}
	
	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}
	
	public String getPosInp() {
		return posInp;
	}
	
	public void setPosInp(String posInp) {
		this.posInp = posInp;
	}
	
	public List<QuestionInfo> getGroups() {
		return groups;
	}
	
	public void setGroups(List<QuestionInfo> groups) {
		this.groups = groups;
	}
	
	public int getVirtualType() {
		return virtualType;
	}
	
	public void setVirtualType(int virtualType) {
		this.virtualType = virtualType;
	}
	
	public boolean isHasComment() {
		return hasComment;
	}
	
	public void setHasComment(boolean hasComment) {
		this.hasComment = hasComment;
	}
	
	public String getCommentsWhole() {
		return commentsWhole;
	}
	
	public void setCommentsWhole(String commentsWhole) {
		this.commentsWhole = commentsWhole;
	}
	
	public String getCommentsItems() {
		return commentsItems;
	}
	
	public void setCommentsItems(String commentsItems) {
		this.commentsItems = commentsItems;
	}
	
	public String getUserPic() {
		return userPic;
	}
	
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	
	public int getInstructionSort() {
		return instructionSort;
	}
	
	public void setInstructionSort(int instructionSort) {
		this.instructionSort = instructionSort;
	}
	
	public String getTitlePic() {
		return titlePic;
	}
	
	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}
	
	public List<MultipartBlanksInfo> getMultipartBlanks() {
		return multipartBlanks;
	}
	
	public void setMultipartBlanks(List<MultipartBlanksInfo> multipartBlanks) {
		this.multipartBlanks = multipartBlanks;
	}
}
