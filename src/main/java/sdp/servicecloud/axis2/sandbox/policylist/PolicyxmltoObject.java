/*
 * Reads the policy XML file into a map through Axiom. xmlObject opens the file, filetoElement
 * builds the document tree from a StAX reader, and getElement walks that tree two levels deep.
 * Each child of the root is treated as a policy type and each grandchild as one property of it.
 * Results accumulate through a single PolicyObject and come back from its getPolicyobjectlist.
 */
package sdp.servicecloud.axis2.sandbox.policylist;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMDocument;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMException;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;

import sdp.servicecloud.axis2.sandbox.context.PolicyObject;

public class PolicyxmltoObject {
	
	/**
	 * The argument is ignored; the fixed policy file is read and closed.
	 */
	public HashMap xmlObject(File xmlfile) throws IOException{
		// the argument is replaced by the fixed policy file
		xmlfile = new File("./src/PolicyListL1.xml");
		
		FileInputStream in = new FileInputStream(xmlfile);
		OMElement xmlnode = filetoElement(in);
		
		HashMap policyobjectlist = getElement(xmlnode);
		// The stream is closed only after getElement has walked the tree, because the Axiom
		// builder pulls elements from it as they are visited.
		in.close();
		return policyobjectlist;
	}
	
	public OMElement filetoElement(FileInputStream in){
	XMLInputFactory parserFactory = XMLInputFactory.newInstance();
	// External entities are not resolved while the policy file is parsed.
	parserFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	OMDocument doc = null;
	OMElement cre = null;
	try {
	XMLStreamReader reader = parserFactory.createXMLStreamReader(in);
	StAXOMBuilder builder=new StAXOMBuilder(reader); 
	doc=builder.getDocument(); 
	cre= doc.getOMDocumentElement();
	} catch (Exception ex) {
	ex.printStackTrace(System.out);
	// A parse error goes to the caller.
	throw new OMException(ex);
	}
	return cre;
	}
	
	public HashMap getElement(OMElement element){
		PolicyObject policyobject = new PolicyObject();
		Iterator iter = element.getChildElements();
		while(iter.hasNext()){
			OMElement ele = (OMElement)iter.next();
			Iterator iter_node = ele.getChildElements();
			while(iter_node.hasNext()){
			OMElement node = (OMElement)iter_node.next();
			// For <network><socket>false</socket></network> under the root, this sets name
			// network.socket, type network and property false. The same policyobject is reused for
			// every node.
			policyobject.setPolicyname(ele.getLocalName()+"."+node.getLocalName());
			policyobject.setPolicytype(ele.getLocalName());
			policyobject.setPolicyproperty(node.getText());
			policyobject.addPolicyObject(policyobject);
			}			
		}
		return policyobject.getPolicyobjectlist();
	}
}
