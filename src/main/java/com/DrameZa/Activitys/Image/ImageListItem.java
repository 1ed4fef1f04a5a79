/*
 * A plain holder of two strings, set once in the constructor; the list view argument is not
 * stored.
 */
package com.DrameZa.Activitys.Image;

/**
 * One row of the image list: the image's file name and the folder it sits in.
 */
final class ImageListItem
{

    final String fileName;
    final String folderName;

    ImageListItem(ImageListView imagelistview, String fileName, String folderName)
    {
        this.fileName = fileName;
        this.folderName = folderName;
    }
}
