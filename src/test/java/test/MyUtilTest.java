package test;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyUtil.writeFile2: each file goes into the betapp folder of the external storage; a second write replaces it. */
@RunWith(RobolectricTestRunner.class)
public class MyUtilTest {

	@Test
	public void writesFilesUnderTheExternalStorageFolder() throws Exception {
		MyUtil.writeFile2("bets.txt", "20150001,3,1");
		MyUtil.writeFile2("notes.txt", "主队胜");
		MyUtil.writeFile2("bets.txt", "20150002,1");

		File dir = new File(Environment.getExternalStorageDirectory(), "betapp");
		assertEquals("20150002,1", read(new File(dir, "bets.txt")));
		assertEquals("主队胜", read(new File(dir, "notes.txt")));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
