/*
 * Holds four optional settings of a hibernate_parameter_modelitem element and converts them
 * between XML and Java fields: a list table name, an index column name, a duplicate-check flag and
 * a column length. Every input path (file, URI, URL, stream, source, reader, Document, Element or
 * RStack) ends in init, which reads the children through one shared RStack. Output goes the other
 * way, through makeElement into a DOM tree or through the makeTextElement variants into text. A
 * null field means the child was absent: it is skipped on output, and the primitive getters
 * substitute defaults (true, -1). The static isMatch methods test whether an element has this
 * shape before it is consumed, and the IRNode methods link the object to a parent and a context.
 */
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
 * hibernate_parameter_modelitem の実装クラスです.
 * プロパティが指定されていたかどうかはcheck○○Name()メソッドで判断できます.
 */
public class HibernateParameterModelitem implements Serializable, Cloneable, IRNode, IModelitemChoice {
    /**
     * Null means list_tablename was not given; makeElement and makeTextElement then leave that
     * child out.
     */
    private String listTablename_;
    private String listIndexColumnname_;
    /**
     * Kept as a Boolean so that absent (null) can be told apart from false; the boolean getter
     * maps null to true.
     */
    private Boolean listIndexColumnameDuplicatecheck_;
    /**
     * Null means no column_length was given; getColumnLength then answers -1 and checkColumnLength
     * answers false.
     */
    private Integer columnLength_;
    /** 親。nullの可能性あり */
    private IRNode parentRNode_;
    /** RContext */
    private RContext rContext_;

    /**
     * 空のHibernateParameterModelitemオブジェクトを生成します.
     */
    public HibernateParameterModelitem() {
    }

    /**
     * 指定されたHibernateParameterModelitemオブジェクトをコピーして
     * HibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param source コピー元となるHibernateParameterModelitemオブジェクト
     */
    public HibernateParameterModelitem(HibernateParameterModelitem source) {
        // Copies only the four properties through setup, so the parent node and context of the
        // source are not carried over by this constructor.
        setup(source);
    } // HibernateParameterModelitem()

    /**
     * 指定されたRStackオブジェクトからHibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param stack HibernateParameterModelitemとなるエレメントの積まれたRStackオブジェクト
     */
    public HibernateParameterModelitem(RStack stack) {
        // Pops the top element off the caller's stack, so after construction the stack has moved
        // past this element.
        setup(stack);
    } // HibernateParameterModelitem()

    /**
     * 指定されたDocumentオブジェクトからHibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param doc XMLドキュメント
     */
    public HibernateParameterModelitem(Document doc) {
        // Reads from the document's root element, the same path the stream-based constructors
        // reach after parsing.
        setup(doc.getDocumentElement());
    } // HibernateParameterModelitem()

    /**
     * 指定されたElementオブジェクトからHibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param element HibernateParameterModelitem要素
     */
    public HibernateParameterModelitem(Element element) {
        setup(element);
    } // HibernateParameterModelitem()

    /**
     * The file, URI, URL, stream, source and reader constructors each parse into a Document
     * through the matching setup overload and then read its root element; parse and I/O failures
     * propagate as the declared exceptions.
     */
    public HibernateParameterModelitem(File file)
        throws IOException, SAXException, ParserConfigurationException {
        setup(file);
    }

    public HibernateParameterModelitem(String uri)
        throws IOException, SAXException, ParserConfigurationException {
        setup(uri);
    }
    
    public HibernateParameterModelitem(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(url);
    }

    public HibernateParameterModelitem(InputStream in)
        throws IOException, SAXException, ParserConfigurationException {
        setup(in);
    }
    
    public HibernateParameterModelitem(InputSource is)
        throws IOException, SAXException, ParserConfigurationException {
        setup(is);
    }
    
    public HibernateParameterModelitem(Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(reader);
    }

    /**
     * 指定されたHibernateParameterModelitemオブジェクトをコピーして
     * HibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param source コピー元となるHibernateParameterModelitemオブジェクト
     */
    public void setup(HibernateParameterModelitem source) {
        // The nullable getters are used here, so a property left unset in the source stays
        // unset in the copy and is not written out by makeElement and makeTextElement.
        setListTablename(source.getListTablename());
        setListIndexColumnname(source.getListIndexColumnname());
        // The boolean getter would turn an absent flag into an explicit true. With it, an unset
        // flag would be copied as true and later written as
        // <list_index_columname_duplicatecheck>true</list_index_columname_duplicatecheck>.
        setListIndexColumnameDuplicatecheck(source.getListIndexColumnameDuplicatecheckAsBoolean());
        setColumnLength(source.getColumnLengthAsInteger());

    } // setup()

