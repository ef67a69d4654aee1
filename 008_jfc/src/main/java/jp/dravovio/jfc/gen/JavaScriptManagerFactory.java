/*
 * Hands out one JavaScriptManager per generated script name and caches them in static maps.
 * Presentations with an explicit filename are cached in filenamemap under that name; the rest are
 * cached in idmap under an id derived from the action. A name already present in the other map is
 * refused with a warning and null. Each created manager goes into instancelist, and when an id is
 * given two EmptyJavaScriptManager companions go in too; getAllJavaScriptManager exposes that list
 * read-only. reset swaps in fresh synchronized collections.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Include;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JavaScriptManagerFactory implements IGeneratorFactory  {

    private static Map idmap;
    private static Map filenamemap;
    private static List instancelist;

    static {
        reset();
    }

    public static JavaScriptManager getInstance(Project project, Presentation presentation, Action action) {
        // A non-null action is turned into an id with createProperId; a null action means a null
        // id.
        if (action != null) {
            String id = JavaSourceGenerator.createProperId(action);
            return getInstance(project, presentation, id);
        }else {
            return getInstance(project, presentation, (String)null);
        }
    }

    public static JavaScriptManager getInstance(Project project, Presentation presentation, String id) {
        String filename;
        JavaScriptManager _instance;
        if (presentation.getFilename() != null) {
            filename = presentation.getFilename();
            // On a cache hit every presentation sharing the filename gets the same manager.
            _instance = (JavaScriptManager)filenamemap.get(filename);// primary
            if (_instance != null) return _instance;

            // A show presentation that refers to itself by filename gets no manager (null) if its
            // standard layout body imports a file with that same name.
            if(filename != null && presentation.getIdref()!=null && presentation.getIdref().equals(filename)
            && filename.startsWith("show")){
                /*
        		 * Show画面で他のJSファイルを呼び出している場合
        		 */
                Layout layout = presentation.getLayout();
                if("standard".equals(layout.getType())){
            	        Panel body = AppSchemaUtil.findBodyPanel(presentation);
            	        final Include[] includes = AppSchemaUtil.getAllInclude(body);
            	        if(includes!=null&& includes.length > 0){
            		        for(Include include:includes ){
            			        if ("import".equals(include.getType())) {
            				        String content = include.getContent();

            				        // The content matches on the exact name or the name followed
            				        // by a dot, so "showItem" matches "showItem" or "showItem.js"
            				        // but not "showItemList".
            				        if(content.equals(filename) || content.startsWith(filename + ".")){///If called a js file which have the same name with current show page
            					        return null;
            				        }
            			        }
            		        }
            	        }
                }
            }

            // The instance is built before the cross-map check, so on a clash it is dropped and
            // nothing gets registered.
            _instance = new JavaScriptManager(project, presentation, id, filename);// create new
            if (idmap.containsKey(filename)) {
                JavaScriptManagerFactory.logger.warn("[1] duplicate javascript filename " +
                                                     filename + " " + presentation);
                return null;
            }
            filenamemap.put(filename, _instance);// add filemap
        } else {
            // Without a filename or an id there is no key, so no manager is made.
            if (id == null) return null;
            filename = id;
            _instance = (JavaScriptManager)idmap.get(filename);
            if (_instance != null) return _instance;

            _instance = new JavaScriptManager(project, presentation, id, filename);
            if (filenamemap.containsKey(filename)) {
                JavaScriptManagerFactory.logger.warn("[2] duplicate javascript filename " +
                                                     filename + " " + presentation);
                return null;
            }
            idmap.put(filename, _instance);// add idmap
        }
        instancelist.add(_instance);

        //小さい生成物のマネージャ
        if (id != null) {
           // The companion name prefixes "My" to the name with its first letter in upper case; for
           // example, "orderList" becomes "MyOrderList".
           String my_filename = "My" + filename.substring(0,1).toUpperCase() + filename.substring(1);
           JavaScriptManager _my_instance = new EmptyJavaScriptManager(project, presentation, id, my_filename);
           // idmap.put overwrites earlier entries, and the shared "My" key is overwritten on every
           // call that has an id. Each instance is still appended to instancelist, so the list can
           // hold several "My" managers.
           idmap.put(my_filename, _my_instance);
           instancelist.add(_my_instance);

           String myJsFilename = "My";
           JavaScriptManager myJsManager = new EmptyJavaScriptManager(project, presentation, id, myJsFilename);
           idmap.put(myJsFilename, myJsManager);
           instancelist.add(myJsManager);
        }

        return _instance;
    }

    public static Collection getAllJavaScriptManager() {
        // The unmodifiable view is backed by the live list, so later additions show through it;
        // after reset it still reflects the old list.
        return Collections.unmodifiableCollection(instancelist);
    }

    /** リセットする */
    public static void reset() {
        // Replacing the collections drops every cached manager, and every later call builds new
        // ones.
        idmap = Collections.synchronizedMap(new HashMap());
        filenamemap = Collections.synchronizedMap(new HashMap());
        instancelist = Collections.synchronizedList(new ArrayList());
    }

   static protected Logger logger = LogManager.getLogger(JavaScriptManagerFactory.class.getName());
}
