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

    DatabaseCopyTask(File file, Context context) {
        this.file = file;
        this.context = context;
    }

    public final void run() {
        file.getParentFile().mkdirs();
        try (InputStream input = context.getAssets().open("w.db");
             FileOutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            do {
                // Reads up to 8192 bytes at a time; -1 marks the end of the asset, and only the
                // count bytes actually read are written.
                int count = input.read(buffer, 0, 8192);
                if (count == -1)
                    break;
                output.write(buffer, 0, count);
            } while (true);
        } catch (IOException e) {
            e.printStackTrace();
            // A part copy is no database: without the file, the next start copies it again.
            file.delete();
        }
    }
}
