package jp.dravovio.jfc.gen;

/**
 * パネルの内容を JSP として構築するインタフェースです。<br />
 */
public interface JspPanelContent extends ISourceVariable {

  /**
   * このクラスの内容を構築します。
   *
   * @return JSP として本クラスから出力される文字列
   */
  public String process();

  /**
   * このクラスの内容を構築します。
   *
   * @param buf 既に構築済みの文字列を受け取ります
   * @return バッファーに受け取った文字列を含めた JSP
   */
  public String process(String buf);

}
