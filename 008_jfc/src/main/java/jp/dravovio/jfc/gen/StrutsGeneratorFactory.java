/*
 * Picks the code generators for one Struts action from its type string and, for some types, from
 * its view, its update-list flag or its referenced model. It collects them in a set and returns
 * them as an array. A second pass, independent of the type, adds a skeleton generator for a custom
 * action class when that class is named outside the jp.dravovio.jfc.struts. package and its source
 * file does not yet exist under the customize folder. Callers get null only when the action has no
 * type.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;

import org.apache.log4j.Logger;

public class StrutsGeneratorFactory implements IGeneratorFactory {

    protected static Logger logger;
    
    protected static ResourceManager rman;
    
    /**
     * Relative path, so it is resolved against the process working directory; the custom class
     * source is looked up beneath it.
     */
    private final static String customizeFolder = "../customize/webpage/WEB-INF/src/";
    
    /**
     * Returns null if the type is missing, an empty array for "reserved" or an unknown type, and
     * otherwise one or two generators; array order follows the HashSet and is not fixed.
     */
    public static StrutsGenerator[] create(Project aproject, Action aaction) {
        
        Set<StrutsGenerator> sgenSet = new HashSet<StrutsGenerator>();
        String type = aaction.getType();
        
        if (type == null) {
            logger.warn(rman.getValue("value.null.action.type", aaction.getId()));
            logger.warn(rman.getValue("struts.comment.skip"));
            // Returning here also skips the custom-class check further down.
            return null;
        }

        // smodel may be null when the idref does not resolve; the "delete" and "showList-master"
        // branches check for that.
        Model smodel = (Model)aaction.getIdrefAsIRNode();
        
        if ("show".equals(type)) {
            sgenSet.add(new StrutsGenerator_show(aproject, aaction));

        } else if ("showList".equals(type)) {
            String view = aaction.getView();
            // The update-list flag outranks the view, so an update list with view "calendar" still
            // gets the update-list generator.
            if (aaction.getUpdatelist()) {
                sgenSet.add(new StrutsGenerator_updateList(aproject,aaction));
                
            } else
                if ("calendar".equals(view)) {
                    sgenSet.add(new StrutsGenerator_showListByCalendarView(aproject,aaction));
                    
                } else if ("map".equals(view)) {
                    sgenSet.add(new StrutsGenerator_showListByMapView(aproject,aaction));
                    
                } else if ("total".equals(view)) {
                      sgenSet.add(new StrutsGenerator_showTotal(aproject,aaction));
                      
                } else {
                    sgenSet.add(new StrutsGenerator_showList(aproject,aaction));
            }

        } else if ("insert".equals(type)) {
            sgenSet.add(new StrutsGenerator_insert(aproject,aaction));

        } else if ("update".equals(type)) {
            sgenSet.add(new StrutsGenerator_update(aproject,aaction));

        } else if ("delete".equals(type)) {
            // A missing model is treated like one without generation use and gets the plain delete
            // generator; only a resolved model whose getUseGeneration is true gets the pseudo
            // delete.
            if (smodel == null || !smodel.getUseGeneration()) {
                sgenSet.add(new StrutsGenerator_delete(aproject,aaction));
            } else {
                sgenSet.add(new StrutsGenerator_delete_pseudo(aproject,aaction));
            }

        } else if ("copy".equals(type)) {
            sgenSet.add(new StrutsGenerator_copy(aproject,aaction));

        }  else if ("showList-master".equals(type)) {
            // Nothing is added for a master list over static storage or over an unresolved model.
            if (smodel != null &&
                !"static".equals(smodel.getStorage())) {
                sgenSet.add(new StrutsGenerator_master(aproject,aaction));
            }

        } else if ("download".equals(type)) {
            sgenSet.add(new StrutsGenerator_download(aproject,aaction));
            
        } else if ("free".equals(type)) {
            sgenSet.add(new StrutsGenerator_free(aproject,aaction));
            
            // JFC構築のActionに対して、空のフレームを生成
        } else if ("empty".equals(type)) {

            String strutsclasstype = aaction.getStrutsclasstype();
            // Actions backed by a class under jp.dravovio.jfc. get no empty frame. This prefix
            // is broader than the jp.dravovio.jfc.struts. prefix checked below.
            if (strutsclasstype == null || !strutsclasstype.startsWith("jp.dravovio.jfc.")) {
                sgenSet.add(new StrutsGenerator_empty(aproject,aaction));
            }
            
        } else if ("uploadUpdate".equals(type)) {
            sgenSet.add(new StrutsGenerator_uploadUpdate(aproject,aaction));

        } else if ("reserved".equals(type)) {

        }

        // 独自クラスのソースがまだ無ければ雛形を生成
        String myclass = aaction.getStrutsclasstype();
        if (myclass != null && myclass.length() > 0 &&
            ! myclass.startsWith("jp.dravovio.jfc.struts.")) {
            // For example, idref "order" and class "OrderAction" give a path ending in
            // /struts/order/OrderAction.java below the converted package directory.
            StringBuilder path = new StringBuilder(customizeFolder);
            path.append(JavaSourceGenerator.convPackage2FilePath(aproject.getPackage()));
            path.append("/");
            path.append("struts");
            path.append("/");
            path.append(aaction.getIdref());
            path.append("/");
            path.append(myclass).append(".java");

            File file = new File(SourceWriter.normalizeFilepath(path.toString()));
            // An existing file keeps the skeleton generator out of the set, so a later run does
            // not add it again.
            if (!file.exists()) {
                sgenSet.add(new StrutsGenerator_myclass(aproject, aaction));
            }
        }
        return (StrutsGenerator[])sgenSet.toArray(new StrutsGenerator[0]);
    }

    
    static {
        // Set once when the class loads, before any create call can log.
        logger = Logger.getLogger(StrutsGeneratorFactory.class.getName());
    }

}
