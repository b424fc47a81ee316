/*
 * Reads HTML templates from the web application's /templates directory and substitutes
 * placeholders in them. onContextCreated must run first, because it sets the shared base path that
 * every file name is appended to. Substitution replaces each map key literally.
 */
package org.velbelor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * Utility methods to get HTML markup templates. 
 */
public class template {
    protected static String realPath;
    
    public static void onContextCreated(ServletContext sc) {
        // A separator is appended when missing, so file names can be concatenated directly.
        realPath = sc.getRealPath("/templates");
        if(!realPath.endsWith(File.separator))
            realPath += File.separator;
    }
    
    /**
     * Return template from the /templates directory.
     * 
     * @param file_name
     * @return
     * @throws IOException 
     */
    public static String getTemplate(String file_name) throws FileNotFoundException, IOException {
        File f = new File(realPath + file_name);

        try(FileInputStream is = new FileInputStream(f)) {
            byte[] bf = new byte[is.available()];
            
            is.readNBytes(bf, 0, bf.length);

            // The bytes are decoded as UTF-8 whatever the platform default is.
            return new String(bf, "UTF-8");
        } 
    }
    
    /**
     * Return template from the /templates directory with arguments substituted.
     * 
     * @param file_name
     * @param map
     * @return
     * @throws IOException 
     */
    public static String getTemplate(String file_name, HashMap<String, String> map) throws FileNotFoundException, IOException {
        String s = getTemplate(file_name);
        
        return substitute(s, map);
    }
    
    public static String substitute(String msg, Map<String, String> map) {
        Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();
        while(itr.hasNext()) {
            Map.Entry<String, String> e = itr.next();
            String v = e.getValue();
            if(v == null) {
                v = "";
                System.err.println("Missing substitution argument for: '" + e.getKey() + "'");
            }
            
            // Replacement is literal, and all occurrences are replaced in the map's iteration
            // order. For example, the key "{name}" with the value "World" turns "Hi {name}" into
            // "Hi World". If a value contains another key, the result depends on that order. A
            // null value removes the key and is logged.
            msg = msg.replace(e.getKey(), v);
                    
        }
        
        return msg;
    }
}
