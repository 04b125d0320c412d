package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.activation.DataHandler;

import org.apache.axiom.om.OMText;

public class TextToFile {

	/**
	 * Write the binary data that the text carries to path
	 * 
	 * @param omt OMText holding the service file
	 * @param path path of the file to write
	 */
	public void OMTextToFile(OMText omt, String path) {
		File file = new File(path);
		// getAbsoluteFile lets a bare file name still give a parent folder to create.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				((DataHandler) omt.getDataHandler()).writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// IO errors are printed here and are not passed to the caller.
			e.printStackTrace();
		}
	}
}
