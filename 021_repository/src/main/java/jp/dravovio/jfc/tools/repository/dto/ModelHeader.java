/*
 * Plain bean for one row of the model list, filled and read only through its accessors, with no
 * checks, derived values or links between fields.
 */
package jp.dravovio.jfc.tools.repository.dto;

/**
 * モデル一覧の1行分の情報 (モデルの主な設定と、エラーの有無、最終更新時刻)。
 */
public class ModelHeader {

	/**
	 * id is a long and no is an int; both read 0 until set.
	 */
	private long id;
	private int no;
	private String modelId;
	private String modelName;
	private String outline;
	private String note;
	/**
	 * Settings such as build, collectionModel and the page and output options are held as strings,
	 * not booleans, so an unset one is null and callers must compare text.
	 */
	private String build;
	private String collectionModel;
	private String showListPage;
	private String insertPage;
	private String updateListPage;
	private String reportListPage;
	private String calendarOutput;
	private String csvOutput;
	private String uploadupdateOutput;
	private String totalviewOutput;
	/**
	 * foreignModel and error are primitives and read false until set.
	 */
	private boolean foreignModel;
	/**
	 * Kept as a string like the other settings; this class does not check it against any model ID.
	 */
	private String mainmodelidref;
	private boolean error;
	/**
	 * Reads 0 until set, the same value ErrorRecorder.getLastModified gives for a model whose
	 * errors never changed.
	 */
	private long modelListLastModified;

	/**
	 * Each accessor only stores or returns its field, so a setter accepts any value, null included
	 * for the strings.
	 */
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public int getNo() { return no; }
	public void setNo(int no) { this.no = no; }
	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public String getModelName() { return modelName; }
	public void setModelName(String modelName) { this.modelName = modelName; }
	public String getOutline() { return outline; }
	public void setOutline(String outline) { this.outline = outline; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public String getBuild() { return build; }
	public void setBuild(String build) { this.build = build; }
	public String getCollectionModel() { return collectionModel; }
	public void setCollectionModel(String collectionModel) { this.collectionModel = collectionModel; }
	public String getShowListPage() { return showListPage; }
	public void setShowListPage(String showListPage) { this.showListPage = showListPage; }
	public String getInsertPage() { return insertPage; }
	public void setInsertPage(String insertPage) { this.insertPage = insertPage; }
	public String getUpdateListPage() { return updateListPage; }
	public void setUpdateListPage(String updateListPage) { this.updateListPage = updateListPage; }
	public String getReportListPage() { return reportListPage; }
	public void setReportListPage(String reportListPage) { this.reportListPage = reportListPage; }
	public String getCalendarOutput() { return calendarOutput; }
	public void setCalendarOutput(String calendarOutput) { this.calendarOutput = calendarOutput; }
	public String getCsvOutput() { return csvOutput; }
	public void setCsvOutput(String csvOutput) { this.csvOutput = csvOutput; }
	public String getUploadupdateOutput() { return uploadupdateOutput; }
	public void setUploadupdateOutput(String uploadupdateOutput) { this.uploadupdateOutput = uploadupdateOutput; }
	public String getTotalviewOutput() { return totalviewOutput; }
	public void setTotalviewOutput(String totalviewOutput) { this.totalviewOutput = totalviewOutput; }
	public boolean isForeignModel() { return foreignModel; }
	public void setForeignModel(boolean foreignModel) { this.foreignModel = foreignModel; }
	public String getMainmodelidref() { return mainmodelidref; }
	public void setMainmodelidref(String mainmodelidref) { this.mainmodelidref = mainmodelidref; }
	public boolean isError() { return error; }
	public void setError(boolean error) { this.error = error; }
	public long getModelListLastModified() { return modelListLastModified; }
	public void setModelListLastModified(long modelListLastModified) { this.modelListLastModified = modelListLastModified; }
}
