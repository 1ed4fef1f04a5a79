/*
 * A dialog showing an image's path, resolution and file size next to a small preview. The
 * constructor does all the work: it inflates the layout, wires OK to dismiss, caps the filename
 * width from the screen metrics, decodes a downsampled thumbnail and fills the text views. Nothing
 * is loaded later, so the content is fixed once the dialog is built.
 */
package com.DrameZa.Activitys.Image.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.DrameZaForTablet.R;

public final class ImageInfoDialog extends Dialog
{
	View.OnClickListener okListener;

	public ImageInfoDialog( Context context, String imagePath, String fileResolution, String fileSize )
	{
		super( context );
		
        this.setContentView( R.layout.layout_imageinformation );
        
		this.setTitle( context.getString( R.string.ImageInformation_Title ));

        Button okButton = (Button)findViewById( R.id.Button_Ok );

        /// 終了ボタンイベント
        okListener = new DismissClickListener( this );

        /// 終了ボタンクリック
        okButton.setOnClickListener( okListener );

        TextView viewFilename = (TextView)this.findViewById( R.id.TextView_FileName );
        TextView viewResolution = (TextView)this.findViewById( R.id.TextView_FileResolution );
        TextView viewSize = (TextView)this.findViewById( R.id.TextView_FileSize );
        ImageView viewThumbnail = (ImageView)this.findViewById( R.id.ImageInformation_preview );
        
        // ファイル名の制限
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity or this cast throws; the Activity supplies the window
        // manager that gives the display metrics.
        Activity activity = (Activity)context;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        {
            int width = metrics.widthPixels; //画面サイズ取得
            // Three fifths of the screen width, computed in integer steps: a 1080-pixel screen
            // gives 216 * 3 = 648.
            width = ( width / 5 ) * 3;

            viewFilename.setMaxWidth( width ); //テキスト幅を設定
        }

        // プレビューを表示する
        {
            // 1 / 4 に縮小して読み込む
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decodes at about a quarter of each side to keep the preview cheap. decodeFile
            // returns null for an unreadable or non-image file, and the width call below then
            // throws.
            opt.inSampleSize = 4;

            // rawレベルでSAMPLERSIZEを指定して読み込む
            Bitmap bitmap = BitmapFactory.decodeFile( imagePath, opt );
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            
            // 画面幅の 1 / 6 サイズ
            int width = metrics.widthPixels / 6;

            // The thumbnail is one sixth of the screen wide, with its height kept in proportion:
            // on a 1080 screen the width is 180, and a 1000x1500 decode becomes 180x270.
            int height = ( h * width ) / w;
            Point p = new Point( width, height );

            Bitmap resizedBitmap = Bitmap.createScaledBitmap( bitmap, p.x, p.y, false );
            viewThumbnail.setImageBitmap( resizedBitmap );
        }

        /// 値の設定
        viewFilename.setText( imagePath );
        viewResolution.setText( fileResolution );
        viewSize.setText( fileSize );
    }
}
