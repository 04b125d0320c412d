package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CopyFolder {
	/**
	 * To copy the file
	 * 
	 * @param srcFile The original source file
	 * @param last The path of the file
	 * 
	 */
	public  void srcIsFile(File srcFile , String last) throws IOException{
		
			// The copy lands directly inside the folder named by last, under the source file's own
			// name; last must already exist.
			File disFile = new File(last + File.separator + srcFile.getName());
				if(!disFile.exists()){
					disFile.createNewFile();
					
				}
			FileInputStream fis = new FileInputStream(srcFile);
			FileOutputStream fos = new FileOutputStream(disFile);
			byte[] buffer = new byte[1024*1024];
			int len;
			// The loop runs while available() reports unread bytes, so each read fills at most 1
			// MB from the current position.
			while (fis.available() > 0) {
				len = fis.read(buffer);
				fos.write(buffer, 0, len);
			}
			//At this point, must use flush() for buffer output
			fos.flush();
			//close file stream
			fis.close();
			fos.close();

	}
	
	/**
	 * To operate the copy of the folder
	 * 
	 * @param src The original source folder
	 * @param last The path of the folder
	 * 
	 */	
	public  void copyFile(String src ,String last) throws IOException{
		// A folder's copy is created inside last before the children are copied into it; any
		// other source is copied as a file.
		File srcFile = new File(src);
		if(srcFile.isDirectory()){
			// in order to copy all files and folders,need create folder first 
			File disFile = new File(last + File.separator + srcFile.getName());
			if(!disFile.exists()){
				disFile.mkdir();
			}
			// The children are copied recursively, each into the newly created copy of their
			// parent folder.
			File[] files = srcFile.listFiles();
			for(int i=0;i<files.length;i++){
				copyFile(src + File.separator + files[i].getName(), last + File.separator + disFile.getName() );
			}
		}else{
			srcIsFile(srcFile, last);
	    }
   }
  }