    /**
     * 指定されたDocumentオブジェクトからHibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param doc XMLドキュメント
     */
    @Override
    public void setup(Document doc) {
        // Same as setup(Element) on the root element; every parse overload ends here.
        setup(doc.getDocumentElement());
    } // setup()

    /**
     * 指定されたElementオブジェクトからHibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param element HibernateParameterModelitem要素
     */
    @Override
    public void setup(Element element) {
        init(element);
    } // setup()

    /**
     * 指定されたRStackオブジェクトからHibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param stack HibernateParameterModelitemとなるエレメントの積まれたRStackオブジェクト
     */
    @Override
    public void setup(RStack stack) {
        // Unlike isMatch(RStack), which only peeks, this removes the element it reads from the
        // stack.
        init(stack.popElement());
    } // setup()

    /**
     * 指定されたElementオブジェクトからnullを除くHibernateParameterModelitemのプロパティを
     * 初期化します.
     * 
     * @param element 初期化元要素
     */
    private void init(Element element) {
        AppschemaFactory.getFactory();
        // One stack over this element's children is shared by the four reads below. They run in
        // the same order in which isMatch accepts the children and makeElement writes them, so
        // keep the three sequences aligned.
        RStack stack = new RStack(element);
        // list_tablename
        listTablename_ = URelaxer.getElementPropertyAsStringByStack(stack, "list_tablename");
        // list_index_columnname
        listIndexColumnname_ = URelaxer.getElementPropertyAsStringByStack(stack, "list_index_columnname");
        // list_index_columname_duplicatecheck
        listIndexColumnameDuplicatecheck_ = URelaxer.getElementPropertyAsBooleanByStack(stack, "list_index_columname_duplicatecheck");
        // column_length
        columnLength_ = URelaxer.getElementPropertyAsIntByStack(stack, "column_length");
    } // init()

    /**
     * 当オブジェクトのコピーを拡張型として生成します.
     * 
     * @return 当オブジェクトのコピー
     */
    @Override
    public Object clone() {
        IAppschemaFactory factory = AppschemaFactory.getFactory();
        // Does not call super.clone; the result is whatever the factory builds from this object,
        // which may be a subclass chosen by the factory.
        return factory.createHibernateParameterModelitem(this);
    } // clone()

    /**
     * モデルをエレメントとして任意のノードに追加します.
     * 
     * @param parent エレメントを追加するノード
     */
    @Override
    public void makeElement(Node parent) {
        Document doc;
        // getOwnerDocument returns null when the node is itself a Document, so a Document parent
        // is used directly and the new element becomes its root.
        if (parent instanceof Document) {
            doc = (Document) parent;
        }
        else {
            doc = parent.getOwnerDocument();
        }
        Element element = doc.createElement("hibernate_parameter_modelitem");
        // list_tablename
        if (listTablename_ != null) {
            URelaxer.setElementPropertyByString(element, "list_tablename", listTablename_);
        }
        // list_index_columnname
        if (listIndexColumnname_ != null) {
            URelaxer.setElementPropertyByString(element, "list_index_columnname", listIndexColumnname_);
        }
        // list_index_columname_duplicatecheck
        if (listIndexColumnameDuplicatecheck_ != null) {
            URelaxer.setElementPropertyByBoolean(element, "list_index_columname_duplicatecheck", listIndexColumnameDuplicatecheck_);
        }
        // column_length
        if (columnLength_ != null) {
            URelaxer.setElementPropertyByInt(element, "column_length", columnLength_);
        }
        // The element is attached only after all of its children are set. Each non-null property
        // becomes one child, in the fixed order list_tablename, list_index_columnname,
        // list_index_columname_duplicatecheck, column_length.
        parent.appendChild(element);
    } // makeElement()

    /**
     * 指定されたファイルからHibernateParameterModelitemオブジェクトを生成します.
     * 
     * @param file HibernateParameterModelitemとなるエレメントのあるファイル
     */
    @Override
    public void setup(File file)
        throws IOException, SAXException, ParserConfigurationException {
        // Converted to a URL and parsed through the URL overload.
        setup(file.toURL());
    } // setup()

