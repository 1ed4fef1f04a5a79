/*
 * Reports the free bytes on the file system that holds a path, using StatFs. One shared instance
 * is recomputed on every getInstance call, so it holds the figures for the path asked for last.
 */
package com.DrameZa.Activitys.FileSelect.support;

import android.os.StatFs;

import java.io.File;

public final class StorageSpaceChecker
{
    private static StorageSpaceChecker instance;
    private long availableBytes;
    private long fileSize;

    private StorageSpaceChecker(String path)
    {
        refresh(path);
    }

    public static synchronized StorageSpaceChecker getInstance(String path)
    {
        if(instance == null)
            instance = new StorageSpaceChecker(path);
        instance.refresh(path);
        return instance;
    }

    private void refresh(String path)
    {
        File file = new File(path);
        StatFs statfs = new StatFs(file.getAbsolutePath());
        // Both factors are widened to long before multiplying, so 4096-byte blocks times 1,000,000
        // free blocks gives 4,096,000,000 instead of overflowing int.
        availableBytes = (long)statfs.getBlockSize() * (long)statfs.getAvailableBlocks();
        fileSize = file.length();
    }

    public final long getAvailableBytes()
    {
        return availableBytes;
    }

}
