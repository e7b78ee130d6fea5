/*
 * Keeps per-class completion records for plan items in the content provider table at statusUri,
 * and answers progress questions from those rows. finishPlanItemClass and savePlanItem write rows
 * keyed by PLANITEMCLASSID; the query methods read STATUS, where 1 means finished and 0 means not
 * yet. Both writers take the plan id from GlobalVariable, and finishPlanItemClass also takes the
 * item id from it, so those globals must be set before either is called. Every method gets its
 * ContentResolver from ConfigManager's context.
 */
package com.talroza.wireless.persistence;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talroza.wireless.beans.PlanItem;
import com.talroza.wireless.beans.PlanItemClass;
import com.talroza.wireless.common.ConfigManager;
import com.talroza.wireless.common.GlobalVariable;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.TkTextUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PlanItemStatusDbUtil {

	/**
	 * Same value as TkDataProvider.CONTENT_URI_PLAN_ITEM_STATUS, which some calls here use
	 * directly instead.
	 */
	private static final Uri statusUri = TkDataProvider.CONTENT_URI_PLAN_ITEM_STATUS;
	
	//完成点
	public static void finishPlanItemClass(int planItemClassId){
		try {
			ContentResolver cr = ConfigManager.getInstance().getContext().getContentResolver();
			// Matches by class id alone, so the update rewrites every row with that class id,
			// whatever plan it belongs to.
			String where = "PLANITEMCLASSID" + "="+ planItemClassId;
			ContentValues cv = new ContentValues();
			cv.put("PLANID", GlobalVariable.sCurrentPlanId);
			cv.put("PLANITEMCLASSID",planItemClassId );
			cv.put("PLANITEMID", GlobalVariable.sCurrentPlanItemId);
			cv.put("STATUS", 1);
			//更新
			int i = cr.update(TkDataProvider.CONTENT_URI_PLAN_ITEM_STATUS, cv, where, null);
			// update returns the number of rows changed; zero means no row existed yet, so the
			// same values are inserted instead. Any exception is only printed, and the caller gets
			// no signal of failure.
			if(i <=0){
				//如果该知识点之前未学习记录。添加记录
				cr.insert(statusUri, cv);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//完成学习，保存所有的构成点
	public static void savePlanItem(PlanItem item){
		try {
			ContentResolver cr = ConfigManager.getInstance().getContext().getContentResolver();
			for (int i = 0; i < item.getClazz().size(); i++) {
				PlanItemClass pic = item.getClazz().get(i);
				String where = "PLANITEMCLASSID" + "="+ pic.getId();
				Cursor cursor = cr.query(TkDataProvider.CONTENT_URI_PLAN_ITEM_STATUS, null, where, null, null);
				// An existing row keeps its STATUS and only PLANITEMINDEX is rewritten, so a class
				// finished earlier stays finished.
				if(cursor != null && cursor.moveToFirst()){
					//已经有记录,现在需要更新index
					ContentValues cv = new ContentValues();
					cv.put("PLANITEMINDEX",item.getIndex());
					cr.update(TkDataProvider.CONTENT_URI_PLAN_ITEM_STATUS, cv, where, null);
					cursor.close();
				}else {
					if(cursor != null){
						cursor.close();
					}
					//没有记录,需要新记录
					ContentValues cv = new ContentValues();
					cv.put("PLANID", GlobalVariable.sCurrentPlanId);
					cv.put("PLANITEMCLASSID",pic.getId() );
					cv.put("PLANITEMID", item.getId());
					// New rows start unfinished (0) and take the item's own id rather than
					// GlobalVariable.sCurrentPlanItemId.
					cv.put("STATUS", 0);
					cv.put("PLANITEMINDEX", item.getIndex());
					//插入
					cr.insert(statusUri, cv);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String getPlanItemProgress(int planItemId){
		return "";
	}
	public static boolean isPlanItemClassFinished(int planItemClassId){
		ContentResolver cr = ConfigManager.getInstance().getContext().getContentResolver();
		String where = "PLANITEMCLASSID" + "="+ planItemClassId;
		Cursor cursor = cr.query(statusUri, null, where, null, null);
		boolean isSucess = false;
		// Only the first matching row is read; with no row, or a null cursor, the class counts as
		// not finished.
		if(cursor != null && cursor.moveToFirst()){
			if(cursor.getInt(cursor.getColumnIndex("STATUS")) == 1){
				isSucess = true;
			}
			cursor.close();
		}
		else{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return isSucess;
	}
	//考点是否完成
	public static boolean isPlanItemFinished(int planId,int planItemIndex,int planitemId){
		// Compares the item's index with the latest index stored for the plan. With a latest index
		// of 5, index 3 gives true, index 7 gives false, and only index 5 goes on to check its
		// status rows.
		int latestIndex = PersistentUtil.getLatestItemIndex(planId);
		if(planItemIndex < latestIndex){
			return true;
		}else if(planItemIndex > latestIndex){
			return false;
		}else{
			//是最新的考点
			ContentResolver cr = ConfigManager.getInstance().getContext().getContentResolver();
			String where = "PLANITEMID" + "=" + planitemId;
			Cursor cursor = cr.query(statusUri, null, where, null, null);
			// The latest item counts as finished unless some row with STATUS 0 exists, so it is
			// also finished when there are no rows or the cursor is null.
			if(cursor != null){
				while (cursor.moveToNext()) {
					if(cursor.getInt(cursor.getColumnIndex("STATUS")) == 0){
						cursor.close();
						return false;
					}
				}
				cursor.close();
			}
			return true;
		}
	}
	
	public static Map<String,Object> getFinishRatio(int planId,int indexId){
		ContentResolver cr = ConfigManager.getInstance().getContext().getContentResolver();
		// Selects the rows of one plan at one item index; the filter text is built by
		// concatenating the two ids.
		String where = TkTextUtil.getAppendString("PLANID","=",planId,
				" and ","PLANITEMINDEX","=",indexId);
		Cursor cursor = cr.query(statusUri, null, where, null, null);
		int totalCount = 0;
		int finishCount = 0;
		Map<String,Object> map = null;
		if(cursor != null){
			while (cursor.moveToNext()) {
				++totalCount;
				if(cursor.getInt(cursor.getColumnIndex("STATUS")) == 1){
					++finishCount;
				}
			}
			cursor.close();
			if(totalCount > 0){
				map = new HashMap<String,Object>();
				if(finishCount > totalCount){
					finishCount = totalCount;
				}
				float ratio = (float)finishCount/(float)totalCount;
				// The '##%' pattern multiplies by 100 and rounds to a whole percent: 2 of 3
				// finished gives 0.6667, formatted as "67%", and 0 of 3 gives "0%".
				DecimalFormat format = new DecimalFormat("##%");
				String result = format.format(ratio);
				map.put("finishCount", finishCount);
				map.put("totalCount", totalCount);
				map.put("ratio", result);
			}
		}
		// Null when the cursor is null or the query returned no rows; otherwise the map holds both
		// counts as Integers and the percentage string under "ratio".
		return map;
	}
}
