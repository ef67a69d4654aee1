/*
 * Generates a CSV helper class for a model whose idref points to a source model. The constructor
 * derives the flags that decide the class shape: whether the source is a store model, whether it
 * has multiple-valued items output as CSV, and whether any of its actions is an upload update.
 * gClassDeclaration uses these flags to pick the base class and interface. gHelperMethod0 chains
 * many smaller generator tasks, each emitting a method, and concatenates their output in a fixed
 * order.
 */
package jp.dravovio.jfc.gen;

import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Job;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * CSVヘルパークラスのソースコードを生成する helper classを作成するTemplate構成ファイル
 */
public class HelperGenerator_toCsv extends HelperPresentationGenerator {

    /** logging support */
    protected Logger logger = LogManager.getLogger(
        HelperGenerator_toCsv.class.getName());

    /**
     * The model reached through this model's idref; it stays null when the idref does not resolve
     * to a Model.
     */
    private Model rmodel = null;

    /**
     * True only when the source model's type is "store"; no helper methods are generated for other
     * types.
     */
    private boolean isStoreModel = false;

    /**
     * Multiple-valued items that are output as their own CSV data; a non-empty list turns on the
     * modelitem CSV variants.
     */
    private List<Modelitem> pmitems;

    private boolean isModelitemCsv;

    /**
     * True when any action on the source model has type "uploadUpdate"; it changes both the base
     * class and the set of generated methods.
     */
    private boolean isUploadUpdateType;

    /**
     * JavaSourceGeneratorタスクの新しいオブジェクトを生成する
     */
    public HelperGenerator_toCsv(Project project, Model model) {
        super(project, model);

        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            this.rmodel = (Model)node;
            if (this.rmodel.getType().equals("store")) {
                this.isStoreModel = true;
            }
        }

