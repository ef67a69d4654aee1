/*
 * Builds a sorted table from repository keys to description text and prints it as comma-separated
 * lines or as an HTML table. The key list comes from a template text file. Labels are then merged
 * in from several script files, whose label references are looked up in a resource script. Any key
 * still without text falls back to the description the resource manager gives for the matching
 * RepositoryDef entry. Command-line flags choose full output, a verbose count, a marker on
 * fallback text and table form.
 */
package jp.dravovio.jfc.tools.repository;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.dravovio.util.ResourceManager;

/*
 * リポジトリ情報の一覧を取得する
 */
public class OutputRepositoryInfo {

    public static final ResourceManager rman = ResourceManager.getInstance("x2aj");

	/**
	 * Maps resource keys to text; readResource fills it inside createModelMap, addInfo reads it,
	 * and it is null before that.
	 */
	Map<String,String> resource;

    public static void main(String[] args) {

        OutputRepositoryInfo process = new OutputRepositoryInfo();
        Map<String,String> map = process.createModelMap();

        boolean isFullMode = false;
        boolean isVerboseMode = false;
        boolean isOldResourceMark = false;
        boolean asTable = false;

        // Flags may come in any order, and unknown arguments are ignored.
        for (String arg : args) {
        	if (arg.equals("-full")) {
        		isFullMode = true;
        	}
        	if (arg.equals("-verbose")) {
        		isVerboseMode = true;
        	}
        	if (arg.equals("-mark")) {
        		isOldResourceMark = true;
        	}
        	if (arg.equals("-table")) {
        		asTable =true;
        	}
        }
 
        // use_wb counts keys whose existing text was kept or that had no fallback; override counts
        // keys filled from the resource manager's description.
        int use_wb = 0;
        int override = 0;

        RepositoryItem[] ritems = RepositoryDef.ritems;
        for (RepositoryItem ritem : ritems) {
            RepositoryKey[] rkeys = ritem.getRepositoryKey();
            for (RepositoryKey rkey : rkeys) {
                String key = rkey.getKey();
                String reskey = rkey.getDescriptionResourceKey();
                String desc = "";
                // Any exception from the lookup skips the key without touching either counter.
                try {
                    desc = rman.getValue(reskey);
                    String s = map.get(key);
                    // Only null or empty text is replaced, and a fallback can also add keys that
                    // the base file did not list.
                    if (s == null || s.length() == 0) {
                    	if (desc != null && desc.length() >0) {
                    		if (isOldResourceMark) {
                    			// With -mark, fallback text gets a trailing " *", so "Name"
                    			// becomes "Name *" and can be told apart in the output.
                    			desc += " *";
                    		}
                    		map.put(key,desc);
                    		override ++;
                    	}else {
                    		use_wb ++;
                    	}
                    }else {
                    	use_wb ++;
                    }
                }catch (Exception e) {
                }
            }
        }

        int total = 0;
        if (asTable) {
            System.out.println("<table class=\"table table-bordered margTop\">");
            System.out.println("<tr>");
            System.out.println("<th>リポジトリキー</th><th>説明</th>");
            System.out.println("</tr>");
            // Keys come out in sorted order because the map is a TreeMap.
            for (String s : map.keySet()) {
                String content = map.get(s);
                // Text containing th, table or td anywhere, even inside a longer word, gets an
                // ERROR marker comment printed just before its row.
                if (content != null && (content.indexOf("th") >=0 || content.indexOf("table")>= 0 || content.indexOf("td")>= 0)) {
                    System.out.println("<!-- ERROR -->");
                }

                // Full mode prints every key and shows null text as empty; otherwise keys without
                // text are left out. total counts the printed rows.
                if (isFullMode) {
                    if (content == null) {
                        content = "";
                    }
                    System.out.println("<tr>");
                    System.out.println("<td>"+s+"</td><td>"+content +"</td>");
                    System.out.println("</tr>");
                    total ++;
                }else {
                    if (content != null && content.length() > 0) {
                        System.out.println("<tr>");
                        System.out.println("<td>"+s+"</td><td>"+content+"</td>");
                        System.out.println("</tr>");
                        total ++;
                    }
                }
            }
            System.out.println("</table>");
        } else {
            // Uses the same selection as the table branch and prints one "key,text" line per row;
            // the text is not quoted, so any commas in it stay as they are.
            for (String s : map.keySet()) {
                String content = map.get(s);
                if (isFullMode) {
                    if (content == null) {
                        content = "";
                    }
                    System.out.println(s+","+content);
                    total ++;
                }else {
                    if (content != null && content.length() > 0) {
                        System.out.println(s+","+content);
                        total ++;
                    }
                }
            }
        }
        // Only full mode adds the two counters to the summary.
        if (isVerboseMode) {
            if (isFullMode) {
                System.out.println(total + "件を出力しました。うちWagbyDesigerリソース "+use_wb+" 件、旧リソース定義再利用 "+ override+ " 件です。");
            }else {
                System.out.println(total + "件を出力しました。");
            }
        }
    }

    /*
     * 要素の流し込み。
     */
    public Map<String,String> createModelMap() {
    	 // This must run first, because addInfo resolves labels through this field.
    	 resource = readResource();

    	 // Base keys start with null text, so later steps can tell unfilled keys from filled ones.
    	 Map<String,String> map = readBase("../../repository/trunk/jfcDesignerTemplateModel/jfcDesignerTemplateModel.txt");
    	 // The files are read in this order, and labels for a key that appears in several files
    	 // are joined in the same order.
    	 addInfo(map,"../webapps/wagbydesigner/wb/AclRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/ActionRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/CloudSettingRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/LayoutRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/ModelReferenceTypeDetailRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/ModelRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/ModelitemRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/ModelitemDetailRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/PermissionRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/PrimitiveTypeDetailRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/PrincipalRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/ProjectEnvironmentRepository.js");
    	 addInfo(map,"../webapps/wagbydesigner/wb/SendmailRepository.js");

    	 return map;
    }

