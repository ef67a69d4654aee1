/*
 * Generates the Java source text for a required-input check on one model item, registers the
 * item's label resource, and emits code that reports a warning or an error when the value is
 * empty. For a single-valued item, process returns a complete if block. For a multi-valued item,
 * it returns a per-value test that only clears isNullFlag. It defers the final reporting block to
 * sb2, which process_finish returns after the values have been handled.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Notnull;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGenerator_notnull extends HelperGeneratorBaseTask {
	protected Project project;

	protected Notnull content;

	// 複数入力時に処理終了後に出力するコード
	private StringBuilder sb2;

	protected Logger logger = LogManager.getLogger(HelperGenerator_notnull.class.getName());

	public HelperGenerator_notnull(Project project, Model model,
			Modelitem item, Notnull content) {
		this.project = project;
		this.model = model;
		this.item = item;
		this.content = content;
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		sb2 = new StringBuilder();
	}

	@Override
	public String process() {
		return process("");
	}

	@Override
	public String process(String basetab) {
		StringBuilder sb = new StringBuilder();

		// エラーマネージャに代入されるキー
		String name = HelperGenerator_input_check.getName4ErrorManager(item.getName(), model);

		// リクエストのラベル
		String label = item.getLabel();
		// A missing or empty label falls back to the item name for the resource key and message
		// text.
		if (label == null || label.length() == 0) {
			label = item.getName();
		}

		// 関連
		String rtype = null;
		Relation relation = null;
		boolean isMultipleFlag = false;

		// A referenced model of type list is followed one step further, so the lookup runs against
		// its element model; if that second reference is not a Model, the list model itself is
		// searched.
		Model smodel = null;
		IRNode node = model.getIdrefAsIRNode();
		if (node != null && node instanceof Model) {
			smodel = (Model)node;
			if ("list".equals(smodel.getType())) {
				node = smodel.getIdrefAsIRNode();
				if (node != null && node instanceof Model) {
					smodel = (Model)node;
				}
			}

			if (smodel != null) {
				IModelChoice[] imc = smodel.getContent();
				if (imc != null) {
					// The first item with the same name decides the check. A masterref or storeref
					// item yields a relation type, while a combo dual-input item or a multiple
					// item marks the check as multi-valued. The loop stops at that match either
					// way.
					for (int i = 0; i < imc.length; i++) {
						if (imc[i] instanceof Modelitem) {
							Modelitem mitem = (Modelitem)imc[i];
							if (mitem.getName().equals(item.getName())) {
								if ("masterref".equals(mitem.getType()) ||
										"storeref".equals(mitem.getType())) {

									relation = AppSchemaUtil.getRelation(mitem);
									if (relation != null) {
										rtype = relation.getType();
									}

								} else if ("combo".equals(mitem.getDualinputmethod())) {
									isMultipleFlag = true;
									break;
								} else {
									if (mitem.getMultiple()) {
										isMultipleFlag = true;
									}
								}
								break;
							}
						}
					}
				}
			}
		}

		// ラベルキー生成
		String rkey = null;
		// rkey is built from the referenced model when one was found; otherwise it is built from
		// this model with the item label.
		if (smodel != null) {

			// The key prefers the store model behind the referenced model and falls back to the
			// referenced model itself; the label text is the i18n label resolved against the
			// referenced model's id.
			Model _smodel = AppSchemaUtil.getStoreModel(smodel);
			if (_smodel == null) _smodel = smodel;
			String label_i18n = AppSchemaUtil.getLabeli18n(item, smodel.getId(), model, project);
			rkey = JFCAppResourceGenerator.createModelResourceKey(
					_smodel.getId(), item.getName(), label_i18n);

			// The key registered here is the same one embedded in the generated getRValue call,
			// which keeps the message argument and the resource entry paired.
			JFCAppResourceGenerator.put(rkey, label_i18n);
		} else {
			rkey = JFCAppResourceGenerator.createModelResourceKey(
					model.getId(), item.getName(), label);

			JFCAppResourceGenerator.put(rkey, label);
		}

		sb.append(basetab + "        ");
		sb.append("// " + rman.getValue("helper.comment.notnullcheck"));
		sb.append(CR);
		sb.append(basetab + "        ");
		
		// Opens the _isContainsId guard, which the identical test near the end closes; both tests
		// must stay in step or the generated braces will not balance.
		if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
			sb.append("if (_isContainsId) {").append(CR);
			sb.append(basetab + "        ");
		}

		if (rtype != null) {

			// Check-type relations test the selected set rather than the string value s.
			if ("check".equals(rtype)) {
				// チェックボックス
				sb.append("if (targetSet.isEmpty())");
				
			} else {
				sb.append("if (s == null || s.length() == 0)");
			}

		} else if (isMultipleFlag) {

			// No message is produced per value: a non-empty value only clears isNullFlag, which
			// the surrounding generated code must declare, and the reporting moves to sb2.
			sb.append("if (s != null && s.length() > 0) {");
			sb.append(CR);
			sb.append(basetab + "            ");
			
			sb.append("isNullFlag = false;");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);

		} else {

			sb.append("if (s == null || s.length() == 0)");
		}

		if (! isMultipleFlag) {
			sb.append(" {");
			sb.append(CR);

			// For check-type relations, the generated code gives s a fixed value before the
			// message is built; the warning path passes that value through String.valueOf(s).
			if ("check".equals(rtype)) {
				// チェックボックス
				sb.append(basetab + "            ");
				sb.append("s = \"selected\";").append(CR);
				
			}

			sb.append(basetab + "            ");
			sb.append("Object[] o = { ");
			sb.append("getRValue(\"" + rkey + "\", p)");
			sb.append(" };");
			sb.append(CR);
			sb.append(basetab + "            ");
			// The warning flag chooses between a Jfcwarn passed to checkWarnedError and a Jfcerror
			// added to p.errors; both use the same name, the no_input code and the label array o.
			if (content.getWarning()) {

				sb.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("manager.getJfcwarn(\"");
				sb.append(name).append("\", \"");
				sb.append(createErrorCode("error.input.no_input"));
				sb.append("\", o, p.locale);");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
				sb.append(rkey);
				sb.append("\", \"" + createErrorCode("error.input.no_input") + "\");");
				sb.append(CR);

				HelperGenerator_input_check.generateWarnCode(multiFlag, model, item, relation, sb, basetab + "            ");

			} else {

				sb.append("jp.dravovio.jfc.error.Jfcerror _error =");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("manager.getJfcerror(\"");
				sb.append(name).append("\", \"");
				sb.append(createErrorCode("error.input.no_input"));
				sb.append("\", o, p.locale);");
				sb.append(CR);

				// Only search relations set the error name explicitly.
				if ("search".equals(rtype)) {

					sb.append(basetab + "            ");
					sb.append("_error.setName(\"").append(name).append("\");").append(CR);

				}

				sb.append(basetab + "            ");
				sb.append("p.errors.addJfcerror(_error);");
				sb.append(CR);
				HelperGenerator_input_check.generateErrorCode(multiFlag, model, item, relation, sb, basetab + "            ");
			}

			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);

		} else {
			// The deferred block is indented four spaces past basetab rather than eight. It also
			// stamps the message content on the first element of the item's _ary array when that
			// array is non-empty.
			sb2.append(basetab + "    ");
			sb2.append("if (isNullFlag) {");
			sb2.append(CR);
			sb2.append(basetab + "        ");
			sb2.append("Object[] o = { ");
			sb2.append("getRValue(\"" + rkey + "\", p)");
			sb2.append(" };");
			sb2.append(CR);
			sb2.append(basetab + "        ");
			if (content.getWarning()) {

				sb2.append("jp.dravovio.jfc.error.Jfcwarn _warn =");
				sb2.append(CR);
				sb2.append(basetab + "            ");
				sb2.append("manager.getJfcwarn(\"");
				sb2.append(name).append("\", \"");
				sb2.append(createErrorCode("error.input.no_input"));
				sb2.append("\", o, p.locale);");
				sb2.append(CR);
				sb2.append(basetab + "        ");
				sb2.append("JFCHelperUtils.checkWarnedError(p, String.valueOf(s), _warn, \"");
				sb2.append(rkey);
				sb2.append("\", \"" + createErrorCode("error.input.no_input") + "\");");
				sb2.append(CR);
				sb2.append(basetab + "        ");
				sb2.append("if (ArrayUtils.isNotEmpty(" + item.getName() + "_ary))");
				sb2.append(CR);
				sb2.append(basetab + "            ");
				sb2.append(item.getName());
				sb2.append("_ary[0].setErrorcode(_warn.getContent());");
				sb2.append(CR);
				
			} else {

				sb2.append("jp.dravovio.jfc.error.Jfcerror _error =");
				sb2.append(CR);
				sb2.append(basetab + "            ");
				sb2.append("manager.getJfcerror(\"");
				sb2.append(name).append("\", \"");
				sb2.append(createErrorCode("error.input.no_input"));
				sb2.append("\", o, p.locale);");
				sb2.append(CR);
	
				sb2.append(basetab + "        ");
				sb2.append("p.errors.addJfcerror(_error);");
				sb2.append(CR);
				sb2.append(basetab + "        ");
				sb2.append("if (ArrayUtils.isNotEmpty(" + item.getName() + "_ary))");
				sb2.append(CR);
				sb2.append(basetab + "            ");
				sb2.append(item.getName());
				sb2.append("_ary[0].setErrorcode(_error.getContent());");
				sb2.append(CR);
				
			}

			sb2.append(basetab + "    ");
			sb2.append("}");
			sb2.append(CR);
		}

		if (AppSchemaUtil.hasControl(item) && AppSchemaUtil.hasChildPart(item.getName())) {
			sb.append(basetab + "        ").append("}").append(CR);
		}

		return sb.toString();
	}

	// 処理終了時
	public String process_finish() {
		// Returns everything deferred so far without clearing it, so a later call repeats earlier
		// blocks.
		return sb2.toString();
	}

}
