/*
 * Hands out shared JavaScriptManager instances so that each presentation filename, or each action
 * id when there is no filename, maps to one manager. Two static maps cache the instances: one
 * keyed by presentation filename and one keyed by id. A static list records every manager created,
 * including the empty "My" companions registered next to managers that have an id. Results persist
 * across calls until reset() replaces all three collections, which also runs once when the class
 * loads.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * javascript manager factory.
 * 
 */
public class JavaScriptManagerFactory implements IGeneratorFactory {
    /**
     * Keyed by action id, plus the "My..." and "My" names of the empty companion managers.
     */
    private static Map idmap ;
    /**
     * Keyed by the presentation's own filename.
     */
    private static Map filenamemap ;
    /**
     * Every manager handed out or registered as a companion, in creation order.
     */
    private static List instancelist ;
    
    protected static Logger logger = Logger.getLogger(JavaScriptManagerFactory.class.getName());
    
    static {
        reset();
    }

    /**
     * A null action yields a null id, so this only succeeds when the presentation has a filename;
     * otherwise the id overload returns null.
     */
    public static JavaScriptManager getInstance(Project project,
                                                Presentation presentation,
                                                Action action ) {
        JavaScriptManager _instance = null;
        if (action != null) {
            String id = JavaSourceGenerator.createProperId(action);
            _instance = getInstance(project, presentation, id);
        } else {
            _instance = getInstance(project,presentation, (String) null);
        }
        return _instance;
    }

    public static JavaScriptManager getInstance(Project project,
                                                Presentation presentation,
                                                String id ) {
        JavaScriptManager _instance = null;
        String filename ;
        
        // Cache hits return before the duplicate check, so only the first request for a key is
        // checked against the other map.
        if (presentation.getFilename() != null) {
            filename = presentation.getFilename();
            // check the instance with filename.
            _instance = (JavaScriptManager)filenamemap.get(filename);
            if (_instance != null) {
                return _instance;
            }
            // create a new instance
            _instance = new JavaScriptManager(project,presentation,id,filename);
            // check duplicated filename
            // structure of idmap is not changed.
            if (idmap.containsKey(filename)) {
                logger.warn("duplicate javascript filename "+filename );
                return null ; ////// ERROR case
            }
            // register newly created instance into filenamemap.
            filenamemap.put(filename, _instance);
        } else {
            // With neither a presentation filename nor an id, nothing can key the instance.
            if ( id == null ) {
                return null ; ///// invalid state
            }
            filename = id;
            // check the instance with id
            _instance = (JavaScriptManager)idmap.get(filename);
            if (_instance != null) {
                return _instance;
            }
            // create a new instance
            _instance = new JavaScriptManager(project,presentation,id,filename);
            // check duplicated filename
            // structure of filenamemap is not changed.
            if (filenamemap.containsKey(filename)) {
                logger.warn("duplicate javascript filename "+filename );
                return null ; ////// ERROR case
            }
            // register newly created instance into idmap.
            idmap.put(filename, _instance);
        }
        // register the instance into the list.
        instancelist.add(_instance);
        
        // register empty "My..." and "My" managers alongside the instance
        if (id != null) {
            // Capitalises only the first character, so the filename "order" becomes "MyOrder".
            String my_filename = "My" + filename.substring(0, 1).toUpperCase() + filename.substring(1);
            // The empty companion is stored in idmap, so a later id-only request for "MyOrder"
            // returns it instead of creating a new manager.
            JavaScriptManager _my_instance = new EmptyJavaScriptManager(project, presentation, id, my_filename);
            idmap.put(my_filename, _my_instance);
            instancelist.add(_my_instance);

            String myJsFilename = "My";
            JavaScriptManager myJsManager = new EmptyJavaScriptManager(project, presentation, id, myJsFilename);
            // Every manager with an id overwrites the single "My" entry in idmap, while
            // instancelist keeps each one that was added.
            idmap.put(myJsFilename, myJsManager);
            instancelist.add(myJsManager);
        }
        
        return _instance;
    }

    /**
     * return all javascriptmanager instances.
     * @return list of JavaScriptManager.
     */
    public static Collection getAllJavaScriptManager() {
        // Returns a read-only view of the current list, which reflects later additions; after
        // reset() a new list is created, and an older view no longer sees new managers.
        return Collections.unmodifiableCollection(instancelist);
    }

    /**
     * Replaces the collections rather than clearing them, so every previously cached manager is
     * forgotten by later lookups.
     */
    public static void reset() {
        idmap    = Collections.synchronizedMap(new HashMap());
        filenamemap = Collections.synchronizedMap(new HashMap());
        instancelist = Collections.synchronizedList(new ArrayList());
    }
}