    @Override
    public void setup(String uri)
        throws IOException, SAXException, ParserConfigurationException {
        // Each parse overload builds a Document with UJAXP.getDocument and hands it to
        // setup(Document), so all of them end in init on the root element.
        setup(UJAXP.getDocument(uri, 0));
    } // setup()
    
    @Override
    public void setup(URL url)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(url, 0));
    } // setup()

    @Override
    public void setup(InputStream in)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(in, 0));
    } // setup()
    
    @Override
    public void setup(InputSource is)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(is, 0));
    } // setup()
    
    @Override
    public void setup(Reader reader)
        throws IOException, SAXException, ParserConfigurationException {
        setup(UJAXP.getDocument(reader, 0));
    } // setup()
    
    /**
     * 当オブジェクトを要素に持つインスタンスを生成します.
     * 
     * @return 当オブジェクトを要素に持つDocumentオブジェクト
     */
    @Override
    public Document makeDocument() throws ParserConfigurationException {
        Document doc = UJAXP.makeDocument();
        // makeElement sees a Document parent and appends the element as the root of the new
        // document.
        makeElement(doc);
        return doc;
    } // makeDocument()

    /**
     * LIST項目が格納されたテーブル名を取得します.
     * 
     * @return LIST項目が格納されたテーブル名
     */
    public final String getListTablename() {
        return listTablename_;
    } // getListTablename()

    /**
     * LIST項目が格納されたテーブル名を設定します.
     * 
     * @param listTablename LIST項目が格納されたテーブル名
     */
    public final void setListTablename(String listTablename) {
        listTablename_ = listTablename;
    } // setListTablename()

    /**
     * LIST項目が格納されたテーブルの外部キーのカラム名を取得します.
     * 
     * @return LIST項目が格納されたテーブルの外部キーのカラム名
     */
    public final String getListIndexColumnname() {
        return listIndexColumnname_;
    } // getListIndexColumnname()

    /**
     * LIST項目が格納されたテーブルの外部キーのカラム名を設定します.
     * 
     * @param listIndexColumnname LIST項目が格納されたテーブルの外部キーのカラム名
     */
    public final void setListIndexColumnname(String listIndexColumnname) {
        listIndexColumnname_ = listIndexColumnname;
    } // setListIndexColumnname()

    /**
     * カラム名の重複チェックの有無を取得します.
     * プロパティが指定されていない場合、デフォルト値であるtrueが返されます.
     * 
     * @return 重複チェックの有無
     */
    public boolean getListIndexColumnameDuplicatecheck() {
        // An unset flag reads as true, so an element without this child behaves as if the check
        // were on.
        if (listIndexColumnameDuplicatecheck_ == null) {
            return true;
        }
        return listIndexColumnameDuplicatecheck_.booleanValue();
    } // getListIndexColumnameDuplicatecheck()

    /**
     * カラム名の重複チェックの有無を取得します.
     * プロパティが指定されていない場合、引数として与えたデフォルト値が返されます.
     * 
     * @param listIndexColumnameDuplicatecheck 重複チェックの有無
     * @return 重複チェックの有無
     */
    public boolean getListIndexColumnameDuplicatecheck(boolean listIndexColumnameDuplicatecheck) {
        // Example: with the flag unset, getListIndexColumnameDuplicatecheck(false) returns false;
        // once the flag is set to true, it returns true whatever argument is passed.
        if (listIndexColumnameDuplicatecheck_ == null) {
            return listIndexColumnameDuplicatecheck;
        }
        return listIndexColumnameDuplicatecheck_.booleanValue();
    } // getListIndexColumnameDuplicatecheck()

    /**
     * カラム名の重複チェックの有無を取得します.
     * プロパティが指定されていない場合、nullが返されます.
     * 
     * @return 重複チェックの有無
     */
    public Boolean getListIndexColumnameDuplicatecheckAsBoolean() {
        return listIndexColumnameDuplicatecheck_;
    } // getListIndexColumnameDuplicatecheckAsBoolean()

    /**
     * カラム名の重複チェックが指定されたかを調べます.
     * 
     * @return 重複チェックが指定されてる場合はtrue
     */
    public boolean checkListIndexColumnameDuplicatecheck() {
        // Becomes true after either primitive or String setter, since those never store null.
        // Passing null to the Boolean overload makes it false again.
        return listIndexColumnameDuplicatecheck_ != null;
    } // checkListIndexColumnameDuplicatecheck()

    /**
     * カラム名の重複チェックを設定します.
     * 
     * @param listIndexColumnameDuplicatecheck 重複チェックの有無
     */
    public void setListIndexColumnameDuplicatecheck(boolean listIndexColumnameDuplicatecheck) {
        // Always stores a non-null value, so the flag then counts as specified and is written out
        // by every output method.
        listIndexColumnameDuplicatecheck_ = new Boolean(listIndexColumnameDuplicatecheck);
    } //  setListIndexColumnameDuplicatecheck()

    /**
     * カラム名の重複チェックを設定します.
     * 
     * @param listIndexColumnameDuplicatecheck 重複チェックの有無
     */
    public void setListIndexColumnameDuplicatecheck(Boolean listIndexColumnameDuplicatecheck) {
        listIndexColumnameDuplicatecheck_ = listIndexColumnameDuplicatecheck;
    } //  setListIndexColumnameDuplicatecheck()

    /**
     * LIST項目が格納されたテーブルのカラム長を取得します.
     * プロパティが指定されていない場合、デフォルト値である‐1が返されます.
     * 
     * @return LIST項目が格納されたテーブルのカラム長
     */
    public int getColumnLength() {
        // Example: with no column_length read, getColumnLength() returns -1 while
        // getColumnLengthAsInteger() returns null. Use the latter or checkColumnLength to tell an
        // explicit -1 from absence.
        if (columnLength_ == null) {
            return -1;
        }
        return columnLength_.intValue();
    } // getColumnLength()

    /**
     * LIST項目が格納されたテーブルのカラム長を取得します.
     * プロパティが指定されていない場合、引数として与えたデフォルト値を返されます.
     * 
     * @param columnLength カラム長
     * @return LIST項目が格納されたテーブルのカラム長
     */
    public int getColumnLength(int columnLength) {
        // Example: unset, getColumnLength(255) returns 255; after setColumnLength(40) it returns
        // 40 whatever argument is passed.
        if (columnLength_ == null) {
            return columnLength;
        }
        return columnLength_.intValue();
    } // getColumnLength()

    /**
     * LIST項目が格納されたテーブルのカラム長を取得します.
     * プロパティが指定されていない場合、nullが返されます.
     * 
     * @return LIST項目が格納されたテーブルのカラム長
     */
    public Integer getColumnLengthAsInteger() {
        return columnLength_;
    } // getColumnLengthAsInteger()

    /**
     * LIST項目が格納されたテーブルのカラム長が指定されたかを調べます.
     * 
     * @return カラム長が指定された場合はtrue
     */
    public boolean checkColumnLength() {
        return columnLength_ != null;
    } // checkColumnLength()

    /**
     * LIST項目が格納されたテーブルのカラム長を指定します.
     * 
     * @param columnLength カラム長
     */
    public void setColumnLength(int columnLength) {
        // Like the primitive flag setter, this always leaves the length specified; only the
        // Integer overload with null clears it.
        columnLength_ = new Integer(columnLength);
    } // setColumnLength()

    /**
     * LIST項目が格納されたテーブルのカラム長を指定します.
     * 
     * @param columnLength カラム長
     */
    public void setColumnLength(Integer columnLength) {
        columnLength_ = columnLength;
    } // setColumnLength()

    /**
     * テキストドキュメントを生成します.
     * 
     * @return テキストドキュメント
     */
    @Override
    public String makeTextDocument() {
        // Builds the text form in a fresh buffer through the StringBuffer variant of
        // makeTextElement.
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    } // makeTextDocument()

    /**
     * テキストエレメントを生成します.
     * 
     * @param buffer テキストのエレメントを追加する文字列バッファ
     */
    @Override
    public void makeTextElement(StringBuffer buffer) {
        // The three makeTextElement variants emit the same markup for StringBuffer, Writer and
        // PrintWriter. A change to one must be repeated in the other two to keep their outputs
        // identical.
        buffer.append("<hibernate_parameter_modelitem");
        // attribute part
        buffer.append(">");
        // children part
        // list_tablename
        if (listTablename_ != null) {
            buffer.append("<list_tablename>");
            // Text values are escaped with escapeCharData; the boolean and int values of the later
            // children go through getString only.
            buffer.append(URelaxer.escapeCharData(URelaxer.getString(getListTablename())));
            buffer.append("</list_tablename>");
        }
        // list_index_columnname
        if (listIndexColumnname_ != null) {
            buffer.append("<list_index_columnname>");
            buffer.append(URelaxer.escapeCharData(URelaxer.getString(getListIndexColumnname())));
            buffer.append("</list_index_columnname>");
        }
        // list_index_columname_duplicatecheck
        if (listIndexColumnameDuplicatecheck_ != null) {
            buffer.append("<list_index_columname_duplicatecheck>");
            // This branch runs only when the field is non-null, so the getter returns the stored
            // value here and the true default is never written.
            buffer.append(URelaxer.getString(getListIndexColumnameDuplicatecheck()));
            buffer.append("</list_index_columname_duplicatecheck>");
        }
        // column_length
        if (columnLength_ != null) {
            buffer.append("<column_length>");
            // Reached only for a stored length, so the -1 default never appears in the output.
            buffer.append(URelaxer.getString(getColumnLength()));
            buffer.append("</column_length>");
        }
        buffer.append("</hibernate_parameter_modelitem>");
    } // makeTextElement

    /**
     * テキストエレメントを生成します.
     * 
     * @param buffer テキストのエレメントを追加する文字列バッファ
     */
    @Override
    public void makeTextElement(Writer buffer) throws IOException {
        // Gives the same output as the StringBuffer variant. An IOException from the writer stops
        // output partway and propagates, which can leave an unclosed element in the stream.
        buffer.write("<hibernate_parameter_modelitem");
        // attribute part
        buffer.write(">");
        // children part
        // list_tablename
        if (listTablename_ != null) {
            buffer.write("<list_tablename>");
            buffer.write(URelaxer.escapeCharData(URelaxer.getString(getListTablename())));
            buffer.write("</list_tablename>");
        }
        // list_index_columnname
        if (listIndexColumnname_ != null) {
            buffer.write("<list_index_columnname>");
            buffer.write(URelaxer.escapeCharData(URelaxer.getString(getListIndexColumnname())));
            buffer.write("</list_index_columnname>");
        }
        // list_index_columname_duplicatecheck
        if (listIndexColumnameDuplicatecheck_ != null) {
            buffer.write("<list_index_columname_duplicatecheck>");
            buffer.write(URelaxer.getString(getListIndexColumnameDuplicatecheck()));
            buffer.write("</list_index_columname_duplicatecheck>");
        }
        // column_length
        if (columnLength_ != null) {
            buffer.write("<column_length>");
            buffer.write(URelaxer.getString(getColumnLength()));
            buffer.write("</column_length>");
        }
        buffer.write("</hibernate_parameter_modelitem>");
    } // makeTextElement

    /**
     * テキストエレメントを生成します.
     * 
     * @param buffer テキストのエレメントを追加する文字列バッファ
     */
    @Override
    public void makeTextElement(PrintWriter buffer) {
        // Gives the same output as the other variants; PrintWriter does not throw, so write errors
        // show only through its checkError state.
        buffer.print("<hibernate_parameter_modelitem");
        // attribute part
        buffer.print(">");
        // children part
        // list_tablename
        if (listTablename_ != null) {
            buffer.print("<list_tablename>");
            buffer.print(URelaxer.escapeCharData(URelaxer.getString(getListTablename())));
            buffer.print("</list_tablename>");
        }
        // list_index_columnname
        if (listIndexColumnname_ != null) {
            buffer.print("<list_index_columnname>");
            buffer.print(URelaxer.escapeCharData(URelaxer.getString(getListIndexColumnname())));
            buffer.print("</list_index_columnname>");
        }
        // list_index_columname_duplicatecheck
        if (listIndexColumnameDuplicatecheck_ != null) {
            buffer.print("<list_index_columname_duplicatecheck>");
            buffer.print(URelaxer.getString(getListIndexColumnameDuplicatecheck()));
            buffer.print("</list_index_columname_duplicatecheck>");
        }
        // column_length
        if (columnLength_ != null) {
            buffer.print("<column_length>");
            buffer.print(URelaxer.getString(getColumnLength()));
            buffer.print("</column_length>");
        }
        buffer.print("</hibernate_parameter_modelitem>");
    } // makeTextElement

    /**
     * テキストの属性を生成します.
     * 
     * @param buffer テキストの属性を追加する文字列バッファ
     */
    @Override
    public void makeTextAttribute(StringBuffer buffer) {
    } // makeTextAttribute

    /**
     * テキストの属性を生成します.
     * 
     * @param buffer テキストの属性を追加する文字列バッファ
     */
    @Override
    public void makeTextAttribute(Writer buffer) throws IOException {
    } // makeTextAttribute

    /**
     * テキストの属性を生成します.
     * 
     * @param buffer テキストの属性を追加する文字列バッファ
     */
    @Override
    public void makeTextAttribute(PrintWriter buffer) {
    } // makeTextAttribute

    /**
     * LIST項目が格納されたテーブル名をStringで取得します.
     * 
     * @return LIST項目が格納されたテーブル名
     */
    public String getListTablenameAsString() {
        return URelaxer.getString(getListTablename());
    } // getListTablenameAsString()

    /**
     * LIST項目が格納されたテーブルの外部キーのカラム名をStringで取得します.
     * 
     * @return LIST項目が格納されたテーブルの外部キーのカラム名
     */
    public String getListIndexColumnnameAsString() {
        return URelaxer.getString(getListIndexColumnname());
    } // getListIndexColumnnameAsString()

    /**
     * カラム名の重複チェックをStringで取得します.
     * 
     * @return カラム名の重複チェック
     */
    public String getListIndexColumnameDuplicatecheckAsString() {
        // Uses the boolean getter, so an unset flag is reported as the text of true, not as
        // absent.
        return URelaxer.getString(getListIndexColumnameDuplicatecheck());
    } // getListIndexColumnameDuplicatecheckAsString()

    /**
     * LIST項目が格納されたテーブルのカラム長をStringで取得します.
     * 
     * @return LIST項目が格納されたテーブルのカラム長
     */
    public String getColumnLengthAsString() {
        // An unset length is reported as the text of -1 rather than as absent.
        return URelaxer.getString(getColumnLength());
    } // getColumnLengthAsString()

    /**
     * LIST項目が格納されたテーブル名をStringで指定します.
     * 
     * @param string LIST項目が格納されたテーブル名
     */
    public void setListTablenameByString(String string) {
        setListTablename(string);
    } // setListTablenameByString()

    /**
     * LIST項目が格納されたテーブルの外部キーのカラム名をStringで指定します.
     * 
     * @param string LIST項目が格納されたテーブルの外部キーのカラム名
     */
    public void setListIndexColumnnameByString(String string) {
        setListIndexColumnname(string);
    } // setListIndexColumnnameByString()

    /**
     * カラム名の重複チェックをStringで指定します.
     * 
     * @param string カラム名の重複チェック
     */
    public void setListIndexColumnameDuplicatecheckByString(String string) {
        // new Boolean(String) yields true only for "true" in any letter case; "yes", "1", the
        // empty string and null all give false. Either way a non-null value is stored, so the flag
        // counts as specified afterwards.
        setListIndexColumnameDuplicatecheck(new Boolean(string).booleanValue());
    } // setListIndexColumnameDuplicatecheckByString()

    /**
     * LIST項目が格納されたテーブルのカラム長をStringで指定します.
     * 
     * @param string LIST項目が格納されたテーブルのカラム長
     */
    public void setColumnLengthByString(String string) {
        // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
        // out-of-range text such as "2147483648", leaving the old length in place; "40" stores 40.
        setColumnLength(Integer.parseInt(string));
    } // setColumnLengthByString()

    /**
     * 文字列に変換します.
     * 
     * @return 文字列
     */
    @Override
    public String toString() {
        // Any exception during text generation is swallowed, and Object's default class-and-hash
        // string is returned instead.
        try {
            return makeTextDocument();
        }
        catch (Exception e) {
        }
        return super.toString();
    } // toString()

    // IRNode

    /**
     * このノードの親ノードを返します.
     * 
     * @return 親ノードオブジェクト
     */
    @Override
    public final IRNode rGetParentRNode() {
        return parentRNode_;
    } // rGetParentRNode()

    /**
     * このノードの親ノードをセットします.
     * 
     * @param parentRNode 親ノードオブジェクト
     */
    @Override
    public final void rSetParentRNode(IRNode parentRNode) {
        parentRNode_ = parentRNode;
    } // rSetParentRNode()

    /**
     * 当ノードの子ノードを取得します.
     * 
     * @return 子ノードオブジェクトの配列
     */
    @Override
    public IRNode[] rGetRNodes() {
        // This element has no child nodes of its own, so the returned array is always empty.
        List classNodes = new ArrayList();
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[]) classNodes.toArray(nodes);
    } // rGetRNodes()

    /**
     * 当ノードのコンテキストを取得します.
     * 
     * @return コンテキストオブジェクト
     */
    @Override
    public final RContext rGetRContext() {
        return rContext_;
    } // rGetRContext()

    /**
     * 当ノードに参照先クラスオブジェクトを格納する空間（コンテキスト）をセットします.
     * 当ノードの子ノードのコンテキストには再帰的に同じものがセットされます.
     * 
     * @param rContext コンテキストオブジェクト
     */
    @Override
    public final void rSetRContext(RContext rContext) {
        // Because rGetRNodes is always empty, the loop does nothing here and only this node's
        // context changes.
        rContext_ = rContext;
        IRNode[] contextRNodes = rGetRNodes();
        for (int i = 0; i < contextRNodes.length; i++) {
            contextRNodes[i].rSetRContext(rContext_);
        }
    } // rSetRContext()

    /**
     * 親をさかのぼり、最も近い親もしくは自身が持つコンテキストオブジェクトを返します.
     * 
     * @return コンテキストオブジェクト
     */
    @Override
    public RContext rGetRContextResolved() {
        // Example: a node with no context of its own, whose parent holds context C, returns C. If
        // no node up the chain has a context, the walk ends at a null parent and returns null.
        if (rContext_ != null) {
            return rContext_;
        }
        if (parentRNode_ == null) {
            return null;
        }
        return parentRNode_.rGetRContextResolved();
    } // rGetRContextResolved()

    // static

    /**
     * 指定されたエレメントが hibernate_parameter_modelitem エレメントにマッチするかを調べます.
     * 
     * @param element 調べるエレメント
     * @return マッチする場合はtrue
     */
    public static boolean isMatch(Element element) {
        // The name is checked first; an element with another name is rejected without its children
        // being examined.
        if (!URelaxer.isTargetElement(element, "hibernate_parameter_modelitem")) {
            return false;
        }
        RStack target = new RStack(element);
        boolean matched = false;
        Element child;

        // 子エレメント list_tablename
        matched = false;
        // Each of the four steps pops the next child only if it has the expected name and
        // otherwise leaves it in place. Every child is therefore optional, but the children must
        // come in this order.
        child = target.peekElement();
        if (child != null && URelaxer.isTargetElement(child, "list_tablename")) {
            target.popElement();
        }
        matched = true;
        if (matched == false) {
            return false;
        }

        // 子エレメント list_index_columnname
        matched = false;
        child = target.peekElement();
        if (child != null && URelaxer.isTargetElement(child, "list_index_columnname")) {
            target.popElement();
        }
        matched = true;
        if (matched == false) {
            return false;
        }

        // 子エレメント list_index_columname_duplicatecheck
        matched = false;
        child = target.peekElement();
        if (child != null && URelaxer.isTargetElement(child, "list_index_columname_duplicatecheck")) {
            target.popElement();
        }
        matched = true;
        if (matched == false) {
            return false;
        }

        // 子エレメント column_length
        matched = false;
        child = target.peekElement();
        if (child != null && URelaxer.isTargetElement(child, "column_length")) {
            target.popElement();
        }
        matched = true;
        if (matched == false) {
            return false;
        }

        // Anything left over fails the match. Example: for children column_length then
        // list_tablename, the first three steps skip, column_length is popped, list_tablename
        // remains, and false is returned.
        if (!target.isEmptyElement()) {
            return false;
        }
        return true;
    } // isMatch()

    /**
     * 指定されたエレメントが hibernate_parameter_modelitem エレメントにマッチするかを調べます.
     * 
     * @param stack 調べるエレメント
     * @return マッチする場合はtrue
     */
    public static boolean isMatch(RStack stack) {
        // Only peeks; the stack is unchanged whatever the result.
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        return isMatch(element);
    } // isMatch()

    /**
     * 指定されたエレメントが hibernate_parameter_modelitem エレメントにマッチするかを調べ、 マッチした場合はそのエレメントを取り除きます.
     * 
     * @param stack 調べるエレメント
     * @return マッチする場合はtrue
     */
    public static boolean isMatchHungry(RStack stack) {
        Element element = stack.peekElement();
        if (element == null) {
            return false;
        }
        // Pops the element only when it matches, so a failed test leaves the stack as it was for
        // the next candidate type.
        if (isMatch(element)) {
            stack.popElement();
            return true;
        }
        return false;
    } // isMatchHungry()
} // class HibernateParameterModelitem
