package jp.dravovio.jfc.core.util;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Model ids of classes.
 */
public class ModelUtils {

	protected ModelUtils() {
	}

	/**
	 * The model id of a class: the name of its XmlRootElement when it has one, else the last part
	 * of its package name (the classes of a model live in a package named after its id).
	 */
	public static String getModelId(Class<?> clazz) {
		XmlRootElement root = clazz.getAnnotation(XmlRootElement.class);
		if (root != null && !"##default".equals(root.name())) {
			return root.name();
		}
		String packageName = ClassUtils.getPackageName(clazz);
		return StringUtils.substringAfterLast("." + packageName, ".");
	}
}
