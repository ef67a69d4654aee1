/*
 * Holds one in-memory appschema Project, read from appschema.xml in the working directory, and
 * applies repository edits to it through processors chosen per key. Edits run only while the
 * project is non-null and not reset. A key with no processor, a processor returning false, or an
 * item-level edit that targets a user-defined item marks the project reset. After that,
 * getRefinedProject returns null and every setRepository call does nothing until setProject
 * installs a project. clearXmlFragment deletes generated XML files under the appschema path,
 * either the whole directory or the files of one model and of the models AppSchemaUtil traces from
 * it.
 */
package jp.dravovio.jfc.tools.repository.appschema;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.core.util.FileUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IAppschemaFactory;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.repository.dto.PathContext;
import jp.dravovio.jfc.tools.repository.helper.UserDefinedItemSettingHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.MultiValueMap;
import org.xml.sax.SAXException;

public class AppSchemaManager {

    private static final Log    logger      = LogFactory.getLog(AppSchemaManager.class);

    /**
     * Supplies the appschema directory that both clearXmlFragment methods delete from.
     */
    @Autowired
    @Qualifier("pathContext")
    protected PathContext                   pathContext;

    /**
     * Supplies the user-defined item map that the modelitem-level setRepository checks before
     * editing.
     */
    @Autowired
    protected UserDefinedItemSettingHelper  helper;

    /**
     * Null when appschema.xml is absent or fails to parse; also the lock object for every
     * setRepository edit.
     */
    private Project                         project;

    /**
     * Set by reset and cleared only by setProject; while true, getRefinedProject returns null and
     * all three setRepository overloads return at once.
     */
    private boolean                         resetFlag;

    /**
     * Constant true, so each setRepository prints its trace line and every processor is given
     * debug on.
     */
    private final boolean                   debug       = true;


    /**
     * The file path is relative to the process working directory; a parse or I/O failure is only
     * logged at debug level and leaves project null.
     */
    public AppSchemaManager() {

        IAppschemaFactory factory = AppschemaFactory.getFactory();

        try {
            File f = new File("appschema.xml");
            if (f.exists()) {
                project = factory.createProject(f);

            }
        } catch (IOException | SAXException | ParserConfigurationException e) {
            if (logger.isDebugEnabled()) {
                logger.debug(e.getMessage(), e);
            }
        }

    }

    public Project getProject() {
        return project;
    }


    /**
     * Changes the shared project in place, so once juser holds preferenceItem, later calls add
     * nothing and return the same object.
     */
    public Project getRefinedProject() {

        if (resetFlag || project == null)
            return null;

        Model juser = AppSchemaUtil.getModel(project, "juser");

        Modelitem preferenceItem = AppSchemaUtil.getModelitem("preferenceItem", juser);

        // All three additions depend on this single check, so a presentation item or
        // preferenceItem model that is missing while the juser item exists is not added here.
        if (preferenceItem == null) { // Existing check

            preferenceItem = new Modelitem();
            preferenceItem.setName("preferenceItem");
            preferenceItem.setType("storeref");
            preferenceItem.setExistCheck(false);
            preferenceItem.setSrcgen("model");

            Relation rel_preferenceItem = new Relation();
            rel_preferenceItem.setIdref("preferenceItem");
            rel_preferenceItem.setType("check");

            preferenceItem.addContent(rel_preferenceItem);

            juser.addContent(preferenceItem);

            // The presentation-side item gets only a name and srcgen, with no type or relation.
            Model juser_p = AppSchemaUtil.getPresentationModel(project, juser);

            Modelitem preferenceItem_p = AppSchemaUtil.getModelitem("preferenceItem", juser_p);

            if (preferenceItem_p == null) {
                preferenceItem_p = new Modelitem();
                preferenceItem_p.setName("preferenceItem");
                preferenceItem_p.setSrcgen("model");

                juser_p.addContent(preferenceItem_p);

            }

            Model preferenceItemModel = null;
            // Only top-level Model entries are searched; the first one whose id is exactly
            // "preferenceItem" is reused, so no duplicate reserved model is added.
            for (IProjectChoice ipc : project.getContent()) {

                if (ipc instanceof Model) {
                    Model _model = (Model) ipc;
                    if (_model.getId().equals("preferenceItem")) {
                        preferenceItemModel = _model;
                        break;
                    }
                }
            }

            if (preferenceItemModel == null) {
                preferenceItemModel = new Model();
                preferenceItemModel.setId("preferenceItem");
                preferenceItemModel.setType("reserved");
                project.addContent(preferenceItemModel);
            }

        }

        return project;
    }

    /**
     * The only place resetFlag is cleared, so a reset project stays inert until a new one is set
     * here.
     */
    public void setProject(Project project) {

        this.project = project;
        resetFlag = false;
    }

    /**
     * Only flags the project; the Project object stays in memory and getProject still returns it.
     */
    public void reset() {
        resetFlag = true;
        System.out.println("## reset memory appschema, " + (project != null));
    }

    // ------------------------------------------------------------------------

