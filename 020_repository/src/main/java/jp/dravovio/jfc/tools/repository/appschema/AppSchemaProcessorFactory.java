/*
 * Turns an attribute key into a reflective call to the matching String setter on Model or
 * Modelitem. The Method is wrapped in an AttributeProcessor together with a flag that tells which
 * level it targets. A call at the other level, a model or item that is not found, or a setter that
 * throws all end in false.
 */
package jp.dravovio.jfc.tools.repository.appschema;

import java.lang.reflect.Method;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * リポジトリキーから、その変更をメモリ上の定義に反映する AppSchemaProcessor を作ります。
 * モデル (model/@attr) とモデル項目 (model/modelitem/@attr) の属性のキーだけが対象で、
 * それ以外のキーには null を返します (呼び出し側はメモリ上の定義を破棄します)。
 */
public class AppSchemaProcessorFactory {

	private static final String MODEL_PREFIX = "model/@";
	private static final String MODELITEM_PREFIX = "model/modelitem/@";

	private AppSchemaProcessorFactory() {
	}

	public static AppSchemaProcessor create(String key) {
		if (key == null) {
			return null;
		}
		// The order of these checks does not matter, because "model/modelitem/@x" does not start
		// with "model/@". For example, "model/@label" gives the attribute "label".
		if (key.startsWith(MODEL_PREFIX)) {
			Method setter = findSetter(Model.class, key.substring(MODEL_PREFIX.length()));
			return setter == null ? null : new AttributeProcessor(setter, false);
		}
		if (key.startsWith(MODELITEM_PREFIX)) {
			Method setter = findSetter(Modelitem.class, key.substring(MODELITEM_PREFIX.length()));
			return setter == null ? null : new AttributeProcessor(setter, true);
		}
		return null;
	}

	/**
	 * 属性名 abc に対する setAbcByString(String) を探します (真偽値や数値の属性も文字列で設定できます)。
	 * 属性 id と name は定義の識別子なので対象外です。
	 */
	private static Method findSetter(Class<?> type, String attribute) {
		// The pattern turns away any attribute text that is not a plain name, so "model/@a/b" and
		// "model/@a-b" both give null.
		if (attribute.isEmpty() || attribute.equals("id") || attribute.equals("name")
				|| !attribute.matches("[A-Za-z][A-Za-z0-9]*")) {
			return null;
		}
		// For example, "label" becomes setLabelByString. getMethod finds public methods only,
		// inherited ones included.
		String name = "set" + Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1) + "ByString";
		try {
			return type.getMethod(name, String.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** モデルまたはモデル項目の属性を、変更後の値 (先頭の値) に書き換えます。 */
	private static class AttributeProcessor extends AppSchemaProcessor {

		private final Method setter;
		private final boolean modelitem;

		AttributeProcessor(Method setter, boolean modelitem) {
			this.setter = setter;
			this.modelitem = modelitem;
		}

		@Override
		public boolean process(Project project, String modelId, List<String> values) {
			// A model-level processor only; a model id that is not found makes getModel return
			// null, and set then returns false.
			return !modelitem && set(AppSchemaUtil.getModel(project, modelId), values);
		}

		@Override
		public boolean process(Project project, String modelId, String modelitemName, List<String> values) {
			if (!modelitem) {
				return false;
			}
			Model model = AppSchemaUtil.getModel(project, modelId);
			// The item name comes before the model in getModelitem's arguments.
			return model != null && set(AppSchemaUtil.getModelitem(modelitemName, model), values);
		}

		private boolean set(Object target, List<String> values) {
			if (target == null) {
				return false;
			}
			// Only the first value is used, and a null or empty list passes null to the setter,
			// which then decides what null means.
			String value = (values == null || values.isEmpty()) ? null : values.get(0);
			try {
				setter.invoke(target, value);
			} catch (ReflectiveOperationException e) {
				// A setter that throws reaches here wrapped in an InvocationTargetException and is
				// reported as false.
				return false;
			}
			// debug is the field inherited from AppSchemaProcessor and set through setDebug.
			if (debug) {
				System.out.println("AppSchemaProcessor: " + setter.getName() + "(" + value + ")");
			}
			return true;
		}
	}
}