        this.pmitems = AppSchemaUtil.getMultipleCsvOutputableModelitem(
            this.rmodel, this.model);
        this.isModelitemCsv = (this.pmitems.size() > 0);
        this.isUploadUpdateType = false;
        Action[] actions = AppSchemaUtil.getActionByModelId(
            project, this.rmodel.getId());
        if (actions != null) {
            // The loop stops at the first "uploadUpdate" action, since one is enough to set the
            // flag.
            for (int i = 0; i < actions.length; ++i) {
                if ("uploadUpdate".equals(actions[i].getType())) {
                    this.isUploadUpdateType = true;
                    break;
                }
            }
        }
    }

    /**
     * helperクラスの名前を取得する。
     */
    @Override
    public String getClassname() {
        return AppSchemaUtil.getHelperClassname(this.model, "CSVHelper");
    }

    /**
     * HelperクラスのClassDeclarationを変更する
     * CSVHelperBaseまたはAbstractUploadUpdateModelitemCSVHelperを継承する
     */
    @Override
    public String gClassDeclaration() {
        String sclassname = AppSchemaUtil.getClassname(this.rmodel);
        String pclassname = AppSchemaUtil.getClassname(this.model);
        StringBuilder sb = new StringBuilder();
        sb.append("public class ").append(getClassname());
        // Upload update with modelitem CSV extends AbstractUploadUpdateModelitemCSVHelper. Every
        // other case extends CSVHelperBase. Both bases take the source class and this model's
        // class as type arguments.
        if (this.isUploadUpdateType) {
            if (this.isModelitemCsv) {
                String helperName = "AbstractUploadUpdateModelitemCSVHelper";
                sb.append(" extends jp.dravovio.jfc.app.");
                sb.append(helperName);
                sb.append("<").append(sclassname).append(",").append(pclassname).append(
                    ">");
            } else {
                // 非modelitemCSVの場合
                sb.append(" extends jp.dravovio.jfc.app.CSVHelperBase");
                sb.append("<").append(sclassname).append(",").append(pclassname).append(
                    ">");
            }
        } else {
            sb.append(" extends jp.dravovio.jfc.app.CSVHelperBase");
            sb.append("<").append(sclassname).append(",").append(pclassname).append(
                ">");
        }
        // The UploadUpdateCSVHelper interface is added only for upload update without modelitem
        // CSV; the modelitem case gets the abstract base instead.
        if (this.isUploadUpdateType && !isModelitemCsv) {
            // 非modelitemCSVの場合は、実装するクラスを追加する
            sb.append(" implements jp.dravovio.jfc.app.UploadUpdateCSVHelper");
        }
        sb.append(CR);
        return sb.toString();
    }

    /**
     * helperソースを生成するメソッド。
     *
     * @return 生成されたソースコード（String型）
     */
    @Override
    protected String gHelperMethod0() {
        StringBuilder sb = new StringBuilder();
        // Non-store models get an empty method section.
        if (!this.isStoreModel) {
            return "";
        }
        HelperGeneratorTask hgt = null;
        // The order of the appends below is the order of the methods in the generated class; the
        // modelitem variants are emitted right after their general counterparts.
        if (this.model.getCsvOutput() == true) {
            hgt = new HelperGenerator_toCsvData(this.project, this.model);
            sb.append(hgt.process());
            if (this.isModelitemCsv) {
                hgt = new HelperGenerator_toCsvDataMain(this.project, this.model);
                sb.append(hgt.process());
                hgt = new HelperGenerator_toCsvDataModelitem(this.project, this.model);
                sb.append(hgt.process());
            }

            hgt = new HelperGenerator_toCsvDataHeaderCount(this.project, this.model);
            sb.append(hgt.process());
            hgt = new HelperGenerator_toCsvDataHeader(this.project, this.model);
            sb.append(hgt.process());
            if (this.isModelitemCsv) {
                hgt = new HelperGenerator_toCsvDataHeaderMain(this.project, this.model);
                sb.append(hgt.process());
                hgt = new HelperGenerator_toCsvDataHeaderModelitem(this.project, this.model);
                sb.append(hgt.process());
            }
            hgt = new HelperGenerator_getCsvTargetItemSet(this.project, this.model);
            sb.append(hgt.process());

            // CSVhelperにgetPrimaryKeyForCsvDataを追加
            hgt = new HelperGenerator_getPrimaryKeyForCsvData(this.project, this.model);
            sb.append(hgt.process());

        }

        // An "insertFromMail" job on the source model also requires the CSV parsing helpers below.
        boolean isInsertFromMailAction = false;
        Job[] jobs = AppSchemaUtil.getJobByModelAndType(
            this.project, this.rmodel.getId(), "insertFromMail");
        if (jobs != null && jobs.length > 0) {
            isInsertFromMailAction = true;
        }

        if (this.isUploadUpdateType) {
            hgt = new HelperGenerator_checkCsvHeader(this.project, this.model);
            sb.append(hgt.process());
            hgt = new HelperGenerator_getValidCsvHeader(this.project, this.model);
            sb.append(hgt.process());
            if (this.isModelitemCsv) {
                hgt = new HelperGeneratorCheckModelitemCsvHeader(this.project, this.model);
                sb.append(hgt.process());
                hgt = new HelperGeneratorGetValidModelitemCsvHeader(this.project, this.model);
                sb.append(hgt.process());
                hgt = new HelperGeneratorAddModelitemCsvHeaderDataMap(this.project, this.model);
                sb.append(hgt.process());
            }
        }

        // Upload update and mail insert share the number format, parsing and null-clearing
        // helpers.
        if (this.isUploadUpdateType || isInsertFromMailAction) {
            hgt = new HelperGenerator_getNumberFormat(this.project, this.model);
            sb.append(hgt.process());
            hgt = new HelperGenerator_parseCsvData(this.project, this.model);
            sb.append(hgt.process());
            hgt = new HelperGenerator_clearNullContent(this.project, this.model);
            sb.append(hgt.process());
        }

        // This method is emitted once when any of the three features is present, so it is never
        // duplicated in the class.
        if (this.model.getCsvOutput() == true || this.isUploadUpdateType
                || isInsertFromMailAction) {
            hgt = new HelperGenerator_getStorerefModelitemIdAsString(this.project, this.model);
            sb.append(hgt.process());
        }
        return sb.toString();
    }

}
