package com.calvevel.eiyo.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the bundled asset w.db to the target file, creating parent directories first; an existing
 * file at that path is overwritten.
 */
final class DatabaseCopyTask implements Runnable {
    final File file;
    final Context context;

    DatabaseCopyTask(File file1, Context context1) {
        file = file1;
        context = context1;
    }

    public final void run() {
        file.getParentFile().mkdirs();
        try (InputStream inputstream = context.getAssets().open("w.db");
             FileOutputStream fileoutputstream = new FileOutputStream(file)) {
            byte abyte0[] = new byte[8192];
            do {
                // Reads up to 8192 bytes at a time; -1 marks the end of the asset, and only the i
                // bytes actually read are written.
                int i = inputstream.read(abyte0, 0, 8192);
                if (i == -1)
                    break;
                fileoutputstream.write(abyte0, 0, i);
            } while (true);
            return;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            // A part copy is no database: without the file, the next start copies it again.
            file.delete();
        }
        return;
    }
}
