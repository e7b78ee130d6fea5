/*
 * One quiz question with its lettered options, correct answer, material and the user's current
 * selection, passed between Android components as a Parcelable. Options arrive as up to twenty
 * fields, optionA to optionT, and getOptions folds the non-empty ones into a cached list on first
 * use. addAnswer records a tap as a zero-based option index, replacing the selection for single
 * choice or toggling it for multiple choice, then recomputes isCorrect against answer. The parcel
 * constructor and writeToParcel share one fixed field order, and a change to one must be mirrored
 * in the other.
 */
package com.talroza.wireless.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talroza.wireless.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 题的选项内容
 * 
 */
public class QuizItem extends BaseBean implements Parcelable  {

    public static final int TYPE_QUIZ = 0; // quiz type
    public static final int TYPE_CHAPTER = 1; // btn chapter type

    public long id;
    public String question;
    public String type;
    /**
     * Filled either from the parcel or lazily by getOptions; once it holds anything, the lettered
     * fields are no longer consulted.
     */
    private ArrayList<String> options = new ArrayList<String>();
    public String answer;
    public String explanation;
    public double score;
    public String checkPoint; /* 检查点:听力 口语 写作 阅读 */
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String optionE;
    public String optionF;
    public String optionG;
    public String optionH;
    public String optionI;
    public String optionJ;
    public String optionK;
    public String optionL;
    public String optionM;
    public String optionN;
    public String optionO;
    public String optionP;
    public String optionQ;
    public String optionR;
    public String optionS;
    public String optionT;
    public double ratio; // 多选题答案的正确的比例
    public String passage; // 段落
    public String keyWords; // 关键词
    public String sentence; // 语句
    public Material material;
    public String key; // 题所对应的headKey
    public boolean isStrongMaterial = false; // 是否是强材料题

    /**
     * Zero-based indexes that are compared with answer as letters, so 0 stands for A and 2 for C.
     */
    public ArrayList<Integer> userAnswers; // 用户选择的答案(0,1,2,3)
    public boolean isNeedSubmit;
    public int quizPageindex; // 题在pager中的位置
    public int quizWrontPageindex; // 某一种类型中的跟这道题答错的某道题同样的位置
    public int quizWrongItemindex; // 某一种类型中的跟这道题答错的同样的某道题
    public int quizItemindex; // 题处在第几个item中
    public boolean isCorrect; // 是不是答对了
    public boolean isMultiple; // 是不是为多选题
    public int uiType = TYPE_QUIZ; // 用于显示什么类型
    public String description; // 里面包含了用户做完那道题的做题情况以及作用,以提供给引导用户下一步的学习使用
    public String mainPoint;  // 重点
    /**
     * Creates both lists empty so addAnswer and getOptions work on a fresh item; the parcel
     * constructor relies on this too.
     */
    public QuizItem() {
        options = new ArrayList<String>();
        userAnswers = new ArrayList<Integer>();
    }

