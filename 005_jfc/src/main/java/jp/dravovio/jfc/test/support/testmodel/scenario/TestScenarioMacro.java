/*
 * Result of parsing one scenario file: its name, base package, store models and test methods, with
 * the sub-package and class name read from the shared TestEnvironment instance.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.test.support.testmodel.model.TModel;

public class TestScenarioMacro {

	private Map<String, Map<String, TModel>> testModelMap_ = null;
	private String javaBasePackage_ = null;
	private String scenarioName_ = "";
	private TestEnvironment env_ = TestEnvironment.getInstance();
	private List<TestMethod> testMethods_ = new ArrayList<>();

	void setStoreModels(Map<String, Map<String, TModel>> testModelMap) {
		this.testModelMap_ = testModelMap;
	}

	public String getPackage() {
		// With base pkg and group web the package is pkg.web; a group that was never set shows as
		// null.
		return this.javaBasePackage_ + "." + this.env_.getSubPackage();
	}

	public void setBasePackage(String pkg) {
		this.javaBasePackage_ = pkg;
	}

	public String getClassName() {
		return this.env_.getClassName();
	}

	public String[] getTargetTestClassPackages() {
		// Requires setStoreModels with a map holding a store entry; the TreeSet drops duplicate
		// packages and sorts the rest.
		Map<String, TModel> storeModels = this.testModelMap_.get("store");
		Set<String> pkgs = new TreeSet<String>();
		for (TModel tmodel : storeModels.values()) {
		    pkgs.add(tmodel.getPackage());
		}
		return pkgs.toArray(new String[0]);
	}

	public String getScenarioName() {
		return this.scenarioName_;
	}

	void setScenarioName(String name) {
		this.scenarioName_ = name;
	}

    public TestEnvironment getEnvironment() {
		return this.env_;
	}

	public String getDate() {
		// Formats the current time, so each call may return a different string.
		return new SimpleDateFormat("'at' HH:mm:ss 'on' MMM dd,yyyy").format(new Date());
	}

	public List<TestMethod> getTestMethods() {
		return this.testMethods_;
	}

	void addTestMethod(TestMethod tm) {
		this.testMethods_.add(tm);
	}
}
