/*
 * Renders a file upload widget as a `<div>` string. Every upload-specific attribute comes from the
 * FileUploaderProps held by the widget. Its only constructor requires those props and casts them,
 * so toString can call the getters without a null check on the field.
 */
package jp.dravovio.jfc.gen.ui.dojo;

import org.apache.commons.lang3.StringUtils;

/**
 * DojoウィジェットFileUploader
 */
public class FileUploader extends Widget {
  FileUploaderProps fileUploaderProps;

  public FileUploader(WidgetProps<FileUploaderProps> fileUploaderProps) {
    super(fileUploaderProps);
    this.fileUploaderProps = (FileUploaderProps) fileUploaderProps;
  }

  /**
   * Emits the data-dojo-props attribute only for a non-blank enterKeyAction. For example, "next"
   * yields ` data-dojo-props="enterKeyAction: 'next'"`. The value is inserted without escaping, so
   * a single quote in it would end the JavaScript string early.
   */
  @Override
  public String getDojoProps() {
    if (StringUtils.isBlank(this.widgetProps.enterKeyAction)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append(" data-dojo-props=\"enterKeyAction: '").append(this.widgetProps.enterKeyAction).append("'\"");
    return sb.toString();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb
      .append("<div")
      .append(getProp("data-dojo-type", "wagby/FileUploader"))
      .append(getCommonProps())
      .append(getProp("fileuploadurl", this.fileUploaderProps.getFileUploadUrlType()))
      .append(getProp("acceptfileext", this.fileUploaderProps.getAcceptFileExt()))
      .append(getProp("acceptfileminsize", this.fileUploaderProps.getAcceptFileMinSize()))
      .append(getProp("acceptfilemaxsize", this.fileUploaderProps.getAcceptFileMaxSize()))
      .append(getProp("isReadonly", this.fileUploaderProps.getIsReadonly()))
      .append(getProp("multiple", this.fileUploaderProps.getMultiple()))
      .append(getProp("submitOnChange", this.fileUploaderProps.getSubmitOnChange()))
      .append(">")
      .append("</div>");
    return sb.toString();
  }
}