    public Category category;
    public static final Creator<QuizItem> CREATOR = new Creator<QuizItem>() {

        @Override
        public QuizItem createFromParcel(Parcel source) {
            return new QuizItem(source);
        }

        @Override
        public QuizItem[] newArray(int size) {
            return new QuizItem[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them. key, isStrongMaterial, category and the
     * two wrong-index fields are not in the parcel, so they come back at their defaults.
     */
    QuizItem(Parcel in) {
        this();
        id = in.readLong();
        material = (Material) in.readParcelable(Material.class.getClassLoader());
        question = in.readString();
        type = in.readString();
        // Appends into the list the no-arg constructor created.
        in.readStringList(options);
        answer = in.readString();
        explanation = in.readString();
        score = in.readDouble();
        checkPoint = in.readString();
        // Replaces the constructor's list and is null if a null list was written. In that case
        // addAnswer and getAnswer throw NullPointerException, while updateCorrectStatus treats the
        // item as wrong.
        userAnswers = in.readArrayList(Integer.class.getClassLoader());
        optionA = in.readString();
        optionB = in.readString();
        optionC = in.readString();
        optionD = in.readString();
        optionE = in.readString();
        optionF = in.readString();
        optionG = in.readString();
        optionH = in.readString();
        optionI = in.readString();
        optionJ = in.readString();
        optionK = in.readString();
        optionL = in.readString();
        optionM = in.readString();
        optionN = in.readString();
        optionO = in.readString();
        optionP = in.readString();
        optionQ = in.readString();
        optionR = in.readString();
        optionS = in.readString();
        optionT = in.readString();
        ratio = in.readDouble();
        passage = in.readString();
        keyWords = in.readString();
        sentence = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false; any non-zero value reads back as
        // true.
        isNeedSubmit = in.readInt()!=0?true:false;
        quizPageindex = in.readInt();
        quizItemindex = in.readInt();
        isCorrect = in.readInt()!=0?true:false;
        isMultiple = in.readInt()!=0?true:false;
        uiType = in.readInt();
        description = in.readString();
        mainPoint = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the parcel constructor reads; inserting or reordering a line here
     * without the same change there shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // The material is written with its class name and read back with Material's class loader.
        dest.writeParcelable(material, flags);
        dest.writeString(question);
        dest.writeString(type);
        dest.writeStringList(options);
        dest.writeString(answer);
        dest.writeString(explanation);
        dest.writeDouble(score);
        dest.writeString(checkPoint);
        dest.writeList(userAnswers);
        dest.writeString(optionA);
        dest.writeString(optionB);
        dest.writeString(optionC);
        dest.writeString(optionD);
        dest.writeString(optionE);
        dest.writeString(optionF);
        dest.writeString(optionG);
        dest.writeString(optionH);
        dest.writeString(optionI);
        dest.writeString(optionJ);
        dest.writeString(optionK);
        dest.writeString(optionL);
        dest.writeString(optionM);
        dest.writeString(optionN);
        dest.writeString(optionO);
        dest.writeString(optionP);
        dest.writeString(optionQ);
        dest.writeString(optionR);
        dest.writeString(optionS);
        dest.writeString(optionT);
        dest.writeDouble(ratio);
        dest.writeString(passage);
        dest.writeString(keyWords);
        dest.writeString(sentence);
        dest.writeInt(this.isNeedSubmit ? 1 : 0);
        dest.writeInt(this.quizPageindex);
        dest.writeInt(this.quizItemindex);
        dest.writeInt(isCorrect ? 1 : 0);
        dest.writeInt(isMultiple ? 1 : 0);
        dest.writeInt(uiType);
        dest.writeString(description);
        dest.writeString(mainPoint);
    }

    public ArrayList<String> getOptions() {
        // Builds the list only while it is empty. Fields A to T are appended in order, and those
        // StringUtils.isEmpty reports empty are skipped, so later options move up: A, an empty B,
        // then C gives C index 1. The same list object is cached and returned, so callers' edits
        // persist; if every option is empty, the scan repeats on each call.
        if(options.size() == 0) {
            if (!StringUtils.isEmpty(optionA)) {
                options.add(optionA);
            }
            if (!StringUtils.isEmpty(optionB)) {
                options.add(optionB);
            }
            if (!StringUtils.isEmpty(optionC)) {
                options.add(optionC);
            }
            if (!StringUtils.isEmpty(optionD)) {
                options.add(optionD);
            }
            if (!StringUtils.isEmpty(optionE)) {
                options.add(optionE);
            }
            if (!StringUtils.isEmpty(optionF)) {
                options.add(optionF);
            }
            if (!StringUtils.isEmpty(optionG)) {
                options.add(optionG);
            }
            if (!StringUtils.isEmpty(optionH)) {
                options.add(optionH);
            }
            if (!StringUtils.isEmpty(optionI)) {
                options.add(optionI);
            }
            if (!StringUtils.isEmpty(optionJ)) {
                options.add(optionJ);
            }
            if (!StringUtils.isEmpty(optionK)) {
                options.add(optionK);
            }
            if (!StringUtils.isEmpty(optionL)) {
                options.add(optionL);
            }
            if (!StringUtils.isEmpty(optionM)) {
                options.add(optionM);
            }
            if (!StringUtils.isEmpty(optionN)) {
                options.add(optionN);
            }
            if (!StringUtils.isEmpty(optionO)) {
                options.add(optionO);
            }
            if (!StringUtils.isEmpty(optionP)) {
                options.add(optionP);
            }
            if (!StringUtils.isEmpty(optionQ)) {
                options.add(optionQ);
            }
            if (!StringUtils.isEmpty(optionR)) {
                options.add(optionR);
            }
            if (!StringUtils.isEmpty(optionS)) {
                options.add(optionS);
            }
            if (!StringUtils.isEmpty(optionT)) {
                options.add(optionT);
            }
        }
        return options;
    }

    public Material getMaterial() {
        // A null material yields a fresh empty Material on each call that is not stored, so
        // changes made to it are lost.
        if(material == null) {
            return new Material();
        }else {
            return material;
        }
    }

    /**
     * 设置选择的答案信息
     */
    public void addAnswer(int whichBtn) {
        // Single choice replaces the selection and multiple choice toggles the tapped index;
        // isCorrect is recomputed after either.
        if (!isMultiple) {
            setSingleAnswer(whichBtn);
        } else {
            setMultiAnswer(whichBtn);
        }
        updateCorrectStatus();
    }

    /**
     * 设置单选题的答案
     *
     */
    private void setSingleAnswer(int whichBtn) {
        // Clearing first keeps at most one index for single-choice items.
        userAnswers.clear();
        userAnswers.add(Integer.valueOf(whichBtn));
    }

    /**
     * 设置多选题的答案
     *
     */
    private void setMultiAnswer(int whichBtn) {
        // Removes by Integer object, not by position, so tapping a selected option deselects it;
        // this path never adds the same index twice.
        if (userAnswers.contains(Integer.valueOf(whichBtn))) {
            userAnswers.remove(Integer.valueOf(whichBtn));
        } else {
            userAnswers.add(Integer.valueOf(whichBtn));
        }
    }

    /**
     * 更新当前题答对情况
     */
    private void updateCorrectStatus() {
        // An empty answer or a null selection list counts as wrong.
        if (TextUtils.isEmpty(answer) || userAnswers == null) {
            isCorrect = false;
        } else {
            int count = userAnswers.size();
            // The count check fits an answer of single letters joined by commas: "A,C" (length 3)
            // needs (3+1)/2 = 2 selections and "B" needs 1. Any other count is wrong without
            // checking letters.
            if (count == (answer.length() + 1) / 2) {
                boolean allCargo = true;
                for (int index = 0, len = count; index < len; index++) {
                    // Adding 65 turns index 0 into 'A' and 2 into 'C'. With userAnswers [0, 2] and
                    // answer "A,C" both letters are found and isCorrect becomes true, while [0, 1]
                    // fails on 'B'.
                    char ansChar = (char) (userAnswers.get(index).intValue() + 65);
                    if (!answer.contains(String.valueOf(ansChar))) {
                        allCargo = false;
                        break;
                    }
                }
                isCorrect = allCargo;
            } else {
                isCorrect = false;
            }
        }
    }

    /**
     * 得到用户当前选择的答案
     */
    public String getAnswer() {
        // Unlike the answer field, this returns the user's selection as comma-joined letters in
        // tap order, so [2, 0] gives "C,A"; an empty selection gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0, count = userAnswers.size(); i < count; i++) {
            sb.append((char) (userAnswers.get(i).intValue() + 65));
            if (i != userAnswers.size() - 1) {
                sb.append(',');
            }
        }
        return sb.toString();
    }
}
