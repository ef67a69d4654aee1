/*
 * Holds string settings for the file upload widget on top of the base widget properties. None are
 * derived from the schema objects in either constructor: each stays null until its fluent setter
 * is called, and the setters return this for chaining. FileUploader reads them through the getters
 * and writes them as attributes.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * FileUploader用Widgetプロパティクラス
 */
public class FileUploaderProps extends WidgetProps<FileUploaderProps> {
  /**
   * Emitted by FileUploader as the fileuploadurl attribute.
   */
  String fileUploadUrlType;

  /**
   * Stored as a string, not a boolean, and written as the multiple attribute as given.
   */
  String multiple;

  /**
   * Accepted file extensions, passed through unchanged as acceptfileext.
   */
  String acceptFileExt;

  /**
   * The minimum and maximum sizes are kept as strings; nothing here parses them or checks that min
   * does not exceed max.
   */
  String acceptFileMinSize;

  String acceptFileMaxSize;

  String labelClearBtn;

  String errorFileTypeMsg;

  /**
   * Written as the isReadonly attribute exactly as set.
   */
  String isReadonly;

  /**
   * Set explicitly here, unlike DateTimeTextBox, which derives submitOnChange from the onChange
   * text.
   */
  String submitOnChange;

  /**
   * Only forwards to WidgetProps; no upload setting is computed from the display or model items.
   */
  public FileUploaderProps(Project project, Model pmodel, Displayitem ditem, Modelitem mitem, Modelitem pitem) {
    super(project, pmodel, ditem, mitem, pitem);
  }

  public FileUploaderProps() {
  }

  public String getFileUploadUrlType() {
    return this.fileUploadUrlType;
  }

  public String getMultiple() {
    return this.multiple;
  }

  public String getAcceptFileExt() {
    return this.acceptFileExt;
  }

  public String getAcceptFileMinSize() {
    return this.acceptFileMinSize;
  }

  public String getAcceptFileMaxSize() {
    return this.acceptFileMaxSize;
  }

  public String getLabelClearBtn() {
    return this.labelClearBtn;
  }

  public String getErrorFileTypeMsg() {
    return this.errorFileTypeMsg;
  }

  public String getIsReadonly() {
    return this.isReadonly;
  }

  public String getSubmitOnChange() {
    return this.submitOnChange;
  }

  /**
   * Each setter overwrites the earlier value, null included.
   */
  public FileUploaderProps setFileUploadUrlType(String fileUploadUrlType) {
    this.fileUploadUrlType = fileUploadUrlType;
    return this;
  }

  public FileUploaderProps setMultiple(String multiple) {
    this.multiple = multiple;
    return this;
  }

  public FileUploaderProps setAcceptFileExt(String acceptFileExt) {
    this.acceptFileExt = acceptFileExt;
    return this;
  }

  public FileUploaderProps setAcceptFileMinSize(String acceptFileMinSize) {
    this.acceptFileMinSize = acceptFileMinSize;
    return this;
  }

  public FileUploaderProps setAcceptFileMaxSize(String acceptFileMaxSize) {
    this.acceptFileMaxSize = acceptFileMaxSize;
    return this;
  }

  public FileUploaderProps setLabelClearBtn(String labelClearBtn) {
    this.labelClearBtn = labelClearBtn;
    return this;
  }

  public FileUploaderProps setErrorFileTypeMsg(String errorFileTypeMsg) {
    this.errorFileTypeMsg = errorFileTypeMsg;
    return this;
  }

  public FileUploaderProps setIsReadonly(String isReadonly) {
    this.isReadonly = isReadonly;
    return this;
  }

  public FileUploaderProps setSubmitOnChange(String submitOnChange) {
    this.submitOnChange = submitOnChange;
    return this;
  }

  @Override
  public FileUploaderProps getThis() {
    return this;
  }
}
