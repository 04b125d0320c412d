/*
 * Parses one sandbox policy property file into a map from policy kind to the names that the file
 * marks false. Lines starting with ! are section headers that switch the current kind, and # and
 * blank lines are skipped. Every other line is a name=value entry added to the current kind's
 * list. Each list is stored only when the next header is reached; the visitMethod list is stored
 * at end of file.
 */
package sdp.servicecloud.axis2.sandbox.policylist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

// reads a policy property file into lists keyed by policy kind
public class PolicypropertytoObject {

	public HashMap propertyObject(File propertyFile) throws Exception {
		HashMap propertyMap = new HashMap();

		ArrayList superClass = new ArrayList();
		ArrayList superInterface = new ArrayList();
		ArrayList visitType = new ArrayList();
		ArrayList visitMethod = new ArrayList();
		
		
        String line = null;
        // state stays null until the first recognised header, so an entry line before any header
        // fails on state.equals.
        String state = null;
        BufferedReader reader = new BufferedReader(new FileReader(propertyFile));
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("!")) {
            	if(line.contains(Constants.superClassText)){
            		state = Constants.superClassText;
            		continue;
            	}
            	else if(line.contains(Constants.superInterface)){
            		state = Constants.superInterface;
            		// Reaching this header stores the superClass list. A file without a
            		// superInterface header therefore has no superClassText key, which
            		// combinePolicyAsKind treats as no entries.
            		propertyMap.put(Constants.superClassText, superClass);
            		continue;
            	}
            	else if(line.contains(Constants.visitType)){
            		state = Constants.visitType;
            		propertyMap.put(Constants.superInterface, superInterface);
            		continue;
            	}
            	else if(line.contains(Constants.visitMethod)){
            		state = Constants.visitMethod;
            		propertyMap.put(Constants.visitType, visitType);
            		continue;
            	}
            	continue;
            } else if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
                               
           // Each entry is name=value, and name= gives an empty value; a line without = fails on
           // property[1].
           String[] property = line.split("=", -1);
           
           // Dots become slashes, so java.net.Socket=false yields java/net/Socket, the
           // slash-separated form of class names.
           property[0] = property[0].replace(".", "/");            
            	if(state.equals(Constants.superClassText)) // add in to the arraylist according to the policy type 
            	{
            		// Only an exact false value adds the name; true, False, or false followed by
            		// spaces is skipped.
            		if(property[1].equals("false"))
            		 superClass.add(property[0]);
            	}
            	else if(state.equals(Constants.superInterface))
            	{
            		if(property[1].equals("false"))
                	 superInterface.add(property[0]);
            	}
            	else if(state.equals(Constants.visitType))
            	{
            		if(property[1].equals("false"))
                   	 visitType.add(property[0]);
            	}
            	else if(state.equals(Constants.visitMethod))
            	{
            		if(property[1].equals("false"))
                	 visitMethod.add(property[0]);
            	}
            else 
            	continue;

		}
		reader.close();
		propertyMap.put(Constants.visitMethod, visitMethod);
		return propertyMap;

	}

}
