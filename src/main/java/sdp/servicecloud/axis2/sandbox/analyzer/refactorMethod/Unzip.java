/*
 * Extracts every entry of a zip archive under a target directory, creating that directory and any
 * missing parent folders, and refuses any entry whose canonical path falls outside it. main shows
 * the intended order of use: unpack an archive, copy two files from ShareVar locations into it,
 * then start an EggTimer that hands the folder to ZipUtils a minute later.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class Unzip {
	/**
	 * To unzip the package file of the service
	 * 
	 * @param directory
	 * @param file
	 *  
	 */
	public static void unzipFile(String directory,File file) throws Exception {
		ZipFile zip = new ZipFile(file);// the file to unzip
		File parent =  new File(directory);
		if(!parent.exists()){
			// The archive is already open here, so a failed mkdirs throws with the ZipFile still
			// open.
			boolean suc=parent.mkdirs();
			if(!suc) 
				throw new Exception("\u521b\u5efa\u89e3\u538b\u76ee\u5f55 \""+parent.getAbsolutePath()+"\" \u5931\u8d25");
		}
		//all files
		for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String zipname = entry.getName();

			entry = zip.getEntry(zipname);
			// reject entries that would be extracted outside the target directory
			String targetPath = new File(directory+"/"+entry.getName()).getCanonicalPath();
			String parentPath = parent.getCanonicalPath();
			// Canonical paths resolve "..", so an entry such as "../x" lands above the target and
			// is rejected; the appended separator keeps a sibling such as "D:/file10" from passing
			// as inside "D:/file1".
			if (!targetPath.equals(parentPath) && !targetPath.startsWith(parentPath + File.separator))
				throw new Exception("Invalid zip entry \""+entry.getName()+"\"");
			if (entry.isDirectory()) {

				// Directory entries only create folders and carry no data, so the loop moves on.
				File child = new File(directory+"/"+entry.getName());
				if (!child.exists()) {
					boolean suc = child.mkdirs();
					if(!suc) 
						throw new Exception("\u521b\u5efa\u89e3\u538b\u5b50\u76ee\u5f55 \""+child.getAbsolutePath()+"\" \u5931\u8d25");
				}
				continue;
			}

			InputStream zis = zip.getInputStream(entry);
			File child = new File(directory+"/"+entry.getName());
			// A file entry may come before its directory entry, or have none, so its parent
			// folders are made here too.
			File parentfile = child.getParentFile();
			if(!parentfile.exists()){
				boolean suc = parentfile.mkdirs();
				if(!suc)
					throw new Exception("\u521b\u5efa\u89e3\u538b\u5b50\u76ee\u5f55 \""+parentfile.getAbsolutePath()+"\" \u5931\u8d25");
			}

			// An existing file at this path is overwritten.
			FileOutputStream output = new FileOutputStream(child);

			byte[] buffer = new byte[1024 * 10];
			int bytesRead = 0;
			// The loop ends when read returns -1 at the end of the entry.
			while ((bytesRead = zis.read(buffer)) > 0) {
				output.write(buffer, 0, bytesRead);
			}
			zis.close();
			output.flush();
			output.close();
		}
		zip.close();
	}
 
	/**
	 * main method of unzip
	 */
	public static void main(String[] args) throws Exception {
		Unzip.unzipFile("D:/file1", new File("C:/fileInvo.aar"));	
		CopyFiles cpi=new CopyFiles();
		cpi.copyFile(ShareVar.aopfiledir,"D:/file1/META-INF/aop.xml");
		cpi.copyFile(ShareVar.cutfiledir, "D:/file1/aspecttry/fileIsolation.class");
		EggTimer eggTimer=new  EggTimer(1, "D:/file1", "D:/file.aar", "file1");
		eggTimer.start();
	}
}
