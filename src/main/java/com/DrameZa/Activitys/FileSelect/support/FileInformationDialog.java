/*
 * Fills a dialog with one file's name, type icon, format, folder and size. showFileInfo joins
 * folder and name into a path, asks ArchiveFileReader for the extension and size, picks a Bitmap
 * from the shared FileTypeIcons by extension, and writes each text through setFormatLabel. The
 * constructor sets the layout, so the view lookups in showFileInfo depend on it being set first.
 */
package com.DrameZa.Activitys.FileSelect.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.DrameZa.logic.image.FileTypeIcons;
import com.DrameZaForTablet.R;

import java.io.File;
import java.util.LinkedList;

public final class FileInformationDialog extends Dialog
{
    private Context context;

    public FileInformationDialog(Context context)
    {
        super(context);
        this.context = context;
        setContentView(R.layout.layout_fileinformationdialog);
        setTitle(R.string.FileInformationDialog_Title);
    }

    // Size in KB with a ',' after every three digits
    private static String formatSize(long l)
    {
        // Bytes become whole kilobytes by integer division, so anything under 1024 bytes shows as
        // 0KB; e.g. 1,500,000 bytes gives 1464, printed as 1,464KB.
        String s = (new StringBuilder()).append(l / 1024L).toString();
        LinkedList linkedlist = new LinkedList();
        int i = 1;
        for(int j = s.length() - 1; j >= 0; j--)
        {
            char c = s.charAt(j);
            // Digits are walked from the right and prepended, with a comma in front of every third
            // one except the leftmost, so 123456 becomes 123,456 with no leading comma.
            if(i % 3 == 0 && j != 0)
            {
                linkedlist.addFirst(Character.valueOf(c));
                linkedlist.addFirst(Character.valueOf(','));
            } else
            {
                linkedlist.addFirst(Character.valueOf(c));
            }
            i++;
        }

        StringBuffer stringbuffer = new StringBuffer();
        for(int k = 0; k < linkedlist.size(); k++)
            stringbuffer.append(((Character)linkedlist.get(k)).charValue());

        return (new StringBuilder()).append(stringbuffer.toString()).append("KB").toString();
    }

    private void setFormatLabel(int id, String s)
    {
        TextView v = (TextView)findViewById(id);
        String s1;
        // zip and rar share one fixed format string and the four image extensions share another,
        // each inserting the extension after "*."; matching is exact and case-sensitive, and s
        // must not be null.
        if(s.equals("zip"))
            s1 = String.format("\uC555\uCD95\uD30C\uC77C(*.%s)", new Object[] {
                s
            });
        else
        if(s.equals("rar"))
            s1 = String.format("\uC555\uCD95\uD30C\uC77C(*.%s)", new Object[] {
                s
            });
        else
        if(s.equals("jpg"))
            s1 = String.format("\uADF8\uB9BC\uD30C\uC77C(*.%s)", new Object[] {
                s
            });
        else
        if(s.equals("png"))
            s1 = String.format("\uADF8\uB9BC\uD30C\uC77C(*.%s)", new Object[] {
                s
            });
        else
        if(s.equals("gif"))
            s1 = String.format("\uADF8\uB9BC\uD30C\uC77C(*.%s)", new Object[] {
                s
            });
        else
        if(s.equals("bmp"))
            s1 = String.format("\uADF8\uB9BC\uD30C\uC77C(*.%s)", new Object[] {
                s
            });
        else
            s1 = null;
        // Any other text, including the name, folder and size that showFileInfo passes, is shown
        // unchanged unless it exactly equals one of the six extensions.
        if(s1 != null)
            v.setText(s1);
        else
            v.setText(((CharSequence) (s)));
    }

    public final void showFileInfo(String fileName, String folder)
    {
        String filePath = folder + "/" + fileName;
        ArchiveFileReader archivefilereader = new ArchiveFileReader(new File(filePath));
        setFormatLabel(R.id.FileInformationDialog_TextView_FileName, fileName);
        String extension = archivefilereader.getExtension();
        ImageView imageview = (ImageView)findViewById(R.id.FileInformationDialog_ImageView_FileIcon);
        FileTypeIcons fileiconset = FileTypeIcons.getInstance(getContext());
        Bitmap bitmap;
        // Only exact lowercase zip and rar get their own icons; every other extension, ZIP
        // included, gets the default one.
        if(extension.equals("zip"))
            bitmap = fileiconset.getZipIcon();
        else
        if(extension.equals("rar"))
            bitmap = fileiconset.getRarIcon();
        else
            bitmap = fileiconset.getDefaultIcon();
        imageview.setImageBitmap(bitmap);
        setFormatLabel(R.id.FileInformationDialog_TextView_FileFormat_Content, archivefilereader.getExtension());
        setFormatLabel(R.id.FileInformationDialog_TextView_FileLocation_Content, folder);
        setFormatLabel(R.id.FileInformationDialog_TextView_FileSize_Content, formatSize(archivefilereader.getSize()));
    }
}
