package jp.dravovio.jfc.tools.repository.console;

/**
 * [概要]<br>
 * View実装クラスを表す列挙型です。<br>
 *
 */
public enum ViewType {

	/** ストアモデル用シンプル実装クラス */
	Simple,

	/** 標準実装クラス */
	Standard,

}
