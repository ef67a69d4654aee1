/*
 * Holds one generated test method: its sequence number, display name and ordered statements. It
 * derives a Java method name from the number and the name. Statements that need a page object are
 * asked to add store, condition, list and update-list setup code until each kind has been added
 * once for this method.
 */
package jp.dravovio.jfc.test.support.testmodel.scenario;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

public class TestMethod {

	private int methodNumber_;
	private String name_;
	private List<TestStatement> statements_ = new ArrayList<TestStatement>();

    /** ステータス出力 */
    private boolean isOutputStatus_ = false;

	public TestMethod(int methodNumber, String methodJpName, boolean isOutputStatus) {
		this.methodNumber_ = methodNumber;
		this.name_ = methodJpName.trim();
		this.isOutputStatus_ = isOutputStatus;
	}

	public String getName() {
		return this.name_;
	}

	public String getMethodName() {
		DecimalFormat df = new DecimalFormat("00");
		// The number is padded to two digits and special characters in the name become
		// underscores, so number 3 with name Login (1) gives test03_Login__1_, while 123 stays
		// 123.
		return String.format("test%s_%s",
				df.format(this.methodNumber_),
				StrUtil.swapSpecialChars(this.name_, '_'));
	}

	public List<TestStatement> getStatements() {
		return this.statements_;
	}

	private boolean page_obj_initialized_store_ = false;
	private boolean page_obj_initialized_condition_ = false;
	private boolean page_obj_initialized_list_ = false;
	private boolean page_obj_initialized_updatelist_ = false;

	public void addStatement(TestStatement stmt) {
		// Each flag is set only when the statement reports that it added that setup code, so a
		// kind that was not added is tried again on the next statement that needs a page object.
		if (stmt.requirePageObject() && !this.page_obj_initialized_store_) {
			boolean v = stmt.addPageObjectStoreInitCode();
			if (v) {
				this.page_obj_initialized_store_ = true;
			}
		}
		if (stmt.requirePageObject() && !this.page_obj_initialized_condition_) {
			boolean v = stmt.addPageObjectConditionInitCode();
			if (v) {
				this.page_obj_initialized_condition_ = true;
			}
		}
		if (stmt.requirePageObject() && !this.page_obj_initialized_list_) {
			boolean v = stmt.addPageObjectListInitCode();
			if (v) {
				this.page_obj_initialized_list_ = true;
			}
		}
		if (stmt.requirePageObject() && !this.page_obj_initialized_updatelist_) {
			boolean v = stmt.addPageObjectUpdateListInitCode();
			if (v) {
				this.page_obj_initialized_updatelist_ = true;
			}
		}

		this.statements_.add(stmt);
	}

	public void addJavaCode(String line) {
		// Empty lines are skipped; any other line is wrapped unchanged as a raw-code statement.
		if (!StringUtils.isEmpty(line)) {
			this.statements_.add(new TestStatement(line));
		}
	}

	/**
	 * @return ステータス出力可否
	 */
	public boolean getOutputStatus() {
	    return this.isOutputStatus_;
	}

	@Override
	public String toString() {
		StringJoiner buf = new StringJoiner("\n");
		buf.add("{");
		this.statements_.forEach(action -> buf.add(action.toString()));
		buf.add("}");
		return this.name_ + " = " + buf.toString();
	}
}
