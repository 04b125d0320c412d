/*
 * Appends two records for the same service, one from another user, to the shared log and captures
 * what LogGet's main prints, expecting only the testuser record.
 */
package sdp.servicecloud.axis2.sandbox.log;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class LogGetTest {

	@Test
	public void mainFindsTheRecordOfItsService() throws Exception {
		new File(ShareVar.log).getAbsoluteFile().getParentFile().mkdirs();
		// Append mode keeps the records already in the log.
		FileWriter writer = new FileWriter(ShareVar.log, true);
		writer.write("[ERROR] java/lang/System/exit,otheruser,networkcall.aar,pkg/Quit,quit 2011-04-25 19:30:49,120\n");
		writer.write("[ERROR] java/lang/System/exit,testuser,networkcall.aar,pkg/Quit,quit 2011-04-25 19:30:49,123\n");
		writer.close();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			LogGet.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String lines = printed.toString();
		assertTrue(lines.contains("java/lang/System/exit,testuser,networkcall.aar,pkg/Quit,quit"));
		// The otheruser record matches the service but must still be filtered out by user.
		assertTrue(!lines.contains("otheruser"));
	}
}
