/*
 * Loads the image viewer's display options from the app database's options table and applies two
 * of them to the activity. Each option is a row found by its OptionName. Every field keeps its
 * default when no row matches: orientation Portrait, the fit strings empty, the flags false. The
 * getters return what loadSettings last read, and only imageFit can also be set directly.
 */
package com.DrameZa.Activitys.Image.control;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DrameZa.AppPaths;
import com.DrameZa.Activitys.Image.ImageViewActivity;
import com.DrameZa.data.db.OptionsDao;
import com.DrameZa.data.db.OptionsTable;

/**
 * 画像表示を制御するクラス
 */
public final class ViewSettings
{
	/**
	 * The activity receives the orientation and keep-screen-on calls made at the end of
	 * loadSettings.
	 */
	ImageViewActivity activity;
	/// 画面の向き
	private String orientation = "Portrait";		/// 回転の設定
	
	/// 画像のフィット設定
	private String imageFit = "";					/// 画面に適応する設定
	
	/// 画像の自動移動
	private boolean viewMovement = false;			/// 自動ページ移動
	
	/// 画面を常に灯す応する設定
	private boolean displayAlwaysOn = false;	/// 画面の点灯状態設定
	
	/// スクリーンサイズへの対応設定
	private String screenFit = "";					/// 画像をスクリーンに適応させる設定
	
	/// コンストラクタ
	public ViewSettings( ImageViewActivity activity )
	{
		this.activity = activity;
	}
	
	/// 画像の表示方向が返される
	public final String getOrientation()
	{
		return orientation;
	}
	
	public final void setImageFit( String value )
	{
		imageFit = value;
	}
	
	public final String getImageFit()
	{
		return imageFit;
	}
	
	public final boolean isViewMovement()
	{
		return viewMovement;
	}
	
	public final boolean isDisplayAlwaysOn()
	{
		return displayAlwaysOn;
	}
	
	/// スクリーンにフィットさせる設定が返される
	public final String getScreenFit()
	{
		return screenFit;
	}
	
	/**
	 * 全ての設定をの読み込む
	 */
	public final void loadSettings()
	{
		// Opened read-write on each call and closed in finally. An exception in any query is
		// printed and skips every later step, including the orientation change and the
		// keep-screen-on call that otherwise always runs.
		SQLiteDatabase db = SQLiteDatabase.openDatabase( AppPaths.DATA_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE );
		try
		{
			{
				/// 表示方向設定取得
				String where = String.format( "where %s in ('%s') ", "OptionName", "ViewState" );
				Cursor cursor = OptionsDao.select( db, OptionsTable.NAMES[2], "OptionValue", where );
				// The cursor advances before each read and only the row at position 0 is taken, so
				// with several matching rows the first wins; each option below repeats this
				// pattern.
				while( !cursor.isAfterLast() )
				{
					cursor.moveToNext();
					int p = cursor.getPosition();
					if( p == 0 )
					{
						orientation = cursor.getString( 0 );
					}
				}
				cursor.close();
			}

			{
				/// 画像フィットさせる項目の設定取得
				String where = String.format( "where %s in ('%s') ", "OptionName", "ImageFit" );
				Cursor cursor = OptionsDao.select( db, OptionsTable.NAMES[2], "OptionValue", where );
				while( !cursor.isAfterLast() )
				{
					cursor.moveToNext();
					int p = cursor.getPosition();
					if( p == 0 )
					{
						imageFit = cursor.getString( 0 );
					}
				}
				cursor.close();
			}

			{
				/// 自動ページ制御取得 ( true, false )
				String where = String.format( "where %s in ('%s') ", "OptionName", "ViewMovement" );
				Cursor cursor = OptionsDao.select( db, OptionsTable.NAMES[2], "OptionValue", where );
				while( !cursor.isAfterLast() )
				{
					cursor.moveToNext();
					int p = cursor.getPosition();
					if( p == 0 )
					{
						String value = cursor.getString( 0 );
						// parseBoolean gives true only for the word true in any letter case;
						// anything else, null included, gives false.
						viewMovement = Boolean.parseBoolean( value );
					}
				}
				cursor.close();
			}

			{
				/// 画面定期ロック解除設定取得( true, false )
				String where = String.format( "where %s in ('%s') ", "OptionName", "DisplayAlwaysOn" );
				Cursor cursor = OptionsDao.select( db, OptionsTable.NAMES[2], "OptionValue", where );
				while( !cursor.isAfterLast() )
				{
					cursor.moveToNext();
					int p = cursor.getPosition();
					if( p == 0 )
					{
						String value = cursor.getString( 0 );
						displayAlwaysOn = Boolean.parseBoolean( value );
					}
				}
				cursor.close();
			}

			{
				/// スクリーン表示設定取得
				String where = String.format( "where %s in ('%s') ", "OptionName", "ScreenFit" );
				Cursor cursor = OptionsDao.select( db, OptionsTable.NAMES[2], "OptionValue", where );
				while( !cursor.isAfterLast() )
				{
					cursor.moveToNext();
					int p = cursor.getPosition();
					if( p == 0 )
					{
						String value = cursor.getString( 0 );
						screenFit = value;
					}
				}
				cursor.close();
			}
			
			// 表示方向の変更
	        if( orientation.compareTo( "Portrait" ) == 0 )
	        	activity.setOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	        // Portrait_Reverse starts a new chain, separate from the Portrait test above; a value
	        // matching none of the four names leaves the orientation as the activity has it.
	        if( orientation.compareTo( "Portrait_Reverse" ) == 0 )
	        	activity.setOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT );
			else if( orientation.compareTo( "LandScape" ) == 0 )
	        	activity.setOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
			else if( orientation.compareTo( "LandScape_Reverse" ) == 0 )
	        	activity.setOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
			
			// 画面を常に点灯させる場合
			activity.applyKeepScreenOn();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			db.close();
		}
	}
}