    public void setRepository(Map<String, List<String>> body) {

        // Each map key picks a processor, which receives the whole project and that key's value
        // list.
        if (resetFlag || project == null)
            return;

        if (debug)
            System.out.println("AppSchemaManager#setRepository[1]," + body);

        // Results are combined with &=, so a processor returning false does not stop later keys.
        // For keys a (true), b (false), c (true), c still runs and the call ends in reset. A key
        // with no processor stops the loop immediately.
        boolean validFlag = true;
        // Holding the project lock serializes concurrent setRepository calls on the same Project;
        // getRefinedProject does not take this lock.
        synchronized (project) {

            for (Map.Entry<String, List<String>> e : body.entrySet()) {

                String key = e.getKey();
                AppSchemaProcessor processor = AppSchemaProcessorFactory.create(key);
                if (processor == null) {
                    validFlag = false;
                    break;
                }
                processor.setDebug(debug);
                validFlag &= processor.process(project, e.getValue());
            }
        }

        // Runs after the lock is released; changes already made by earlier processors stay in the
        // project, which is then marked reset.
        if (!validFlag)
            reset();
    }

    /**
     * Same per-key loop as above, but each processor is scoped to modelId and gets the value list
     * for its key.
     */
    public void setRepository(String modelId, MultiValueMap<String, String> params) {

        if (resetFlag || project == null)
            return;

        if (debug)
            System.out.println("AppSchemaManager#setRepository[2]," + modelId + "," + params);

        boolean validFlag = true;
        synchronized (project) {

            for (String key : params.keySet()) {
                AppSchemaProcessor processor = AppSchemaProcessorFactory.create(key);
                if (processor == null) {
                    validFlag = false;
                    break;
                }
                processor.setDebug(debug);
                validFlag &= processor.process(project, modelId, params.get(key));
            }
        }

        if (!validFlag)
            reset();
    }

    /**
     * Same loop again, scoped to one modelitem, but a user-defined modelitem resets the project
     * instead of being edited.
     */
    public void setRepository(String modelId, String modelitemName, MultiValueMap<String, String> params) {

        if (resetFlag || project == null)
            return;

        // exclude user defined item

        TreeMap<String, TreeMap<String, Set<String>>> udMap = helper.getUserDefinedItemSetModelitems();

        // The outer map's values each map a modelId to modelitem names; a match in any of them is
        // enough to reset and return before any processor runs.
        if (udMap != null && udMap.size() > 0) {
            for (Map<String, Set<String>> mMap : udMap.values()) {

                Set<String> mitemsMap = mMap.get(modelId);
                if (mitemsMap != null && mitemsMap.contains(modelitemName)) {
                    System.out.println("[RESET] AppSchemaManager#setRepository[3], " + modelId + "::" + modelitemName + "," + params);
                    reset();
                    return;
                }
            }
        }

        if (debug)
            System.out.println("AppSchemaManager#setRepository[3]," + modelId + "::" + modelitemName + "," + params);

        boolean validFlag = true;
        synchronized (project) {

            for (String key : params.keySet()) {
                AppSchemaProcessor processor = AppSchemaProcessorFactory.create(key);
                if (processor == null) {
                    validFlag = false;
                    break;
                }
                processor.setDebug(debug);
                validFlag &= processor.process(project, modelId, modelitemName, params.get(key));
            }
        }

        if (!validFlag)
            reset();
    }

    // ------------------------------------------------------------------------


    public void clearXmlFragment() {

        // Deletes the whole appschema directory recursively; an I/O failure is only logged, so the
        // directory may be left partly deleted.
        Path path = Paths.get(pathContext.appschema());
        if (Files.exists(path)) {
            try {
                FileUtils.deleteDirectory(path.toFile());
                logger.debug("clear all xml fragments.");
            } catch (IOException e) {
                if (logger.isDebugEnabled()) {
                    logger.debug(e.getMessage(), e);
                }
            }
        }
    }

    public void clearXmlFragment(String modelId) {

        // Without a project the dependent models cannot be traced, so every fragment is deleted.
        if (project == null) {
            logger.debug("(All fragments are deleted because project is null.)");
            clearXmlFragment();
            return;
        }

        // modelId is always included, so its own files are removed even when the project has no
        // such model.
        Set<String> targetModelIdSet = new HashSet<String>();
        targetModelIdSet.add(modelId);

        Model target = AppSchemaUtil.getModel(project, modelId);
        if (target != null) {

            Set<String> toTraceModelSet = new HashSet<String>();
            Set<String> srcTraceModelSet = new HashSet<String>();
            AppSchemaUtil.collectToTraceModels(target, toTraceModelSet, project);
            AppSchemaUtil.collectSrcTraceModels(target, srcTraceModelSet, project);

            // The two sets add the models found in each trace direction, so one call clears
            // fragments for the whole traced group.
            if (toTraceModelSet.size() > 0)
                targetModelIdSet.addAll(toTraceModelSet);
            if (srcTraceModelSet.size() > 0)
                targetModelIdSet.addAll(srcTraceModelSet);

        }

        for (String mid : targetModelIdSet) {

            // Only the model file's existence is checked. If the action or presentation file is
            // missing, Files.delete throws, the exception is logged, and the files after it in
            // this group stay.
            Path path = Paths.get(pathContext.appschema(), "model-" + mid + ".xls.xml");

            if (Files.exists(path)) {
                try {
                    Files.delete(path);
                    Files.delete(Paths.get(pathContext.appschema(), "action-" + mid + ".xls.xml"));
                    Files.delete(Paths.get(pathContext.appschema(), "presentation-" + mid + ".xls.xml"));
                    logger.debug("delete appschema/" + modelId + " xml files.");
                } catch (IOException e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(e.getMessage(), e);
                    }
                }
            }
        }

    }

}
