/*
 * Builds Java source text for constructing the character-type checks of one model item, based on
 * the item's chartype list. chartypesArrayCodes joins one constructor expression per chartype with
 * ", ". A list holding only "number" is the exception and becomes the single expression
 * SingleChartype(NUMBER). newInstanceCode picks the class for each chartype from its content
 * string and adds length arguments where the class takes them.
 */
package jp.dravovio.jfc.appgen.component;

import java.util.List;
import java.util.stream.Collectors;

import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Chartype;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.util.StringUtil;

public class PresentationModelitem extends AbstractModelitem {

	public PresentationModelitem(Model model, Modelitem modelitem) {
		super(model, modelitem);
	}

	public List<Chartype> getChartypes() {
		return AppSchemaUtil.getChartypes(modelitem);
	}

	public String chartypesArrayCodes() {
		List<Chartype> chartypes = getChartypes();
		if (chartypes.size() == 1 && "number".equals(chartypes.get(0).getContent())) {
			return "new SingleChartype(NUMBER)";
		}
		return chartypes.stream().map(chartype -> newInstanceCode(chartype)).collect(Collectors.joining(", "));
	}

	private String newInstanceCode(Chartype chartype) {

		StringBuilder codes = new StringBuilder();
		String type = chartype.getContent();

		codes.append("new ");

		// After the "any-character:" prefix comes the set of allowed characters, which is written
		// out escaped as a Java string literal.
		if (type.startsWith("any-character:")) {

			String anyChars = StringUtils.removeStart(type, "any-character:");

			codes.append("CtAnyCharacter").append("(\"").append(StringUtil.convertJavaString(anyChars))
				.append("\"");
			// This uses the same test as the length block below, so the comma appears only when
			// max and min will follow it.
			if (chartype.getMaxlength() > 0 || chartype.getMinlength() > 0) {
				codes.append(", ");
			}
		} else if ("mailaddress".equals(type) || "date".equals(type) || "date:yyyyMMdd".equals(type)
			|| "date:yyyyMM".equals(type) || "time".equals(type) || "datetime".equals(type)) {

			// For example, "date:yyyyMM" is split at the colon and gives "new
			// SingleChartype(DATE_yyyyMM)".
			codes.append("SingleChartype(").append(StringUtils.substringBefore(type, ":").toUpperCase());
			if (StringUtils.isNotEmpty(StringUtils.substringAfter(type, ":"))) {
				codes.append("_").append(StringUtils.substringAfter(type, ":"));
			}
			// SingleChartype takes the type alone, so no lengths are written.
			return codes.append(")").toString();

		} else {
			// Hyphens become underscores before the class name is normalised, and "Ct" goes in
			// front.
			codes.append("Ct" + StoreModel.normalizeClassName(type.replace("-", "_")))
				.append("(");
		}

		// Lengths are written max first, then min, and only when either one is positive: max 10
		// with min 0 gives "(10, 0)".
		if (chartype.getMaxlength() > 0 || chartype.getMinlength() > 0) {
			codes.append(chartype.getMaxlength());
			codes.append(", ");
			codes.append(chartype.getMinlength());
		}
		codes.append(")");

		return codes.toString();

	}
}
