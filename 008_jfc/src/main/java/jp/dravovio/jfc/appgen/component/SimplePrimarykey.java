/*
 * Describes a primary key made of one model item. Its Java class comes from the item's type,
 * converted to a wrapper type. getPackage works out that class's package, and getElements returns
 * the key itself as a one-element array, so callers can treat simple and composite keys in the
 * same way.
 */
package jp.dravovio.jfc.appgen.component;

import jp.dravovio.jfc.core.util.ClassUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SimplePrimarykey extends AbstractPrimarykey {

	private static final Logger logger = LogManager.getLogger(SimplePrimarykey.class);

	protected final PrimaryKey primarykey;

	public SimplePrimarykey(Model model, PrimaryKey primarykey) {
		super(model);
		this.primarykey = primarykey;
	}

	@Override
	public String getClassName() {

		String name = primarykey.getName();

		Modelitem modelitem = AppSchemaUtil.getModelitem(name, model);

		String type = AppSchemaUtil.getModelitemType(this.getProject(), this.model.getId(), modelitem, "roleid");

		// A wrapper type is returned so that the key class is always an object type.
		return JavaSourceGenerator.getProperWrapperType(type);
	}

	@Override
	public String getName() {
		return StringUtils.enclose(
			StringUtils.defaultString(primarykey.getRefname()), null, "_") + primarykey.getName();
	}

	public String getAccessorName() {
		return SourceGenerator.capFirst(getName());
	}

	@Override
	public String getPackage() {

		String classname = getClassName();
		String packagename = ClassUtils.getPackageName(classname);

		// A qualified class name yields its package directly.
		if (StringUtils.isNotBlank(packagename)) {
			return packagename;
		}

		Class<?> clazz = null;

		// Unqualified names are looked up in java.lang: "Integer" resolves and gives "java.lang".
		// A failed lookup is only logged at debug, and the code falls through to the empty result.
		try {
			clazz = ClassUtils.getClass("java.lang." + classname);
		} catch (ClassNotFoundException e) {
			logger.debug(e.getMessage());
		}

		if (clazz != null) {
			return clazz.getPackage().getName();
		}

		return "";
	}

	@Override
	public boolean isCompositeKey() {
		return false;
	}

	public String getDataType() {
		return primarykey.getType();
	}

	public SimplePrimarykey[] getElements() {
		return new SimplePrimarykey[] { this };
	}

}
