/*
 * A page-jump dialog pairing a seek bar and a text field, both starting at the current page. jump
 * reads the seek bar, reports the chosen page to the registered listener and closes the dialog.
 * The button, editor, text and seek bar listeners each receive this dialog and, where needed, the
 * views they coordinate.
 */
package com.DrameZa.Activitys.Image.pagejump;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.DrameZa.ImageViewStrings;
import com.DrameZa.ResourceIds;
import com.DrameZa.ViewIds;

public final class PageJumpDialog extends Dialog
{
	private OnPageJumpListener listener;
	
	protected final void jump()
	{
        SeekBar seekbar = ((SeekBar)findViewById( ViewIds.pageSeekBar ));
        // The seek bar holds the page plus one, so progress 1 maps back to page 0; setListener
        // must be called before this runs, or the null listener throws.
        int jumpPage = seekbar.getProgress() - 1;
        listener.onPageJump( jumpPage );
        dismiss();
	}
	
	public final void setListener( OnPageJumpListener jumpListener )
	{
		listener = jumpListener;
	}
	
	/// ページジャンプ画面のコンストラクタ
    public PageJumpDialog( Context context, int currentPage, int pageMax )
	{
		super( context );
    	
		setTitle( ImageViewStrings.pageJumpTitle );
        setContentView( ResourceIds.pageJumpLayout );

        Button okbtn = (Button)findViewById( ViewIds.okButton );
        Button cancelbtn = (Button)findViewById( ViewIds.cancelButton );
        SeekBar seekbar = (SeekBar)findViewById( ViewIds.pageSeekBar );
        EditText edittext = (EditText)findViewById( ViewIds.pageEdit );
        TextView maxPage = (TextView)findViewById( ViewIds.maxPageText );
        maxPage.setText( Integer.toString( pageMax ));

        /// ページジャンプをキャンセルする
        cancelbtn.setOnClickListener( new PageJumpCancelListener( this ));

        /// ページジャンプを実行する
        okbtn.setOnClickListener( new PageJumpOkListener( this ));
        
        /// エディットの設定
        edittext.setImeOptions( EditorInfo.IME_ACTION_GO );
        edittext.setImeActionLabel( context.getString( ImageViewStrings.pageJumpAction ), KeyEvent.KEYCODE_ENTER);

        /// エディットボックスのリターンイベント設定
        edittext.setOnEditorActionListener( new PageJumpEditorActionListener( this ));

        // データ変更時のリスナー設定
        edittext.addTextChangedListener( new PageJumpTextWatcher( this, pageMax, edittext, seekbar ));

        /// シークバーの初期設定
        seekbar.setMax( pageMax );
        // Both change listeners are attached before the starting values below are set, so those
        // calls already reach them.
        seekbar.setOnSeekBarChangeListener( new PageJumpSeekBarListener( this, edittext ));

        /// 開始位置設定
        edittext.setText( Integer.toString( currentPage ));
        // Progress currentPage + 1 keeps the one-step offset that jump undoes; with max pageMax,
        // the highest page jump can report is pageMax minus one.
        seekbar.setProgress( currentPage + 1 );
    }
    
}
