/*
 * Static helpers for an image viewer, plus a small stateful folder deleter. Reading positions are
 * saved to and restored from a SQLite table keyed by the archive's file name and byte size, with
 * the database opened and closed on each call. Bitmaps are decoded with a sample size chosen from
 * file size, pixel size and heap limit, then optionally transformed by a matrix. The deleters walk
 * a directory tree depth first and advance one shared progress counter.
 */
package com.DrameZa.Activitys.Image.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.DrameZa.control.archive.ImageListManager;
import com.DrameZa.data.db.OptionsDao;
import com.DrameZa.data.db.OptionsTable;
import com.DrameZa.Activitys.FileSelect.support.ArchiveFileReader;
import com.DrameZa.util.path.PathUtil;
import com.DrameZaForTablet.R;

import java.io.File;
import java.util.ArrayList;

/**
 * ファイルの管理クラス
 *
 */
public final class ImageStorage
{
	/// SQL文字列リテラル用にシングルクォートをエスケープする
	private static String escapeQuotes( String value )
	{
		// Doubling each single quote lets names containing apostrophes sit inside the quoted
		// literals formatted below; null passes through unchanged.
		if( value == null )
			return null;
		return value.replace( "'", "''" );
	}
	
	/// 最終表示ページ位置のサブ処理 - 位置保存
	public static int saveRecentPosition( ImageListManager imageListManager, String fullArchivePath, int imageListSize, int position, String archivePath, String dataFolder )
	{
		/// 読み込みが完了していない場合
		if( imageListManager.isOpened() == false )
			return -1;

		// Returns -1 when the list is not opened yet or the title is null, and 0 otherwise,
		// including after a caught exception. The dataFolder argument is opened as the database
		// file itself.
		String title = PathUtil.getFileName( fullArchivePath );
		SQLiteDatabase db = SQLiteDatabase.openDatabase( dataFolder, null, SQLiteDatabase.OPEN_READWRITE );
		
		String archiveSize = Long.toString( new File( archivePath ).length() );
		Cursor cursor = null;
		try
		{
			if( title == null || title.length() < 0 )
				return -1;
			
			long archiveFileSize = new File( archivePath ).length();
			String selection = String.format( "WHERE Filename='%s' and ArchiveSize='%d'", escapeQuotes( title ), archiveFileSize );
			// The row is looked up by title and archive size. A cursor that is not past its end
			// counts as an existing row and is updated; otherwise a new row is inserted.
			cursor = OptionsDao.select( db, OptionsTable.NAMES[1], "Filename", selection );

			/// 存在チェック - 更新
			if( cursor.isAfterLast() == false )
			{
				String where = String.format( " Filename='%s' and ArchiveSize='%d'", escapeQuotes( title ), archiveFileSize );
				ContentValues values = new ContentValues();
				
				/// 値を更新する
				values.put( "RecentFilePosition", position );
				values.put( "ImageListSize", imageListSize );
				db.update( OptionsTable.NAMES[1], values, where, null );
			}
			/// 存在しない場合　- 新規
			else
			{
				ContentValues values = new ContentValues();
				values.put( "Filename", title );
				values.put( "RecentFilePosition", position );
				values.put( "ImageListSize", imageListSize );
				values.put( "ArchiveSize", archiveSize );
				
				/// 値を登録する
				String table = OptionsTable.NAMES[1];
				String whereCalse = (String)values.get( "Filename" );
				// An empty title skips the insert, so nothing is recorded when the path yields no
				// file name.
				boolean exist = whereCalse.length() > 0;
				if( exist )
				{
					db.insert( table, null, values );
				}
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			return 0;
		}
		finally
		{
			db.close();
			if( cursor != null )
			{
				cursor.close();
			}
		}
		return 0;
	}
	
	/// 最終表示ページ位置のサブ処理 - 位置取得
	public static int loadRecentPosition( String fullArchivePath, int imageListSize, long fileSize, String dataFolder )
	{
		// Matches list size, file name and byte size together, so a changed page count or file
		// size finds no row and yields 0. Failures, such as a non-numeric stored value, are
		// printed and also yield 0.
		String title = PathUtil.getFileName( fullArchivePath );
		SQLiteDatabase db = SQLiteDatabase.openDatabase( dataFolder, null, SQLiteDatabase.OPEN_READWRITE );
		int position = 0;
		Cursor cursor = null;
		try
		{
			String where = String.format( "where ImageListSize in ('%d') and Filename in('%s') and ArchiveSize in('%d')", imageListSize, escapeQuotes( title ), fileSize );
			cursor = OptionsDao.select( db, OptionsTable.NAMES[1], "RecentFilePosition", where );
			// Each pass advances first and reads only when the cursor stands at position 0, so
			// only the first row counts; the loop ends once moveToNext passes the last row.
			while( !cursor.isAfterLast() )
			{
				cursor.moveToNext();
				int p = cursor.getPosition();
				if( p == 0 )
				{
					String value = cursor.getString( 0 );
					position = Integer.parseInt( value );
				}
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			if( cursor != null )
				cursor.close();
			db.close();
		}
		return position;
	}

	/// 比率を守った画像の取得
	public static Bitmap decodeScaledBitmap( String targetPath, Matrix matrix )
	{
		// Returns null when the file is unreadable or decoding yields nothing. Otherwise it
		// returns a bitmap reduced for memory, then transformed by the matrix when one is given.
		Bitmap resized = null;
		File file = new File( targetPath );
		if( file.canRead() == false )
			return null;

		/// 画像の大きさを読み込み
		int w;
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile( targetPath, opt );
			w = opt.outWidth;
		}
		
		/// 画像の大きさを読み込み
		int h;
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile( targetPath, opt );
			h = opt.outHeight;
		}
		
		// ファイルの種類を調べる
		ArchiveFileReader checkFileType = new ArchiveFileReader( file );
		String extension = checkFileType.getExtension();
		
		/// デフォルトのサンプルサイズ
		int sampleSize = 1;
		long fileSize = file.length();

		boolean rawTest = false;
		if( extension.toLowerCase().equals( "bmp" ))
		{
			// Files over 5,000,000 bytes for BMP, or over 3,000,000 bytes for other types, start
			// at sample size 2.
			rawTest = fileSize > 5 * 1000 * 1000 ? true : false;
		}
		else
		{
			rawTest = fileSize > 3 * 1000 * 1000 ? true : false;
		}

		if( rawTest )
		{
			sampleSize = 2;
		}
		else
		{
			sampleSize = 1;
		}

		/// 画像がかなり大きな場合
		boolean resizeFlag = false;
		if( h > 2048 )
		{
			// This is integer division, so the rounding changes nothing: height 5000 gives 2, 7000
			// gives 3, and 2049 to 4095 gives 1, which is lifted to 2. The result replaces the
			// size-based value, and width is checked only when height is 2048 or less.
			sampleSize = Math.round( h / 2048 );

			/// 元が高解像度の場合
			if( sampleSize == 0 || sampleSize == 1 ) sampleSize = 2;
			resizeFlag = true;
		}
		else if( w > 2048 )
		{
			sampleSize = Math.round( w / 2048 );
			if( sampleSize == 0 || sampleSize == 1 ) sampleSize = 2;
			
			/// 元が高解像度の場合
			resizeFlag = true;
		}

		// 割り当てヒープメモリの取得
		long max = Runtime.getRuntime().maxMemory() / ( 1024 * 1024 );
		// A heap limit under 31 MB adds one more step of downsampling, so 2 becomes 3.
		if( max < 31 )
		{
			sampleSize++;
		}
		
		/// メモリーのステータスを見て設定を変える
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = sampleSize;

		Log.i( "SampleSize", "" + sampleSize );
		try
		{
			resized = BitmapFactory.decodeFile( targetPath, opt );
			
			// 手動で調整する場合
			if( resizeFlag )
			{
				h = resized.getHeight();
				w = resized.getWidth();

				// The decoder has already shrunk the image by inSampleSize, and this divides the
				// result by sampleSize again. A 3000x5000 file at sample size 2 decodes to about
				// 1500x2500 and ends near 750x1250.
				resized = Bitmap.createScaledBitmap( resized, w / sampleSize, h / sampleSize, true );				
			}
		}
		catch( Exception | OutOfMemoryError ex )
		{
			// Any failure, including running out of memory, triggers one retry at one sample step
			// coarser, without the extra rescale; a failure in this retry is not caught here.
			System.gc();
			opt.inSampleSize = sampleSize + 1;
			resized = BitmapFactory.decodeFile( targetPath, opt );
		}
		
		if( resized == null )
			return null;
		
		if( matrix != null )
		{
			w = resized.getWidth();
			h = resized.getHeight();
			resized = Bitmap.createBitmap( resized, 0, 0, w, h, matrix, true );
		}

		return resized;
	}
	