    /**
     * Collects the part before the last '=' of each line as a key with a null value; for example,
     * "a/b=x" gives key "a/b". Lines with no '=', lines starting with '=' and keys under system/
     * are skipped. A read error prints a stack trace and returns whatever was read so far.
     */
    private Map<String,String> readBase(String filename) {
        Map<String,String> map = new TreeMap<String,String>();

        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
            String line;

            while((line = in.readLine()) != null) {
                int ptr = line.lastIndexOf("=");
                if (ptr > 0) {
                    String key = line.substring(0, ptr);
                    if (key.startsWith("system/")) continue;
                    map.put(key, null);
                }
            }
        } catch(UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch(FileNotFoundException ex) {
            ex.printStackTrace();
        } catch(IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch(IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Scans a script file line by line. A line that starts with a quote and ends with '{' opens a
     * key, taken between the first and last quote, and that key stays current until the next such
     * line. Each later "label:" line whose value, up to the first comma, starts with jfcRes. names
     * a resource key.
     */
    private void addInfo(Map<String,String> map, String filename) {
        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
            String line;
            String key = null;
            while((line = in.readLine()) != null) {
                line = removePrefix(line, ' ').trim();
                if (line.startsWith("'") && line.endsWith("{")) {
                    int ptr = line.lastIndexOf("'");
                    if (ptr > 0) {
                        key = line.substring(1, ptr);
                    }
                    continue;
                }
                if (key != null) {
                    int ptr = line.indexOf("label:");
                    if (ptr >= 0) {
                        // Example: "label: jfcRes.LABEL_NAME," yields resource key LABEL_NAME; a
                        // label with no comma after it is ignored.
                        String tmp = line.substring(ptr+"label:".length());
                        int ptr2 = tmp.indexOf(",");
                        if (ptr2 > 0) {
                            String rkey = tmp.substring(0,ptr2).trim();
                            if (rkey.startsWith("jfcRes.")) {
                                rkey = rkey.substring("jfcRes.".length());
                                if (resource.containsKey(rkey)) {
                                    String rvalue = resource.get(rkey);
                                    // A new key gets the resource text, with the literal string
                                    // null stored as empty. An existing key with real text gets
                                    // the new text appended after a space; one whose text is null
                                    // or "null" is replaced.
                                    if (!map.containsKey(key)) {
                                    	if (rvalue.equals("null")) {
                                    		rvalue = "";    // 文字列 "null" は空として扱う
                                    	}
                                        map.put(key, rvalue);
                                    }else {
                                        String content = map.get(key);
                                        if (content != null && !content.equals("null")) {
                                            content += " " + rvalue;
                                            map.put(key, content);
                                        }else {
                                            map.put(key, rvalue);
                                        }
                                    }
                                }else {
                                    // An unknown resource key is reported on standard error and
                                    // leaves the map unchanged.
                                    System.err.println("[Not Found] "+rkey);
                                }
                            }
                        }
                    }
                }
            }
        } catch(UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch(FileNotFoundException ex) {
            ex.printStackTrace();
        } catch(IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch(IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return;
    }

    /**
     * Reads lines of the form key: 'text', from the resource script. The key is everything before
     * the first colon. The text is what lies between that colon and the trailing comma, with its
     * first and last characters (the quotes) removed. Example: LABEL_NAME: 'Name', maps LABEL_NAME
     * to Name.
     */
    private Map<String,String> readResource() {
        String filename = "../webapps/wagbydesigner/nls/resource.js";
    	Map<String,String> map = new HashMap<String,String>();

        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
            String line;
            while((line = in.readLine()) != null) {
                line = removePrefix(line, ' ').trim();
                int ptr = line.indexOf(":");
                if (ptr > 0 && line.endsWith(",")) {
                    String rkey = line.substring(0, ptr);
                    String rvalue = line.substring(ptr+1, line.length()-1);
                    rvalue = removePrefix(rvalue, ' ').trim();
                    rvalue = rvalue.substring(1,rvalue.length()-1); // 前後の引用符を取り除く

                    // Only these four prefixes are kept; the en entry is skipped silently, and any
                    // other key is echoed to standard error after ???.
                    if (rkey.startsWith("LABEL") || rkey.startsWith("OPTION") || rkey.startsWith("TITLE") || rkey.startsWith("MSG")) {
                        map.put(rkey, rvalue);
                    }else if (rkey.equals("en")){
                        // 無視する
                    }else {
                         System.err.println("??? "+rkey+","+rvalue);
                    }
                }
            }
        } catch(UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch(FileNotFoundException ex) {
            ex.printStackTrace();
        } catch(IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch(IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
       return map;
    }

    /**
     * Strips the leading run of character x; for example, removePrefix("  ab", ' ') returns "ab".
     * A string that does not start with x comes back unchanged.
     */
    public static final String removePrefix(String str, char x) {
        int i = 0;
        boolean convFlag = false;

        for (; i < str.length(); i++) {
            char c = str.charAt(i);

            if (c != x) {
                break;
            }
            if (!convFlag) {
                convFlag = true;
            }
        }
        if (convFlag) {
            return str.substring(i, str.length());
        }
        return str;
    }
}
