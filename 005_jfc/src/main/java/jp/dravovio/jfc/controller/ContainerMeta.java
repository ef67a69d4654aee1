package jp.dravovio.jfc.controller;

/**
 * 繰り返しコンテナの定義。生成されたコントローラが
 * new ContainerMeta("コンテナ名", "ID項目名", "並び替えキー") の形で渡す。
 */
public class ContainerMeta {

	private final String name;

	private final String id;

	private final String sortkey;

	/**
	 * @param name コンテナ名
	 * @param id コンテナのID項目名
	 * @param sortkey 並び替えキー (子項目名を空白で区切ったもの)
	 */
	public ContainerMeta(String name, String id, String sortkey) {
		this.name = name;
		this.id = id;
		this.sortkey = sortkey;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getSortkey() {
		return sortkey;
	}
}
