package jp.dravovio.jfc.gen;

/**
 *XMLタグのXSLにおける書き方を作成するインターフェースです。
 * このインターフェースは {@link XslTagGeneratorFactory} のファクトリメソッドで
 * 生成されるクラスで使用されるインターフェースです。<br>
 * 実装されるクラスでは、XMLタグの書き方をそれぞれ変えることが可能です。<br>
 * 継承してそれぞれのXML方言へ対応させることや、XMLからsgmlへ対応させることなど、
 * タグの書き方を包括的に変更することなどが可能になります。<br>
 * 
 * @see XslTagGeneratorFactory
 */
public interface XslTagGenerator {
	
	/**
	 * XMLのエレメントタグをXSLで使用する文字列に変換します。<br>
	 * 例 : <value/> -> <xsl:value/>
	 * @param elemname
	 */
	String gElemTag(String elemname);
	
	/**
	 * XMLの動的属性をXSLで使用する文字列に変換します。<br>
	 * 例 : name -> xsl:attribute name ...
	 * @param attrname
	 */
	String gAttrTag(String attrname);

	/**
	 * XMLの固定属性をXSLで使用する文字列に変換します。<br>
	 * 例 : name="xxx" -> xsl:attribute="xxx"
	 * @param attrname
	 * @param value
	 */
	String gAttrTag(String attrname, String value);
	
	/**
	 * XMLの固定属性をXSLで使用する文字列に変換します。<br>
	 * 例 : name="0" -> xsl:attribute="0"
	 * @param attrname
	 * @param value
	 */
	String gAttrTag(String attrname, int value);
}
