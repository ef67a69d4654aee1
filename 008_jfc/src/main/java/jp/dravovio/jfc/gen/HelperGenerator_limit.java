/*
 * Generates the input check for one length limit on a model item. It reads the Limit's type
 * ("maximum" or "minimum"), its limit value, an optional display value, and a unit: "byte",
 * "z2h1", or characters otherwise. The emitted code measures the string s, compares its length
 * with the limit, and builds message arguments. It then either raises a warning through
 * manager.getJfcwarn and JFCHelperUtils.checkWarnedError, or adds an error from
 * manager.getJfcerror to p.errors. As a side effect, the label's resource key is registered with
 * JFCAppResourceGenerator, and the message code gets a unit suffix from createErrorCodeKey.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Limit;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ExcelFunction;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_limit extends HelperGeneratorBaseTask {

    /**
     * Measurement units: byte length in a configured encoding, full-width counted as 2 and
     * half-width as 1, or plain character count.
     */
    private enum Unit {
        Byte, Char, Z2H1,
    }

    protected Project project;
    protected Limit content;
    protected Logger logger = LogManager.getLogger(HelperGenerator_limit.class.getName()); 

    /**
     * Constructor
     */
    public HelperGenerator_limit(Project project, Model model, Modelitem item, Limit content) {
        this.project = project;
        this.model   = model;
        this.item    = item;
        this.content = content;
        this.rman    = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    @Override
    public String process() {
        return process("");
    }

    @Override
    @SuppressWarnings("deprecation")
	public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        // エラーマネージャー出力用のnameを取得
        String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);

        // エラーマネージャ出力用のラベルを取得
		String label = item.getLabel();
		if (label == null || label.length() == 0)
			label = item.getName();
        
		Relation relation = AppSchemaUtil.getRelationFromPModel(model, item);

		// The label resource key is derived and registered only when a store model exists. rkey is
		// the key that the generated getRValue call reads.
		Model smodel = AppSchemaUtil.getStoreModel(model);
		String rkey = null;

		if (smodel != null) {
			String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
			rkey = JFCAppResourceGenerator.createModelResourceKey(smodel.getId(), item.getName(), label_i18n);
			JFCAppResourceGenerator.put(rkey, label_i18n);
		}
		
        sb.append(basetab).append("        ");
        boolean minflag = false;
        // Any type other than "maximum" or "minimum" logs an error and still generates a maximum
        // check, because minflag stays false.
        if (content.getType().equals("maximum")) {
            sb.append("// " + rman.getValue("helper.comment.limitcheck.max"));
        } else if (content.getType().equals("minimum")) {
            sb.append("// " + rman.getValue("helper.comment.limitcheck.min"));
            minflag = true;
        } else {
            logger.error(rman.getValue("helper.invalid.limitcheck"));
        }
        sb.append(CR);

        // For an item that has a control and a child part, the whole check is wrapped in if
        // (_isContainsId). The matching brace is added by the same test at the end.
        if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(basetab + "        ");
            sb.append("if (_isContainsId) {").append(CR);
        }

        int limitsize = content.getContent();
        int display_limitsize = content.getDisplay();
        // A display value of 0 falls back to the limit. For example, limit 20 with display 0 shows
        // 20 in the message.
        if (display_limitsize == 0) {
        	display_limitsize = limitsize;
        }
        
        sb.append(basetab).append("        ");
        sb.append("if (s != null) {").append(CR);

        // Character counting is the default, so a null or unknown unit string also counts
        // characters.
        Unit unit = Unit.Char;
        if ("byte".equals(content.getUnit())) {
        	unit = Unit.Byte;
        } else if ("z2h1".equals(content.getUnit())) {
        	unit = Unit.Z2H1;
        }
        
        if (unit == Unit.Byte) {
            sb.append(basetab).append("            ");
            sb.append("int len = 0;").append(CR);

            // byteチェックの場合はtryブロックを用意する
            sb.append(basetab).append("            ");
            // getBytes with a charset name throws the checked UnsupportedEncodingException, so the
            // call must be wrapped. If the encoding is unsupported, len stays 0.
            sb.append("try {").append(CR);

            sb.append(basetab).append("                ");
            sb.append("len = s.getBytes(\"");
            sb.append(AppSchemaUtil.getByteCheckEncoding(project, smodel, item));
            sb.append("\").length;").append(CR);

            sb.append(basetab).append("            ");
            sb.append("} catch (java.io.UnsupportedEncodingException e) {").append(CR);
            sb.append(basetab).append("            ");
            sb.append("}").append(CR);
        } else if (unit == Unit.Z2H1) {
        	// 全角を2文字、半角を1文字として数える場合
            sb.append(basetab).append("            ");
            sb.append("int len = ExcelFunction.LENZEN2HAN1(s);").append(CR);

        } else {
        	// Char のとき
            sb.append(basetab).append("            ");
            sb.append("int len = s.length();").append(CR);
        }

        sb.append(basetab).append("            ");
        // For a minimum, a length below the limit fails; for a maximum, a length above it fails. A
        // length equal to the limit passes in both cases.
        if (minflag)
            sb.append("if (len < ").append(limitsize).append(") {");
        else
            sb.append("if (len > ").append(limitsize).append(") {");
        sb.append(CR);

        sb.append(basetab).append("                ");
        sb.append("Object[] o = { ");
        sb.append("getRValue(\"").append(rkey).append("\", p)");
        sb.append(", \"");
        // unitがZ2H1の場合の処理
        if (unit == Unit.Z2H1) {
        	// For z2h1 the message gets two arguments: half the display value rounded down, then
        	// the display value. For example, display 21 gives "10" and "21". Other units get the
        	// display value alone.
        	sb.append((int)ExcelFunction.ROUNDDOWN(display_limitsize / 2d, 0)).append("\", \"");
        	sb.append(display_limitsize);
        } else {
        	sb.append(display_limitsize); 
        }
        sb.append("\" };").append(CR);
        sb.append(basetab).append("                ");

        String errcode = null;
        // The Limit's warning flag chooses between emitting a warning that can be acknowledged and
        // a hard error added to p.errors. Both branches use the same unit-suffixed message code.
        if (content.getWarning()) {
            sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =").append(CR);
            sb.append(basetab).append("                    ");

            if (minflag) {
            	errcode = createErrorCodeKey("error.input.limit_short", unit);
            	sb.append("manager.getJfcwarn(\"");
                sb.append(name).append("\", \"");
                sb.append(createErrorCode(errcode));
                sb.append("\", o, p.locale);");
            } else {
            	errcode = createErrorCodeKey("error.input.limit_over", unit);
            	sb.append("manager.getJfcwarn(\"");
                sb.append(name).append("\", \"");
                sb.append(createErrorCode(errcode));
                sb.append("\", o, p.locale);");
            }

            sb.append(CR);
            sb.append(basetab).append("                ");
            // The warning is checked against the current value s, the label key and the message
            // code, and generateWarnCode then appends the follow-up code for the item and its
            // relation.
            sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
            sb.append(rkey);
            sb.append("\", \"").append(createErrorCode(errcode)).append("\");").append(CR);
            HelperGenerator_input_check.generateWarnCode(multiFlag, model, item, relation, sb, basetab + "                ");
        } else {
            sb.append("jp.dravovio.jfc.error.Jfcerror _error =").append(CR);
            sb.append(basetab).append("                    ");

            if (minflag) {
            	errcode = createErrorCodeKey("error.input.limit_short", unit);
            	sb.append("manager.getJfcerror(\"");
                sb.append(name).append("\", \"");
                sb.append(createErrorCode(errcode));
                sb.append("\", o, p.locale);");
            } else {
            	errcode = createErrorCodeKey("error.input.limit_over", unit);
            	sb.append("manager.getJfcerror(\"");
                sb.append(name).append("\", \"");
                sb.append(createErrorCode(errcode));
                sb.append("\", o, p.locale);");
            }

            sb.append(CR);
            sb.append(basetab).append("                ");
            sb.append("p.errors.addJfcerror(_error);").append(CR);
            HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, basetab + "                ");
        }
        
        // These braces close the length comparison and the s != null test, in that order.
        sb.append(basetab).append("            ");
        sb.append("}").append(CR);
        sb.append(basetab).append("        ");
        sb.append("}").append(CR);

        if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
            sb.append(basetab + "        ").append("}").append(CR);
        }

        return sb.toString();
    }

   /**
    * メッセージコードのサフィックス用の接尾辞の文字列を作成する。
    * 
    * @param errcode
    * @param unit
    * @return 接尾辞付きのメッセージコード。
    */
    private String createErrorCodeKey(String errcode, Unit unit) {
    	
    	// 処理単位がバイトの場合は".byte"を接尾辞に付加。
    	if (unit == Unit.Byte) {
    		// Example: "error.input.limit_over" with Byte becomes "error.input.limit_over.byte";
    		// with Char the code is returned unchanged.
    		errcode = errcode + ".byte";
    	} else
    	// 処理単位が半角文字換算の場合は".z2h1"を接尾辞に付加。
    	if (unit == Unit.Z2H1) {
    		errcode = errcode + ".z2h1";
    	}
    	return errcode;
    }
}
