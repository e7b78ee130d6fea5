/*
 * Provides the image and text handling shared by post-composing screens. A picture comes either
 * from the album or from the camera, is decoded within UPLOAD_IMAGE_SIZE_LIMIT and is written as
 * JPEG to the single mTempImageFile. That file is then opened in CircleFullSizeImageViewer, whose
 * result codes decide whether to hide or show the inserted image or to pick again. Subclasses must
 * call initUI after setting their layout, because initUI chooses mTempImageFile and every later
 * step reads it.
 */
package com.talroza.wireless.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroza.wireless.R;
import com.talroza.wireless.utils.ImageViewHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ForumPostBaseActivity extends BaseActivity {

	public static final String FROM_ITEM = "item";
	public static final String FROM_CAMERA = "camera";
	public static final String FROM_SDCARD = "sdcard";
	public static final String FROM_EDIT = "edit";

	/**
	 * RESULT_LOAD_IMAGE and REQUEST_CODE_VIEW_BIG are both 1001, so onActivityResult tells them
	 * apart by result code. The album branch needs RESULT_OK and data, while the viewer branches
	 * match 1000, 1001, 1003 and 1004.
	 */
	protected static final int RESULT_LOAD_IMAGE = 1001;
	protected static final int RESULT_LOAD_FROM_CAMERA = 1002;
	protected static final int REQUEST_CODE_VIEW_BIG = 1001;
	protected static final int ALERT_QUIT_DROP_INPUT_DIALOG = 1001;

	protected static final int UPLOAD_IMAGE_SIZE_LIMIT = 600;

	protected View mViewInsertFromAlbum = null;
	protected View mViewInsertFromCamera = null;
	protected ImageView mViewInsertedImage = null;
	protected EditText mInputEditText = null;

	/**
	 * Set to false after a camera shot and to true once the viewer confirms the image; it is not
	 * read in this class.
	 */
	protected boolean mNeedResizeBeforeUpload = false;
	
	ProgressDialog mProcessDialog;

	Handler mHandler = new Handler( );

	protected File mTempImageFile;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// Set before super.onCreate so the keyboard stays hidden when the screen first opens.
		getWindow( ).setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		super.onCreate( savedInstanceState );
	}

	protected void browseSdcard( ) {
		Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
		intent.addCategory( Intent.CATEGORY_OPENABLE );
		intent.setType( "image/*" );
		startActivityForResult( intent, RESULT_LOAD_IMAGE );
	}

	protected void lunchCamera( ) {
		// The camera writes its photo straight to mTempImageFile through EXTRA_OUTPUT, so initUI
		// must already have run.
		if( Environment.getExternalStorageState( ).equals( Environment.MEDIA_MOUNTED ) ) {
			try {
				Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE, null );
				intent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( mTempImageFile ) );
				startActivityForResult( intent, RESULT_LOAD_FROM_CAMERA );
			} catch( ActivityNotFoundException e ) {
				showToast( "找不到系统相册！", Toast.LENGTH_LONG ); 
			}
		} else {
			showToast( "亲，没有存储卡不可以拍照哦！", Toast.LENGTH_LONG );
		}
	}

	protected void startImageEditActivity( String from ) {
		Intent intent = new Intent( );
		intent.setClass( getApplicationContext( ), CircleFullSizeImageViewer.class );
		intent.putExtra( "from", from );
		String path = mTempImageFile.getAbsolutePath( );
		intent.putExtra( "pic_url", path );
		// The delete button is offered only when an already inserted image is reopened with
		// FROM_EDIT.
		if( from.equals( FROM_CAMERA ) || from.equals( FROM_SDCARD ) ) {
			intent.putExtra( "have_delete_btn", false );
		} else {
			intent.putExtra( "have_delete_btn", true );
		}
		startActivityForResult( intent, REQUEST_CODE_VIEW_BIG );
	}

	protected void initUI( ) {
		mViewInsertFromAlbum = findViewById( R.id.insert_from_album );
		if( mViewInsertFromAlbum != null ) {
			mViewInsertFromAlbum.setOnClickListener( mClickListener );
		}

		mViewInsertFromCamera = findViewById( R.id.insert_from_camera );
		if( mViewInsertFromCamera != null ) {
			mViewInsertFromCamera.setOnClickListener( mClickListener );
		}

		mViewInsertedImage = (ImageView) findViewById( R.id.inserted_image );
		if( mViewInsertedImage != null ) {
			mViewInsertedImage.setOnClickListener( mClickListener );
		}

		if( !Environment.getExternalStorageState( ).equals( Environment.MEDIA_MOUNTED ) ) {
			// Without mounted external storage, the file goes under the data directory at
			// data/<package>/temp.jpg. Either way a single fixed file is reused, so each new
			// picture overwrites the previous one.
			mTempImageFile = new File( Environment.getDataDirectory( ), "data/" + getPackageName( ) + "/temp.jpg" );
		} else {
			mTempImageFile = new File( Environment.getExternalStorageDirectory( ), "bkztemp" + ".jpg" );
		}

		final TextView tvTextLimitHint = (TextView) findViewById( R.id.text_limit_hint );
		mInputEditText = (EditText) findViewById( R.id.input_edit_text );
		mInputEditText.addTextChangedListener( new TextWatcher( ) {

			private int mLastLength = 0;

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {
			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
			}

			@Override
			public void afterTextChanged( Editable s ) {
				int len = s.length( );
				// Shows a counter such as "42/300".
				tvTextLimitHint.setText( len + "/" + 300 );
				// The toast appears only when the text grows to exactly 300; going from 299 to 300
				// warns, but deleting or re-setting text at 300 does not.
				if( mLastLength < len && len == 300 ) {
					showToast( "亲，只能输入300个字哦！", Toast.LENGTH_LONG );
				}
				mLastLength = len;
			}
		} );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if( requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data ) {
			Uri selectedImage = data.getData( );

			String[ ] proj = { MediaStore.Images.Media.DATA };

			// Resolves a content URI to a file path through the DATA column. With no cursor the
			// URI's own path is used, and a cursor without that column or without rows leaves the
			// path null.
			Cursor actualimagecursor = managedQuery( selectedImage, proj, null, null, null );

			String picturePath = null;

			if( actualimagecursor != null ) {
				int actual_image_column_index = actualimagecursor.getColumnIndex( MediaStore.Images.Media.DATA );
				if( actual_image_column_index >= 0 && actualimagecursor.moveToFirst( ) ) {
					picturePath = actualimagecursor.getString( actual_image_column_index );
				}
			} else {
				picturePath = selectedImage.getPath( );
			}

			if( picturePath == null ) {
				return;
			}

			// The scaled bitmap is re-encoded at quality 100 into the temp file, so the viewer
			// always opens a local file. A decode or write failure is only printed, and the viewer
			// still opens.
			Bitmap bm = ImageViewHelper.decodeFileWithSizeLimite( UPLOAD_IMAGE_SIZE_LIMIT, picturePath );

			OutputStream os = null;
			try {
				os = new FileOutputStream( mTempImageFile );
				bm.compress( Bitmap.CompressFormat.JPEG, 100, os );
			} catch( Exception e ) {
				e.printStackTrace( );
			} finally {
				if( os != null ) {
					try {
						os.close( );
					} catch( Exception e ) {
						e.printStackTrace( );
					}
				}
			}

			startImageEditActivity( FROM_SDCARD );
		} else if( requestCode == RESULT_LOAD_FROM_CAMERA && resultCode == RESULT_OK ) {
			// The full-size camera photo is decoded scaled from the temp file and then written
			// back over the same file. This works because decoding finishes before the output
			// stream truncates it.
			String picturePath = mTempImageFile.getAbsolutePath( );
			Bitmap bm = ImageViewHelper.decodeFileWithSizeLimite( UPLOAD_IMAGE_SIZE_LIMIT, picturePath );
			try {
				OutputStream os = new FileOutputStream( mTempImageFile );
				bm.compress( Bitmap.CompressFormat.JPEG, 100, os );
				os.close( );
			} catch( Exception e ) {
				e.printStackTrace( );
				// On failure the user is told and the viewer is not opened.
				showToast( "图片处理失败！", Toast.LENGTH_LONG );
				return;
			}

			mNeedResizeBeforeUpload = false;

			startImageEditActivity( FROM_CAMERA );
		} else if( requestCode == REQUEST_CODE_VIEW_BIG && resultCode == 1003 ) {
			// image deleted in the viewer
			mViewInsertedImage.setVisibility( View.GONE );
		} else if( requestCode == REQUEST_CODE_VIEW_BIG && resultCode == 1000 ) {
			// viewer asked to pick from the album
			browseSdcard( );
		} else if( requestCode == REQUEST_CODE_VIEW_BIG && resultCode == 1001 ) {
			// viewer asked to take a photo
			lunchCamera( );
		} else if( requestCode == REQUEST_CODE_VIEW_BIG && resultCode == 1004 ) {
			// image confirmed in the viewer
			ImageViewHelper.loadLocalImage( mViewInsertedImage, 100, mTempImageFile.getAbsolutePath( ) );
			// Shown only after the viewer confirms, with the thumbnail loaded from the same temp
			// file.
			mViewInsertedImage.setVisibility( View.VISIBLE );
			mNeedResizeBeforeUpload = true;
		} else {
			super.onActivityResult( requestCode, resultCode, data );
		}
	}

	/**
	 * One listener serves all three views and tells them apart by identity; a view missing from
	 * the layout stays null and never matches.
	 */
	protected View.OnClickListener mClickListener = new View.OnClickListener( ) {

		@Override
		public void onClick( View v ) {

			if( v == mViewInsertFromAlbum ) {
				browseSdcard( );
			} else if( v == mViewInsertFromCamera ) {
				lunchCamera( );
			} else if( v == mViewInsertedImage ) {
				startImageEditActivity( FROM_EDIT );
			}

		}

	};
}