	/// マーケット画面を開く
	public static void openMarketPage( Activity activity )
	{
		// The market-scheme URI is handed to whichever installed app claims it.
		Uri marketUri = Uri.parse( "market://details?id=com.example.app" );
		// Without an app for the market scheme, the user is told so.
		try
		{
			activity.startActivity( new Intent( Intent.ACTION_VIEW, marketUri ));
		}
		catch( ActivityNotFoundException ex )
		{
			Toast.makeText( activity, R.string.NoMarket_Message, Toast.LENGTH_SHORT ).show();
		}
	}
	
	/**
	 * Shared by both recursive deleters and advanced once per visited entry and once per finished
	 * directory. Nothing in this class resets it, so a second run on the same instance keeps
	 * counting from where the first stopped.
	 */
	int progress = 0;
	
	/**
	 * 再帰的で指定されたディレクトリを削除する
	 * @param path 削除するディレクトリのパス
	 * @param dialog 進捗を表示するダイアログ
	 */
	private int deleteRecursive( File path, ProgressDialog dialog )
	{
		// Children go first because File.delete does not remove a non-empty directory; delete
		// results are ignored, so an entry that cannot be removed simply stays.
		for( File file : path.listFiles())
		{
			/// プログレスバーを見る設定
			if( dialog != null )
				dialog.setProgress( progress++ );
			if( file.isDirectory())
			{
				deleteRecursive( file, dialog );
				file.delete();
			}
			else
			{
				file.delete();
			}
		}
		if( dialog != null )
			dialog.setProgress( progress++ );

		return 0;
	}
	
