/*
 * Builds the settings screen: a user header fragment, a set of click targets routed through the
 * single onClick switch, a daily reminder toggle backed by the Reminder singleton, an update
 * check, cache clearing, logout and a double-press back exit. Cache clearing runs on a ClearThread
 * worker while a progress dialog is shown. Dismissing that dialog raises mClearStop, which the
 * recursive walk polls. When the walk ends, the worker posts DISMISS_PROCESS to mHandler, which
 * closes the dialog on the UI thread and reports the result through mClearDone. The reminder time
 * is shown as a zero-padded "HH:MM" label both at start-up and after each pick.
 */
package com.talroza.wireless.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.android.cache.CacheHelper;
import com.talroza.wireless.fragments.UserInfoHeaderFragment;
import com.talroza.wireless.utils.LogUtil;
import com.talroza.wireless.utils.PersistentUtil;
import com.talroza.wireless.utils.Reminder;
import com.talroza.wireless.utils.ShareSdkUtil;
import com.talroza.wireless.utils.TkTextUtil;
import com.talroza.wireless.utils.UserAccount;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

public class ConfigActivity extends BaseActivity {
	
	public static final String REMINDER_ALARM = "cn.taokeonline.wireless.REMINDER_ALARM";
	
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
	 * the first press always exceeds the 2000 ms window.
	 */
	private long temptime;
	
	private Calendar mCalendar;
	CheckBox mRemindCheck;
	
	TextView mRemindeTime;
	
	ProgressDialog mProcessDialog;
	
	ProgressDialog mUpdateProcessDialog;
	
