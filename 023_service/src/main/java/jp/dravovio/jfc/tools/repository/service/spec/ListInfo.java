/*
 * Mutable holder for one list column row: item name, label and sort text, plus the
 * ListScreenAggregator it was created for.
 */
package jp.dravovio.jfc.tools.repository.service.spec;

/**
 * 一覧画面の設計書の一覧項目1件 (項目名、表示名、並び順)。
 */
public class ListInfo {

	private final ListScreenAggregator aggregator;
	/**
	 * id, label and sort are null until their setters run.
	 */
	private String id;
	private String label;
	private String sort;

	public ListInfo(ListScreenAggregator aggregator) {
		this.aggregator = aggregator;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getSort() { return sort; }
	public void setSort(String sort) { this.sort = sort; }
}
