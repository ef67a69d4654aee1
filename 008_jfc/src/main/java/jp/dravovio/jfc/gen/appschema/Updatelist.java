package jp.dravovio.jfc.gen.appschema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Updatelistクラス。<br>
 */
public class Updatelist implements Serializable, Cloneable
										 , IRNode, IActionChoice
{
	/**
	 * Updatelistクラス
	 */
	public Updatelist(){}

	/**
	 * Updatelistクラス
	 * @param source Updatelist
	 */
	public Updatelist( Updatelist source ){
		setup( source );
	}

	/**
	 * Updatelistクラス
	 * @param stack RStack
	 */
	public Updatelist( RStack stack ){
		setup( stack );
	}

	/**
	 * Updatelistクラス
	 * @param doc Document
	 */
	public Updatelist( Document doc ){
		setup( doc.getDocumentElement() );
	}

	/**
	 * Updatelistクラス
	 * @param element Element
	 */
	public Updatelist( Element element ){
		setup( element );
	}

	/**
	 * Updatelistクラス
	 * @param file XMLファイル
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public Updatelist( File file ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( file );
	}

	/**
	 * Updatelistクラス
	 * @param uri XMLドキュメント
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public Updatelist( String uri ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( uri );
	}

	/**
	 * Updatelistクラス
	 * @param url XMLファイルのURL
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public Updatelist( URL url ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( url );
	}

	/**
	 * Updatelistクラス
	 * @param in InputStream: 読み込み元
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public Updatelist( InputStream in ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( in );
	}

	/**
	 * Updatelistクラス
	 * @param is InputSource: 読み込み元
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public Updatelist( InputSource is ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( is );
	}
	/**
	 * Updatelistクラス
	 * @param reader 読み込み元
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public Updatelist( Reader reader ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( reader );
	}

	/**
	 * 値の設定
	 * @param source Updatelist
	 */
	public void setup( Updatelist source ){
		// Copying goes through the Boolean getters, so a property left unset in the source stays
		// unset in the copy.
		setUseUpdate( source.getUseUpdateAsBoolean() );
		setUseInsert( source.getUseInsertAsBoolean() );
		setUseCopyButton( source.getUseCopyButtonAsBoolean() );
		setUseCopyAtParentModelCopy( source.getUseCopyAtParentModelCopyAsBoolean() );
		setUseDelete( source.getUseDeleteAsBoolean() );
		setIgnoredErrorSave( source.getIgnoredErrorSaveAsBoolean() );

	}

	/**
	 * 値の設定
	 * @param doc Document
	 */
	public void setup( Document doc ){
		// The root element of the document is taken to be the updatelist element.
		setup( doc.getDocumentElement() );
	}

	/**
	 * 値の設定
	 * @param element element
	 */
	public void setup( Element element ){
		init( element );
	}

	/**
	 * 値の設定
	 * @param stack RStack
	 */
	public void setup( RStack stack ){
		// Unlike isMatch, this uses popElement, so the element taken is the one on top of the
		// stack.
		init( stack.popElement() );
	}

	/**
	 * 値の設定
	 * @param element Element
	 */
	private void init( Element element ){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		RStack target = new RStack( element );

		//以下、プロパティの取得
		useUpdate_ = URelaxer.getAttributePropertyAsBooleanObject( element
																, "use_update" );

		useInsert_ = URelaxer.getAttributePropertyAsBooleanObject( element
																, "use_insert" );

		useCopyButton_ = URelaxer.getAttributePropertyAsBooleanObject( element
																, "use_copy_button" );

		useCopyAtParentModelCopy_ =
				URelaxer
						.getAttributePropertyAsBooleanObject( element
																, "use_copy_at_parent_model_copy" );

		useDelete_ = URelaxer.getAttributePropertyAsBooleanObject( element
																, "use_delete" );

		ignoredErrorSave_ =
				URelaxer.getAttributePropertyAsBooleanObject( element
																, "ignored_error_save" );

	}

	/**
	 * クローンを返す
	 * @return Object クローン
	 */
	public Object clone(){
		IAppschemaFactory factory = AppschemaFactory.getFactory();
		return factory.createUpdatelist( this );
	}

	/**
	 * Elementを作成する
	 * @param parent 親Element
	 */
	public void makeElement( Node parent ){
		Document doc;
		// A Document's getOwnerDocument is null under DOM, so a Document parent is used directly.
		// Any other node supplies the document that owns it.
		if ( parent instanceof Document ){
			doc = ( Document )parent;
		}else{
			doc = parent.getOwnerDocument();
		}
		Element element = doc.createElement( "updatelist" );

		// Only properties that are set become attributes, so a read and write round trip keeps an
		// unset property unset instead of turning it into true.
		if ( useUpdate_ != null ){
			URelaxer.setAttributePropertyByBoolean
										( element, "use_update"
										, useUpdate_ );
		}

		if ( useInsert_ != null ){
			URelaxer.setAttributePropertyByBoolean
										( element, "use_insert"
										, useInsert_ );
		}

		if ( useCopyButton_ != null ){
			URelaxer.setAttributePropertyByBoolean
										( element
										, "use_copy_button"
										, useCopyButton_ );
		}

		if ( useCopyAtParentModelCopy_ != null ){
			URelaxer.setAttributePropertyByBoolean
									( element
									, "use_copy_at_parent_model_copy"
									, useCopyAtParentModelCopy_ );
		}

		if ( useDelete_ != null ){
			URelaxer.setAttributePropertyByBoolean
										( element
										, "use_delete"
										, useDelete_ );
		}

		if ( ignoredErrorSave_ != null ){
			URelaxer.setAttributePropertyByBoolean
										( element
										, "ignored_error_save"
										, ignoredErrorSave_ );
		}

		// The new element is appended after any existing children of the parent.
		parent.appendChild( element );
	}

	/**
	 * ファイルから値の設定
	 * @param file ファイル
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public void setup( File file ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( file.toURL() );
	}

	/**
	 * XMLドキュメントから値の設定
	 * @param uri XMLドキュメント
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public void setup( String uri ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( UJAXP.getDocument( uri, 0 ) );
	}

	/**
	 * XMLドキュメントから値の設定
	 * @param url URL
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public void setup( URL url ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( UJAXP.getDocument( url, 0 ) );
	}

	/**
	 * XMLドキュメントから値の設定
	 * @param in InputStream: 読み込み元
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public void setup( InputStream in ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( UJAXP.getDocument( in, 0 ) );
	}

	/**
	 * XMLドキュメントから値の設定
	 * @param is InputSource: 読み込み元
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public void setup( InputSource is ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( UJAXP.getDocument( is, 0 ) );
	}

	/**
	 * XMLドキュメントから値の設定
	 * @param reader 読み込み元
	 * @throws IOException 入出力例外
	 * @throws SAXException DOM例外
	 * @throws ParserConfigurationException パーサー例外
	 */
	public void setup( Reader reader ) throws IOException, SAXException,
											ParserConfigurationException {
		setup( UJAXP.getDocument( reader, 0 ) );
	}

	/**
	 * XMLドキュメントを返す
	 * @return XMLドキュメント
	 * @throws ParserConfigurationException パーサー例外
	 */
	public Document makeDocument() throws ParserConfigurationException {
		// The new document gets updatelist as its root element.
		Document doc = UJAXP.makeDocument();
		makeElement( doc );
		return doc;
	}

	/**
	 * プロパティの取得(未設定の場合はtrue)
	 * @return boolean
	 */
	public boolean getUseUpdate(){
		// Null means the attribute was never given or set, and it reads as true. Use
		// getUseUpdateAsBoolean or checkUseUpdate to tell unset from an explicit true.
		if ( useUpdate_ == null ){
			 return true;
		}
		return useUpdate_.booleanValue();
	}

	/**
	 * useUpdateVOに項目がない場合のデフォルト値付きget
	 * @param useUpdate
	 * @return boolean
	 */
	public boolean getUseUpdate( boolean useUpdate ){
		// The argument is returned only when the property is unset; a set value always wins over
		// it.
		if ( useUpdate_ == null ){
			 return useUpdate;
		}
		return useUpdate_.booleanValue();
	}

	/**
	 * プロパティの取得
	 * @return Boolean
	 */
	public Boolean getUseUpdateAsBoolean(){
		return useUpdate_;
	}

	/**
	 * プロパティの存在確認用getter
	 * @return 設定されている場合true
	 */
	public boolean checkUseUpdate(){
		return useUpdate_ != null;
	}

	/**
	 * プロパティの設定
	 * @param useUpdate
	 */
	public void setUseUpdate( boolean useUpdate ){
		useUpdate_ = new Boolean( useUpdate );
	}

	/**
	 * プロパティの設定
	 * @param useUpdate useUpdate
	 */
	public void setUseUpdate( Boolean useUpdate ){
		// Passing null returns the property to unset, so it is omitted from output and read back
		// as true.
		useUpdate_ = useUpdate;
	}

	/**
	 * プロパティの取得(未設定の場合はtrue)
	 * @return boolean
	 */
	public boolean getUseInsert(){
		// Null reads as true, as with useUpdate.
		if ( useInsert_ == null ){
			 return true;
		}
		return useInsert_.booleanValue();
	}

	/**
	 * useInsertVOに項目がない場合のデフォルト値付きget
	 * @param useInsert
	 * @return boolean
	 */
	public boolean getUseInsert( boolean useInsert ){
		if ( useInsert_ == null ){
			 return useInsert;
		}
		return useInsert_.booleanValue();
	}

	/**
	 * プロパティの取得
	 * @return Boolean
	 */
	public Boolean getUseInsertAsBoolean(){
		return useInsert_;
	}

	/**
	 * プロパティの存在確認用getter
	 * @return 設定されている場合true
	 */
	public boolean checkUseInsert(){
		return useInsert_ != null;
	}

	/**
	 * プロパティの設定
	 * @param useInsert
	 */
	public void setUseInsert( boolean useInsert ){
		useInsert_ = new Boolean( useInsert );
	}

	/**
	 * プロパティの設定
	 * @param useInsert useInsert
	 */
	public void setUseInsert( Boolean useInsert ){
		// Null returns the property to unset.
		useInsert_ = useInsert;
	}

	/**
	 * プロパティの取得(未設定の場合はtrue)
	 * @return boolean
	 */
	public boolean getUseCopyButton(){
		// Null reads as true, as with useUpdate.
		if ( useCopyButton_ == null ){
			 return true;
		}
		return useCopyButton_.booleanValue();
	}

	/**
	 * useCopyButtonVOに項目がない場合のデフォルト値付きget
	 * @param useCopyButton
	 * @return boolean
	 */
	public boolean getUseCopyButton( boolean useCopyButton ){
		if ( useCopyButton_ == null ){
			 return useCopyButton;
		}
		return useCopyButton_.booleanValue();
	}

	/**
	 * プロパティの取得
	 * @return Boolean
	 */
	public Boolean getUseCopyButtonAsBoolean(){
		return useCopyButton_;
	}

	/**
	 * プロパティの存在確認用getter
	 * @return 設定されている場合true
	 */
	public boolean checkUseCopyButton(){
		return useCopyButton_ != null;
	}

	/**
	 * プロパティの設定
	 * @param useCopyButton
	 */
	public void setUseCopyButton( boolean useCopyButton ){
		useCopyButton_ = new Boolean( useCopyButton );
	}

	/**
	 * プロパティの設定
	 * @param useCopyButton useCopyButton
	 */
	public void setUseCopyButton( Boolean useCopyButton ){
		// Null returns the property to unset.
		useCopyButton_ = useCopyButton;
	}

	/**
	 * プロパティの取得(未設定の場合はtrue)
	 * @return boolean
	 */
	public boolean getUseCopyAtParentModelCopy(){
		// Null reads as true, as with useUpdate.
		if ( useCopyAtParentModelCopy_ == null ){
			 return true;
		}
		return useCopyAtParentModelCopy_.booleanValue();
	}

	/**
	 * useCopyAtParentModelCopyVOに項目がない場合のデフォルト値付きget
	 * @param useCopyAtParentModelCopy
	 * @return boolean
	 */
	public boolean getUseCopyAtParentModelCopy( boolean useCopyAtParentModelCopy ){
		if ( useCopyAtParentModelCopy_ == null ){
			 return useCopyAtParentModelCopy;
		}
		return useCopyAtParentModelCopy_.booleanValue();
	}

	/**
	 * プロパティの取得
	 * @return Boolean
	 */
	public Boolean getUseCopyAtParentModelCopyAsBoolean(){
		return useCopyAtParentModelCopy_;
	}

	/**
	 * プロパティの存在確認用getter
	 * @return 設定されている場合true
	 */
	public boolean checkUseCopyAtParentModelCopy(){
		return useCopyAtParentModelCopy_ != null;
	}

	/**
	 * プロパティの設定
	 * @param useCopyAtParentModelCopy
	 */
	public void setUseCopyAtParentModelCopy( boolean useCopyAtParentModelCopy ){
		useCopyAtParentModelCopy_ = new Boolean( useCopyAtParentModelCopy );
	}

	/**
	 * プロパティの設定
	 * @param useCopyAtParentModelCopy useCopyAtParentModelCopy
	 */
	public void setUseCopyAtParentModelCopy( Boolean useCopyAtParentModelCopy ){
		// Null returns the property to unset.
		useCopyAtParentModelCopy_ = useCopyAtParentModelCopy;
	}

	/**
	 * プロパティの取得(未設定の場合はtrue)
	 * @return boolean
	 */
	public boolean getUseDelete(){
		// Null reads as true, as with useUpdate.
		if ( useDelete_ == null ){
			 return true;
		}
		return useDelete_.booleanValue();
	}

	/**
	 * useDeleteVOに項目がない場合のデフォルト値付きget
	 * @param useDelete
	 * @return boolean
	 */
	public boolean getUseDelete( boolean useDelete ){
		if ( useDelete_ == null ){
			 return useDelete;
		}
		return useDelete_.booleanValue();
	}

	/**
	 * プロパティの取得
	 * @return Boolean
	 */
	public Boolean getUseDeleteAsBoolean(){
		return useDelete_;
	}

	/**
	 * プロパティの存在確認用getter
	 * @return 設定されている場合true
	 */
	public boolean checkUseDelete(){
		return useDelete_ != null;
	}

	/**
	 * プロパティの設定
	 * @param useDelete
	 */
	public void setUseDelete( boolean useDelete ){
		useDelete_ = new Boolean( useDelete );
	}

	/**
	 * プロパティの設定
	 * @param useDelete useDelete
	 */
	public void setUseDelete( Boolean useDelete ){
		// Null returns the property to unset.
		useDelete_ = useDelete;
	}

	/**
	 * プロパティの取得(未設定の場合はtrue)
	 * @return boolean
	 */
	public boolean getIgnoredErrorSave(){
		// Null reads as true, as with useUpdate.
		if ( ignoredErrorSave_ == null ){
			 return true;
		}
		return ignoredErrorSave_.booleanValue();
	}

	/**
	 * ignoredErrorSaveVOに項目がない場合のデフォルト値付きget
	 * @param ignoredErrorSave
	 * @return boolean
	 */
	public boolean getIgnoredErrorSave( boolean ignoredErrorSave ){
		if ( ignoredErrorSave_ == null ){
			 return ignoredErrorSave;
		}
		return ignoredErrorSave_.booleanValue();
	}

	/**
	 * プロパティの取得
	 * @return Boolean
	 */
	public Boolean getIgnoredErrorSaveAsBoolean(){
		return ignoredErrorSave_;
	}

	/**
	 * プロパティの存在確認用getter
	 * @return 設定されている場合true
	 */
	public boolean checkIgnoredErrorSave(){
		return ignoredErrorSave_ != null;
	}

	/**
	 * プロパティの設定
	 * @param ignoredErrorSave
	 */
	public void setIgnoredErrorSave( boolean ignoredErrorSave ){
		ignoredErrorSave_ = new Boolean( ignoredErrorSave );
	}

	/**
	 * プロパティの設定
	 * @param ignoredErrorSave ignoredErrorSave
	 */
	public void setIgnoredErrorSave( Boolean ignoredErrorSave ){
		// Null returns the property to unset.
		ignoredErrorSave_ = ignoredErrorSave;
	}

	/**
	 * XML文字列を返す
	 * @return XML文字列
	 */
	public String makeTextDocument(){
		StringBuffer buffer = new StringBuffer();

		makeTextElement( buffer );

		return( new String( buffer ) );
	}

	/**
	 * XML文字列を作成する
	 * @param buffer 作成先
	 */
	public void makeTextElement( StringBuffer buffer ){
		buffer.append( "<updatelist" );

		// Inside these guards the field is non-null, so the getter returns the stored value and
		// never the default true. The same holds for the Writer and PrintWriter versions below.
		if ( useUpdate_ != null ){
			buffer.append( " " );
			buffer.append( "use_update" );
			buffer.append( "=\"" );
			buffer.append( URelaxer.getString( getUseUpdate() ) );
			buffer.append( "\"" );
		}

		if ( useInsert_ != null ){
			buffer.append( " " );
			buffer.append( "use_insert" );
			buffer.append( "=\"" );
			buffer.append( URelaxer.getString( getUseInsert() ) );
			buffer.append( "\"" );
		}

		if ( useCopyButton_ != null ){
			buffer.append( " " );
			buffer.append( "use_copy_button" );
			buffer.append( "=\"" );
			buffer.append( URelaxer.getString( getUseCopyButton() ) );
			buffer.append( "\"" );
		}

		if ( useCopyAtParentModelCopy_ != null ){
			buffer.append( " " );
			buffer.append( "use_copy_at_parent_model_copy" );
			buffer.append( "=\"" );
			buffer.append( URelaxer.getString( getUseCopyAtParentModelCopy() ) );
			buffer.append( "\"" );
		}

		if ( useDelete_ != null ){
			buffer.append( " " );
			buffer.append( "use_delete" );
			buffer.append( "=\"" );
			buffer.append( URelaxer.getString( getUseDelete() ) );
			buffer.append( "\"" );
		}

		if ( ignoredErrorSave_ != null ){
			buffer.append( " " );
			buffer.append( "ignored_error_save" );
			buffer.append( "=\"" );
			buffer.append( URelaxer.getString( getIgnoredErrorSave() ) );
			buffer.append( "\"" );
		}

		// With no child content the element is always written as an empty open tag followed by its
		// close tag, for example <updatelist use_delete="false"></updatelist>.
		buffer.append( ">" );

		buffer.append( "</updatelist>" );
	}

	/**
	 * XML文字列を作成する
	 * @param buffer 作成先
	 * @throws IOException 入出力例外
	 */
	public void makeTextElement( Writer buffer ) throws IOException {
		buffer.write( "<updatelist" );

		if ( useUpdate_ != null ){
			buffer.write( " " );
			buffer.write( "use_update" );
			buffer.write( "=\"" );
			buffer.write( URelaxer.getString( getUseUpdate() ) );
			buffer.write( "\"" );
		}

		if ( useInsert_ != null ){
			buffer.write( " " );
			buffer.write( "use_insert" );
			buffer.write( "=\"" );
			buffer.write( URelaxer.getString( getUseInsert() ) );
			buffer.write( "\"" );
		}

		if ( useCopyButton_ != null ){
			buffer.write( " " );
			buffer.write( "use_copy_button" );
			buffer.write( "=\"" );
			buffer.write( URelaxer.getString( getUseCopyButton() ) );
			buffer.write( "\"" );
		}

		if ( useCopyAtParentModelCopy_ != null ){
			buffer.write( " " );
			buffer.write( "use_copy_at_parent_model_copy" );
			buffer.write( "=\"" );
			buffer.write( URelaxer.getString( getUseCopyAtParentModelCopy() ) );
			buffer.write( "\"" );
		}

		if ( useDelete_ != null ){
			buffer.write( " " );
			buffer.write( "use_delete" );
			buffer.write( "=\"" );
			buffer.write( URelaxer.getString( getUseDelete() ) );
			buffer.write( "\"" );
		}

		if ( ignoredErrorSave_ != null ){
			buffer.write( " " );
			buffer.write( "ignored_error_save" );
			buffer.write( "=\"" );
			buffer.write( URelaxer.getString( getIgnoredErrorSave() ) );
			buffer.write( "\"" );
		}

		buffer.write( ">" );

		buffer.write( "</updatelist>" );
	}

	/**
	 * XML文字列を作成する
	 * @param buffer 作成先
	 */
	public void makeTextElement( PrintWriter buffer ){
		buffer.print( "<updatelist" );

		if ( useUpdate_ != null ){
			buffer.print( " " );
			buffer.print( "use_update" );
			buffer.print( "=\"" );
			buffer.print( URelaxer.getString( getUseUpdate() ) );
			buffer.print( "\"" );
		}

		if ( useInsert_ != null ){
			buffer.print( " " );
			buffer.print( "use_insert" );
			buffer.print( "=\"" );
			buffer.print( URelaxer.getString( getUseInsert() ) );
			buffer.print( "\"" );
		}

		if ( useCopyButton_ != null ){
			buffer.print( " " );
			buffer.print( "use_copy_button" );
			buffer.print( "=\"" );
			buffer.print( URelaxer.getString( getUseCopyButton() ) );
			buffer.print( "\"" );
		}

		if ( useCopyAtParentModelCopy_ != null ){
			buffer.print( " " );
			buffer.print( "use_copy_at_parent_model_copy" );
			buffer.print( "=\"" );
			buffer.print( URelaxer.getString( getUseCopyAtParentModelCopy() ) );
			buffer.print( "\"" );
		}

		if ( useDelete_ != null ){
			buffer.print( " " );
			buffer.print( "use_delete" );
			buffer.print( "=\"" );
			buffer.print( URelaxer.getString( getUseDelete() ) );
			buffer.print( "\"" );
		}

		if ( ignoredErrorSave_ != null ){
			buffer.print( " " );
			buffer.print( "ignored_error_save" );
			buffer.print( "=\"" );
			buffer.print( URelaxer.getString( getIgnoredErrorSave() ) );
			buffer.print( "\"" );
		}

		buffer.print( ">" );

		buffer.print( "</updatelist>" );
	}

	/**
	 * 属性文字列を作成する(出力する属性はない)
	 * @param buffer 作成先
	 */
	public void makeTextAttribute( StringBuffer buffer ){
	}

	/**
	 * 属性文字列を作成する(出力する属性はない)
	 * @param buffer 作成先
	 * @throws IOException 入出力例外
	 */
	public void makeTextAttribute( Writer buffer ) throws IOException {
	}

	/**
	 * 属性文字列を作成する(出力する属性はない)
	 * @param buffer 作成先
	 */
	public void makeTextAttribute( PrintWriter buffer ){
	}

	/**
	 * プロパティの取得
	 * @return String
	 */
	public String getUseUpdateAsString(){
		// Reports the defaulted value, so an unset property reads as the text for true.
		return URelaxer.getString( getUseUpdate() );
	}

	/**
	 * プロパティの取得
	 * @return String
	 */
	public String getUseInsertAsString(){
		return URelaxer.getString( getUseInsert() );
	}

	/**
	 * プロパティの取得
	 * @return String
	 */
	public String getUseCopyButtonAsString(){
		return URelaxer.getString( getUseCopyButton() );
	}

	/**
	 * プロパティの取得
	 * @return String
	 */
	public String getUseCopyAtParentModelCopyAsString(){
		return URelaxer.getString( getUseCopyAtParentModelCopy() );
	}

	/**
	 * プロパティの取得
	 * @return String
	 */
	public String getUseDeleteAsString(){
		return URelaxer.getString( getUseDelete() );
	}

	/**
	 * プロパティの取得
	 * @return String
	 */
	public String getIgnoredErrorSaveAsString(){
		return URelaxer.getString( getIgnoredErrorSave() );
	}

	/**
	 * 文字列からのプロパティ設定
	 * @param string
	 */
	public void setUseUpdateByString( String string ){
		// new Boolean(String) gives true only for "true" in any letter case. Null, "1", "yes" and
		// any other text give false, so the property always becomes set, never unset.
		setUseUpdate( new Boolean( string ).booleanValue() );
	}

	/**
	 * 文字列からのプロパティ設定
	 * @param string
	 */
	public void setUseInsertByString( String string ){
		setUseInsert( new Boolean( string ).booleanValue() );
	}

	/**
	 * 文字列からのプロパティ設定
	 * @param string
	 */
	public void setUseCopyButtonByString( String string ){
		setUseCopyButton( new Boolean( string ).booleanValue() );
	}

	/**
	 * 文字列からのプロパティ設定
	 * @param string
	 */
	public void setUseCopyAtParentModelCopyByString( String string ){
		setUseCopyAtParentModelCopy( new Boolean( string ).booleanValue() );
	}

	/**
	 * 文字列からのプロパティ設定
	 * @param string
	 */
	public void setUseDeleteByString( String string ){
		setUseDelete( new Boolean( string ).booleanValue() );
	}

	/**
	 * 文字列からのプロパティ設定
	 * @param string
	 */
	public void setIgnoredErrorSaveByString( String string ){
		setIgnoredErrorSave( new Boolean( string ).booleanValue() );
	}

	/**
	 * 文字列化する
	 * @return String
	 */
	public String toString(){
		try{
			// If building the text throws, the fallback is the Object form of the string, so
			// toString itself does not throw.
			return( makeTextDocument() );
		}catch( Exception e ){
			return( super.toString() );
		}
	}

	/**
	 * 親ノードを返す
	 * @return 親ノード
	 */
	final public IRNode rGetParentRNode(){
		return parentRNode_;
	}

	/**
	 * 親ノードを設定する
	 * @param parentRNode ノード
	 */
	final public void rSetParentRNode( IRNode parentRNode ){
		parentRNode_ = parentRNode;
	}

	/**
	 * 子要素のノードを配列として返す
	 * @return 子要素のノードの配列
	 */
	public IRNode[] rGetRNodes(){
		// This element has no child nodes, so the array is always empty. rSetRContext therefore
		// stores the context only on this node.
		List classNodes =  new ArrayList( );

		IRNode[] nodes = new IRNode[ classNodes.size() ];
		return( ( IRNode[] )classNodes.toArray( nodes ) );
	}

	/**
	 * RContextを取得する
	 * @return RContext
	 */
	final public RContext rGetRContext(){
		return rContext_;
	}

	/**
	 * RContextを設定する
	 * @param rContext RContext
	 */
	final public void rSetRContext( RContext rContext ){
		rContext_ = rContext;

		IRNode[] contextRNodes = rGetRNodes();
		for( int i = 0; i < contextRNodes.length; i++ ){
			contextRNodes[ i ].rSetRContext( rContext_ );
		}
	}

	/**
	 * RContextを解決して取得する
	 * @return RContext
	 */
	public RContext rGetRContextResolved(){
		// The own context wins. Otherwise the lookup walks up through parent nodes and gives null
		// only when no ancestor has a context either.
		if ( rContext_ != null ){
			return rContext_;
		}
		if ( parentRNode_ == null ){
			return null;
		}
		return parentRNode_.rGetRContextResolved();
	}


	/**
	 * Elementが自分の物か判断する静的メソッド
	 * @param element
	 * @return 一致する場合true
	 */
	public static boolean isMatch( Element element ){
		if ( !URelaxer
					.isTargetElement( element, "updatelist" ) ){
			return false;
		}
		RStack target = new RStack( element );
		boolean match = false;

		// A named match is still rejected unless the RStack built from the element reports
		// isEmptyElement.
		if ( !target.isEmptyElement() ){
			return false;
		}
		return true;
	}

	/**
	 * RStackElementが自分の物か判断する静的メソッド
	 * @param stack
	 * @return 一致する場合true
	 */
	public static boolean isMatch( RStack stack ){
		// A null top element means there is nothing to test, which counts as no match.
		Element element = stack.peekElement();
		if ( element == null ){
			return false;
		}
		if ( isMatch( element ) ){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * RStackElementが自分の物か判断し、一致した場合は取り出す静的メソッド
	 * @param stack
	 * @return 一致する場合true
	 */
	public static boolean isMatchHungry( RStack stack ){
		Element element = stack.peekElement();
		if ( element == null ){
			return false;
		}
		// The element is popped only on a match. On a mismatch or an empty stack the stack is left
		// as it was, so another candidate can test it.
		if ( isMatch( element ) ){
			stack.popElement();
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Each field is null while unset. The getters read null as true, and output skips it.
	 */
	private Boolean useUpdate_;
	private Boolean useInsert_;
	private Boolean useCopyButton_;
	private Boolean useCopyAtParentModelCopy_;
	private Boolean useDelete_;
	private Boolean ignoredErrorSave_;
	// 親ノード
	private IRNode parentRNode_;
	// 未設定の場合は親ノードから解決される
	private RContext rContext_;

}
