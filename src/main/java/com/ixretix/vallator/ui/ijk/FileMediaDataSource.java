/*
 * Gives the player random-access reads over one local file. The constructor opens it read-only and
 * records its length for getSize. readAt seeks only when the file pointer is not already at the
 * requested position. close zeroes the size and releases the handle.
 */
package com.ixretix.vallator.ui.ijk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource  implements IMediaDataSource {

    private RandomAccessFile file;
    private long size;

    public FileMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        size = this.file.length();
    }

    @Override
    public void close() throws IOException {
        size = 0;
        file.close();
        file = null;
    }

    @Override
    public long getSize() throws IOException {
        return size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (file.getFilePointer() != position) {
            file.seek(position);
        }
        // A zero-length request returns 0 without reading, though the seek above has already moved
        // the pointer.
        if (size == 0) {
            return 0;
        }
        return file.read(buffer, offset, size);
    }
}
