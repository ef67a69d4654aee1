package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.CsvoutputParameterModelitem;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

public class HelperGenerator_parseCsvData extends HelperGeneratorBaseTask {

	protected Project project;

	/**
	 * Emits a loop that detaches every child item of pmodel_id whose choose flag is false. The
	 * loop header and closing brace sit at basetab, and each nested level adds four spaces.
	 */
	public void process1_ref_check_removeUnChooseItem(StringBuilder sb, String pmodel_id, Modelitem pmitem, String basetab) {
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		sb.append(basetab);
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items =");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append(pmodel_id);
		sb.append(".get");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("();");
		sb.append(CR);
		sb.append(basetab);
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("if (!_items[j].getChoose()) {");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append(pmodel_id);
		sb.append(".remove");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_items[j]);");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab);
		sb.append("}");
		sb.append(CR);
	}

	/**
	 * Emits the body for a single CSV cell listing several values joined by a separator. The
	 * emitted code expects _content, _key, _manager and p in scope. It returns true once new items
	 * are added, _ischange when nothing is added, and false after a duplicate error.
	 */
	public void gParseCsvData_check_onecolumn(StringBuilder sb, String rkey, Model smodel, Modelitem smitem, Modelitem smitem2, Modelitem pmitem, String parseStorerefType, String pmodel_id) {
		CsvoutputParameterModelitem cpm = AppSchemaUtil.getCsvoutputParameterModelitem(pmitem);
		// only the first character of the configured separator is used
		String separator = cpm.getSeparatorOneColumnForCheckbox();
		if (separator != null && separator.length() > 0) {
			separator = separator.substring(0, 1);
		} else {
			separator = ",";
		}

		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		// A referenced model with more than one primary key cannot be matched by getIdAsString, so
		// the value comes from the generated storeref helper instead. This only matters for
		// "roleid".
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem2);
		boolean isCompositeKey = false;
		if (relation != null) {
			Model refsmodel = AppSchemaUtil.getModel(project, relation.getIdref());
			if (refsmodel != null) {
				PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(refsmodel);
				if (pkeys != null) {
					if (pkeys.length > 1) {
						isCompositeKey = true;
					}
				}
			}
		}

		sb.append("        ");
		sb.append("HashSet<String> _valueSet = new HashSet<String>();");
		sb.append(CR);
		sb.append("        ");
		// StringTokenizer yields no empty tokens, and the set drops repeats, so "a,,b,a" gives {a,
		// b}. An empty _content gives an empty set.
		sb.append("StringTokenizer _stk = new StringTokenizer(_content, \"" + separator + "\");");
		sb.append(CR);
		sb.append("        ");
		sb.append("while (_stk.hasMoreTokens()) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("_valueSet.add(_stk.nextToken());");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.donotadd"));
		sb.append(CR);
		sb.append("        ");
		sb.append("boolean _ischange = false;");
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items =");
		sb.append(CR);
		sb.append("            ");
		sb.append(pmodel_id);
		sb.append(".get");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("();");
		sb.append(CR);
		sb.append("        ");
		// The first pass covers items already attached. Unlisted ones are removed, which counts as
		// a change only if they were chosen, and listed ones are marked chosen. Every seen value
		// is then taken out of the set, leaving only values still to be added.
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("            ");
		// "roleid" compares ids, and anything else, including null, compares contents. Both loops
		// must pick the value the same way, or attached and candidate items would be matched
		// against different strings.
		if (parseStorerefType != null && parseStorerefType.equals("roleid")) {
			if (isCompositeKey) {
				sb.append("String _value = ");
				sb.append(HelperGenerator_getStorerefModelitemIdAsString.getMethodname(smitem));
				sb.append("(_items[j]);");
			} else {
				sb.append("String _value = _items[j].getIdAsString();");
			}
		} else {
			sb.append("String _value = _items[j].getContentAsString();");
		}
		sb.append(CR);
		sb.append("            ");
		sb.append("if (!_valueSet.contains(_value)) {");
		sb.append(CR);
		sb.append("                ");
		sb.append(pmodel_id);
		sb.append(".remove");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_items[j]);");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (_items[j].getChoose()) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("_ischange = true;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("} else {");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (!_items[j].getChoose()) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("_items[j].setChoose(true);");
		sb.append(CR);
		sb.append("                    ");
		sb.append("_ischange = true;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("_valueSet.remove(_value);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		// Every listed value was already attached, so no candidate search is emitted at run time.
		sb.append("if (_valueSet.size() == 0) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("    return _ischange;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.search.item"));
		sb.append(CR);
		sb.append("        ");
		// Candidates are keyed by value, so each listed value maps to exactly one item to add.
		sb.append("HashMap<String,");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("> _itemMap =");
		sb.append(CR);
		sb.append("            ");
		sb.append("new HashMap<String,");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append(">();");
		sb.append(CR);
		// The second loop reuses _items, so whatever this call emits runs first and decides which
		// items are searched.
		gParseCsvData_callGetUpdateMethod(sb, smodel, smitem, pmitem);
		sb.append("        ");
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("            ");
		if (parseStorerefType != null && parseStorerefType.equals("roleid")) {
			if (isCompositeKey) {
				sb.append("String _value = ");
				sb.append(HelperGenerator_getStorerefModelitemIdAsString.getMethodname(smitem));
				sb.append("(_items[j]);");
			} else {
				sb.append("String _value = _items[j].getIdAsString();");
			}
		} else {
			sb.append("String _value = _items[j].getContentAsString();");
		}
		sb.append(CR);
		sb.append("        ");
		sb.append("    if (_valueSet.contains(_value)) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("        if (_itemMap.containsKey(_value)) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("            // " + rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.twice"));
		sb.append(CR);
		sb.append("        ");
		sb.append("            Object[] o = { _key, _value };");
		sb.append(CR);
		sb.append("        ");
		sb.append("            Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.tooManySameContent\", o, p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("        } else {");
		sb.append(CR);
		sb.append("        ");
		sb.append("            // " + rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.once"));
		sb.append(CR);
		sb.append("        ");
		sb.append("            _valueSet.remove(_value);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            _itemMap.put(_value, _items[j]);");
		sb.append(CR);
		sb.append("        ");
		sb.append("        }");
		sb.append(CR);
		sb.append("        ");
		sb.append("    }");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		// Values with no candidate raise nothingContent, listing what is left, e.g. "[x, y]". The
		// method still returns _ischange so removals from the first pass are reported.
		sb.append("if (_valueSet.size() > 0) {");
		sb.append(CR);

		sb.append("        ");
		sb.append("    // " + rman.getValue("helper.comment.parseCsvData.search.item.fail"));
		sb.append(CR);
		sb.append("        ");
		sb.append("    Object[] o = { _key, _valueSet.toString() };");
		sb.append(CR);
		sb.append("        ");
		sb.append("    Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.nothingContent\", o, p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("    p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("        ");
		sb.append("    return _ischange;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);
		sb.append("        ");
		// Items are only added after every listed value has been resolved, so a failed lookup adds
		// nothing.
		sb.append("for (");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append(" _item : _itemMap.values()) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.additem"));
		sb.append(CR);
		sb.append("            ");
		sb.append("_item.setChoose(true);");
		sb.append(CR);
		sb.append("            ");
		sb.append(pmodel_id);
		sb.append(".add");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_item);");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);
		sb.append("        ");
		sb.append("return true;");
		sb.append(CR);
	}

	/**
	 * Emits the body for one column per candidate value. The header text from rkey is followed by
	 * the value. Content "1" selects the item, "0" or empty deselects it, whitespace alone is
	 * ignored, and anything else is an error.
	 */
	public void gParseCsvData_check_multicolumn(StringBuilder sb, String rkey, Model smodel, Modelitem smitem, Modelitem smitem2, Modelitem pmitem, String pmodel_id) {
		String pmodel_packagename = AppSchemaUtil.getPackagename(model, project);
		String pmitem_classname = AppSchemaUtil.getModelitemClassname(pmitem);

		// Built separately because its output must land after the _item declaration, not at the
		// current position.
		StringBuilder updateMethod = new StringBuilder();
		gParseCsvData_callGetUpdateMethod(updateMethod, smodel, smitem, pmitem);

		// the generated code strips the header prefix from the key to get the value
		sb.append("        ");
		sb.append("final String _header = JFCUtils.getRValue(\"");
		sb.append(rkey);
		sb.append("\", p.locale);");
		sb.append(CR);
		sb.append("        ");
		// With a six-character header "Color:", the key "Color:red" gives "red". The key must
		// start with the header text or substring fails.
		sb.append("String _value = _key.substring(_header.length());");
		sb.append(CR);
		sb.append(CR);

		sb.append("        ");
		// Deselecting detaches the first attached item with this value. It reports a change only
		// if that item was chosen, and returns false if none matches.
		sb.append("if (_content.equals(\"0\") || _content.length() == 0) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.deleteitem.2"));
		sb.append(CR);
		sb.append("            ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items =");
		sb.append(CR);
		sb.append("                ");
		sb.append(pmodel_id);
		sb.append(".get");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("();");
		sb.append(CR);
		sb.append("            ");
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (_value.equals(_items[j].getContentAsString())) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append(pmodel_id);
		sb.append(".remove");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_items[j]);");
		sb.append(CR);
		sb.append("                    ");
		sb.append("return (_items[j].getChoose());");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("}");
		sb.append(CR);
		sb.append("            ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("        ");
		// Empty content was handled above, so this only catches blanks such as " ".
		sb.append("} else if (_content.trim().length() == 0) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("} else if (!_content.equals(\"1\")) {");
		sb.append(CR);
		sb.append("            ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.illegal.content"));
		sb.append(CR);
		sb.append("            ");
		sb.append("Object[] o = { _key, _content };");
		sb.append(CR);
		sb.append("            ");
		sb.append("Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.illegalCheckValue\", o, p.locale);");
		sb.append(CR);
		sb.append("            ");
		sb.append("p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("            ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.donotadd"));
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append("[] _items =");
		sb.append(CR);
		sb.append("            ");
		sb.append(pmodel_id);
		sb.append(".get");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("();");
		sb.append(CR);
		sb.append("        ");
		// Returns at the first attached match. That gives true only when the flag actually flips,
		// so an already chosen item is not added again.
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("    if (_value.equals(_items[j].getContentAsString())) {");
		sb.append(CR);
		sb.append("                ");
		sb.append("if (!_items[j].getChoose()) {");
		sb.append(CR);
		sb.append("                    ");
		sb.append("_items[j].setChoose(true);");
		sb.append(CR);
		sb.append("                    ");
		sb.append("return true;");
		sb.append(CR);
		sb.append("                ");
		sb.append("}");
		sb.append(CR);
		sb.append("                ");
		sb.append("return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("    }");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.search.item"));
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_packagename);
		sb.append(pmitem_classname);
		sb.append(" _item = null;");
		sb.append(CR);
		sb.append(updateMethod.toString());

		sb.append(CR);
		sb.append("        ");
		sb.append("for (int j=0; j<_items.length; j++) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("    if (_value.equals(_items[j].getContentAsString())) {");
		sb.append(CR);
		sb.append("        ");
		// A second candidate with the same content makes the choice ambiguous, so it is rejected
		// rather than picking one.
		sb.append("        if (_item != null) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("            // " + rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.twice"));
		sb.append(CR);
		sb.append("        ");
		sb.append("            Object[] o = { _key, _value };");
		sb.append(CR);
		sb.append("        ");
		sb.append("            Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.tooManySameContent\", o, p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("        ");
		sb.append("            return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("        } else {");
		sb.append(CR);
		sb.append("        ");
		sb.append("            // " + rman.getValue("helper.comment.HelperGenerator_getValidCsvHeader.once"));
		sb.append(CR);
		sb.append("        ");
		sb.append("            _item = _items[j];");
		sb.append(CR);
		sb.append("        ");
		sb.append("        }");
		sb.append(CR);
		sb.append("        ");
		sb.append("    }");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append("        ");
		sb.append("if (_item == null) {");
		sb.append(CR);
		sb.append("        ");
		// A key equal to the header alone yields an empty value, which is skipped without an
		// error.
		sb.append("    if (_value.equals(\"\")) {");
		sb.append(CR);
		sb.append("        ");
		sb.append("        return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("    }");
		sb.append(CR);
		sb.append("        ");
		sb.append("    // " + rman.getValue("helper.comment.parseCsvData.search.item.fail"));
		sb.append(CR);
		sb.append("        ");
		sb.append("    Object[] o = { _key, _value };");
		sb.append(CR);
		sb.append("        ");
		sb.append("    Jfcerror _error = _manager.getJfcerror(\"error.parseCsvData.nothingContent\", o, p.locale);");
		sb.append(CR);
		sb.append("        ");
		sb.append("    p.errors.addJfcerror(_error);");
		sb.append(CR);
		sb.append("        ");
		sb.append("    return false;");
		sb.append(CR);
		sb.append("        ");
		sb.append("}");
		sb.append(CR);

		sb.append(CR);
		sb.append("        ");
		sb.append("// " + rman.getValue("helper.comment.parseCsvData.additem"));
		sb.append(CR);
		sb.append("        ");
		sb.append("_item.setChoose(true);");
		sb.append(CR);
		sb.append("        ");
		sb.append(pmodel_id);
		sb.append(".add");
		sb.append(JavaSourceGenerator.capFirst(AppSchemaUtil.getChildPart(pmitem.getName())));
		sb.append("(_item);");
		sb.append(CR);
		sb.append("        ");
		sb.append("return true;");
		sb.append(CR);
	}

	// Returns the first autokey modelitem below the given container, or null.
	private Modelitem getAutokeyContainerModelitem(Model smodel, Modelitem containermitem) {
		String containermitemname = containermitem.getName();
		IModelChoice[] imc = smodel.getContent();
		for (IModelChoice m : imc) {
			if (m instanceof Modelitem) {
				Modelitem mitem = (Modelitem)m;
				// The trailing "/" keeps sibling names out: for container "a", "a/b" and "a/b/c"
				// match but "ab/c" does not. The first match in getContent order wins.
				if (mitem.getName().startsWith(containermitemname + "/")) {
					if (mitem.getAutokey()) {
						return mitem;
					}
				}
			}
		}
		return null;
	}

}