	/**
	 * Message code that ClearThread sends when the cache walk has finished, whether it completed
	 * or was stopped.
	 */
	private final int DISMISS_PROCESS = 1;
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread and may touch the dialog and show toasts posted from the worker.
	 */
	Handler mHandler = new Handler(  ) {

		@Override
		public void handleMessage( Message msg ) {
			switch( msg.what ) {
				case DISMISS_PROCESS:
					// When the activity is already finishing, onDestroy handles the dismissal
					// instead.
					if( !isFinishing() ) {
						mProcessDialog.dismiss( );
					}
					// mClearDone is false only if some clearCacheFolder call saw mClearStop,
					// meaning the dialog was dismissed before the walk ended.
					if( mClearDone ) {
						Toast.makeText( ConfigActivity.this, "减压完成", Toast.LENGTH_SHORT ).show( );
					} else {
						Toast.makeText( ConfigActivity.this, "减压中断", Toast.LENGTH_SHORT ).show( );
					}
					break;
	
			}
		}
		
	};

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.tk_config_layout );

		initActionBar( "设置", null, null, null);
		
		FragmentTransaction ft = getSupportFragmentManager(  ).beginTransaction(  );
	    UserInfoHeaderFragment fragment = new UserInfoHeaderFragment(  );
	    Bundle b = new Bundle(  );
	    // The current user object is handed to the header fragment as its "info" argument.
	    Serializable info = UserAccount.getInstance(  ).getUser(  );
	    b.putSerializable( "info", info );
	    fragment.setArguments( b );
	    ft.add( R.id.userHeaderContainer, fragment );
	    ft.commit( );	
		
		findViewById( R.id.userHeaderContainer ).setOnClickListener( this );
		
		findViewById( R.id.feedback ).setOnClickListener( this );
		findViewById( R.id.update ).setOnClickListener( this );
		findViewById( R.id.share ).setOnClickListener( this );
		findViewById( R.id.about ).setOnClickListener( this );
		findViewById( R.id.cleanup ).setOnClickListener( this );
		findViewById( R.id.logout ).setOnClickListener( this );
	
		mRemindeTime = (TextView) findViewById( R.id.remindeTime );
		mRemindeTime.setOnClickListener( this );
		
		mRemindCheck = (CheckBox) findViewById( R.id.remindeCheck );
		// The enable flag is stored as a string, so only the exact text "true" restores the
		// checked state.
		if( "true".equals( PersistentUtil.getGlobalValue( "SHAREDPREF_REMINDER_ENABLE" ) ) ) {
			mRemindCheck.setChecked( true );
		}
		// Zero padding turns an hour of 7 and a minute of 5 into the label "07:05".
		String hour = String.format( "%02d", Reminder.getInstance(  ).getRemindHour( ) );
		String min = String.format( "%02d", Reminder.getInstance(  ).getRemindMin( ) );
		
		mRemindeTime.setText( "每天 " + hour + ":" + min );
		
		// The listener is attached after the saved state has been restored, so setChecked(true)
		// above does not open the time picker.
		mRemindCheck.setOnCheckedChangeListener( new android.widget.CompoundButton.OnCheckedChangeListener(  ) {

			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
				// Checking the box only opens the picker, and the reminder is scheduled once a
				// time is chosen; unchecking cancels it immediately.
				if( isChecked ) {
					showTimePicker(  );
				} else {
					umengEvent( "cancel_reminder" );
					Reminder.getInstance(  ).cancelReminder(  );
				}
			}
			
		} );

	}
	
	@Override
	protected void onDestroy( ) {
		super.onDestroy( );
		// Open dialogs are dismissed so they do not outlive the destroyed window.
		if( mProcessDialog != null && mProcessDialog.isShowing( ) ) {
			mProcessDialog.dismiss( );
		}

		if( mUpdateProcessDialog != null && mUpdateProcessDialog.isShowing( ) ) {
			mUpdateProcessDialog.dismiss( );
		}
	}
	
	private void showTimePicker( ) {
		int hour = Reminder.getInstance(  ).getRemindHour( );
		int min = Reminder.getInstance(  ).getRemindMin( );
		new TimePickerDialog( this, new TimePickerDialog.OnTimeSetListener( ) {
			
			// Each picker dialog gets its own listener, so this flag lets only the first onTimeSet
			// callback for that dialog schedule the reminder.
			boolean fired = false;
			
			@Override
			public void onTimeSet( TimePicker view, int hourOfDay, int minute ) {
				// If the box was unchecked while the picker was open, the chosen time is
				// discarded.
				if( mRemindCheck.isChecked(  ) ) {
					if(!fired) {
						fired = true;
					} else {
						LogUtil.log( "Double fire occured. Silently-ish returning" );
						return;
					}
					String hour = String.format( "%02d", hourOfDay );
					String min = String.format( "%02d", minute );
					mRemindeTime.setText( "每天 " + hour + ":" + min );
					// The Calendar from timePicker supplies the millisecond trigger time, while
					// the padded strings are passed to setupReminder together with it.
					mCalendar = Reminder.getInstance( ).timePicker( hourOfDay, minute );
					Reminder.getInstance(  ).setupReminder( hour, min, mCalendar.getTimeInMillis( ) );
				}
			}
		}, hour, min, true ).show( );
	}
	
	@Override
	public void onClick( View v ) {
		switch( v.getId( ) ) {
		case R.id.remindeTime:
			// The time label reopens the picker only while reminders are enabled.
			if( mRemindCheck.isChecked(  ) ) {
				showTimePicker(  );
			}
			break;
		case R.id.userHeaderContainer:
			startActivity( new Intent( this, UserInfoActivity.class ) );
			break;
		case R.id.share:
			umengEvent( "share_app" );
			share( );
			break;
		case R.id.feedback:
			startFeedBack( );
			break;
		case R.id.update:
			// The dialog is created once and reused on later clicks.
			if( mUpdateProcessDialog == null ) {
				mUpdateProcessDialog = new ProgressDialog( this );
				mUpdateProcessDialog.setCancelable( true );
				mUpdateProcessDialog.setMessage( "正在检查新版本..." );
			}
			mUpdateProcessDialog.show( );
			// Turning off the automatic popup lets the listener below decide what to show; a
			// status outside 0 to 3 only closes the progress dialog.
			UmengUpdateAgent.setUpdateAutoPopup( false );
			UmengUpdateAgent.setUpdateListener( new UmengUpdateListener( ) {
				@Override
				public void onUpdateReturned( int updateStatus, UpdateResponse updateInfo ) {
					mUpdateProcessDialog.dismiss( );
					switch( updateStatus ) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog( ConfigActivity.this, updateInfo );
						break;
					case 2: // no wifi
						Toast.makeText( ConfigActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT ).show( );
						break;
					case 1: // has no update
						Toast.makeText( ConfigActivity.this, "没有更新", Toast.LENGTH_SHORT ).show( );
						break;
					case 3: // time out
						Toast.makeText( ConfigActivity.this, "超时", Toast.LENGTH_SHORT ).show( );
						break;
					}
				}
			} );
			UmengUpdateAgent.update( this );
			break;
		case R.id.cleanup:
			umengEvent( "cleanup" );
			doClearCache(  );
			break;
		case R.id.about:
			startActivity( new Intent( this, AboutActivity.class ) );
			break;
		case R.id.logout:
			umengEvent( "logout" );
			doLogout( );
			break;
		}
	}
	
	/**
	 * mClearStop is volatile because the UI thread writes it in onDismiss while ClearThread reads
	 * it. mClearDone is written by the worker and read only after the handler message arrives.
	 */
	private volatile boolean mClearStop = false;
	private boolean mClearDone = true;
	private void doClearCache( ) {
		new AlertDialog.Builder( this )
			.setTitle( "提示" )
			.setMessage( "删除缓存文件, 现在开始吗?" )
			.setPositiveButton( "确认", new DialogInterface.OnClickListener( ) {
	
				@Override
				public void onClick( DialogInterface dialog, int which ) {
					// Both flags are reset for each run, so a stop from an earlier run does not
					// abort this one.
					mClearStop = false;
					mClearDone = true;
					mProcessDialog = new ProgressDialog( ConfigActivity.this );
					mProcessDialog.setTitle( "清除缓存" );
					mProcessDialog.setMessage( "减压中..." );
					
					Thread clearThread = new ClearThread( );
					// A dismissal, such as by the back key, stops the walk. The same listener also
					// fires when the handler closes the dialog at the end, by which point the
					// worker is already finished.
					mProcessDialog.setOnDismissListener( new DialogInterface.OnDismissListener( ) {

						@Override
						public void onDismiss( DialogInterface dialog ) {
							mClearStop = true;
						}
						
					} );
					mProcessDialog.show( );
					clearThread.start( );
				}
			} )
			.setNegativeButton( "取消", new DialogInterface.OnClickListener( ) {
				@Override
				public void onClick( DialogInterface dialog, int which ) {
					dialog.dismiss( );
				}
			} ).
			create(  ).show( );
	
	}
	
	/**
	 * Walks depth-first, emptying each subdirectory before its own delete, because a non-empty
	 * directory cannot be deleted. It returns the number of entries removed; for root/a/x that is
	 * 2, since the root itself is kept. The stop flag is checked only on entry to a call, so a
	 * loop already running keeps going while deeper calls return 0.
	 */
	private int clearCacheFolder( File dir ) {
		int deletedFiles = 0;
		
		if( mClearStop ) {
			mClearDone = false;
		} else {
			if( dir != null && dir.isDirectory( ) ) {
				try {
					for( File child : dir.listFiles( ) ) {
						if( child.isDirectory( ) ) {
							deletedFiles += clearCacheFolder( child );
						}
						if( child.delete( ) ) {
							++deletedFiles;
						}
					}
				} catch( Exception e ) {
					LogUtil.loge( String.format( "Failed to clean the cache, error %s", e.getMessage( ) ) );
				}
				
			}
		}
		
		return deletedFiles;
	}
	
	class ClearThread extends Thread {
		@Override
		public void run( ) {
			// If the cache root is null, empty or absent, nothing is deleted, but the finish
			// message is still sent.
			final String mRootDir = CacheHelper.instance.getCacheRootDir( );
			if( !TkTextUtil.isNullOrEmpty( mRootDir ) ) {
				File root = new File( mRootDir );
				if( root.exists( ) ) {
					clearCacheFolder( root );
				}
				
			}
			// Sent in every case so the progress dialog always closes and a toast is shown.
			mHandler.sendEmptyMessage( DISMISS_PROCESS );
		}
	}
	
	// 删除文件夹
	//删除文件夹和文件夹里面的文件
	public boolean deleteDirectory (String sPath) {
	    // Deletes every file and subdirectory of sPath recursively, then the directory itself. It
	    // returns false if the path is missing or is not a directory, and it stops at the first
	    // delete that fails. It returns true only when everything, including sPath, was removed.
	    boolean flag = false;
	    File dirFile = new File(sPath);
	    if (!dirFile.exists() || !dirFile.isDirectory()) {
	        return false;
	    }
	    flag = true;
	    File[] files = dirFile.listFiles();
	    //遍历删除文件夹下的所有文件(包括子目录)
	    for (int i = 0; i < files.length; i++) {
	        if (files[i].isFile()) {
	            //删除子文件
	            flag = files[i].delete();
	            if (!flag) break;
	        } //end of if
	        else {
	            //删除子目录
	            flag = deleteDirectory(files[i].getAbsolutePath());
	            if (!flag) break;
	        } //end of else
	    } //end of for
	    if (!flag) return false;
	    //最后删除当前文件夹
	    if (dirFile.delete()) {
	        return true;
	    } //end of if
	    else {
	        return false;
	    } //end of else
	} //end of delete
	
	private void doLogout( ) {
		// Logout is handed to UserAccount together with this activity.
		UserAccount.getInstance(  ).logout( this );
	}
	
	private void startFeedBack( ) {
		FeedbackAgent agent = new FeedbackAgent( this );
	    agent.startFeedbackActivity( );
	}

	private void share( ) {
		ShareSdkUtil.shareApp( this );
	}
	
	@Override
	public void onBackPressed(  ) {
		// A second press within 2000 ms exits. For example, presses at t and t+1500 exit, while a
		// press at t+2500 only shows the hint again and restarts the window.
		if (System.currentTimeMillis()-temptime>2000)
		{
		Toast.makeText ( ConfigActivity.this,"请再按一次返回退出",Toast.LENGTH_SHORT).show();
		temptime=System.currentTimeMillis();
		}
		else
		{
		// Ends the whole process, not just this activity.
		System.exit(0);
		super.onBackPressed(  );
		}
		}
}
