/*
 * Maps one row of the bkzword table onto a word record and carries it between Android components
 * as a Parcelable. setupFromCursor copies each known column that the cursor actually contains, so
 * a narrower query fills only the matching fields. writeToParcel and the Parcel constructor must
 * list the same fields in the same order, because Parcel reads are positional and any mismatch
 * shifts every later value.
 */
package com.talroza.wireless.beans;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Id;

public class WordDao extends BaseDAO implements Parcelable{
	
	private static final long serialVersionUID = 1073235042410686339L;
	
	@Id
	private int id;
	private String word;  //单词
	private String phonetic;  //音标
	private String base;   //词根
	private String english_to_english;  //英文解释
	private String english;
	private String chinese;  //中文翻译
	public String etyma;
	public String helptxt;//中文解释
	public int degree;//难度
	/**
	 * status is never read from the cursor or the parcel in this class, so it stays 0 unless code
	 * assigns the public field directly.
	 */
	public int status;//卡片上的标记，非0为向右滑走（认识）的词
	
	public WordDao() {
		super();
	}
	@Override
	public void setupFromCursor(Cursor cursor) {
		// Any exception stops the copy at the failing column. Fields read before it keep their new
		// values, and later ones are left unchanged.
		try {
			// getColumnIndex returns -1 for an absent column, so each field is guarded and a
			// missing column leaves that field as it was.
			int index = cursor.getColumnIndex("word");
			if (index != -1) {
				setWord(cursor.getString(index));
			}
			index = cursor.getColumnIndex("phonetic");
			if (index != -1) {
				setPhonetic(cursor.getString(index));
			}
			index = cursor.getColumnIndex("base");
			if (index != -1) {
				setBase(cursor.getString(index));
			}
			index = cursor.getColumnIndex("english_to_english");
			if (index != -1) {
				setEnglish_to_english(cursor.getString(index));
			}
			index = cursor.getColumnIndex("english");
			if (index != -1) {
				setEnglish(cursor.getString(index));
			}
			index = cursor.getColumnIndex("chinese");
			if (index != -1) {
				setChinese(cursor.getString(index));
			}
			index = cursor.getColumnIndex("etyma");
			if (index != -1) {
				etyma = (cursor.getString(index));
			}
			index = cursor.getColumnIndex("helptxt");
			if (index != -1) {
				helptxt = (cursor.getString(index));
			}
			index = cursor.getColumnIndex("degree");
			if (index != -1) {
				degree = (cursor.getInt(index));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getPhonetic() {
		return phonetic;
	}
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	public String getBase() {
		return base;
	}
	public void setBase(String base) {
		this.base = base;
	}
	public String getEnglish_to_english() {
		return english_to_english;
	}
	public void setEnglish_to_english(String english_to_english) {
		this.english_to_english = english_to_english;
	}
	public String getEnglish() {
		return english;
	}
	public void setEnglish(String english) {
		this.english = english;
	}
	public String getChinese() {
		return chinese;
	}
	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
	@Override
	public String[] getProjection() {
		// Projection, selection, selection arguments and sort order are all null. The table name
		// is the only query detail this class fixes.
		return null;
	}
	@Override
	public String getSelection() {
		return null;
	}
	@Override
	public String[] getSelectionArgs() {
		return null;
	}
	@Override
	public String getSortOrder() {
		return null;
	}
	@Override
	public String getTableName() {
		return "bkzword";
	}
	public int getDegree() {
		return degree;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * CREATOR rebuilds instances through the package-private Parcel constructor. newArray only
	 * allocates an empty array of the requested size.
	 */
	public static final Creator<WordDao> CREATOR=new Parcelable.Creator<WordDao>() {
        public WordDao createFromParcel(Parcel in) {
            return new WordDao(in);
        }

        public WordDao[] newArray(int size) {
            return new WordDao[size];
        }
    };

    /**
     * Reads eight strings and then one int in exactly the order writeToParcel writes them. id and
     * status are not in the parcel, so a rebuilt object holds 0 for both.
     */
    WordDao(Parcel in) {
    	word = in.readString();
    	phonetic = in.readString();
    	base = in.readString();
    	english_to_english = in.readString();
    	english = in.readString();
    	chinese = in.readString();
    	etyma = in.readString();
    	helptxt = in.readString();
        degree = in.readInt();
    }
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(word);
        dest.writeString(phonetic);
        dest.writeString(base);
        dest.writeString(english_to_english);
        dest.writeString(english);
        dest.writeString(chinese);
        dest.writeString(etyma);
        dest.writeString(helptxt);
        dest.writeInt(degree);
	}
}
