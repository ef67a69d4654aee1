/*
 * Holds a processed-item count and a maximum directory-stack size. The copy constructor and clone
 * copy both fields. The two updaters are protected, so only same-package code or subclasses can
 * change them.
 */
package jp.dravovio.util;

/**
 * ファイル・ディレクトリ処理結果クラス。
 * 処理件数、途中のディレクトリスタックの最大値を保持する。
 */
public class ProcessFileResult {
	/** 処理件数 */
	private int count;

	/** 途中のディレクトリスタックの最大値 */
	private int maxstacksize;

	public ProcessFileResult(){}
	public ProcessFileResult(ProcessFileResult src){
		count=src.count;
		maxstacksize=src.maxstacksize;
	}

	/**
	 * Builds the copy through the copy constructor rather than super.clone().
	 */
	public Object clone(){
		return new ProcessFileResult(this);
	}

	/** 処理件数を０クリアする */
	public void clearCount(){
		count=0;
	}

	/** 処理件数を取得する。外部から設定不可。 */
	public int getCount(){
		return count;
	}

	/** 処理件数を１加えする。外部から実行不可。classで実行する。 */
	protected void incCount(){
		count++;
	}

	/** 途中のディレクトリスタックの最大値を取得する */
	public int getMaxstacksize(){
		return maxstacksize;
	}

	/** 途中のディレクトリスタックの最大値を設定する。外部から実行不可。classで実行する。 */
	protected void setMaxstacksize(int maxstacksize){
		this.maxstacksize=maxstacksize;
	}
}
