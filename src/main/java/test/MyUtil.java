/*
 * Writes a string to a named file inside a betapp folder under external storage, creating that
 * folder first when absent; IO failures are logged and swallowed.
 */
package test;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MyUtil {
    public static void writeFile2(String fName, String str) {
        try {
            File sdDir = Environment.getExternalStorageDirectory();
            File rootDir = new File(sdDir + "/betapp");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File file = new File(rootDir, fName);

            // FileWriter replaces any existing content of the file rather than appending to it.
            FileWriter fos = new FileWriter(file);
            fos.write(str);
            fos.close();
        } catch (IOException e) {
            Log.e("tg", fName + "  write error!!!!!!!");
            Log.e("tg", e.getMessage());
            e.printStackTrace();
        }
    }
}
