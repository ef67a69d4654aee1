/*
 * Holds one reminder record: an id, a user id and a limit timestamp. Both XML and JSON binding
 * read and write the fields directly, and JSON ignores the getters and setters, so renaming a
 * field changes the serialized form unless its annotation name is kept. The copy constructor and
 * clone both go through setup, so a new field must be added there to survive copying.
 */
package jp.dravovio.jfc.model.jfcreminder;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jp.dravovio.jfc.model.ContainerBase;

/**
 * 期限通知情報要素
 */
@XmlRootElement(name = "jfcreminder")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, 
				setterVisibility = JsonAutoDetect.Visibility.NONE, 
				getterVisibility = JsonAutoDetect.Visibility.NONE, 
				isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@XmlType(propOrder = {"id_", "userid_", "limitdate_"})
public class Jfcreminder extends ContainerBase<Jfcreminder> 
							implements Serializable, Cloneable {

    // A fresh reminder has empty strings rather than nulls and a limit set to the moment it was
    // built.
    public Jfcreminder() {
        super();
        this.id_ = "";
        this.userid_ = "";
        this.limitdate_ = new Timestamp(System.currentTimeMillis());
    }
    
    public Jfcreminder(final Jfcreminder source) {
        super();
        this.setup(source);
    }
    
    // Fields are copied through the setters. The Timestamp is assigned by reference, so the source
    // and the copy hold the same mutable Timestamp object. A null source throws
    // NullPointerException.
    @Override
    public void setup(final Jfcreminder source) {
        this.setId(source.getId());
        this.setUserid(source.getUserid());
        this.setLimitdate(source.getLimitdate());
    }

    // Builds the copy through the copy constructor rather than Object.clone, so the field list in
    // setup decides what is copied.
    @Override
    public Object clone() {
        return new Jfcreminder(this);
    }
    
    /**
     * id
     */
    @XmlElement(name = "id")
    private String id_;

    public final String getId() {
        return id_;
    }
    
    /**
     * id
     */
    public final void setId(final String id__) {
        this.id_ = id__;
    }

    /**
     * ユーザーID
     */
    @XmlElement(name = "userid")
    private String userid_;

    public final String getUserid() {
        return userid_;
    }
    
    /**
     * ユーザーID
     */
    public final void setUserid(final String userid__) {
        this.userid_ = userid__;
    }

    /**
     * 期限日時
     */
    @XmlElement(name = "limitdate")
    private Timestamp limitdate_;

    public final Timestamp getLimitdate() {
        return limitdate_;
    }
    
    /**
     * 期限日時
     */
    public final void setLimitdate(final Timestamp limitdate__) {
        this.limitdate_ = limitdate__;
    }
}
