/*
 * Builds the Java source text of a runnable class that reads an uploaded CSV or TSV file row by
 * row and, for each row, decides whether to insert, update, delete or skip it, delegating the
 * database work to generated show, insert, update and delete process beans. The constructor reads
 * the upload-update settings (file extension, separator, primary-key header check) and the
 * related-model tree; process0 then joins the header with the class body built by
 * gUploadUpdateRunnableClass. Order matters: gTargetitemsInstance runs first inside the class body
 * and sets sameInsertAndUpdateTargetitems, isUseForeignKey and numberFormatMap, which the later
 * generators read to pick field names and to decide whether to emit the foreign-key and
 * number-format code. Every g* or output* method either returns a source fragment or appends to a
 * caller's StringBuilder, indenting with the given tab string and ending lines with CR.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Multipart;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Uploadupdate;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * アップロード更新処理を行う Runnable クラスのソースを生成する。
 */
public class ProcessBeanGenerator_uploadUpdate_runnable extends
        ProcessBeanGenerator {
    /**
     * Imports every generated runnable needs; getDefaultImport returns this array as is when the
     * action has no presentation model, and otherwise returns a copy with one extra wildcard
     * import added, so this field itself is never changed.
     */
    protected String[] defaultImportStatement =
            new String[] { "java.io.*", "java.util.*",
                    "java.security.Permission",
                    "java.sql.Connection", "java.sql.SQLException",
                    "javax.servlet.http.HttpSession",
                    "javax.servlet.http.HttpServletRequest",
                    "jp.dravovio.jfc.*",
                    "jp.dravovio.jfc.app.HibernateUtil",
                    "jp.dravovio.jfc.app.UploadUpdateCSVHelper",
                    "jp.dravovio.jfc.app.CacheManagerBaseMethodImpl_threadLocal",
                    "jp.dravovio.jfc.core.exception.BusinessLogicException",
                    "jp.dravovio.jfc.core.util.PageLockUtils",
                    "jp.dravovio.jfc.error.*", "jp.dravovio.jfc.service.JfcConfig",
                    "jp.dravovio.util.*",
                    "org.apache.commons.lang3.mutable.MutableObject",
                    "org.apache.commons.lang3.StringUtils",
                    "org.apache.logging.log4j.Logger",
                    "org.apache.logging.log4j.LogManager" };

    private final static Logger logger = LogManager.getLogger(ProcessBeanGenerator_uploadUpdate_runnable.class);

    /**
     * Suffix for the temporary process and error files created by the generated class; it stays
     * "csv" unless the upload-update element names a type other than "unspecified".
     */
    private String fileext;
    /**
     * Text placed between single quotes to form the generated SepChar literal; it stays null for
     * any type other than csv or tsv, and then neither the SepChar constant nor the separator
     * setter calls are emitted.
     */
    private String sep;
    /**
     * When false, the generated class overrides getCheckPrimaryKey to return false, and readRow
     * treats an Auto row with an empty primary-key cell as an insert.
     */
    private boolean checkpkey;
    /**
     * Set only by gTargetitemsInstance when the store model has at least one foreign key pointing
     * at a primary key of another model; it gates the fkey set, getForeignKeyStoreObj and the
     * extra initialize arguments.
     */
    private boolean isUseForeignKey;
    /**
     * Item name to CSV number format, filled while the target items are collected; later code only
     * checks whether it is empty, to decide whether init emits setNumberFormat(null).
     */
    private Map<String, String> numberFormatMap = new HashMap();

    /**
     * Root of the related-model tree taken from HelperStoreGenerator; whether it has parent nodes
     * decides if calcAncestor calls are emitted after insert, update and delete.
     */
    private RelatedModelNode rootNode;
    /**
     * True when the insert and update item lists are equal, in which case the generated class uses
     * one targetitems array and one targetSet instead of separate insert and update ones.
     */
    private boolean sameInsertAndUpdateTargetitems;

    public ProcessBeanGenerator_uploadUpdate_runnable(Project project,
            String id,
            String type, Action action) {
        super(project, id, type, action);
        fileext = "csv";
        // The upload-update element may be absent, so every setting below keeps its default when
        // uu is null.
        Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);
        if (uu != null && uu.getType() != null
                && !uu.getType().equals("unspecified")) {
            fileext = uu.getType();
        }
        sep = null;
        if (uu != null && uu.getType() != null
                && !uu.getType().equals("unspecified")) {
            if (uu.getType().equals("csv")) {
                sep = ",";
            } else if (uu.getType().equals("tsv")) {
                // The backslash is doubled because this string is written into generated source,
                // where it must read as the two characters of the tab escape inside a char
                // literal.
                sep = "\\t";
            }
        }
        // Defaults to true so a missing upload-update element still checks the primary-key header.
        checkpkey = true;
        if (uu != null) {
            checkpkey = uu.getCheckPrimarykeyHeader();
        }
        // The generator is built only to reuse the related-model tree it computes for the store
        // model.
        HelperStoreGenerator hgen =
                new HelperStoreGenerator(project, getStoreModel());
        rootNode = hgen.rootNode;
    }

    /**
     * クラスの説明文を取得する
     */
    @Override
    public String getClassExplanation() {
        return rman.getValue("pbean.comment.uploadupdate.classexplanation");
    }

    /**
     * クラス名を取得する
     */
    @Override
    public String getClassname() {
        return AppSchemaUtil.getProcessBeanRunnableClassname(__id, __type, action,
                project);
    }

    /**
     * デフォルトで付与されるインポート文を取得する。
     */
    @Override
    public String[] getDefaultImport() {
        // The first presentation data item gives the package whose classes the generated code uses
        // unqualified.
        Model[] rmodels =
                AppSchemaUtil.getDataitemAsModel(action,
                        "presentation");
        if (rmodels == null || rmodels.length == 0) {
            return defaultImportStatement;
        }
        Model rmodel = rmodels[0];
        String rpackagename = AppSchemaUtil.getPackagename(rmodel, project);
        ArrayList<String> list =
                new ArrayList<>(Arrays.asList(defaultImportStatement));
        // The package name is joined directly with the asterisk, so the import line is only valid
        // if the returned package string already ends with its separator.
        list.add(rpackagename + "*");
        return list.toArray(new String[list.size()]);
    }

    /**
     * ProcessBeanのソースを生成する。
     */
    @Override
    public String process0() {
        StringBuilder sb = new StringBuilder();
        // Header first, then the class body; the body generator relies on the flags set while it
        // builds the target-item arrays.
        sb.append(gHeader());
        sb.append(gUploadUpdateRunnableClass(getStoreModel()));
        return sb.toString();
    }

    // String[] targetitems = {...};のソースを生成する。
    private String gTargetitemsInstance(Model smodel, String tab) {
        // Emits the target-item arrays and, as a side effect, sets the fields that decide the
        // shape of the rest of the generated class, so it must run before the other body
        // generators.
        StringBuilder sb = new StringBuilder();
        Model[] pmodels =
                AppSchemaUtil.getDataitemAsModel(action,
                        "presentation");
        // Without a presentation model nothing is emitted and the flags stay false, so later
        // generators fall back to the separate insert and update set names and omit foreign-key
        // code.
        if (pmodels == null || pmodels.length == 0) {
            logger.error(rman.getValue("value.null.pmodels",
                    action.getId()));
            return "";
        }
        Model pmodel = pmodels[0];
        ArrayList<Modelitem> list = new ArrayList<>();
        // ModelItemList に含まれる targetitems を抽出する
        IModelChoice[] smitems = smodel.getContent();
        IModelChoice[] pmitems = pmodel.getContent();
        // Each store-model item is matched by name against the presentation items with a linear
        // search; an item with no presentation counterpart is never a target.
        for (int i = 0; i < smitems.length; i++) {
            if (smitems[i] instanceof Modelitem) {
                Modelitem smitem = (Modelitem)smitems[i];
                Modelitem pmitem = null;
                if (pmitems != null) {
                    for (int j = 0; j < pmitems.length; j++) {
                        if (pmitems[j] instanceof Modelitem) {
                            Modelitem mitem = (Modelitem)pmitems[j];
                            if (mitem.getName().equals(smitem.getName())) {
                                pmitem = mitem;
                                break;
                            }
                        }
                    }
                }
                // Only items the presentation marks as CSV upload-update targets are kept; a
                // non-blank number format is recorded under the presentation item's name.
                if (pmitem != null && AppSchemaUtil.isCsvUploadUpdate(pmitem)) {
                    list.add(smitem);
                    String numberformat = pmitem.getCsvUploadUpdateNumberformat();
                    if (StringUtils.isNotBlank(numberformat)) {
                        numberFormatMap.put(pmitem.getName(),
                                numberformat);
                    }
                }
            }
        }
        Action uuaction =
                AppSchemaUtil.getActionByModelIdAndType(project, smodel.getId(),
                        "uploadUpdate");
        Uploadupdate uploadupdate = AppSchemaUtil.getUploadupdate(uuaction);
        boolean isUpdateReadonly = false;
        // With updatereadonly on, read-only items are still written, so insert and update use the
        // same unfiltered list; otherwise each list drops items that are read-only on every screen
        // of that action type.
        if (uploadupdate != null) {
            isUpdateReadonly = uploadupdate.getUpdatereadonly();
        }
        List<String> insertMitemnames;
        List<String> updateMitemnames;
        if (isUpdateReadonly) {
            insertMitemnames = createModelitemNames(smodel, list);
            updateMitemnames = insertMitemnames;
        } else {
            List<Modelitem> mitems =
                    createModelitemExcludeReadonly(smodel, list,
                            "insert");
            insertMitemnames = createModelitemNames(smodel, mitems);
            mitems =
                    createModelitemExcludeReadonly(smodel, list,
                            "update");
            updateMitemnames = createModelitemNames(smodel, mitems);
        }
        // List equality is order-sensitive; equal lists produce one targetitems array and set the
        // shared flag, different lists produce insertTargetitems and updateTargetitems.
        if (insertMitemnames.equals(updateMitemnames)) {
            outputTargetItems(sb, tab,
                    "struts.comment.targetitems", "targetitems", insertMitemnames);
            sameInsertAndUpdateTargetitems = true;
        } else {
            outputTargetItems(sb, tab,
                    "struts.comment.insertTargetitems", "insertTargetitems", insertMitemnames);
            outputTargetItems(sb, tab,
                    "struts.comment.updateTargetitems", "updateTargetitems", updateMitemnames);
        }
        // The primary-key array is always emitted, even when empty, because the generated init
        // always builds pkey_targetSet from it.
        List<String> mitemnames = new ArrayList();
        addPrimaryKeyName(mitemnames, smodel);
        outputTargetItems(sb, tab,
                "struts.comment.pkey_targetitems", "pkey_targetitems", mitemnames);
        mitemnames = new ArrayList();
        addForeignKeyPkeyName(mitemnames, smodel);
        // The foreign-key array is emitted only when at least one qualifying foreign key exists,
        // and that same condition turns on isUseForeignKey.
        if (mitemnames.size() > 0) {
            isUseForeignKey = true;
            outputTargetItems(sb, tab,
                    "struts.comment.fkey_targetitems", "fkeyTargetitems", mitemnames);
        }
        return sb.toString();
    }

    /**
     * Returns the subset of list that can be written by the given action type, judged by the
     * read-only flags of the display items on that type's screens.
     */
    private List<Modelitem> createModelitemExcludeReadonly(Model smodel,
            List<Modelitem> list, String actionType) {
        Set<String> pkeyset = new HashSet();
        addPrimaryKeyName(pkeyset, smodel);

        // Presentations are gathered from every action of this model with the requested type, so
        // an item editable on any one of those screens counts as editable.
        Action[] actions =
                AppSchemaUtil.getActionsByModelIdAndType(project,
                        smodel.getId(), actionType);
        List<Presentation> presentations = new ArrayList();
        for (Action action : actions) {
            Presentation[] presentations1 =
                    AppSchemaUtil.getPresentation(project, action);
            if (presentations1 != null) {
                presentations.addAll(Arrays.asList(presentations1));
            }
        }
        // When no screen exists for the requested type, the screens of the other type are used
        // instead; for example an insert check on a model with only update screens uses the update
        // screens.
        if (presentations.size() == 0) {
            if (actionType.equals("insert")) {
                actionType = "update";
            } else if (actionType.equals("update")) {
                actionType = "insert";
            }
            actions =
                    AppSchemaUtil.getActionsByModelIdAndType(project,
                            smodel.getId(), actionType);
            for (Action action : actions) {
                Presentation[] presentations1 =
                        AppSchemaUtil.getPresentation(project, action);
                if (presentations1 != null) {
                    presentations.addAll(Arrays.asList(presentations1));
                }
            }
        }
        ArrayList<Modelitem> mitems = new ArrayList<>();
        // The label lets the inner loops stop at the first editable display item and move on to
        // the next model item.
        l1: for (Modelitem mitem : list) {
            if (pkeyset.contains(mitem.getName()) || mitem.getHasChild()
                    || mitem.getAutokey()) {
                // pkey modelitem と hasChild と autokey はそのまま対象にする
                mitems.add(mitem);
                continue;
            }
            // An item with screens but no editable display item on any of them is dropped; if no
            // screens exist at all for either type, every item is kept.
            if (presentations.size() > 0) {
                for (Presentation presentation : presentations) {
                    List<Displayitem> ditems =
                            AppSchemaUtil.getDisplayitemList(mitem.getName(),
                                    presentation, null);
                    for (Displayitem ditem : ditems) {
                        if (!ditem.getReadonly()) {
                            mitems.add(mitem);
                            continue l1;
                        }
                    }
                }
            } else {
                mitems.add(mitem);
            }
        }
        return mitems;
    }

    /**
     * Accepts any collection so callers can fill either a Set for lookups or a List that keeps the
     * key order for generated arrays.
     */
    private void addPrimaryKeyName(Collection<String> pkeyset, Model smodel) {
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);
        for (PrimaryKey pkey : pkeys) {
            String pkeyName = pkey.getName();
            pkeyset.add(pkeyName);
        }
    }

    /**
     * Adds the name of each foreign key whose referenced item is a primary key of the referenced
     * model; foreign keys whose target model does not resolve are skipped.
     */
    private void addForeignKeyPkeyName(Collection<String> fkeyset, Model smodel) {
        ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
        if (fkeys == null) {
            return;
        }
        for (ForeignKey fkey : fkeys) {
            Model refmodel = (Model)fkey.getIdrefAsIRNode();
            if (refmodel != null) {
                String refmitemname;
                // The referenced item name is the explicit refname, or the foreign key's own name
                // when none is given; for example a key "dept_id" with refname "id" qualifies when
                // the referenced model's primary key is "id", and "dept_id" is added.
                if (fkey.getRefname() != null) {
                    refmitemname = fkey.getRefname();
                } else {
                    refmitemname = fkey.getName();
                }
                PrimaryKey[] refpkeys = AppSchemaUtil.getPrimaryKey(refmodel);
                for (PrimaryKey refpkey : refpkeys) {
                    if (refmitemname.equals(refpkey.getName())) {
                        fkeyset.add(fkey.getName());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns model items into their names, keeping the input order, and inserts right after each
     * item the name of its companion item when the model defines a real-filename footer.
     */
    private List<String> createModelitemNames(Model smodel,
            List<Modelitem> list) {
        Iterator<Modelitem> it = list.iterator();
        ArrayList<String> mitemnames =
                new ArrayList<>();
        String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
        while (it.hasNext()) {
            Modelitem smitem = it.next();
            mitemnames.add(smitem.getName());
            // With a footer F, an item "file" is followed by "fileF" only if the model actually
            // has an item of that name; a null or empty footer adds nothing.
            if (mitemFooter != null && mitemFooter.length() > 0) {
                Modelitem refsitem =
                        AppSchemaUtil.getModelitem(smitem.getName() + mitemFooter,
                                smodel);
                if (refsitem != null) {
                    mitemnames.add(refsitem.getName());
                }
            }
        }
        return mitemnames;
    }

    /**
     * Writes one documented protected String array field whose comment text comes from the
     * resource key and whose entries are the child parts of the given names.
     */
    private void outputTargetItems(StringBuilder sb, String tab, String commentrkey,
             String varname, List<String> mitemnames) {
        sb.append(tab);
        sb.append("/**");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * " + rman.getValue(commentrkey));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected String[] ");
        sb.append(varname);
        sb.append(" = {");
        sb.append(CR);
        Iterator<String> it = mitemnames.iterator();
        while (it.hasNext()) {
            String mitemname = it.next();
            sb.append(tab + "    ");
            sb.append("\"");
            // Each name is reduced to its child part and Java-escaped so it is a valid string
            // literal; a comma follows every entry except the last, and an empty list gives an
            // array with no entries.
            sb.append(StringUtil.convertJavaString(AppSchemaUtil.getChildPart(mitemname)));
            if (it.hasNext()) {
                sb.append("\",");
            } else {
                sb.append("\"");
            }
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("};");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Assembles the generated class; the call order is fixed because gTargetitemsInstance sets the
     * flags read by every generator after it.
     */
    private String gUploadUpdateRunnableClass(Model model) {
        StringBuilder sb = new StringBuilder();
        Model[] rmodels =
                AppSchemaUtil.getDataitemAsModel(action,
                        "presentation");
        // Returns empty source, not a partial class, when the action has no presentation model.
        if (rmodels == null || rmodels.length == 0) {
            logger.error(rman.getValue("value.null.rmodels",
                    action.getId()));
            return "";
        }
        Model rmodel = rmodels[0];
        sb.append("class " + getClassname());
        sb.append(CR);
        sb.append("        extends AbstractDbUploadUpdateRunnableMonitor2");
        sb.append(CR);
        sb.append("{");
        sb.append(CR);
        sb.append(gTargetitemsInstance(model, "    "));
        sb.append(gUploadUpdateRunnable_otherMethodAndInstance(model, rmodel,
                "    "));
        sb.append(gUploadUpdateRunnable_readRowMethod(model, rmodel,
                "    "));
        sb.append(gParseCsvData(model, rmodel, "    "));
        // getForeignKeyStoreObj is emitted only when it will be called, which is from
        // readRow_insert under the same flag.
        if (isUseForeignKey) {
            sb.append(generateGetForeignKeyStoreObj(model, rmodel, "    "));
        }
        sb.append(gUploadUpdateRunnable_readRow_insertMethod(model, rmodel,
                "    "));
        sb.append(gUploadUpdateRunnable_readRow_updateMethod(model, rmodel,
                "    "));
        sb.append(gUploadUpdateRunnable_readRow_deleteMethod(model, rmodel,
                "    "));
        sb.append(gUploadUpdateRunnable_addLockObjectMethod(model, rmodel,
                "    "));
        sb.append("}");
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits the logger, separator constant, target-set fields, init and the small overrides the
     * runnable's base class calls.
     */
    private String gUploadUpdateRunnable_otherMethodAndInstance(Model model,
            Model rmodel,
            String tab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        sb.append(tab);
        sb.append("private final static Logger logger =");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(
                "LogManager.getLogger("
                        + getClassname()
                        + ".class);");
        sb.append(CR);
        // The constant is emitted under the same condition as the init calls that use it, so the
        // generated class compiles either way.
        if (sep != null) {
            sb.append(tab);
            sb.append("protected final static char SepChar = '" + sep + "';");
            sb.append(CR);
        }
        sb.append(CR);
        // Field names must match those used by init, getForeignKeyStoreObj and the insert and
        // update code, all of which test the same shared flag.
        if (sameInsertAndUpdateTargetitems) {
            sb.append(tab);
            sb.append("protected Set<String> targetSet;");
            sb.append(CR);
        } else {
            sb.append(tab);
            sb.append("protected Set<String> insertTargetSet;");
            sb.append(CR);
            sb.append(tab);
            sb.append("protected Set<String> updateTargetSet;");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("protected Set<String> pkey_targetSet;");
        sb.append(CR);
        sb.append(tab);
        // Holds the update targets minus the primary-key items; the update input check is given
        // this set so key columns are not checked as updated values.
        sb.append("protected Set<String> notpkey_updateTargetSet;");
        sb.append(CR);
        if (isUseForeignKey) {
            sb.append(tab);
            sb.append("protected Set<String> fkeyTargetSet;");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("/**");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * " + rman.getValue("pbean.comment.uploadupdate.runnable.init"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("@Override");
        sb.append(CR);
        sb.append(tab);
        sb.append("public void init(");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append(
                "ActionParameter p, File file, MultiPartForm multi,");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("LockObject lockobject, long lastaccesstime)");
        sb.append(CR);
        sb.append(tab);
        sb.append("{");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("super.init(p, file, multi, lockobject, lastaccesstime);");
        sb.append(CR);
        // The same separator is applied to reading the upload and to writing the process file.
        if (sep != null) {
            sb.append(tab + "    ");
            sb.append("setSeparateCharacter(SepChar);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("setProcessFileSeparateCharacter(SepChar);");
            sb.append(CR);
        }
        sb.append(tab + "    ");
        sb.append("setEncoding(getCsvEncoding());");
        sb.append(CR);
        // The formats recorded in numberFormatMap are not written here; the flag only decides
        // whether the reset call is emitted.
        if (numberFormatMap.size() > 0) {
            sb.append(tab + "    ");
            sb.append("setNumberFormat(null);");
            sb.append(CR);
        }
        if (sameInsertAndUpdateTargetitems) {
            sb.append(tab + "    ");
            sb.append(
                    "this.targetSet = new HashSet<String>(Arrays.asList(targetitems));");
            sb.append(CR);
        } else {
            sb.append(tab + "    ");
            sb.append(
                    "this.insertTargetSet = new HashSet<String>(Arrays.asList(insertTargetitems));");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append(
                    "this.updateTargetSet = new HashSet<String>(Arrays.asList(updateTargetitems));");
            sb.append(CR);
        }
        sb.append(tab + "    ");
        sb.append(
                "this.pkey_targetSet = new HashSet<String>(Arrays.asList(pkey_targetitems));");
        sb.append(CR);
        sb.append(tab + "    ");
        // The copy is built from the update (or shared) set before the key items are removed, so
        // the original target set is left intact.
        sb.append("this.notpkey_updateTargetSet = new HashSet<String>(");
        if (sameInsertAndUpdateTargetitems) {
            sb.append("this.targetSet);");
        } else {
            sb.append("this.updateTargetSet);");
        }
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("this.notpkey_updateTargetSet.removeAll(this.pkey_targetSet);");
        sb.append(CR);
        if (isUseForeignKey) {
            sb.append(tab + "    ");
            sb.append(
                    "this.fkeyTargetSet = new HashSet<String>(Arrays.asList(fkeyTargetitems));");
            sb.append(CR);
        }
        Action _uaction =
                AppSchemaUtil.getActionByModelIdAndType(project, model.getId(),
                        "uploadUpdate");
        Uploadupdate uploadupdate = AppSchemaUtil.getUploadupdate(_uaction);
        // Each disabled option puts a skip marker into the page map so the later update does not
        // set the update user or time.
        if (uploadupdate != null) {
            boolean isUpdateuserid = uploadupdate.getUpdateuserid();
            boolean isUpdatetime = uploadupdate.getUpdatetime();
            if (!isUpdateuserid || !isUpdatetime) {
                sb.append(CR);
                if (!isUpdateuserid) {
                    sb.append(tab + "    ");
                    sb.append(
                            "p.pageMap.put(\"__jfc_control.skipUpdateuser\", Boolean.TRUE);");
                    sb.append(CR);
                }
                if (!isUpdatetime) {
                    sb.append(tab + "    ");
                    sb.append(
                            "p.pageMap.put(\"__jfc_control.skipUpdatetime\", Boolean.TRUE);");
                    sb.append(CR);
                }
            }
        }
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("JFCUtils.setVolatilityValueToRequestObject(p.request);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("JFCUtils.setHasAllPrincipalStatus(p.user, p.request);");
        sb.append(CR);
        // Attachment settings come from the insert action's multipart element, or from the update
        // action's when the model has no insert action.
        Action iuaction =
                AppSchemaUtil.getActionByModelIdAndType(project, model.getId(),
                        "insert");
        if (iuaction == null) {
            iuaction =
                    AppSchemaUtil.getActionByModelIdAndType(project, model.getId(),
                            "update");
        }
        Multipart mp = AppSchemaUtil.getMultipart(iuaction);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("attachmentFileMap.setUseTempFile(");
        // Defaults when no multipart element exists: temporary files on, suffix kept off, ASCII
        // filename conversion on.
        if (mp != null && !mp.getUsetempfilename()) {
            sb.append("false);");
        } else {
            sb.append("true);");
        }
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("attachmentFileMap.setKeepSuffix(");
        if (mp != null && mp.getKeepsuffix()) {
            sb.append("true);");
        } else {
            sb.append("false);");
        }
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("attachmentFileMap.setConvertAsciiFilename(");
        if (mp != null && !mp.getConvertasciifilename()) {
            sb.append("false);");
        } else {
            sb.append("true);");
        }
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("attachmentFileMap.setTempFilePrefix(\"__multi\");");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        // The request and maps are kept so the runnable can refer back to the values it was
        // started with.
        sb.append("this.originalRequest = p.request;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("this.originalAppMap = p.appMap;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("this.originalPageMap = p.pageMap;");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("protected String getCsvEncoding() {");
        sb.append(CR);
        String csv_encoding = uploadupdate != null ? uploadupdate.getCsvEncoding() : null;
        // A configured encoding is baked into the generated code as a constant; otherwise the
        // generated method asks the JfcConfig bean at run time.
        if (StringUtils.isNotBlank(csv_encoding)) {
            sb.append(tab + "    ");
            sb.append(
                    "final String DefaultCsvEncoding = \"");
            sb.append(csv_encoding);
            sb.append("\";");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("return DefaultCsvEncoding;");
            sb.append(CR);
        } else {
            sb.append(tab + "    ");
            sb.append("JfcConfig jfcConfig = p.appctx.getBean(JfcConfig.class);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("return jfcConfig.getCsvEncoding();");
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);


        sb.append(tab);
        sb.append("protected UploadUpdateCSVHelper getUploadUpdateCSVHelper()");
        sb.append(" {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("return ((UploadUpdateCSVHelper)");
        // The helper expression comes from the presentation model and is cast to the CSV helper
        // type the base class expects.
        sb.append(AppSchemaUtil.getBean4DiconNoCast(rmodel, project, "CSVHelper"));
        sb.append(");");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("protected File createTempProcessFile()");
        sb.append(" throws IOException {");
        sb.append(CR);
        sb.append(tab + "    ");
        // File.createTempFile adds a random part between prefix and suffix; for model id "item"
        // and extension "tsv" the name starts with process_item and ends with .tsv.
        sb.append("return File.createTempFile(\"process_" + id + "\", \"."
                + fileext + "\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("protected File createTempErrorProcessFile()");
        sb.append(" throws IOException {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("return File.createTempFile(\"error_" + id + "\", \"."
                + fileext + "\");");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        // The override is emitted only when the header check is off; otherwise the base class
        // behavior is kept.
        if (!checkpkey) {
            sb.append(tab);
            sb.append("@Override");
            sb.append(CR);
            sb.append(tab);
            sb.append("protected boolean getCheckPrimaryKey() {");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("return false;");
            sb.append(CR);
            sb.append(tab);
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        }
        sb.append(tab);
        sb.append("@Override");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected File getAttachmentFileParentDir() throws IOException {");
        sb.append(CR);
        // The returned variable dir must be declared by the save-directory code this helper emits.
        ControllerGenerator2_update_base.gCreateSavedirCode(sb,
                tab + "    ", mp);
        sb.append(tab + "    ");
        sb.append("return dir;");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("@Override");
        sb.append(CR);
        sb.append(tab);
        // Resolves the bin folder under the servlet container home given by the catalina.home
        // system property.
        sb.append("protected File getCurrentDir() {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("File catalinahome_bin_dir = ");
        sb.append("new File(System.getProperty(\"catalina.home\"), \"bin\");");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("return catalinahome_bin_dir;");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("/**");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * " + rman.getValue("pbean.comment.uploadupdate.processStart"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("@Override");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected void processStart() {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("super.processStart();");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("/**");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * " + rman.getValue("pbean.comment.uploadupdate.processEnd"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("@Override");
        sb.append(CR);
        sb.append(tab);
        sb.append("public void processEnd() {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("super.processEnd();");
        sb.append(CR);
        // Only the jholiday model gets this extra step, resetting the holiday cache after its data
        // has been replaced.
        if ("jholiday".equals(id)) {
            sb.append(tab + "    ")
                .append("HolidayManager.getInstance().reset();")
                .append(CR);
        }
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        sb.append(tab);
        sb.append("@Override");
        sb.append(CR);
        sb.append(tab);
        sb.append("public String getModelId() {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("return \"");
        sb.append(model.getId());
        sb.append("\";");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits readRow, which reads one line, normalizes it, works out its status (insert, update,
     * delete, none) and dispatches to the matching readRow_* method.
     */
    private String gUploadUpdateRunnable_readRowMethod(Model model,
            Model rmodel,
            String tab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        sb.append(tab);
        sb.append("/**");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * " + rman.getValue("pbean.comment.uploadupdate.readRow.1"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected void readRow() throws IOException {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("incrementProcessCount();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("datastatus = null;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("data = null;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(
                "DbUploadUpdateRunnableMonitorFileProcessor.CellAttrs cwa = readRowDataWithAttr();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("data = cwa.getValues();");
        sb.append(CR);
        sb.append(tab + "    ");
        // Short rows are padded with empty strings up to the header width so later code can index
        // every column; a 3-cell row under a 5-column header gets cells 3 and 4 set to "".
        sb.append("if (header.length > data.length) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("    String[] _data = new String[header.length];");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("    System.arraycopy(data, 0, _data, 0, data.length);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("    Arrays.fill(_data, data.length, header.length, \"\");");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("    data = _data;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("cellattr = cwa.getCellAttr();");
        sb.append(CR);
        sb.append(tab + "    ");
        // Cell attributes are likewise stretched to the header width, with null entries for the
        // added columns, or created from scratch when the reader supplies none.
        sb.append("if (cellattr == null) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("    cellattr = new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[header.length];");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("} else if (header.length > cellattr.length) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("    DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[] _cellattr = "
                +
                "new DbUploadUpdateRunnableMonitorFileProcessor.CellAttr[header.length];");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("    System.arraycopy(cellattr, 0, _cellattr, 0, cellattr.length);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("    cellattr = _cellattr;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        List<Modelitem> pmitems =
                AppSchemaUtil.getMultipleCsvOutputableModelitem(model, rmodel);
        boolean isModelitemCsv = pmitems.size() > 0;
        // For a model-item CSV the generated code still checks isModelitemCsv at run time and,
        // when set, replaces the row with the merged rows sharing its primary key.
        if (isModelitemCsv) {
            // モデル項目CSVの場合、同じ主キーの行をまとめてから処理する
            sb.append("        ");
            sb.append("String[] _data;");
            sb.append(CR);
            sb.append("        ");
            sb.append("String[] _header;");
            sb.append(CR);
            sb.append("        ");
            sb.append("if (isModelitemCsv) {");
            sb.append(CR);
            outputGetModelitemCsvRowListCode(sb, rmodel);
            outputConvertModelitemCsvToNormalCsvCode(sb, rmodel);
            sb.append("        ");
            sb.append("} else {");
            sb.append(CR);
            sb.append("            ");
            sb.append("_data = data;");
            sb.append(CR);
            sb.append("            ");
            sb.append("_header = header;");
            sb.append(CR);
            sb.append("        ");
            sb.append("}");
            sb.append(CR);
            sb.append(CR);
        } else {
            // defaultの実装
            sb.append(tab + "    ");
            sb.append("String[] _data = data;");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("String[] _header = header;");
            sb.append(CR);
            sb.append(CR);
        }
        sb.append(tab + "    ");
        sb.append(
                "// " + rman.getValue("pbean.comment.uploadupdate.readRow.getCsvDataStatus"));
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "        ");
        // The status column is read from the normalized row; an invalid status counts the row as
        // failed and stops processing it.
        sb.append("datastatus = getCsvDataStatus(_data, _header, p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("} catch (IllegalStateException e) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append(
                "// " + rman.getValue("pbean.comment.uploadupdate.readRow.ErrorIllegalStateException"));
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("Object[] ep = { e.getMessage(), p.user.getUsername() };");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append(
                "    (errorManager.getJfcerror(\"error.uploadUpdateProcessBean.illegal_status_column\", ep, p.locale));");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        // An Auto row with every cell empty is skipped; with the header check off, an Auto row
        // missing any primary-key value is treated as a new record.
        sb.append("if (datastatus == CsvDataStatus.Auto) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append(
                "if (isAllEmptyStringArray(_data)) {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append(
                "// " + rman.getValue("pbean.comment.uploadupdate.readRow.NotProcessRow"));
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("datastatus = CsvDataStatus.None;");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("}");
        sb.append(CR);
        if (!checkpkey) {
            sb.append(tab + "        ");
            sb.append("String[] pkey_data = ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CSVHelper"));
            sb.append(".getPrimaryKeyForCsvData(_data, _header, p);");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("if (isExistsEmptyStringArray(pkey_data)) {");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("datastatus = CsvDataStatus.Insert;");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(
                "// " + rman.getValue("pbean.comment.uploadupdate.readRow.getPrimaryKey"));
        sb.append(CR);
        PrimaryKey[] pkeys =
                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,
                        project);
        // Key variables are declared null up front and stay null for inserts, since only rows that
        // may already exist have their keys parsed.
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append(tab + "    ");
            sb.append("String _" + pkey_name + " = null;");
            sb.append(CR);
        }
        sb.append(tab + "    ");
        sb.append("if (datastatus != CsvDataStatus.Insert) {");
        sb.append(CR);
        sb.append(gUploadUpdateRunnable_readRow_getpkey(model, rmodel, tab + "        "));
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.show.readdata", classname));
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(classname + " " + id + " = null;");
        sb.append(CR);
        sb.append(tab + "    ");
        // For Auto and Update rows the show process bean reads the current record by key; its
        // result is used only when it is an instance of the model class, and a String result is
        // logged and treated as not found.
        sb.append("if (datastatus == CsvDataStatus.Auto || datastatus == CsvDataStatus.Update) {");
        sb.append(CR);
        Action showpbean_action =
                AppSchemaUtil.getActionByModelIdAndType(project, model.getId(),
                        "show");
        String showpbean_classname =
                AppSchemaUtil.createProcessBeanName(model.getId(),
                        "show", showpbean_action, project);
        sb.append(tab + "        ");
        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(showpbean_classname,
                getPackageNameAsJavaRule(project, getStoreModel())));
        sb.append(";");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append(tab + "        ");
            sb.append("pbean.setParameter(\"");
            sb.append(StringUtil.convertJavaString(pkey_name));
            sb.append("\", _");
            sb.append(pkey_name);
            sb.append(");");
            sb.append(CR);
        }
        sb.append(tab + "        ");
        sb.append("Object op = null;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("op = pbean.process();");
        sb.append(CR);
        // Security and business-logic failures while reading fail the row; the release call in
        // finally runs in every case.
        gUploadUpdateRunnable_readRow_catchException(tab + "        ", sb);
        sb.append(tab + "        ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("if (op == null) {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append(id + " = null;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("} else if (op instanceof String) {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("logger.debug(\"ShowProcessBean return value is \"+((String)op));");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append(id + " = null;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("} else if (op instanceof " + classname + ") {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append(id + " = (" + classname + ")op;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append(id + " = null;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        // Auto is resolved here: no existing record means insert, an existing one means update.
        sb.append("if (datastatus == CsvDataStatus.Auto) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("if (" + id + " == null) {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("// " + rman.getValue("pbean.comment.uploadupdate.readRow.NothingData"));
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("datastatus = CsvDataStatus.Insert;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("} else {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("// " + rman.getValue("pbean.comment.uploadupdate.readRow.ExistData"));
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("datastatus = CsvDataStatus.Update;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("try {");
        sb.append(CR);
        // The dispatch switch gets the same catch clauses as the read, so the closing brace
        // appended after them ends this try.
        gUploadUpdateRunnable_readRow_switchdatastatus(tab + "        ",
                sb, id, pkeys);
        gUploadUpdateRunnable_readRow_catchException(tab + "    ", sb);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits the switch that calls readRow_insert, readRow_update or readRow_delete; delete
     * receives the key variables in key order, for example _a, _b for a two-part key.
     */
    private void gUploadUpdateRunnable_readRow_switchdatastatus(String tab,
            StringBuilder sb, String id, PrimaryKey[] pkeys) {
        StringBuilder readRow_delete_arg = new StringBuilder();
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            readRow_delete_arg.append("_" + pkey_name);
            if (i + 1 < pkeys.length) {
                readRow_delete_arg.append(", ");
            }
        }
        // An Update row whose record was not found is reported as missing key data and counted as
        // failed instead of being inserted.
        String[] codes =
                new String[] {"switch (datastatus) {", "case Insert:",
                        "    " + "readRow_insert(_data, _header);", "    "
                                + "break;", "case Update:", "    "
                                + "if (" + id + " == null) {",
                        "        "
                                + "// " + rman.getValue("pbean.comment.uploadupdate.readRow.ErrorIllegalPrimaryKey"),
                        "        "
                                + "Object[] ep = { p.user.getUsername() };",
                        "        " + "p.errors.addJfcerror",
                        "        "
                                + "    (errorManager.getJfcerror(\"error.uploadUpdateProcessBean.nothing_pkey_data\", ep, p.locale));",
                        "        " + "failed_rowcnt++;",
                        "        " + "return;", "    " + "}",
                        "    " + "readRow_update(_data, _header, " + id + ");", "    "
                                + "break;", "case Delete:", "    " + "readRow_delete("
                                + readRow_delete_arg + ");",
                        "    " + "break;", "case None:", "    " + "break;",
                        "}",};
        outputCode(tab, sb, codes);
    }

    /**
     * Emits only catch clauses; the caller writes the try and whatever follows, either a finally
     * or the closing brace.
     */
    private void gUploadUpdateRunnable_readRow_catchException(String tab,
            StringBuilder sb) {
        // Both handlers add an error to p.errors, increment failed_rowcnt and return, so one bad
        // row does not stop the rest of the file.
        String[] codes =
                new String[] {
                        "} catch (SecurityException e) {",
                        "    "
                                + "logger.warn(\"security error. user \"+p.user.getUsername()+\" \"+e.getMessage());",
                        "    "
                                + "logger.debug(\"security error. user \"+p.user.getUsername(), e);",
                        "    " + "Object[] ep = { p.user.getUsername() };",
                        "    " + "p.errors.addJfcerror",
                        "    "
                                + "    (errorManager.getJfcerror(\"error.security.pbean\", ep, p.locale));",
                        "    " + "failed_rowcnt++;", "    " + "return;",
                        "} catch (BusinessLogicException e) {",
                        "    "
                                + "logger.error(\"business logic error. user \"+p.user.getUsername(), e);",
                        "    " + "jp.dravovio.jfc.error.Jfcerror _error"
                                + " = new Jfcerror();",
                        "    " + "_error.setContent(e.getMessage());",
                        "    " + "p.errors.addJfcerror(_error);",
                        "    " + "failed_rowcnt++;", "    " + "return;",};
        outputCode(tab, sb, codes);
    }

    private void outputCode(String tab, StringBuilder sb, String[] codes) {
        for (int i = 0; i < codes.length; i++) {
            String code = codes[i];
            sb.append(tab);
            sb.append(code);
            sb.append(CR);
        }
    }

    /**
     * Emits code that builds a key from the row's primary-key cells and looks up the row group
     * collected for that key; a missing group fails the row.
     */
    private void outputGetModelitemCsvRowListCode(StringBuilder sb,
            Model rmodel) {
        sb.append("            ");
        sb.append("String[] pkeydata = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CSVHelper"));
        sb.append(".getPrimaryKeyForCsvData(data, header, p);");
        sb.append(CR);
        sb.append("            ");
        sb.append("ModelitemCsvPkey pkey = new ModelitemCsvPkey(pkeydata);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("ModelitemCsvRowList rowlist = modelitemCsvMap.get(pkey);");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (rowlist == null) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("logger.error(pkey.toString()+\" is nothing data.\");");
        sb.append(CR);
        sb.append("                ");
        sb.append("Object[] ep = { p.user.getUsername() };");
        sb.append(CR);
        sb.append("                ");
        sb.append("p.errors.addJfcerror(");
        sb.append(CR);
        sb.append("                    ");
        sb.append("errorManager.getJfcerror(");
        sb.append("\"error.uploadUpdateProcessBean.nothing_pkey_data\", ");
        sb.append("ep, p.locale));");
        sb.append(CR);
        sb.append("                ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append("                ");
        sb.append("return;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Emits code that merges the current line into its group and defers processing until the
     * group's last line.
     */
    private void outputConvertModelitemCsvToNormalCsvCode(StringBuilder sb,
            Model rmodel) {
        sb.append("            ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CSVHelper"));
        sb.append(".addModelitemCsvHeaderDataMap(");
        sb.append("rowlist, data, header, p, errorManager);");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        sb.append("logger.debug(pkey+");
        sb.append("\" getFileProcessCount()=\"+getFileProcessCount()+");
        sb.append("\" rowlist.getEndRowNum()=\"+rowlist.getEndRowNum());");
        sb.append(CR);
        sb.append("            ");
        sb.append("if (getFileProcessCount() < rowlist.getEndRowNum()) {");
        sb.append(CR);
        sb.append("                ");
        sb.append("datastatus = CsvDataStatus.None;");
        sb.append(CR);
        sb.append("                ");
        sb.append("return;");
        sb.append(CR);
        sb.append("            ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append("            ");
        // The merged header and data replace the single line, and the group is removed so its key
        // cannot be matched again.
        sb.append("_header = rowlist.getHeader();");
        sb.append(CR);
        sb.append("            ");
        sb.append("_data = rowlist.getData();");
        sb.append(CR);
        sb.append("            ");
        sb.append("modelitemCsvMap.remove(pkey);");
        sb.append(CR);
    }

    /**
     * Emits code that parses only the primary-key columns into a fresh entity and copies each key
     * value as a string into the _key variables declared by readRow.
     */
    private String gUploadUpdateRunnable_readRow_getpkey(Model model, Model rmodel, String tab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        // Without a presentation model the presentation variable name falls back to the model id
        // with "_p" appended.
        String rid = id + "_p";
        if (rmodel != null) {
            rid = rmodel.getId();
        }
        String vname_id = "pkey_" + id;
        String vname_rid = "pkey_" + rid;
        String vname_targetSet = "pkey_targetSet";
        // pkey_targetSet limits parsing, filtering and conversion to key items, so other columns
        // cannot fail this step.
        outputHeaderDataToModelObjectCode(model, rmodel, vname_rid, vname_id, vname_targetSet, tab,
                sb);
        addCompulsoryChangeProcessInJuserModel(model, rmodel, vname_rid, vname_id, project, tab, sb);
        PrimaryKey[] pkeys =
                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,
                        project);
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append(tab);
            sb.append("_" + pkey_name + " = "
                    + JavaSourceGenerator.getterFullMethodAsObject(vname_id, pkey_name, "string") + ";");
            sb.append(CR);
        }
        return sb.toString();
    }

    /**
     * Emits the parse, filter and presentation-to-store steps for one row into newly created
     * entity variables named by the caller.
     */
    private void outputHeaderDataToModelObjectCode(Model model, Model rmodel, String vname_rid, String vname_id,
            String vname_targetSet, String tab, StringBuilder sb) {
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // Falls back to the model class name with "P" appended when no presentation model is
        // given.
        String rclassname = classname + "P";
        if (rmodel != null) {
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }
        sb.append(tab);
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.initdata"));
        sb.append(CR);
        sb.append(tab);
        sb.append(classname + " " + vname_id + " = new " + classname + "();");
        sb.append(CR);
        sb.append(tab);
        sb.append(rclassname + " " + vname_rid + " = new " + rclassname + "();");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.readRow.parseCsvData"));
        sb.append(CR);
        sb.append(tab);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CSVHelper"));
        sb.append(".parseCsvData(_data, cellattr, _header, " + vname_id + ", ");
        sb.append(vname_rid + ", p, errorManager, " + vname_targetSet + ");");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append(tab);
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(" + vname_rid + ", " + vname_targetSet + ", p);");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append(tab);
        sb.append(vname_id + " = ");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(" + vname_rid + ", p, " + vname_id + ", "
                + vname_targetSet + ");");
        sb.append(CR);
    }

    /**
     * Adds the password-change-flag call only for the juser model.
     */
    private void addCompulsoryChangeProcessInJuserModel(Model model, Model rmodel, String vname_rid, String vname_id, Project project, String tab, StringBuilder sb) {
        if (!("juser".equals(model.getId()))) {
            return;
        }
        // compulsoryChange が CSV 出力対象の場合のみ出力する
        Modelitem pitem = AppSchemaUtil.getModelitem("compulsoryChange", rmodel);
        // Emitted only when the compulsoryChange item is set for CSV output, since otherwise the
        // uploaded row carries no value for it.
        if (!pitem.getCsvOutput()) {
            return;
        }
        sb.append(CR);
        sb.append(tab);
        sb.append("JuserPHelper2.setPasswdChangeFlag(");
        sb.append(vname_rid);
        sb.append(", p, ");
        sb.append(vname_id);
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
    }

    /**
     * Emits getForeignKeyStoreObj, which parses the row into a new entity with the insert (or
     * shared) target set and input-checks only the foreign-key items in insert mode.
     */
    private String generateGetForeignKeyStoreObj(Model model, Model rmodel, String tab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);

        String rid = id + "_p";
        String rclassname = classname + "P";
        if (rmodel != null) {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }

        String vnameId = "fkey_" + id;
        String vnameRid = "fkey_" + rid;
        String vnameRid2 = "_fkey_" + rid;

        sb.append(tab);
        sb.append("/**"); sb.append(CR);
        sb.append(tab);
        sb.append(" * ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.getForeignKeyStoreObj"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */"); sb.append(CR);
        sb.append(tab); sb.append("protected "); sb.append(classname);
        sb.append(" getForeignKeyStoreObj(String[] _data,");
        sb.append(" String[] _header) {");
        sb.append(CR);

        String varname_targetset;
        if (sameInsertAndUpdateTargetitems) {
            varname_targetset = "targetSet";
        } else {
            varname_targetset = "insertTargetSet";
        }

        sb.append(tab + "    ");
        sb.append("MutableObject<" + classname + "> mutableEntity = new MutableObject<" + classname + ">(new " + classname + "());");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append(rclassname + " " + vnameRid + " = parseCsvData(_data, _header, mutableEntity, " + varname_targetset + ");");
        sb.append(CR);

        sb.append(tab + "    ");
        // A failed parse runs the ErrorParseCsv script and returns null; the caller then counts
        // the row as failed.
        sb.append("if (" + vnameRid + " == null) {");
        sb.append(CR);
        sb.append(tab).append("        ").append("callScript(\"").append(id).append("\", p, \"ErrorParseCsv\");").append(CR);
        sb.append(tab + "        ");
        sb.append("return null;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append(classname + " " + vnameId + " = mutableEntity.getValue();");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("// "); sb.append(rman.getValue("struts.comment.inputcheck"));
        sb.append(CR);

        // The presentation object is copied through p2p before the input check, which receives the
        // copy.
        sb.append(tab + "    ");
        sb.append(rclassname).append(" ");
        sb.append(vnameRid2).append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2p(");
        sb.append(vnameRid);
        sb.append(", p);").append(CR);

        sb.append(tab + "    ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
        sb.append(".input_check(");

        sb.append(vnameId + ", " + vnameRid2 + ", p, errorManager, fkeyTargetSet, \"insert\");");
        sb.append(CR);
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("return ");
        sb.append(vnameId);
        sb.append(";");
        sb.append(CR);
        sb.append(tab); sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits readRow_insert and execute_insert; the insert path resolves foreign keys, initializes
     * a new entity, parses and checks the row, then runs the insert process bean.
     */
    private String gUploadUpdateRunnable_readRow_insertMethod(Model model,
            Model rmodel, String tab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        sb.append(tab);
        sb.append("/*");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.readRow_insert"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected void readRow_insert(String[] data,");
        sb.append(" String[] header) throws IOException {");
        sb.append(CR);
        // The request attribute tells downstream code which upload action is running.
        sb.append(tab + "    ")
            .append("p.request.setAttribute(\"UPLOADACTION\", \"insert\");")
            .append(CR)
            .append(CR);
        sb.append(tab + "    ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.initdata"));
        sb.append(CR);
        String varname_fkey = "fkey_" + id;
        // Foreign-key values are parsed before the new entity exists so they can be passed to
        // initialize.
        if (isUseForeignKey) {
            sb.append(tab + "    ");
            sb.append(classname); sb.append(" " + varname_fkey);
            sb.append(" = getForeignKeyStoreObj(data, header);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("if (" + varname_fkey + " == null) {");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("failed_rowcnt++;");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("return;");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(tab + "    ");
        sb.append(classname + " " + id + " = new " + classname + "();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
        sb.append(".initialize(" + id + ", p");
        // The getter arguments follow the same order as the fkeyTargetitems array, since both
        // lists come from addForeignKeyPkeyName on the store model.
        if (isUseForeignKey) {
            List<String> mitemnames = new ArrayList();
            addForeignKeyPkeyName(mitemnames, model);
            for (String mitemname : mitemnames) {
                sb.append(", ");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append(JavaSourceGenerator.getterFullMethodAsObject(varname_fkey,
                        mitemname, "string"));
            }
        }
        sb.append(");");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        // Errors raised by initialize fail the row before any parsing is done.
        sb.append("if (p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        gUploadUpdateRunnable_readRow_update_base(model, rmodel, tab, sb, "insert");
        sb.append(tab + "    ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.readRow_insert.execute"));
        sb.append(CR);
        sb.append(tab + "    ");
        // A stop request is honored just before the database write, after the row has been fully
        // validated.
        sb.append("if (getStatus() == Stopping) return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("execute_insert(" + id + ");");
        sb.append(CR);
        sb.append(tab + "    ");
        // Page locks taken during the insert are released even when the insert throws.
        sb.append("} finally {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("PageLockUtils.releaseAll(p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        // System models skip the child and ancestor recalculation; ancestors are recalculated only
        // when the model has parent nodes.
        if (!JFCUtils.isSystemModel(model.getId())) {
            sb.append(tab + "    ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".calcChild(");
            sb.append(model.getId());
            sb.append(" ,p);");
            sb.append(CR);
            if (rootNode.getParentNode().length > 0) {
                sb.append(tab + "    ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                sb.append(".calcAncestor(");
                sb.append(model.getId());
                sb.append(" ,p);");
                sb.append(CR);
            }
            sb.append(CR);
        }
        // The saved entity is put in the request so the AfterUpdate script can read it.
        sb.append(tab + "    ")
            .append("p.request.setAttribute(\"")
            .append(model.getId())
            .append("\", ")
            .append(model.getId()).append(");")
            .append(CR);
        sb.append(tab + "    ")
            .append("callScript(\"")
            .append(model.getId())
            .append("\", p, \"AfterUpdate\");")
            .append(CR);

        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        // Emits execute_insert, which treats a non-empty String result from the insert process
        // bean as a failure and otherwise counts an inserted row.
        sb.append("protected void execute_insert("
                + classname + " " + id + ") throws IOException {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("String errmsg = null;");
        sb.append(CR);
        sb.append(CR);
        Action insertpbean_action =
                AppSchemaUtil.getActionByModelIdAndType(project, model.getId(),
                        "insert");
        String insertpbean_classname =
                AppSchemaUtil.createProcessBeanName(model.getId(),
                        "insert", insertpbean_action, project);
        sb.append(tab + "    ");
        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(insertpbean_classname,
                getPackageNameAsJavaRule(project, getStoreModel())));
        sb.append(";");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("pbean.setParameter(\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("errmsg = (String)pbean.process();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("if (errmsg != null && errmsg.length() > 0) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("Object[] ep = { errmsg };");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append(
                "(errorManager.getJfcerror(\"error.dbaccess.insert\", ep, p.locale));");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("insert_rowcnt++;");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits readRow_update and execute_update; the record already read by readRow is passed in,
     * run through the AfterRead script, overwritten with the row's values, locked, saved and
     * recalculated.
     */
    private String gUploadUpdateRunnable_readRow_updateMethod(Model model,
            Model rmodel, String tab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        sb.append(tab);
        sb.append("/*");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.readRow_update"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected void readRow_update(String[] data, ");
        sb.append("String[] header, " + classname + " " + id);
        sb.append(") throws IOException {");
        sb.append(CR);
        sb.append(tab + "    ")
            .append("p.request.setAttribute(\"UPLOADACTION\", \"update\");")
            .append(CR)
            .append(CR);

        // The record is put in the request before the AfterRead script so the script can see it; a
        // non-blank script result becomes an error that fails the row.
        sb.append(tab + "    ").append("p.request.setAttribute(\"").append(model.getId()).append("\", ").append(model.getId()).append(");").append(CR);
        // A model with generation history keeps a copy of the record as read, taken before the
        // row's values are applied, to be saved later as the before-update generation.
        if (StringUtils.isNotBlank(model.getUseGeneration())) {
            sb.append(tab + "    ");
            sb.append(classname).append(" ").append("_").append(model.getId()).append("_original = new ");
            sb.append(classname).append("(").append(model.getId()).append(");").append(CR);
        }
        sb.append(tab + "    ").append("String ret = callScript(\"").append(model.getId()).append("\", p, \"AfterRead\");").append(CR);
        sb.append(tab + "    ");
        sb.append("if (StringUtils.isNotBlank(ret)) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("jp.dravovio.jfc.error.Jfcerror _error = new Jfcerror();"); sb.append(CR);
        sb.append(tab + "        ");
        sb.append("_error.setContent(ret);"); sb.append(CR);
        sb.append(tab + "        ");
        sb.append("p.errors.addJfcerror(_error);"); sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("if (p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        gUploadUpdateRunnable_readRow_update_base(model, rmodel, tab, sb, "update");
        sb.append(tab + "    ");
        sb.append("// ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.readRow_update.execute"));
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("if (getStatus() == Stopping) return;");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("LockObject _lo = null;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "        ");
        // Locking is done only when isLockData is set; a lock that cannot be taken fails the row.
        sb.append("if (isLockData) {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("_lo = addLockObject(p, "
                + id + ");");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("if (_lo == null) {");
        sb.append(CR);
        sb.append(tab + "                ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "                ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("}");
        sb.append(CR);
        // The before-update generation is saved inside the try, after the lock and before the
        // update runs.
        if (StringUtils.isNotBlank(model.getUseGeneration())) {
            sb.append("            ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".saveAsGeneration(_" + model.getId() + "_original, jp.dravovio.jfc.GenerationType.BEFOREUPDATE, p);");
            sb.append(CR);
        }

        sb.append(tab + "        ");
        sb.append("execute_update(" + id + ");");
        sb.append(CR);

        if (!JFCUtils.isSystemModel(model.getId())) {
            sb.append(tab + "        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".calcChild(");
            sb.append(model.getId());
            sb.append(" ,p);");
            sb.append(CR);
            if (rootNode.getParentNode().length > 0) {
                sb.append(tab + "        ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                sb.append(".calcAncestor(");
                sb.append(model.getId());
                sb.append(" ,p);");
                sb.append(CR);
            }
            sb.append(CR);
        }

        sb.append(tab + "        ").append("p.request.setAttribute(\"").append(model.getId()).append("\", ").append(model.getId()).append(");").append(CR);
        sb.append(tab + "        ").append("callScript(\"").append(model.getId()).append("\", p, \"AfterUpdate\");").append(CR);
        sb.append(tab + "    ");
        // The finally block releases the row lock, if one was taken, and all page locks, whether
        // the update succeeded or not.
        sb.append("} finally {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("if (_lo != null) {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("lman.releaseLockObject(_lo);");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("}");
        sb.append(CR);

        sb.append(tab + "        ");
        sb.append("PageLockUtils.releaseAll(p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("protected void execute_update("
                + classname + " " + id + ") throws IOException {");
        sb.append(CR);
        // Workflow models check that the current user is an approver for the record's current node
        // before updating; otherwise the row fails.
        if (model.getWorkflow()) {
            PrimaryKey[] pkeys =
                    AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,
                            project);
            String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
            sb.append(tab).append("    ");
            sb.append("String ").append(pkey_name).append(";").append(CR);
            sb.append(ControllerGenerator2.gDeclarePrimaryKey(classname, model, pkeys,
                    tab + "    ", model.getId(), "sb",
                    pkey_name, project));
            sb.append(tab).append("    ");
            sb.append("WorkFlowManager wman = WorkFlowManager.getInstance(p);").append(CR);
            sb.append(tab).append("    ");
            sb.append("String currentNodeName = ");
            sb.append(model.getId());
            sb.append(".getJfcWorkflowCurrentNode();").append(CR);
            sb.append(tab).append("    ");
            sb.append("// 承認ユーザフラグ(承認対象のユーザの場合 true)").append(CR);
            sb.append(tab).append("    ");
            sb.append("boolean isAdmitUser = wman.isAdmitUser(\"");
            sb.append(model.getId());
            sb.append("\", ");
            sb.append(pkey_name);
            sb.append(", ");
            sb.append(model.getId());
            sb.append(".getJfcWorkflowAdmitUser(), currentNodeName, p);").append(CR);
            sb.append(tab).append("    ").append("if (! isAdmitUser) {").append(CR);

            sb.append(tab + "        ");
            sb.append("p.errors.addJfcerror"); sb.append(CR);
            sb.append(tab + "            ");
            sb.append("(errorManager.getJfcerror(\"error.uploadUpdateProcessBean.workflow_notadmituser\", p.locale));");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("failed_rowcnt++;");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("return;");
            sb.append(CR);

            sb.append(tab).append("    ").append("}").append(CR);
        }
        sb.append(tab + "    ");
        sb.append("String errmsg = null;");
        sb.append(CR);
        sb.append(CR);
        Action updatepbean_action =
                AppSchemaUtil.getActionByModelIdAndType(project, model.getId(),
                        "update");
        String updatepbean_classname =
                AppSchemaUtil.createProcessBeanName(model.getId(),
                        "update", updatepbean_action, project);
        sb.append(tab + "    ");
        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(updatepbean_classname,
                getPackageNameAsJavaRule(project, getStoreModel())));
        sb.append(";");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("pbean.setParameter(\"");
        sb.append(StringUtil.convertJavaString(id));
        sb.append("\", ");
        sb.append(id);
        sb.append(");");
        sb.append(CR);
        // 主キーとステータスを ProcessBean のパラメータに設定する
        String status = "\"uploadUpdate" + AppSchemaUtil.getClassname(getStoreModel()) + "\"";
        sb.append(ControllerGenerator2_recalc_base.gSetPrimaryKey4Pbean_update("pbean",
                updatepbean_action, null, "        ", project));
        sb.append(ControllerGenerator2_recalc_base.gSetPrimaryKey4Pbean_update_addon(id, model, status, tab + "    ", project));
        sb.append(tab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("errmsg = (String)pbean.process();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("if (errmsg != null && errmsg.length() > 0) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("Object[] ep = { errmsg };");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append(
                "(errorManager.getJfcerror(\"error.dbaccess.insert\", ep, p.locale));");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("update_rowcnt++;");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Counts how many restricted items the store model has, starting at 1; for example one item
     * with a restricted relation and another with restrict parameters give 3.
     */
    private int getLoopCount(Model smodel, Model pmodel) {
        int count = 1;
        IModelChoice[] imc = smodel.getContent();
        for(IModelChoice imc2 : imc) {
            if (imc2 instanceof Modelitem) {
                Modelitem smitem = (Modelitem)imc2;
                // A non-reference relation is preferred; the reference relation is consulted only
                // when there is none.
                Relation smitem_relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
                if (smitem_relation == null) {
                    smitem_relation = AppSchemaUtil.getRelationTypeIsRef(smitem);
                }
                if (smitem_relation != null) {
                    if (!
                            StringUtils.isEmpty(smitem_relation.getRestrict())
                    ) {
                        count++;
                    }
                }
                if (AppSchemaUtil.hasRestrictparam(smitem)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Emits the shared parse and input-check steps for insert and update, working on the entity
     * variable already declared by the caller.
     */
    private void gUploadUpdateRunnable_readRow_update_base(Model model,
            Model rmodel, String tab, StringBuilder sb, String method) {
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = id + "_p";
        String rclassname = classname + "P";
        if (rmodel != null) {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }

        String varname_targetset;
        if (sameInsertAndUpdateTargetitems) {
            varname_targetset = "targetSet";
        } else {
            if (method.equals("insert")) {
                varname_targetset = "insertTargetSet";
            } else {
                varname_targetset = "updateTargetSet";
            }
        }

        sb.append(tab + "    ");
        // The entity is wrapped so parseCsvData can replace it; the replacement is read back into
        // the same variable after a successful parse.
        sb.append("MutableObject<" + classname + "> mutableEntity = new MutableObject<" + classname + ">(" + id + ");");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append(rclassname + " " + rid + " = parseCsvData(data, header, mutableEntity, " + varname_targetset + ");");
        sb.append(CR);

        // A null result means parsing failed; the row is counted as failed and the ErrorParseCsv
        // script runs.
        sb.append(tab + "    ");
        sb.append("if (").append(rid).append(" == null) {");
        sb.append(CR);
        sb.append(tab + "    ").append("    ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab).append("        ").append("callScript(\"").append(id).append("\", p, \"ErrorParseCsv\");").append(CR);
        sb.append(tab + "    ").append("    ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append(id).append(" = mutableEntity.getValue();");
        sb.append(CR);

        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("// "); sb.append(rman.getValue("struts.comment.inputcheck"));
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append(rclassname).append(" ");
        sb.append("_").append(rid).append(" = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2p(");
        sb.append(rid);
        sb.append(", p);").append(CR);

        sb.append(tab + "    ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "InputCheckHelper"));
        sb.append(".input_check(");

        sb.append(id + ", _" + rid + ", p, errorManager, ");
        // Updates are checked against the non-key update set, while inserts use the insert or
        // shared target set.
        if (method.equals("update")) {
            sb.append("notpkey_updateTargetSet");
        } else {
            sb.append(varname_targetset);
        }
        sb.append(", \"");
        sb.append(method + "\");");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("if (p.errors.sizeJfcerror() > 0) {");
        sb.append(CR);
        sb.append(tab + "    ").append("    ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "    ").append("    ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
    }

    /**
     * Emits parseCsvData, which converts the entity to its presentation form, applies the row's
     * cells, filters and converts back, retrying when restricted items cannot be resolved.
     */
    private String gParseCsvData(Model model, Model rmodel, String tab) {
        StringBuilder sb = new StringBuilder();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        String rid = id + "_p";
        String rclassname = classname + "P";
        if (rmodel != null) {
            rid = rmodel.getId();
            rclassname = AppSchemaUtil.getClassname(rmodel);
        }

        // When forceSaveRefitem is set the presentation-to-store conversion is emitted twice in a
        // row.
        boolean force_save_refitem = false;
        Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);
        if (uu != null) {
            force_save_refitem = uu.getForceSaveRefitem();
        }

        sb.append(tab);
        sb.append("protected ");
        sb.append(rclassname);
        sb.append(" parseCsvData(String[] data, String[] header, "
                + "MutableObject<");
        sb.append(classname);
        sb.append("> mutableEntity, "
                + "Set<String> targetSet) {");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(classname + " " + id + " = mutableEntity.getValue();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append(rclassname + " " + rid + " = null;");
        sb.append(CR);
        // 条件部項目分ループ実行
        String loopCountTab = "";
        int loopCount = getLoopCount(model, rmodel);
        // With restricted items the body is wrapped in a loop, and src_ keeps the entity as it was
        // before any pass so each pass can start from it.
        if (loopCount >= 2) {
            loopCountTab = "    ";
            sb.append(tab + "    ");
            sb.append(classname + " src_" + id + " = new " + classname + "(" + id + ");");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("final int MaxLoopCount = " + loopCount + ";");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("int loopCount = -1;");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("boolean isClearRestrictItem = true;");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("do {");
            sb.append(CR);
            sb.append(tab + loopCountTab + "    ");
            sb.append("loopCount++;");
            sb.append(CR);
        }
        sb.append(tab + loopCountTab + "    ");
        sb.append(rid + " = ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".s2p(" + id + ", p, ");
        sb.append(AppSchemaUtil.getHelperClassname(rmodel));
        sb.append(".SHOW);");
        sb.append(CR);
        sb.append(CR);
        String varname_targetset = "targetSet";
        sb.append(tab + loopCountTab + "    ");
        sb.append(
                "// " + rman.getValue("pbean.comment.uploadupdate.readRow.parseCsvData"));
        sb.append(CR);
        sb.append(tab + loopCountTab + "    ");
        sb.append(
                AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CSVHelper"));
        sb.append(".clearNullContent(" + rid + ");");
        sb.append(CR);
        if (loopCount >= 2) {
            sb.append(tab + loopCountTab + "    ");
            sb.append("isClearRestrictItem = ");
            sb.append(CR);
            sb.append(tab + loopCountTab + "        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CSVHelper"));
            // On each pass the helper reports whether restricted items were cleared; the loop
            // repeats while that is true and loopCount stays below MaxLoopCount.
            sb.append(".parseCsvData(data, cellattr, header, " + id + ", " + rid
                    + ", p, errorManager, targetSet, loopCount, src_" + id + ", attachmentFileMap);");
            sb.append(CR);
            sb.append(tab + loopCountTab + "    ");
            sb.append(
                    "for (Jfcerror error : p.errors.getJfcerror()) {");
            sb.append(CR);
            sb.append(tab + loopCountTab + "        ");
            sb.append(
                    "String errorcode = error.getCode();");
            sb.append(CR);
            sb.append(tab + loopCountTab + "        ");
            // Only "too many same content" and "nothing content" errors are removed and retried,
            // and only while items are still being cleared and the pass is not the one where
            // loopCount+1 equals MaxLoopCount; with MaxLoopCount 3 that is loopCount 2, and any
            // error then returns null.
            sb.append(
                    "if (!isClearRestrictItem || loopCount+1 == MaxLoopCount || errorcode == null || ");
            sb.append(CR);
            sb.append(tab + loopCountTab + "            ");
            sb.append(
                    "(!errorcode.equals(\"error.parseCsvData.tooManySameContent\") &&");
            sb.append(CR);
            sb.append(tab + loopCountTab + "            ");
            sb.append(
                    " !errorcode.equals(\"error.parseCsvData.nothingContent\")))");
            sb.append(CR);
            sb.append(tab + loopCountTab + "        ");
            sb.append("{");
            sb.append(CR);
            sb.append(tab + loopCountTab + "            ");
            sb.append(
                    "return null;");
            sb.append(CR);
            sb.append(tab + loopCountTab + "        ");
            sb.append("}");
            sb.append(CR);
            sb.append(tab + loopCountTab + "        ");
            sb.append(
                    "p.errors.removeJfcerror(error);");
            sb.append(CR);
            sb.append(tab + loopCountTab + "    ");
            sb.append("}");
            sb.append(CR);
        } else {
            // Without restricted items there is a single pass and any error returns null.
            sb.append(tab + loopCountTab + "    ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "CSVHelper"));
            sb.append(".parseCsvData(data, cellattr, header, " + id + ", " + rid
                    + ", p, errorManager, targetSet, 0, null, attachmentFileMap);");
            sb.append(CR);
            sb.append(tab + loopCountTab + "    ");
            sb.append(
                    "if (p.errors.sizeJfcerror() > 0) {");
            sb.append(CR);
            sb.append(tab + loopCountTab + "        ");
            sb.append("return null;");
            sb.append(CR);
            sb.append(tab + loopCountTab + "    ");
            sb.append("}");
            sb.append(CR);
        }
        // Unselected choice values are removed before filtering and the conversion back to the
        // store entity.
        sb.append(tab + loopCountTab + "    ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "Helper"));
        sb.append(".removeUnchooseValue(" + rid + ", p, null);");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + loopCountTab + "    ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.filtering", id));
        sb.append(CR);
        sb.append(tab + loopCountTab + "    ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project, "FilterHelper"));
        sb.append(".filter(" + rid + ", targetSet, p);");
        sb.append(CR);
        sb.append(CR);
        // For the juser model a request attribute is set before conversion to mark that the data
        // comes from a CSV upload.
        if ("juser".equals(id)) {
            sb.append(tab + loopCountTab + "    ");
            sb.append("p.request.setAttribute(\"__helper_jusercontrol_csvupload\", new Boolean(true));");
            sb.append(CR);
            sb.append(CR);
        }

        sb.append(tab + loopCountTab + "    ");
        sb.append("// ");
        sb.append(rman.getValue("struts.comment.helper", id));
        sb.append(CR);
        sb.append(tab + loopCountTab + "    ");
        sb.append(id + " = ");
        sb.append(CR);
        sb.append(tab + loopCountTab + "        ");
        sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
        sb.append(".p2s(" + rid + ", p, " + id + ", targetSet);");
        sb.append(CR);
        if (force_save_refitem) {
            sb.append(tab + loopCountTab + "    ");
            sb.append(id + " = ");
            sb.append(CR);
            sb.append(tab + loopCountTab + "        ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(rmodel, project));
            sb.append(".p2s(" + rid + ", p, " + id + ", targetSet);");
            sb.append(CR);
        }
        addCompulsoryChangeProcessInJuserModel(model, rmodel, rid, id, project, tab + loopCountTab + "    ", sb);
        // Models with auto-calculated items run calc between the update-mode on and off markers,
        // so the calculation sees update mode.
        if (AppSchemaUtil.hasAutocalc(model, project)) {
            JFCControl_updateModeFlag.gOutputControl_updateMode_On(id, tab + loopCountTab + "    ", sb);

            sb.append(tab + loopCountTab + "    ");
            sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
            sb.append(".calc(" + id + ", p);");
            sb.append(CR);

            JFCControl_updateModeFlag.gOutputControl_updateMode_Off(id, tab + loopCountTab + "    ", sb);

            sb.append(CR);
        }
        if (loopCount >= 2) {
            sb.append(tab + "    ");
            sb.append("} while(isClearRestrictItem && loopCount < MaxLoopCount);");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("if (isClearRestrictItem) {");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("logger.debug(\"isClearRestrictItem is true\");");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("logger.debug(\"smodel=\"+" + id + ");");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("logger.debug(\"pmodel=\"+" + rid + ");");
            sb.append(CR);
            sb.append(tab + "    ");
            sb.append("}");
            sb.append(CR);
        }
        sb.append(tab + "    ");
        // The converted entity goes back through mutableEntity while the presentation object is
        // the return value.
        sb.append("mutableEntity.setValue(" + id + ");");
        sb.append(CR);

        sb.append(tab + "    ");
        sb.append("return " + rid + ";");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits readRow_delete and execute_delete; the delete path checks workflow permission, locks
     * by key, optionally reads the record first, deletes it and then recalculates ancestors.
     */
    private String gUploadUpdateRunnable_readRow_deleteMethod(Model model,
            Model rmodel, String tab) {
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("/*");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.readRow_delete"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected void readRow_delete(");
        PrimaryKey[] pkeys =
                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,
                        project);
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            // Parameters follow the primary-key order, matching the arguments the readRow switch
            // passes.
            sb.append("String _" + pkey_name);
            if (i + 1 < pkeys.length) {
                sb.append(", ");
            }
        }
        sb.append(") throws IOException {");
        sb.append(CR);
        sb.append(tab + "    ")
            .append("p.request.setAttribute(\"UPLOADACTION\", \"delete\");")
            .append(CR)
            .append(CR);
        // Workflow models check that the current user may delete the record, using a key object
        // built from the key values; otherwise the row fails.
        if (model.getWorkflow()) {
            gCreatePrimarykeyObj(tab + "    ", pkeys, sb, "String");
            sb.append(tab).append("    ");
            sb.append("WorkFlowManager wman = WorkFlowManager.getInstance(p);").append(CR);
            sb.append(tab).append("    ");
            sb.append("// 削除可能(ログオンユーザが作成者で申請可能、ログオンユーザがシステム管理者の場合、true になる)").append(CR);
            sb.append(tab).append("    ");
            sb.append("boolean isDeletable = wman.isDeletable(\"")
                .append(model.getId()).append("\", primarykey, p);").append(CR);
            sb.append(tab).append("    ").append("if (! isDeletable) {").append(CR);

            sb.append(tab + "        ");
            sb.append("p.errors.addJfcerror"); sb.append(CR);
            sb.append(tab + "            ");
            sb.append("(errorManager.getJfcerror(\"error.uploadUpdateProcessBean.workflow_notdeletable\", p.locale));");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("failed_rowcnt++;");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("return;");
            sb.append(CR);

            sb.append(tab).append("    ").append("}").append(CR);
        }
        sb.append(tab + "    ");
        sb.append("LockObject _lo = null;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("if (isLockData) {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("_lo = addLockObject(p, ");
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append("_" + pkey_name);
            if (i + 1 < pkeys.length) {
                sb.append(", ");
            }
        }
        sb.append(");"); sb.append(CR);
        sb.append(tab + "            ");
        sb.append("if (_lo == null) {");
        sb.append(CR);
        sb.append(tab + "                ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "                ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("}");
        sb.append(CR);
        boolean isOutputReadObject = false;
        Uploadupdate uu = AppSchemaUtil.getUploadupdate(action);
        boolean isGetObjectAtDelete = uu != null && uu.getGetObjectAtDelete();
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        // 親モデルの再計算または削除時のオブジェクト取得が必要な場合は、削除前にデータを読み込む
        if ((rootNode.getParentNode().length > 0 && !JFCUtils.isSystemModel(id))
                || isGetObjectAtDelete
                ) {

            String _pbean =
                    AppSchemaUtil.createProcessBeanName(id,
                            "show", null,
                            project, false);

            sb.append(CR);
            sb.append(tab + "        ");
            sb.append(classname + " " + id + " = null;");
            sb.append(CR);
            sb.append(tab + "        ");
            sb.append("{");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("ProcessBean pbean = ");
            sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(_pbean, null));
            sb.append(";");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("pbean.setActionParameter(p);");
            sb.append(CR);
            // A single key is passed under the name built from the key array, while a composite
            // key passes each part under its full name.
            if (pkeys != null && pkeys.length == 1) {
                String pkey_name = AppSchemaUtil.createPrimaryKeyName(pkeys);
                sb.append(tab + "            ");
                sb.append("pbean");
                sb.append(".setParameter(\"" + StringUtil.convertJavaString(pkey_name) + "\", _" + pkey_name
                                + ");");
                sb.append(CR);
            } else {
                for (int i = 0; i < pkeys.length; i++) {
                    PrimaryKey pkey = pkeys[i];
                    String pkey_name =
                            AppSchemaUtil.createFullPrimaryKeyName(pkey);
                    sb.append(tab + "            ");
                    sb.append("pbean");
                    sb.append(".setParameter(\"" + StringUtil.convertJavaString(pkey_name) + "\", "
                                    + "_" + pkey_name + ");");
                    sb.append(CR);
                }
            }
            sb.append(ControllerGenerator2.gReadStoreModel(id, classname, model, tab + "    "));
            sb.append(tab + "            ").append("p.request.setAttribute(\"").append(id).append("\", ").append(id).append(");").append(CR);
            sb.append(tab + "            ").append("String ret = callScript(\"").append(id).append("\", p, \"AfterRead\");").append(CR);
            sb.append(tab + "            ");
            sb.append("if (StringUtils.isNotBlank(ret)) {");
            sb.append(CR);
            sb.append(tab + "                ");
            sb.append("jp.dravovio.jfc.error.Jfcerror _error = new Jfcerror();"); sb.append(CR);
            sb.append(tab + "                ");
            sb.append("_error.setContent(ret);"); sb.append(CR);
            sb.append(tab + "                ");
            sb.append("p.errors.addJfcerror(_error);"); sb.append(CR);
            sb.append(tab + "            ");
            sb.append("}");
            sb.append(CR);

            sb.append(tab + "            ");
            sb.append("if (p.errors.sizeJfcerror() > 0) {");
            sb.append(CR);
            sb.append(tab + "                ");
            sb.append("failed_rowcnt++;");
            sb.append(CR);
            sb.append(tab + "                ");
            sb.append("return;");
            sb.append(CR);
            sb.append(tab + "            ");
            sb.append("}");
            sb.append(CR);

            sb.append(tab + "        ");
            sb.append("}");
            sb.append(CR);
            isOutputReadObject = true;
        }
        sb.append(tab + "        ");
        sb.append("execute_delete(");
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append("_" + pkey_name);
            if (i + 1 < pkeys.length) {
                sb.append(", ");
            }
        }
        sb.append(");");
        sb.append(CR);
        // The ancestor recalculation and AfterUpdate script are emitted only when the record was
        // read, and recalculation is skipped at run time if the read found nothing.
        if (isOutputReadObject) {
            if (rootNode.getParentNode().length > 0 && !JFCUtils.isSystemModel(id)) {
                sb.append(tab + "        ");
                sb.append("if (").append(id).append(" != null) {").append(CR);
                sb.append(tab + "            ");
                sb.append(AppSchemaUtil.getHelperClassname4Dicon(model, project));
                sb.append(".calcAncestor(");
                sb.append(id);
                sb.append(" ,p);");
                sb.append(CR);
                sb.append(tab + "        ");
                sb.append("}");
                sb.append(CR);
            }
            sb.append(tab + "        ").append("p.request.setAttribute(\"").append(id).append("\", ").append(id).append(");").append(CR);
            sb.append(tab + "        ").append("callScript(\"").append(id).append("\", p, \"AfterUpdate\");").append(CR);
        }
        sb.append(tab + "    ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("if (_lo != null) {");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("LockManager lman = LockManagerFactory.getLockManager(p);");
        sb.append(CR);
        sb.append(tab + "            ");
        sb.append("lman.releaseLockObject(_lo);");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("PageLockUtils.releaseAll(p);");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("/*");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.readRow_delete"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected void execute_delete(");
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append("String _" + pkey_name);
            if (i + 1 < pkeys.length) {
                sb.append(", ");
            }
        }
        sb.append(") throws IOException {");
        sb.append(CR);
        // execute_delete passes each key part to the delete process bean and treats a non-empty
        // String result as a failed row, otherwise counting a deleted row.
        Action deletepbean_action =
                AppSchemaUtil.getActionByModelIdAndType(project, model.getId(),
                        "delete");
        String deletepbean_classname =
                AppSchemaUtil.createProcessBeanName(model.getId(),
                        "delete", deletepbean_action, project);
        sb.append(tab + "    ");
        sb.append("ProcessBean pbean = ");
        sb.append(AppSchemaUtil.createNewProcessBeanInstanceCode(deletepbean_classname,
                getPackageNameAsJavaRule(project, getStoreModel())));
        sb.append(";");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("pbean.setActionParameter(p);");
        sb.append(CR);
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append(tab + "    ");
            sb.append("pbean.setParameter(\"");
            sb.append(StringUtil.convertJavaString(pkey_name));
            sb.append("\", _");
            sb.append(pkey_name);
            sb.append(");");
            sb.append(CR);
        }
        sb.append(tab + "    ");
        sb.append("String errmsg = null;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("try {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("errmsg = (String)pbean.process();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("} finally {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("pbean.release();");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("if (errmsg != null && errmsg.length() > 0) {");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("Object[] ep = { errmsg };");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("p.errors.addJfcerror");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append(
                "(errorManager.getJfcerror(\"error.dbaccess.delete\", ep, p.locale));");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("failed_rowcnt++;");
        sb.append(CR);
        sb.append(tab + "        ");
        sb.append("return;");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("delete_rowcnt++;");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * 更新対象データのロックオブジェクトを追加するメソッドのソースを生成する。
     */
    private String gUploadUpdateRunnable_addLockObjectMethod(Model model, Model rmodel, String tab) {
        // Emits two addLockObject overloads: one takes the entity and extracts its key values as
        // strings, the other builds the lock key from those strings and calls the base class's
        // addLockObject.
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        PrimaryKey[] pkeys =
                AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model,
                        project);
        StringBuilder sb = new StringBuilder();
        sb.append(tab);
        sb.append("/*");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.addLockObject"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append("protected LockObject addLockObject(ActionParameter p, "
                + classname + " " + id + ") {");
        sb.append(CR);
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append(tab + "    ");
            sb.append("String _" + pkey_name + " = "
                    + JavaSourceGenerator.getterFullMethodAsObject(id, pkey_name,
                            "string") + ";");
            sb.append(CR);
        }
        sb.append(tab + "    ");
        sb.append("return addLockObject(p, ");
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append("_" + pkey_name);
            if (i + 1 < pkeys.length) {
                sb.append(", ");
            }
        }
        sb.append(");");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        sb.append(tab);
        sb.append("/*");
        sb.append(CR);
        sb.append(tab);
        sb.append(" * ");
        sb.append(rman.getValue("pbean.comment.uploadupdate.addLockObject"));
        sb.append(CR);
        sb.append(tab);
        sb.append(" */");
        sb.append(CR);
        sb.append(tab);
        sb.append(
                "protected LockObject addLockObject(ActionParameter p, ");
        for (int i = 0; i < pkeys.length; i++) {
            PrimaryKey pkey = pkeys[i];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append("String _" + pkey_name);
            if (i + 1 < pkeys.length) {
                sb.append(", ");
            }
        }
        sb.append(") {");
        sb.append(CR);
        // The model lock key is written as an escaped string literal, so the generated code does
        // not compute it at run time.
        String prefix = AppSchemaUtil.getModelLockKey(action, model);
        sb.append(tab + "    ");
        sb.append("String modelname = \"");
        sb.append(StringUtil.convertJavaString(prefix));
        sb.append("\";");
        sb.append(CR);
        gCreatePrimarykeyObj(tab + "    ", pkeys, sb, "Object");
        sb.append(tab + "    ");
        // The session id comes from a request attribute and is passed to the base lock method
        // together with the model name and the key.
        sb.append("String sessionid = (String)p.request.getAttribute(\"__jfc_sessionid\");");
        sb.append(CR);
        sb.append(tab + "    ");
        sb.append("return addLockObject(p, errorManager, modelname, primarykey, sessionid);");
        sb.append(CR);
        sb.append(tab);
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        return sb.toString();
    }

    /**
     * Emits a local named primarykey holding the key value: the single key value itself, or for a
     * composite key the parts joined with PrimaryKeyUtils.PKEY_SEPARATOR(), so keys a and b become
     * a, separator, b.
     */
    private void gCreatePrimarykeyObj(String tab, PrimaryKey[] pkeys, StringBuilder sb, String objclassname) {
        if (pkeys.length == 1) {
            PrimaryKey pkey = pkeys[0];
            String pkey_name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
            sb.append(tab);
            sb.append(objclassname);
            sb.append(" primarykey = _" + pkey_name
                    + ";");
            sb.append(CR);

        } else {
            // 複合キーの場合
            sb.append(tab);
            sb.append("StringBuilder sb = new StringBuilder();");
            sb.append(CR);
            for (int i = 0; i < pkeys.length; i++) {
                PrimaryKey pkey = pkeys[i];
                String pkey_name =
                        AppSchemaUtil.createFullPrimaryKeyName(pkey);
                sb.append(tab);
                sb.append("sb.append(_" + pkey_name + ");");
                if (i + 1 < pkeys.length) {
                    sb.append(tab);
                    sb.append(
                            "sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());");
                    sb.append(CR);
                }
            }
            sb.append(tab);
            sb.append(objclassname);
            sb.append(" primarykey = sb.toString();");
            sb.append(CR);
        }
    }
}
