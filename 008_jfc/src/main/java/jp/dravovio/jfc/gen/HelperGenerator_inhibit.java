/*
 * Generates the Java source of an inhibited-string check for one model item. process writes a
 * header comment line and then concatenates the output of process0 for each Inhibitlist among the
 * content's referenced nodes. The emitted code loops over an array named "inhibit_" plus the list
 * id and, when the value s contains any entry, builds either a Jfcwarn or a Jfcerror through the
 * manager. It then hands off to HelperGenerator_input_check for follow-up code. As a side effect,
 * process0 registers the item's label resource key with JFCAppResourceGenerator.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Inhibit;
import jp.dravovio.jfc.gen.appschema.Inhibitlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_inhibit extends HelperGeneratorBaseTask {

    protected Project project;
    protected Inhibit content;
    protected Logger logger = LogManager.getLogger(HelperGenerator_inhibit.class.getName());

    /**
     * The generated code refers to a variable named with this prefix plus the list id; a list with
     * id "ng" gives "inhibit_ng".
     */
    public static final String INHIBIT_PREFIX = "inhibit_";

    public HelperGenerator_inhibit(Project project, Model model, Modelitem item, Inhibit content) {
        super();

        this.project = project;
        this.model = model;
        this.item = item;
        this.content = content;
        // Supplies the localized text for the header comment that process writes.
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public String process() {
        // An empty base indent means the emitted lines start at eight spaces.
        return process("");
    }

    @Override
    public String process(String basetab) {

        StringBuilder sb = new StringBuilder();

        // 行頭タブ
        final String tab0 = basetab + "        ";

        sb.append(tab0);
        sb.append("// " + rman.getValue("helper.comment.inhibit")); // // Inhibit check comment
        sb.append(CR);

        /////////////////////////////////
        // Inhibit
        /////////////////////////////////
        // 取得
        IRNode[] nodes = this.content.getIdrefsAsIRNodes();
        // Only Inhibitlist nodes produce code; other referenced node kinds are passed over.
        for (int i = 0; i < nodes.length; i++) {
            IRNode node = nodes[i];
            if (node instanceof Inhibitlist) {
                sb.append(process0((Inhibitlist) node, basetab));
            }
        }

        return sb.toString();
    }

    public String process0(Inhibitlist pt, String basetab) {
        StringBuilder sb = new StringBuilder();

        final String tab0 = basetab + "        ";
        final String tab1 = tab0 + "    ";
        final String tab2 = tab1 + "    ";

        String elementname = INHIBIT_PREFIX + pt.getId();
        // Key under which the error manager files the message; it also becomes the first argument
        // of getJfcwarn or getJfcerror.
        String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);
        String label = item.getLabel();
        if (label == null || label.length() == 0) {
            label = item.getName();
        }
        Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);

        // 2.モデルリソースキーを生成
        Model smodel = AppSchemaUtil.getStoreModel(model);
        String rkey = null;
        if (smodel != null) {
            String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
            rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), item.getName(), label_i18n);
            // Registers key to label with the resource generator so that the generated getRValue
            // call can resolve the label text.
            JFCAppResourceGenerator.put(rkey, label_i18n);
        }

        // コントロールを持ち、パートの子を持たないものは、containsKeyを検査する必要がない
        if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(tab0);
            sb.append("if (_isContainsId) {").append(CR);
        }

        // チェック処理
        sb.append(tab0);
        // The generated check skips a null value entirely.
        sb.append("if (s != null) {");
        sb.append(CR);

        sb.append(tab1);
        sb.append("for (int i=0; i<" + elementname + ".length; i++) {");
        sb.append(CR);

        sb.append(tab2);
        // Any occurrence anywhere in s counts: the entry "x" triggers on "abxc".
        sb.append("if (s.indexOf(" + elementname + "[i]) >= 0) {");
        sb.append(CR);

        // エラーメッセージ のためのデータを準備
        sb.append(tab2 + "    ");
        // The message parameters are the resolved item label followed by the entry that matched.
        sb.append("Object[] o = { ");
        sb.append("getRValue(" + "\"" + rkey + "\"" + ", p)");
        sb.append(" , ");
        sb.append(CR);
        sb.append(tab2 + "        ");
        sb.append(elementname + "[i] };");
        sb.append(CR);

        // エラーオブジェクトを生成しパラメータにエラーを追加
        sb.append(tab2 + "    ");
        // In warning mode the Jfcwarn is passed to JFCHelperUtils.checkWarnedError rather than
        // added to p.errors.
        if (content.getWarning()) {
            //ワーニング
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
            sb.append(CR);
            sb.append(tab2 + "        ");
            sb.append("manager.getJfcwarn(");

            // add parameters
            sb.append("\"").append(name).append("\"");
            sb.append(", ");
            sb.append("\"").append(createErrorCode("error.input.inhibit_string")).append("\"");
            sb.append(", ");
            sb.append("o, p.locale");

            sb.append(");");
            sb.append(CR);

            sb.append(tab2 + "    ");
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, ");
            sb.append("\"").append(rkey).append("\"").append(", ");
            sb.append("\"").append(createErrorCode("error.input.inhibit_string")).append("\"").append(");");
            sb.append(CR);

            // Appends further warning handling at the same indent, driven by the inherited
            // multiFlag and the relation found above.
            HelperGenerator_input_check.generateWarnCode(multiFlag, model, item, relation, sb, tab2 + "    ");

        } else {
            // エラー
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
            sb.append(CR);
            sb.append(tab2 + "        ");
            sb.append("manager.getJfcerror(");

            // add parameters
            sb.append("\"").append(name).append("\"");
            sb.append(", ");
            sb.append("\"").append(createErrorCode("error.input.inhibit_string")).append("\"");
            sb.append(", ");
            sb.append("o, p.locale");

            sb.append(");");
            sb.append(CR);

            // add error to context
            sb.append(tab2 + "    ");
            sb.append("p.errors.addJfcerror(_error);");

            sb.append(CR);


            // Appends further error handling at the same indent, mirroring the warning branch.
            HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, tab2 + "    ");
        }

        // Closes the if, the for and the null check in reverse order of opening.
        sb.append(tab2);
        sb.append("}");
        sb.append(CR);

        sb.append(tab1);
        sb.append("}");
        sb.append(CR);

        sb.append(tab0);
        sb.append("}");
        sb.append(CR);

        if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(tab0).append("}").append(CR);
        }

        return sb.toString();
    }
}
