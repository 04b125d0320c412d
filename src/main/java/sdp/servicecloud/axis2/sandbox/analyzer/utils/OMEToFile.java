package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMText;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class OMEToFile {
	
	/**
	 * Build the OMElement of the service
	 * 
	 * @param file The file of the service
	 * @return OMElement of the service
	 */
	//encapsulate the aar
	OMElement buildSOAPEnvelope(File file){
		OMFactory omFactory = OMAbstractFactory.getOMFactory();  
        OMElement element = omFactory.createOMElement("deployRemoteService", null);
        
        OMElement fileContent = omFactory.createOMElement("fileData" , null);
        FileDataSource dataSource = new FileDataSource(file);  
        DataHandler dh = new DataHandler(dataSource);  
        OMText textData = omFactory.createOMText(dh,true);
        fileContent.addChild(textData);    
        
        OMElement fileName = omFactory.createOMElement("fileName",null);
        fileName.setText(file.getName());        
        element.addChild(fileName);
        element.addChild(fileContent);
		
		System.out.println(element);
		return element;
	}	
	
	public File getFile(OMText textData){
        DataHandler dh1 = (DataHandler) textData.getDataHandler();  
        FileDataSource f = (FileDataSource)dh1.getDataSource();
	    File file = f.getFile();
		return file;
	}
	
	/**
	 * Write the service file carried in the OMElement to disk
	 * 
	 * @param ome OMElement
	 * @return path of the written service file
	 */
	public String OMToFile(OMElement ome){
		String path = "";
		// fileName should come before fileData, because the data is written to whatever path is
		// set at that point, which is "" before the name is seen.
		for(Iterator iter = ome.getChildElements();iter.hasNext();){       
           OMElement  ele=(OMElement)iter.next();
           if(ele.getLocalName().equals("fileData")){
           OMText omt = (OMText) ele.getFirstOMChild();
           TextToFile xtf = new TextToFile();
           xtf.OMTextToFile(omt,path);
           }else if(ele.getLocalName().equals("fileName")){
        	 path = resolveInBase(ShareVar.getZip, ele.getText());     	            	   
           }
           }
		return path;
	}
	
	/**
	 * The name must resolve to a path strictly inside base, so "../x" or an empty name is
	 * rejected.
	 */
	private String resolveInBase(String base, String name){
		Path basePath = Paths.get(base).toAbsolutePath().normalize();
		Path target = basePath.resolve(name).normalize();
		if (target.equals(basePath) || !target.startsWith(basePath)) {
			throw new IllegalArgumentException("Invalid file name \"" + name + "\"");
		}
		// The returned string is base joined to the raw name, not the normalized path.
		return base + name;
	}
	
	public static void main(String[] args) throws Exception {
		OMEToFile om = new OMEToFile();
	    File file=new File("D:\\fileInvo.aar");
	    om.buildSOAPEnvelope(file);	    
	}
}
