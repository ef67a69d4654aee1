package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import jp.dravovio.jfc.model.master.Master;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * A list screen pages through what its process bean finds: ResultBean asks the bean for a window
 * of rows, keeps it as its cache, and the bean orders the rows by the sort keys it gets.
 */
class ResultBeanListProcessingTest {

	/** A list process bean over its rows (25 unless set), as the generated ones are, counting its searches. */
	static class OrderListProcessBean extends DbProcessBean {

		final List<int[]> searches = new ArrayList<>();
		int size = 25;

		@Override
		public String[] getInitialSortKey() {
			return new String[] { "priority", "id" };
		}

		@Override
		public Object process() {
			int start = (Integer) getParameter("__jfc_resultbean_start");
			int end = Math.min((Integer) getParameter("__jfc_resultbean_end"), size);
			searches.add(new int[] { start, end });
			Comparator<Master> order = Comparator.comparingInt(Master::getId);
			if ("id:DESC".equals(createSortKey()[0])) {
				order = order.reversed();
			}
			List<Master> rows = new ArrayList<>();
			for (int id = 1; id <= size; id++) {
				Master m = new Master();
				m.setId(id);
				m.setContent("order " + id);
				rows.add(m);
			}
			rows.sort(order);
			return new ResultListWrapperImpl_FixedList<Master>(rows.subList(start, end), start, end, rows.size(), null);
		}
	}

	private final ActionParameter p = ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app",
			new GenericApplicationContext());

	private static List<Integer> ids(List<Master> page) {
		return page.stream().map(Master::getId).collect(Collectors.toList());
	}

	@Test
	void pagesThroughTheRowsFetchingOnlyWhatTheCacheLacks() {
		OrderListProcessBean pbean = new OrderListProcessBean();
		ResultBean<Master> result = new ResultBean<Master>(10);
		result.setCacheSize(20);
		result.setProcessBean(pbean);

		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), ids(result.getCurrentPageItem(p, null)));
		assertEquals(25, result.getSize());
		assertEquals(2, result.getMaxPage(), "the last page, counted from 0");

		result.next();
		assertEquals(11, ids(result.getCurrentPageItem(p, null)).get(0));
		result.next();
		assertEquals(List.of(21, 22, 23, 24, 25), ids(result.getCurrentPageItem(p, null)));

		// The first search fills rows 0-19; page 2 is served from it; page 3 fetches only the rows
		// after the cached ones.
		assertEquals(2, pbean.searches.size());
		assertArrayEquals(new int[] { 0, 20 }, pbean.searches.get(0));
		assertArrayEquals(new int[] { 20, 25 }, pbean.searches.get(1));
	}

	@Test
	void anEmptyResultStaysOnItsOnlyPage() {
		OrderListProcessBean pbean = new OrderListProcessBean();
		pbean.size = 0;
		ResultBean<Master> result = new ResultBean<Master>(10);
		// Without a cache each page is searched for on its own, from the current row.
		result.setCacheSize(0);
		result.setProcessBean(pbean);

		assertEquals(List.of(), ids(result.getCurrentPageItem(p, null)));
		result.next();
		assertEquals(List.of(), ids(result.getCurrentPageItem(p, null)));
	}

	@Test
	void theUserSortKeyComesFirstAndTheInitialKeysFollow() {
		OrderListProcessBean pbean = new OrderListProcessBean();
		pbean.setParameter("sort_key", new String[] { "id:DESC" });
		assertArrayEquals(new String[] { "id:DESC", "priority" }, pbean.createSortKey());

		ResultBean<Master> result = new ResultBean<Master>(10);
		result.setProcessBean(pbean);
		result.setSortKey("id:DESC");
		assertEquals(List.of(25, 24, 23, 22, 21, 20, 19, 18, 17, 16), ids(result.getCurrentPageItem(p, null)));
	}
}
