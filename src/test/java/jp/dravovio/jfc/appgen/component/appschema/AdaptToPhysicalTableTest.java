/*
 * Parses an inline app schema in which emp's storeref item dept refers to model dept, whose
 * primary key has two columns. The test converts the showListEmp sort key and an implicit
 * condition on dept, and each must expand to dept_code and then dept_branch, in primary key order.
 * The sort key conversion runs twice, and afterwards the source sort key and condition must still
 * read dept.
 */
package jp.dravovio.jfc.appgen.component.appschema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.Arrays;
import java.util.stream.Collectors;

import jp.dravovio.jfc.appgen.component.ConditionAdapterInterface;
import jp.dravovio.jfc.appgen.component.ImplicitConditionAdapter;
import jp.dravovio.jfc.appgen.component.SimpleConditiondapter;
import jp.dravovio.jfc.appgen.component.SortkeyAdapter;
import jp.dravovio.jfc.appgen.component.converter.SortkeyAdapterConverter;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.AppschemaFactory;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sortkey;

import org.junit.jupiter.api.Test;

/**
 * A sort key and a condition on an item that refers to a model with a key of two columns expand
 * to one per column, each named after its column, and leave the definition as it was.
 */
class AdaptToPhysicalTableTest {

	/**
	 * dept has two primary key items, code and branch. emp refers to dept through a combo
	 * relation. The action sorts only by the storeref item dept.
	 */
	private static final String DEFINITION = "<project name=\"t\" package=\"jp.example.t\">"
			+ "<model id=\"dept\" type=\"store\" tablename=\"dept\"><modelitem name=\"code\" type=\"string\"/>"
			+ "<modelitem name=\"branch\" type=\"string\"/><primaryKey name=\"code\"/><primaryKey name=\"branch\"/></model>"
			+ "<model id=\"emp\" type=\"store\" tablename=\"emp\"><modelitem name=\"id\" type=\"int\"/>"
			+ "<modelitem name=\"dept\" type=\"storeref\"><relation idref=\"dept\" type=\"combo\"/></modelitem><primaryKey name=\"id\"/></model>"
			+ "<action id=\"showListEmp\" idref=\"emp\" type=\"showList\"><sort><sortkey>dept</sortkey></sort></action>"
			+ "</project>";

	@Test
	void eachColumnGetsItsOwnSortKeyAndCondition() throws Exception {
		Project project = AppschemaFactory.getFactory().createProject(new StringReader(DEFINITION));
		Action action = AppSchemaUtil.getAction(project, "showListEmp");
		Sortkey[] sortkeys = AppSchemaUtil.getSort(action).getSortkey();
		// Both runs start from the same sortkeys array. If the first run had rewritten it, the
		// second would start from dept_code and not from dept, and the joined names would differ.
		for (int i = 0; i < 2; i++) {
			SortkeyAdapter[] adapters = new SortkeyAdapterConverter().convert(sortkeys);
			assertEquals("dept_code,dept_branch", Arrays.stream(adapters).map(a -> a.getSortkey().getContent()).collect(Collectors.joining(",")));
		}
		assertEquals("dept", sortkeys[0].getContent());

		Condition condition = new Condition();
		condition.setName("dept");
		condition.setImplicit(true);
		// The condition is wrapped with the emp model, whose dept item leads to the two key
		// columns.
		ConditionAdapterInterface[] adapters = ConditionUtils.adaptToPhysicalTable(new ConditionAdapterInterface[] {
				new ImplicitConditionAdapter(condition, AppSchemaUtil.getModel(project, "emp")) });
		// The cast expects each expanded adapter to be a SimpleConditiondapter, whose condition
		// carries the column name.
		assertEquals("dept_code,dept_branch", Arrays.stream(adapters).map(a -> ((SimpleConditiondapter) a).getCondition().getName()).collect(Collectors.joining(",")));
		assertEquals("dept", condition.getName());
	}
}
