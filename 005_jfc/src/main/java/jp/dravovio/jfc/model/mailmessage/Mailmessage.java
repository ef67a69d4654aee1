package jp.dravovio.jfc.model.mailmessage;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.model.ContainerBase;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/// <pre>
/// 概要
/// 	Mailmessage は，メール送信に必要なデータを保持する．
/// 	JAXB を使って XML に変換される．
/// </pre>

@XmlAccessorType( XmlAccessType.FIELD )
@XmlRootElement( name = "mailmessage" )
@XmlType(
    propOrder = 
    {
        "mid_",
        "mailhost_",
        "protocol_",
        "auth_",
        "authUser_",
        "authPassword_",
        "messageid_",
        "subject_",
        "from_",
        "to_",
        "cc_",
        "bcc_",
        "inreplyto_",
        "header_",
        "body_",
        "bodycontenttype_",
        "emlfilename_",
        "textattachment_",
        "attachment_",
        "popauthMailhost_",
        "popauthProtocol_",
        "popauthUseapop_",
        "popauthAuthUser_",
        "popauthAuthPassword_"
    }
)
public class Mailmessage
extends    ContainerBase<Mailmessage>
implements Serializable
,          Cloneable
{
//--------------------------------------------------------------------------------
// Constant
//--------------------------------------------------------------------------------

    public static final String PROTOCOL_SMTP		= "smtp";
    
    // Values meant for protocol_. setProtocol does not check its argument, so any string, or null,
    // is stored as given.
    public static final String PROTOCOL_SMTPS		= "smtps";

    public static final String PROTOCOL_STARTTLS	= "starttls";

    // Values meant for popauthProtocol_, which is not checked either.
    public static final String POPAUTHPROTOCOL_POP3	= "pop3";

    public static final String POPAUTHPROTOCOL_POP3S	= "pop3s";

//--------------------------------------------------------------------------------
// Element
//--------------------------------------------------------------------------------

    @XmlAttribute( name = "attachmentMaxSize" )
    private Integer attachmentMaxSize_;

    // The two @XmlAttribute fields are written as attributes of the root element and are not
    // listed in propOrder. While they are null they are left out of the output.
    @XmlAttribute( name = "individualSend" )
    private Boolean individualSend_;

    // With field access, JAXB reads and writes the fields directly, not the getters. Every
    // @XmlElement field must also appear in propOrder, which fixes the element order; a mapped
    // field missing from it makes the JAXB context fail. String fields that are null are not
    // written.
    @XmlElement( name = "mid" )
    private String mid_;

    @XmlElement( name = "mailhost" )
    private String mailhost_;

    @XmlElement( name = "protocol" )
    private String protocol_;

    @XmlElement( name = "auth" )
    private Boolean auth_;

    @XmlElement( name = "auth_user" )
    private String authUser_;

    @XmlElement( name = "auth_password" )
    private String authPassword_;

    @XmlElement( name = "messageid" )
    private String messageid_;

    @XmlElement( name = "subject" )
    private String subject_;

    @XmlElement( name = "from" )
    private String from_;

    // nillable applies to list entries: a null entry is written as an element marked xsi:nil, and
    // an empty list writes no element at all. The other nillable lists behave the same way.
    @XmlElement( name="to", nillable=true )
    private List<String> to_;

    @XmlElement( name="cc", nillable=true )
    private List<String> cc_;

    @XmlElement( name="bcc", nillable=true )
    private List<String> bcc_;

    @XmlElement( name = "inreplyto" )
    private String inreplyto_;

    @XmlElement( name="header", nillable=true )
    private List<Header> header_;

    @XmlElement( name = "body" )
    private String body_;

    @XmlElement( name = "bodycontenttype" )
    private String bodycontenttype_;

    @XmlElement( name = "emlfilename" )
    private String emlfilename_;

    @XmlElement( name="textattachment", nillable=true )
    private List<Textattachment> textattachment_;

    @XmlElement( name="attachment", nillable=true )
    private List<Attachment> attachment_;

    @XmlElement( name = "popauth_mailhost" )
    private String popauthMailhost_;

    @XmlElement( name = "popauth_protocol" )
    private String popauthProtocol_;

    @XmlElement( name = "popauth_useapop" )
    private Boolean popauthUseapop_;

    @XmlElement( name = "popauth_auth_user" )
    private String popauthAuthUser_;

    @XmlElement( name = "popauth_auth_password" )
    private String popauthAuthPassword_;

//--------------------------------------------------------------------------------
// Constructor
//--------------------------------------------------------------------------------

    public Mailmessage() {
        ////////////////////////////////////////////////////////////////////////////////
        this.to_   = new ArrayList<> ();
        // All six lists start non-null and are never reassigned in this class. The size, index and
        // array accessors rely on that and do not check for null.
        this.cc_   = new ArrayList<> ();
        this.bcc_  = new ArrayList<> ();
        this.header_ = new ArrayList<> ();
        this.textattachment_ = new ArrayList<> ();
        this.attachment_ = new ArrayList<> ();
        ////////////////////////////////////////////////////////////////////////////////
        this.mid_ = "";

        // Only mid, subject, from and body start as empty strings. All other String fields, the
        // Boolean fields and the two attributes start as null.
        this.subject_ = "";

        this.from_ = "";

        this.body_ = "";
        ////////////////////////////////////////////////////////////////////////////////
    }

    // The lists are created before setup runs because setup only clears and refills them. Without
    // this, the first clear() would throw NullPointerException. The String fields are not preset
    // to "" here, since setup overwrites every one of them.
    public Mailmessage( Mailmessage o ) {
        ////////////////////////////////////////////////////////////////////////////////
        this.to_   = new ArrayList<> ();
        this.cc_   = new ArrayList<> ();
        this.bcc_  = new ArrayList<> ();
        this.header_ = new ArrayList<> ();
        this.textattachment_ = new ArrayList<> ();
        this.attachment_ = new ArrayList<> ();
        ////////////////////////////////////////////////////////////////////////////////
        this.setup( o );
    }

    // Overwrites every field of this object with the values of o. The lists are cleared before o
    // is read, so o must be a different instance; with o == this, the header and attachment lists
    // would end up empty. o must not be null.
    @Override
    public void setup( Mailmessage o ) {
        // The Integer getter keeps an unset source unset, so the copy holds null where the source
        // does. For example, a null source gives a copy whose checkAttachmentMaxSize() returns false.
        this.setAttachmentMaxSize( o.getAttachmentMaxSizeAsInteger() );

        // As with the size above, an unset source stays unset here. The same holds for auth and
        // popauthUseapop, so the copy keeps their null state.
        this.setIndividualSend( o.getIndividualSendAsBoolean() );

        this.setMid( o.getMid() );

        this.setMailhost( o.getMailhost() );

        this.setProtocol( o.getProtocol() );

        this.setAuth( o.getAuthAsBoolean() );

        this.setAuthUser( o.getAuthUser() );

        this.setAuthPassword( o.getAuthPassword() );

        this.setMessageid( o.getMessageid() );

        this.setSubject( o.getSubject() );

        this.setFrom( o.getFrom() );

        // getTo returns a new array, so the copy gets its own list. The String entries themselves
        // are shared, which is harmless because strings are immutable. Cc and Bcc are copied the
        // same way.
        this.setTo( o.getTo() );

        this.setCc( o.getCc() );

        this.setBcc( o.getBcc() );

        this.setInreplyto( o.getInreplyto() );

        // Headers, text attachments and attachments are copied by passing each element through
        // clone(), unlike the String lists. A null element in the source list makes this loop
        // throw NullPointerException.
        this.header_.clear();
        for( int i = 0, size = o.header_.size(); i < size; ++i ) {
            this.addHeader( (Header)( o.getHeader( i ).clone() ) );
        }

        this.setBody( o.getBody() );

        this.setBodycontenttype( o.getBodycontenttype() );

        this.setEmlfilename( o.getEmlfilename() );

        this.textattachment_.clear();
        for( int i = 0, size = o.textattachment_.size(); i < size; ++i ) {
            this.addTextattachment( (Textattachment)( o.getTextattachment( i ).clone() ) );
        }

        this.attachment_.clear();
        for( int i = 0, size = o.attachment_.size(); i < size; ++i ) {
            this.addAttachment( (Attachment)( o.getAttachment( i ).clone() ) );
        }

        this.setPopauthMailhost( o.getPopauthMailhost() );

        this.setPopauthProtocol( o.getPopauthProtocol() );

        this.setPopauthUseapop( o.getPopauthUseapopAsBoolean() );

        this.setPopauthAuthUser( o.getPopauthAuthUser() );

        this.setPopauthAuthPassword( o.getPopauthAuthPassword() );
    }

    @Override
    public Object clone() {
        // Built on the copy constructor rather than super.clone(), so the element-wise copying in
        // setup applies to every clone.
        return (new Mailmessage( this ));
    }

    @Override
    public void makeElement( Node node ) {
        try {
            // Appends to node a copy, imported, of the root element of a new document holding this.
            Document xdoc = this.makeDocument();
            Document owner = node instanceof Document ? (Document) node : node.getOwnerDocument();
            node.appendChild( owner.importNode( xdoc.getDocumentElement(), true ) );
        } catch( ParserConfigurationException e ) {
            // If the document cannot be built, node is left unchanged and no error reaches the
            // caller.
            return;
        }
    }

//--------------------------------------------------------------------------------
// Access Method
//--------------------------------------------------------------------------------

   /**
    *  <PRE>
    *   添付ファイルの最大サイズを取得する．
    *   未設定の場合は -1 を返す．
    *  </PRE>
    *  @return AttachmentMaxSize element [int]
    */

    public int getAttachmentMaxSize() {
        // -1 stands for "not set". A value of -1 set on purpose cannot be told apart here; use
        // checkAttachmentMaxSize or getAttachmentMaxSizeAsInteger when that difference matters.
        return ( this.attachmentMaxSize_ == null )? ( -1 ): ( this.attachmentMaxSize_ );
    }

    /**
    *   AttachmentMaxSize element [int] を取得する．
    *   element がnullの場合は，{@code dfltValue} の値を返す．
    *   @param  dfltValue 置換する値
    *   @return AttachmentMaxSize element [int]
    */

    public int getAttachmentMaxSize( int dfltValue ) {
        // For example, getAttachmentMaxSize(0) returns 0 while the field is null, and returns 5
        // once 5 has been set.
        return ( this.attachmentMaxSize_ == null )? ( dfltValue ): ( this.attachmentMaxSize_ );
    }

    /**
    *   AttachmentMaxSize element [Integer] を取得する．
    *   @return AttachmentMaxSize element [Integer]
    */

    public Integer getAttachmentMaxSizeAsInteger() {
        return this.attachmentMaxSize_;
    }

    /**
    *   AttachmentMaxSize element が null か否かを調べる．
    *   @return AttachmentMaxSize が null ではない場合 true，null の場合 false．
    */

    public boolean checkAttachmentMaxSize() {
        return ( this.attachmentMaxSize_ != null );
    }

    /**
    *   AttachmentMaxSize element [int] を設定する．
    *   @param value AttachmentMaxSize element に設定する値
    */

    public void setAttachmentMaxSize( int value ) {
        this.attachmentMaxSize_ = new Integer( value );
    }

    /**
    *   AttachmentMaxSize element [Integer] を設定する．
    *   @param value element に設定する値
    */

    public void setAttachmentMaxSize( Integer value ) {
        // Passing null returns the field to the unset state, so the attribute is left out of the
        // XML again.
        this.attachmentMaxSize_ = value;
    }

   /**
    *  <PRE>
    *  個々のメールで送信する(true) or 一括送信(false)．
    *  設定しなかった場合は false を返す．
    *  </PRE>
    *  @return 個別送信にするか(true) or 一括送信にするか(false)
    */

    public boolean getIndividualSend() {
        // The Boolean fields have three states. null reads as false here, but the null state
        // itself is only visible through check… or …AsBoolean.
        return ( this.individualSend_ == null )? ( false ): ( this.individualSend_ );
    }

    /**
    *   IndividualSend element [boolean] を取得する．
    *   element がnullの場合は，{@code def} の値を返す．
    *   @param  def 置換する値
    *   @return IndividualSend element [boolean]
    */

    public boolean getIndividualSend( boolean def ) {
        return ( this.individualSend_ == null )? ( def ): ( this.individualSend_ );
    }

    /**
    *   IndividualSend element [Boolean] を取得する．
    *   @return IndividualSend element [Boolean]
    */

    public Boolean getIndividualSendAsBoolean() {
        return this.individualSend_;
    }

    /**
    *   IndividualSend element が null か否かを調べる．
    *   @return IndividualSend が null ではない場合 true，null の場合 false．
    */

    public boolean checkIndividualSend() {
        return ( this.individualSend_ != null );
    }

    /**
    *   IndividualSend element [boolean] を設定する．
    *   @param value IndividualSend element に設定する値
    */

    public void setIndividualSend( boolean value ) {
        this.individualSend_ = new Boolean( value );
    }

    /**
    *   IndividualSend element [Boolean] を設定する．
    *   @param value element に設定する値
    */

    public void setIndividualSend( Boolean value ) {
        this.individualSend_ = value;
    }

   /**
    *  <PRE>
    *  メッセージの ID を取得する．
    *  </PRE>
    *  @return ID
    */

    public final String getMid(){
        return this.mid_;
    }

    /**
    *  <PRE>
    *  メッセージの ID を設定する．
    *  </PRE>
    *  @param value mid に設定する値
    */

    public final void setMid( String value ){
        this.mid_ = value;
    }

   /**
    *  <PRE>
    *  ホスト名を取得する．
    *  </PRE>
    *  @return ホスト名
    */

    public final String getMailhost(){
        return this.mailhost_;
    }

    /**
    *  <PRE>
    *  ホスト名を指定する．
    *  </PRE>
    *  @param value mailhost に設定する値
    */

    public final void setMailhost( String value ){
        this.mailhost_ = value;
    }

   /**
    *  <PRE>
    *  プロトコルを取得する．
    *  </PRE>
    *  @return プロトコル
    */

    public final String getProtocol(){
        return this.protocol_;
    }

    /**
    *  <PRE>
    *  プロトコルを指定する．
    *  </PRE>
    *  @param value protocol に設定する値
    */

    public final void setProtocol( String value ){
        this.protocol_ = value;
    }

   /**
    *  <PRE>
    *  通信時の認証の有無を取得する．未設定の場合は false．
    *  </PRE>
    *  @return 通信時の認証の有無
    */

    public boolean getAuth() {
        return ( this.auth_ == null )? ( false ): ( this.auth_ );
    }

    /**
    *   Auth element [boolean] を取得する．
    *   element がnullの場合は，{@code def} の値を返す．
    *   @param  def 置換する値
    *   @return Auth element [boolean]
    */

    public boolean getAuth( boolean def ) {
        return ( this.auth_ == null )? ( def ): ( this.auth_ );
    }

    /**
    *   Auth element [Boolean] を取得する．
    *   @return Auth element [Boolean]
    */

    public Boolean getAuthAsBoolean() {
        return this.auth_;
    }

    /**
    *   Auth element が null か否かを調べる．
    *   @return Auth が null ではない場合 true，null の場合 false．
    */

    public boolean checkAuth() {
        return ( this.auth_ != null );
    }

    /**
    *   Auth element [boolean] を設定する．
    *   @param value Auth element に設定する値
    */

    public void setAuth( boolean value ) {
        this.auth_ = new Boolean( value );
    }

    /**
    *   Auth element [Boolean] を設定する．
    *   @param value element に設定する値
    */

    public void setAuth( Boolean value ) {
        this.auth_ = value;
    }

   /**
    *  <PRE>
    *  認証のユーザ名を取得する．
    *  </PRE>
    *  @return ユーザ名
    */

    public final String getAuthUser(){
        return this.authUser_;
    }

    /**
    *  <PRE>
    *  認証のユーザ名を指定する．
    *  </PRE>
    *  @param value auth_user に設定する値
    */

    public final void setAuthUser( String value ){
        this.authUser_ = value;
    }

   /**
    *  <PRE>
    *  認証のパスワードを取得する．
    *  </PRE>
    *  @return パスワード
    */

    public final String getAuthPassword(){
        return this.authPassword_;
    }

    /**
    *  <PRE>
    *  認証のパスワードを指定する．
    *  </PRE>
    *  @param value auth_password に設定する値
    */

    public final void setAuthPassword( String value ){
        this.authPassword_ = value;
    }

   /**
    *  <PRE>
    *  messageidを取得する．
    *  </PRE>
    *  @return messageid
    */

    public final String getMessageid(){
        return this.messageid_;
    }

    /**
    *  <PRE>
    *  messageidを指定する．
    *  </PRE>
    *  @param value messageid に設定する値
    */

    public final void setMessageid( String value ){
        this.messageid_ = value;
    }

   /**
    *  <PRE>
    *  件名を取得する．
    *  </PRE>
    *  @return 件名
    */

    public final String getSubject(){
        return this.subject_;
    }

    /**
    *  <PRE>
    *  件名を設定する．
    *  </PRE>
    *  @param value 件名．
    */

    public final void setSubject( String value ){
        this.subject_ = value;
    }

   /**
    *  <PRE>
    *  差出人を取得する．
    *  </PRE>
    *  @return 差出人
    */

    public final String getFrom(){
        return this.from_;
    }

    /**
    *  <PRE>
    *  差出人を指定する．
    *  </PRE>
    *  @param value 差出人．
    */

    public final void setFrom( String value ){
        this.from_ = value;
    }

   /**
    *  <PRE>
    *  受信者を取得する．
    *  複数指定が可能．
    *  </PRE>                         
    *  @return 受信者
    */

    public final String[] getTo(){
        String[] ret = new String[ this.to_.size() ];
        // Returns a new array; changes made to it do not reach the list. The same holds for the
        // other array getters.
        return this.to_.toArray( ret );
    }

    /**
    *   To list を更新する．
    *   @param value To element に設定する値
    */

    public final void setTo( String[] value ){
        this.to_.clear();
        // A null array throws NullPointerException, but only after the list has been cleared. Null
        // entries inside the array are stored as they are.
        for( int i = 0; i < value.length; i++ ) {
            this.addTo( value[ i ] );
        }
    }
    
    /**
    *   To list を更新する．
    *   @param value To element に設定する値
    */

    public final void setTo( String value ){
        // A null argument leaves a list with one null entry, not an empty list.
        this.to_.clear();
        this.addTo( value );
    }
    
    /**
    *   To list に要素を追加する．
    *   @param value To element に追加する要素
    */

    public final void addTo( String value ){
        this.to_.add( value );
    }

    /**
    *   To list に要素を追加する．
    *   @param value To element に追加する要素
    */

    public final void addTo( String[] value ){
        for( int i = 0; i < value.length; i++ ) {
            this.addTo( value[ i ] );
        }
    }

    /**
    *   To Element のサイズを返す．
    *   @return サイズ
    */

    public final int sizeTo(){
        return this.to_.size();
    }

    /**
    *   To element を返す．
    *   @param  index 配列のインデックス
    *   @return To element
    */

    public final String getTo( int index ){
        // The index must be in 0..size-1, otherwise IndexOutOfBoundsException is thrown.
        return this.to_.get( index );
    }

    /**
    *   To element を設定する．
    *   @param index インデックス
    *   @param value To element に設定する値
    */

    public final void setTo( int index, String value ){
        this.to_.set( index, value );
    }

    /**
    *   To element を挿入する．
    *   @param index インデックス
    *   @param value To element に挿入する値
    */

    public final void addTo( int index, String value ){
        // Here the index may also equal size, which appends the value at the end.
        this.to_.add( index, value );
    }

    /**
    *   To element を削除する．
    *   @param index インデックス
    */

    public final void removeTo( int index ){
        this.to_.remove( index );
    }

    public final void removeTo( String to ){
        // Removes only the first entry equal to the argument and does nothing if there is none.
        // The String argument selects List.remove(Object), not removal by index.
        this.to_.remove( to );
    }

    /**
    *  To element を全て削除する．
    */

    public final void clearTo(){
        this.to_.clear();
    }

   /**
    *  <PRE>
    *  送信先(CC)を取得する．複数指定が可能．
    *  </PRE>
    *  @return 送信先(CC)
    */

    public final String[] getCc(){
        // The Cc and Bcc accessors below follow the same rules as the To list.
        String[] ret = new String[ this.cc_.size() ];
        return this.cc_.toArray( ret );
    }

    /**
    *   Cc list を更新する．
    *   @param value Cc element に設定する値
    */

    public final void setCc( String[] value ){
        this.cc_.clear();
        for( int i = 0; i < value.length; i++ ) {
            this.addCc( value[ i ] );
        }
    }

    /**
    *   Cc list を更新する．
    *   @param value Cc element に設定する値
    */

    public final void setCc( String value ){
        this.cc_.clear();
        this.addCc( value );
    }
    
    /**
    *   Cc list に要素を追加する．
    *   @param value Cc element に追加する要素
    */

    public final void addCc( String value ){
        this.cc_.add( value );
    }

    /**
    *   Cc list に要素を追加する．
    *   @param value Cc element に追加する要素
    */

    public final void addCc( String[] value ){
        for( int i = 0; i < value.length; i++ ) {
            this.addCc( value[ i ] );
        }
    }

    /**
    *   Cc Element のサイズを返す．
    *   @return サイズ
    */

    public final int sizeCc(){
        return this.cc_.size();
    }

    /**
    *   Cc element を返す．
    *   @param  index 配列のインデックス
    *   @return Cc element
    */

    public final String getCc( int index ){
        return this.cc_.get( index );
    }

    /**
    *   Cc element を設定する．
    *   @param index インデックス
    *   @param value Cc element に設定する値
    */

    public final void setCc( int index, String value ){
        this.cc_.set( index, value );
    }

    /**
    *   Cc element を挿入する．
    *   @param index インデックス
    *   @param value Cc element に挿入する値
    */

    public final void addCc( int index, String value ){
        this.cc_.add( index, value );
    }

    /**
    *   Cc element を削除する．
    *   @param index インデックス
    */

    public final void removeCc( int index ){
        this.cc_.remove( index );
    }

    public final void removeCc( String cc ){
        this.cc_.remove( cc );
    }

    /**
    *  Cc element を全て削除する．
    */

    public final void clearCc(){
        this.cc_.clear();
    }

   /**
    *  <PRE>
    *  送信先(BCC)を取得する．複数指定が可能．
    *  </PRE>
    *  @return 送信先(BCC)
    */

    public final String[] getBcc(){
        String[] ret = new String[ this.bcc_.size() ];
        return this.bcc_.toArray( ret );
    }

    /**
    *   Bcc list を更新する．
    *   @param value Bcc element に設定する値
    */

    public final void setBcc( String[] value ){
        this.bcc_.clear();
        for( int i = 0; i < value.length; i++ ) {
            this.addBcc( value[ i ] );
        }
    }

    /**
    *   Bcc list を更新する．
    *   @param value Bcc element に設定する値
    */

    public final void setBcc( String value ){
        this.bcc_.clear();
        this.addBcc( value );
    }
    
    /**
    *   Bcc list に要素を追加する．
    *   @param value Bcc element に追加する要素
    */

    public final void addBcc( String value ){
        this.bcc_.add( value );
    }

    /**
    *   Bcc list に要素を追加する．
    *   @param value Bcc element に追加する要素
    */

    public final void addBcc( String[] value ){
        for( int i = 0; i < value.length; i++ ) {
            this.addBcc( value[ i ] );
        }
    }

    /**
    *   Bcc Element のサイズを返す．
    *   @return サイズ
    */

    public final int sizeBcc(){
        return this.bcc_.size();
    }

    /**
    *   Bcc element を返す．
    *   @param  index 配列のインデックス
    *   @return Bcc element
    */

    public final String getBcc( int index ){
        return this.bcc_.get( index );
    }

    /**
    *   Bcc element を設定する．
    *   @param index インデックス
    *   @param value Bcc element に設定する値
    */

    public final void setBcc( int index, String value ){
        this.bcc_.set( index, value );
    }

    /**
    *   Bcc element を挿入する．
    *   @param index インデックス
    *   @param value Bcc element に挿入する値
    */

    public final void addBcc( int index, String value ){
        this.bcc_.add( index, value );
    }

    /**
    *   Bcc element を削除する．
    *   @param index インデックス
    */

    public final void removeBcc( int index ){
        this.bcc_.remove( index );
    }

    public final void removeBcc( String bcc ){
        this.bcc_.remove( bcc );
    }

    /**
    *  Bcc element を全て削除する．
    */

    public final void clearBcc(){
        this.bcc_.clear();
    }

   /**
    *  <PRE>
    *  inreplytoを取得する．
    *  </PRE>
    *  @return Inreplyto element [String]
    */

    public final String getInreplyto(){
        return this.inreplyto_;
    }

    /**
    *  <PRE>
    *  inreplytoを設定する．
    *  </PRE>
    *  @param value inreplyto に設定する値
    */

    public final void setInreplyto( String value ){
        this.inreplyto_ = value;
    }

   /**
    *  <PRE>
    *  任意のヘッダを取得する．
    *  複数指定が可能．
    *  </PRE>
    *  @return Header element
    */

    public final Header[] getHeader(){
        Header[] ret = new Header[ this.header_.size() ];
        // The array is new, but it holds the same Header instances as the list, so changing one of
        // them changes this message too.
        return this.header_.toArray( ret );
    }

    /**
    *   Header list を更新する．
    *   @param value Header element に設定する値
    */

    public final void setHeader( Header[] value ){
        this.header_.clear();
        for( int i = 0; i < value.length; i++ ) {
            this.addHeader( value[ i ] );
        }
    }

    /**
    *   Header list を更新する．
    *   @param value Header element に設定する値
    */

    public final void setHeader( Header value ){
        this.header_.clear();
        this.addHeader( value );
    }
    
    /**
    *   Header list に要素を追加する．
    *   @param value Header element に追加する要素
    */

    public final void addHeader( Header value ){
        // Stored by reference with no clone; only setup copies the elements.
        this.header_.add( value );
    }

    /**
    *   Header list に要素を追加する．
    *   @param value Header element に追加する要素
    */

    public final void addHeader( Header[] value ){
        for( int i = 0; i < value.length; i++ ) {
            this.addHeader( value[ i ] );
        }
    }

    /**
    *   Header Element のサイズを返す．
    *   @return サイズ
    */

    public final int sizeHeader(){
        return this.header_.size();
    }

    /**
    *   Header element を返す．
    *   @param  index 配列のインデックス
    *   @return Header element
    */

    public final Header getHeader( int index ){
        return this.header_.get( index );
    }

    /**
    *   Header element を設定する．
    *   @param index インデックス
    *   @param value Header element に設定する値
    */

    public final void setHeader( int index, Header value ){
        this.header_.set( index, value );
    }

    /**
    *   Header element を挿入する．
    *   @param index インデックス
    *   @param value Header element に挿入する値
    */

    public final void addHeader( int index, Header value ){
        this.header_.add( index, value );
    }

    /**
    *   Header element を削除する．
    *   @param index インデックス
    */

    public final void removeHeader( int index ){
        this.header_.remove( index );
    }

    public final void removeHeader( Header header ){
        // Removes the first element that equals() the argument.
        this.header_.remove( header );
    }

    /**
    *  Header element を全て削除する．
    */

    public final void clearHeader(){
        this.header_.clear();
    }

   /**
    *  <PRE>
    *  本文を取得する．
    *  </PRE>
    *  @return 本文
    */

    public final String getBody(){
        return this.body_;
    }

    /**
    *  <PRE>
    *  本文を設定する．
    *  </PRE>
    *  @param value 本文
    */

    public final void setBody( String value ){
        this.body_ = value;
    }

   /**
    *  <PRE>
    *  本文の Content-Type を取得する．
    *  </PRE>
    *  @return 本文の Content-Type
    */

    public final String getBodycontenttype(){
        return this.bodycontenttype_;
    }

    /**
    *  <PRE>
    *  本文の Content-Type を指定する．
    *  </PRE>
    *  @param value 設定値．
    */

    public final void setBodycontenttype( String value ){
        this.bodycontenttype_ = value;
    }

   /**
    *  <PRE>
    *  emlファイル名を取得する．
    *  </PRE>
    *  @return emlファイル名
    */

    public final String getEmlfilename(){
        return this.emlfilename_;
    }

    /**
    *  <PRE>
    *  emlファイル名を指定する．
    *  </PRE>
    *  @param value 設定値．
    */

    public final void setEmlfilename( String value ){
        this.emlfilename_ = value;
    }

   /**
    *  <PRE>
    *  テキスト形式の添付ファイルを取得する．複数指定が可能．
    *  </PRE>
    *  @return テキスト形式の添付ファイル
    */

    public final Textattachment[] getTextattachment(){
        Textattachment[] ret = new Textattachment[ this.textattachment_.size() ];
        return this.textattachment_.toArray( ret );
    }

    /**
    *   Textattachment list を更新する．
    *   @param value Textattachment element に設定する値
    */

    public final void setTextattachment( Textattachment[] value ){
        this.textattachment_.clear();
        for( int i = 0; i < value.length; i++ ) {
            this.addTextattachment( value[ i ] );
        }
    }

    /**
    *   Textattachment list を更新する．
    *   @param value Textattachment element に設定する値
    */

    public final void setTextattachment( Textattachment value ){
        this.textattachment_.clear();
        this.addTextattachment( value );
    }
    
    /**
    *   Textattachment list に要素を追加する．
    *   @param value Textattachment element に追加する要素
    */

    public final void addTextattachment( Textattachment value ){
        this.textattachment_.add( value );
    }

    /**
    *   Textattachment list に要素を追加する．
    *   @param value Textattachment element に追加する要素
    */

    public final void addTextattachment( Textattachment[] value ){
        for( int i = 0; i < value.length; i++ ) {
            this.addTextattachment( value[ i ] );
        }
    }

    /**
    *   Textattachment Element のサイズを返す．
    *   @return サイズ
    */

    public final int sizeTextattachment(){
        return this.textattachment_.size();
    }

    /**
    *   Textattachment element を返す．
    *   @param  index 配列のインデックス
    *   @return Textattachment element
    */

    public final Textattachment getTextattachment( int index ){
        return this.textattachment_.get( index );
    }

    /**
    *   Textattachment element を設定する．
    *   @param index インデックス
    *   @param value Textattachment element に設定する値
    */

    public final void setTextattachment( int index, Textattachment value ){
        this.textattachment_.set( index, value );
    }

    /**
    *   Textattachment element を挿入する．
    *   @param index インデックス
    *   @param value Textattachment element に挿入する値
    */

    public final void addTextattachment( int index, Textattachment value ){
        this.textattachment_.add( index, value );
    }

    /**
    *   Textattachment element を削除する．
    *   @param index インデックス
    */

    public final void removeTextattachment( int index ){
        this.textattachment_.remove( index );
    }

    public final void removeTextattachment( Textattachment textof ){
        this.textattachment_.remove( textof );
    }

    /**
    *  Textattachment element を全て削除する．
    */

    public final void clearTextattachment(){
        this.textattachment_.clear();
    }

   /**
    *  <PRE>
    *  バイナリ形式の添付ファイルを取得する．複数指定が可能．
    *  </PRE>
    *  @return バイナリ形式の添付ファイル
    */

    public final Attachment[] getAttachment(){
        Attachment[] ret = new Attachment[ this.attachment_.size() ];
        return this.attachment_.toArray( ret );
    }

    /**
    *   Attachment list を更新する．
    *   @param value Attachment element に設定する値
    */

    public final void setAttachment( Attachment[] value ){
        this.attachment_.clear();
        for( int i = 0; i < value.length; i++ ) {
            this.addAttachment( value[ i ] );
        }
    }

    /**
    *   Attachment list を更新する．
    *   @param value Attachment element に設定する値
    */

    public final void setAttachment( Attachment value ){
        this.attachment_.clear();
        this.addAttachment( value );
    }
    
    /**
    *   Attachment list に要素を追加する．
    *   @param value Attachment element に追加する要素
    */

    public final void addAttachment( Attachment value ){
        this.attachment_.add( value );
    }

    /**
    *   Attachment list に要素を追加する．
    *   @param value Attachment element に追加する要素
    */

    public final void addAttachment( Attachment[] value ){
        for( int i = 0; i < value.length; i++ ) {
            this.addAttachment( value[ i ] );
        }
    }

    /**
    *   Attachment Element のサイズを返す．
    *   @return サイズ
    */

    public final int sizeAttachment(){
        return this.attachment_.size();
    }

    /**
    *   Attachment element を返す．
    *   @param  index 配列のインデックス
    *   @return Attachment element
    */

    public final Attachment getAttachment( int index ){
        return this.attachment_.get( index );
    }

    /**
    *   Attachment element を設定する．
    *   @param index インデックス
    *   @param value Attachment element に設定する値
    */

    public final void setAttachment( int index, Attachment value ){
        this.attachment_.set( index, value );
    }

    /**
    *   Attachment element を挿入する．
    *   @param index インデックス
    *   @param value Attachment element に挿入する値
    */

    public final void addAttachment( int index, Attachment value ){
        this.attachment_.add( index, value );
    }

    /**
    *   Attachment element を削除する．
    *   @param index インデックス
    */

    public final void removeAttachment( int index ){
        this.attachment_.remove( index );
    }

    public final void removeAttachment( Attachment attwo ){
        this.attachment_.remove( attwo );
    }

    /**
    *  Attachment element を全て削除する．
    */

    public final void clearAttachment(){
        this.attachment_.clear();
    }

   /**
    *  <PRE>
    *  POP 認証に使うメールホスト名を取得する．
    *  </PRE>
    *  @return Popauth_mailhost element [String]
    */

    public final String getPopauthMailhost(){
        return this.popauthMailhost_;
    }

    /**
    *  <PRE>
    *  POP 認証に使うメールホスト名を設定する．
    *  </PRE>
    *  @param value popauth_mailhost に設定する値
    */

    public final void setPopauthMailhost( String value ){
        this.popauthMailhost_ = value;
    }

   /**
    *  <PRE>
    *  POP 認証のプロトコルを取得する．
    *  </PRE>
    *  @return Popauth_protocol element [String]
    */

    public final String getPopauthProtocol(){
        return this.popauthProtocol_;
    }

    /**
    *  <PRE>
    *  POP 認証のプロトコルを設定する．
    *  </PRE>
    *  @param value popauth_protocol に設定する値
    */

    public final void setPopauthProtocol( String value ){
        this.popauthProtocol_ = value;
    }

   /**
    *  <PRE>
    *  POP 認証で APOP を使用するかを取得する．未設定の場合は false．
    *  </PRE>
    *  @return Popauth_useapop element [boolean]
    */

    public boolean getPopauthUseapop() {
        return ( this.popauthUseapop_ == null )? ( false ): ( this.popauthUseapop_ );
    }

    /**
    *   PopauthUseapop element [boolean] を取得する．
    *   element がnullの場合は，{@code def} の値を返す．
    *   @param  def 置換する値
    *   @return PopauthUseapop element [boolean]
    */

    public boolean getPopauthUseapop( boolean def ) {
        return ( this.popauthUseapop_ == null )? ( def ): ( this.popauthUseapop_ );
    }

    /**
    *   PopauthUseapop element [Boolean] を取得する．
    *   @return PopauthUseapop element [Boolean]
    */

    public Boolean getPopauthUseapopAsBoolean() {
        return this.popauthUseapop_;
    }

    /**
    *   PopauthUseapop element が null か否かを調べる．
    *   @return PopauthUseapop が null ではない場合 true，null の場合 false．
    */

    public boolean checkPopauthUseapop() {
        return ( this.popauthUseapop_ != null );
    }

    /**
    *   PopauthUseapop element [boolean] を設定する．
    *   @param value PopauthUseapop element に設定する値
    */

    public void setPopauthUseapop( boolean value ) {
        this.popauthUseapop_ = new Boolean( value );
    }

    /**
    *   PopauthUseapop element [Boolean] を設定する．
    *   @param value element に設定する値
    */

    public void setPopauthUseapop( Boolean value ) {
        this.popauthUseapop_ = value;
    }

   /**
    *  <PRE>
    *  POP 認証のユーザー名を取得する．
    *  </PRE>
    *  @return Popauth_auth_user element [String]
    */

    public final String getPopauthAuthUser(){
        return this.popauthAuthUser_;
    }

    /**
    *  <PRE>
    *  POP 認証のユーザー名を設定する．
    *  </PRE>
    *  @param value popauth_auth_user に設定する値
    */

    public final void setPopauthAuthUser( String value ){
        this.popauthAuthUser_ = value;
    }

   /**
    *  <PRE>
    *  POP 認証のパスワードを取得する．
    *  </PRE>
    *  @return Popauth_auth_password element [String]
    */

    public final String getPopauthAuthPassword(){
        return this.popauthAuthPassword_;
    }

    /**
    *  <PRE>
    *  POP 認証のパスワードを設定する．
    *  </PRE>
    *  @param value popauth_auth_password に設定する値
    */

    public final void setPopauthAuthPassword( String value ){
        this.popauthAuthPassword_ = value;
    }

//--------------------------------------------------------------------------------
// Standard XML function 
//--------------------------------------------------------------------------------

    /**
    *   ModelからXML形式の文字列を得る．
    *   @param builder XMLを出力するバッファ 
    */

    @Override
    public void makeTextElement( StringBuilder builder ) {
        // The message is marshalled into a separate buffer first, so a failure appends nothing to
        // builder.
        StringWriter stream = ( new StringWriter() );
    
        try {
            // Every mapped field is written as text, including authPassword and
            // popauthAuthPassword.
            JAXB.marshal( this, stream );
            builder.append( stream.toString() );
        } catch( DataBindingException e ) {
            // Binding errors are swallowed, and builder stays as it was.
            return;
        }
    }

    /**
    *   ModelからXML形式の文字列を得る．
    *   @param pw XMLを出力するバッファ 
    */

    @Override
    public void makeTextElement( Writer pw ) throws IOException {
        try {
            // Writes straight to pw, so output written before a failure stays in pw. JAXB.marshal
            // reports write errors as DataBindingException as well, so they are rethrown here as
            // the declared IOException.
            JAXB.marshal( this, pw );
        } catch( DataBindingException e ) {
            throw new IOException( e );
        }
    }

    /**
    *   ModelからXML形式の文字列を得る．
    *   @param pw XMLを出力するバッファ 
    */

    @Override
    public void makeTextElement( PrintWriter pw ) {
        StringWriter stream = ( new StringWriter() );
    
        try {
            JAXB.marshal( this, stream );
            // PrintWriter does not throw on I/O errors; the caller can only detect them through
            // checkError().
            pw.print( stream.toString() );
        } catch( DataBindingException e ) {
            return;
        }
    }

//--------------------------------------------------------------------------------
// Base
//--------------------------------------------------------------------------------

    @Override
    public String toString() {
        return this.makeTextDocument();
    }
}
