package jp.dravovio.jfc.gen;

public interface JspLayoutManager extends ISourceVariable
{
  public void setPagetitle(String s);

  /**
   * レイアウトを行なった結果が格納された文字列を返す。
   * レイアウトは process メソッド内で行われる。
   * @return 処理結果
   */
  public String process();

  /**
   * レイアウト前の状態の文字列を返す。
   * 具体的には、タグライブラリ定義とレイアウト定義の処理のみ行われた文字列が返される。
   * @return レイアウト前の文字列
   */
  public String getPreparedContent();
}
