/*
 * Renames a model and its items so that no generated class name clashes with a reserved name or
 * with a name already chosen, comparing names without regard to case. check handles one model: it
 * first settles the model's own class name, then walks its items and reserves each chosen name in
 * a per-call set so later items avoid earlier ones. Store models are also checked against a set
 * the instance keeps across calls, so the first store model to claim a name keeps it and later
 * ones get a numeric suffix; the order of check calls on one instance decides which model is
 * renamed.
 */
package jp.dravovio.jfc.gen;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.log4j.Logger;

public class VariableValidator_classname {

	protected static Logger logger = Logger.getLogger(VariableValidator_classname.class);

	protected ResourceManager rman;

	private Project project;
	
	/**
	 * Store-model class names chosen by earlier check calls on this instance; it is never cleared,
	 * so it lives as long as the validator.
	 */
	private Set<String> modelClassnameSet;

	public VariableValidator_classname(Project project) {
		this.project = project;
		rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		modelClassnameSet = new TreeSet<String>(new IgnoreCaseStringComparator());
	}

	public void check(Model model) {
		TreeSet classnameSet = new TreeSet<String>(new IgnoreCaseStringComparator());
		classnameSet.addAll(Arrays.asList(ClassnameConstant.ReservedClassname));
		boolean isStoreModel = "store".equals(model.getType());
		
		String srcclassname = AppSchemaUtil.getClassname(model);
		String classname = srcclassname;
		int cnt = 1;
		// Appends 1, 2, ... to the original name until a free one is found: if "Item" and "Item1"
		// are taken, "Item2" is chosen.
		while (classnameSet.contains(classname) || 
				(isStoreModel && modelClassnameSet.contains(classname))) {
			classname = srcclassname + cnt;
			cnt++;
		}
		if (!srcclassname.equals(classname)) {
			model.setClassname(classname);
			logger.debug(rman.getValue("validator.classname.model.change", classname));
		}
		if (isStoreModel) modelClassnameSet.add(classname);
		classnameSet.add(classname);
		
		// These names are reserved only after the model name is fixed, so they can force renames
		// of item names alone.
		if ("store".equals(model.getType()) || "master".equals(model.getType()) || "total".equals(model.getType())) {
			classnameSet.add("RDomBuilder");
			classnameSet.add("RJDBCList");
			classnameSet.add("USQL");
		}

		IModelChoice[] imc = model.getContent();
		// A model without content stops here, after its own name is already settled and recorded.
		if (imc == null) return;
		
		for (int j = 0; j < imc.length; j++) {
			if (imc[j] instanceof Modelitem) {
				Modelitem mitem = (Modelitem) imc[j];
				srcclassname = AppSchemaUtil.getModelitemClassname(mitem);
				classname = srcclassname;
				cnt = 1;
				while (true) {
					// A zipcode item needs both the name and the name plus "0" free; if "Zip0" is
					// taken, "Zip" fails and the next attempt reserves "Zip1" and "Zip10".
					if ("zipcode".equals(mitem.getType())) {
						if (!classnameSet.contains(classname) && !classnameSet.contains(classname + "0")) {
							classnameSet.add(classname);
							classnameSet.add(classname + "0");
							break;
						}
					} else {
						if (!classnameSet.contains(classname)) {
							classnameSet.add(classname);
							break;
						}
					}
					classname = srcclassname + cnt;
					cnt++;
				}
				if (!srcclassname.equals(classname)) {
					mitem.setClassname(classname);
					logger.debug(rman.getValue("validator.classname.modelitem.change", classname));
				}
			}
		}
	}

	/**
	 * Orders strings with compareToIgnoreCase, so a TreeSet built with it holds "Order" and
	 * "ORDER" as one entry.
	 */
	private static class IgnoreCaseStringComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return ((String) o1).compareToIgnoreCase((String) o2);
		}

		public boolean equals(Object obj) {
			return (obj instanceof IgnoreCaseStringComparator ? true : false);
		}
	}
	
	/**
	 * Exits with status 1 when no argument is given; otherwise prints the first argument with the
	 * result of VariableValidator.isValidId for it.
	 */
	public static void main(String args[]) {
		if (args.length < 1) {
			System.exit(1);
		}
		new VariableValidator(null);
		System.out.println(args[0] + " is " + VariableValidator.isValidId(args[0]));
	}
}