	/**
	 * ファイルの比較削除
	 */
	private int deleteRecursiveListed( File path, ProgressDialog dialog, ArrayList imageList )
	{
		for( File file : path.listFiles())
		{
			/// プログレスバーを見る設定
			if( dialog != null )
				dialog.setProgress( progress++ );
			if( file.isDirectory())
			{
				deleteRecursiveListed( file, dialog, imageList );
				file.delete();
			}
			else
			{
				// Entries must be Strings or the cast throws ClassCastException; a directory
				// emptied this way is removed after its recursion, and one still holding an
				// unlisted file stays.
				for( Object name : imageList )
				{
					String imagePath = (String)name;
					// A file is deleted when a list entry is its full path.
					if( imagePath.equals( file.getAbsolutePath()))
					{
						file.delete();
						break;
					}
				}
			}
		}
		if( dialog != null )
			dialog.setProgress( progress++ );

		return 0;
	}
	
	/// フォルダを削除する
	public final boolean deleteFolder( File targetFolder, ProgressDialog dialog )
	{
		// listFiles is null when the target is not a directory or cannot be read, and then nothing
		// is deleted; true is returned in both cases.
		if( targetFolder.listFiles() != null )
		{
			deleteRecursive( targetFolder, dialog );
			targetFolder.delete();
		}
		return true;
	}
	
	public final boolean deleteFolderListed( File targetFolder, ProgressDialog dialog, ArrayList imageList )
	{
		// The same walk, but only files named in imageList are removed, so the target folder
		// survives whenever an unlisted file remains.
		if( targetFolder.listFiles() != null )
		{
			deleteRecursiveListed( targetFolder, dialog, imageList );
			targetFolder.delete();
		}
		return true;
	}
}
