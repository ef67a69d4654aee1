/*
 * Runs a DbProcessBean, looked up by processBeanId, so that its download output goes to a local
 * file, then optionally renames that file and records it on the job status. executeInternal0 uses
 * the three public static helpers in order: it picks the file-name type, picks the output file,
 * and then renames the file after the bean has written it. Between these steps it passes the file
 * and output options to the bean as parameters and runs it. When a job status object is on the
 * request, the final file is registered with JfcjobstatusRegistryService.
 */
package jp.dravovio.jfc.job;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.DbProcessBean;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.core.util.FileUtils;
import jp.dravovio.jfc.model.jfcjobstatus.IJfcjobstatus;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionException;

/**
 * ダウンロードするJobBean.
 * <p>
 * Map dataMapのキー:
 * <ul>
 * <li>"outputfilename" 必須ではない。</li>
 * <li>"outputfilenametype" 省略時"temp", "filename" or "ext"を指定する。</li>
 * </ul>
 */
public class DownloadJob extends JFCBaseJobBean {
	/** ロガー */
	private static final Logger logger = Logger.getLogger(DownloadJob.class
			.getName());

	/**
	 * Bean name in the application context; it must be set before the job runs, since each run
	 * fetches the bean with it.
	 */
	private String pbeanid;

	public String getProcessBeanId() {
		return pbeanid;
	}

	public void setProcessBeanId(String pbeanid) {
		this.pbeanid = pbeanid;
	}

	private static final String	OutputfilenameType_Temp=	"temp";
	private static final String	OutputfilenameType_Filename=	"filename";
	private static final String	OutputfilenameType_Ext=	"ext";

	/**
	 * ダウンロード処理メイン.
	 */
	@Override
	protected String executeInternal0(
			Map<String, Object> jobparamMap,
			Map<String, Object> dataMap, Map<String, Object> ctxMap,
			ActionParameter actionParameter) throws JobExecutionException {

		DbProcessBean pbean = (DbProcessBean) actionParameter.appctx
				.getBean(getProcessBeanId());
		pbean.setActionParameter(actionParameter);


		Object ret = null;
		// Any failure, including one in pbean.run(), is logged as a warning and then fails the
		// job with a JobExecutionException.
		try {
			String outputfilename = (String) dataMap.get("outputfilename");
			String outputdir = (String) dataMap.get("outputdir");
			String outputfilenametype = (String) dataMap.get("outputfilenametype");

			// Resolved before the file is chosen; an explicit outputfilename forces "temp", so
			// such a file is never renamed.
			outputfilenametype = getOutputfilenametype(outputfilename, outputfilenametype);
			File file = getOutputfile(outputfilename, outputdir);

			logger.info(JFCUtils.logmsg(actionParameter, "start. outputfilename="+file));
			pbean.setParameter("output_local", true);
			pbean.setParameter("outputfilename", file);
			pbean.setParameter("csv_encoding",
					dataMap.get("csv_encoding"));
			pbean.setParameter("getallmodelitem",
					dataMap.get("getallmodelitem"));
			pbean.setParameter("outputmode",
					dataMap.get("outputmode"));
			pbean.setParameter("fileext",
					dataMap.get("fileext"));
			pbean.setParameter("condition",
					dataMap.get("condition"));
			pbean.setParameter("targetitems",
					createStringCollection(dataMap.get("targetitems")));
			pbean.setParameter("sort_key",
					createStringArray(dataMap.get("sort_key")));
			actionParameter.request.setAttribute("isDeniedNullForward", Boolean.FALSE);

			actionParameter.request.setAttribute("DownloadJob.output_local", Boolean.TRUE);

			ret = pbean.run();

			// The filename and ext types take the new name from the "outfilename" request
			// attribute, read after the bean has run.
			file = renameDownloadedLocalFile(actionParameter, file, outputfilenametype);
			IJfcjobstatus jobstatus = (IJfcjobstatus)actionParameter.request.getAttribute(IJfcjobstatus.class.getName());
			if(jobstatus!=null){	//ジョブから呼ばれた
				JfcjobstatusRegistryService service = actionParameter.appctx.getBean(JfcjobstatusRegistryService.class);
				// A name already stored under "outputfilename" for this job is kept; otherwise the
				// file's own name is registered with the file.
				String outputfilename2 = service.getInfo(jobstatus, "outputfilename");
				if(outputfilename2==null){
					outputfilename2 = file.getName();
				}
				service.addInfoFilename(jobstatus, "outputfilename", outputfilename2, file);
			}

			logger.info(JFCUtils.logmsg(actionParameter, "finished. outputfilename="+file));
		} catch (Exception e) {
			logger.warn(JFCUtils.logmsg(actionParameter,e.getMessage()),e);
			throw new JobExecutionException(e);
		}
		// A null result from the bean yields null rather than the text "null".
		return (ret == null) ? (null) : (ret.toString());
	}

	/**
	 * sort_key may be a String[] (used as is) or a comma-separated String, so "name,date" gives
	 * two keys; any other type is logged and replaced by null.
	 */
	private String[] createStringArray(Object object) {
		if(object==null) return null;
		if(object instanceof String[]){
			return (String[])object;
		}
		if(object instanceof String){
			String[] sa = ((String)object).split(",");
			return sa;
		}
		logger.error("sort_key is unknown type " + object.getClass() + ". value:" + object.toString());
		return null;
	}

	/**
	 * targetitems may be any Collection, passed through without checking its element type, or a
	 * comma-separated String turned into a fixed-size list; other types are logged and become
	 * null.
	 */
	private Collection<String> createStringCollection(Object object) {
		if(object==null) return null;
		if(object instanceof Collection<?>){
			@SuppressWarnings("unchecked")
			Collection<String> list = (Collection<String>)object;
			return list;
		}
		if(object instanceof String){
			String[] sa = ((String)object).split(",");
			return Arrays.asList(sa);
		}

		logger.error("targetitems is unknown type " + object.getClass() + ". value:" + object.toString());
		return null;
	}

	/**
	 * A missing type defaults to "temp", any explicit outputfilename forces "temp", and unknown
	 * values fall back to "temp". For example, (null, "ext") gives "ext", while ("out.csv", "ext")
	 * and (null, "zip") both give "temp".
	 */
	public static String getOutputfilenametype(String outputfilename, String outputfilenametype) {
		if(outputfilenametype == null){
			//outputfilenametypeの指定がない場合用
			outputfilenametype= OutputfilenameType_Temp;
		}
		if(outputfilename != null){
			// outputfilenameの指定がある場合用
			outputfilenametype= OutputfilenameType_Temp;
		}
		if(	!outputfilenametype.equals(OutputfilenameType_Temp) &&
			!outputfilenametype.equals(OutputfilenameType_Filename) &&
			!outputfilenametype.equals(OutputfilenameType_Ext)){
			outputfilenametype= OutputfilenameType_Temp;
		}
		return outputfilenametype;
	}

	/**
	 * An explicit name is used as given. Otherwise a new temp file named download_*.csv is created
	 * in outputdir, which is made first if needed. The default temp directory is used instead when
	 * no directory is given, when it cannot be created, or when JFCUtils.createFile throws
	 * IllegalStateException.
	 */
	public static File getOutputfile(String outputfilename, String outputdir) throws IOException {
		File file;
		if(outputfilename!=null){
			file = new File(outputfilename);
		}else{
			if(outputdir!=null){
				File odir;
				try {
					odir = JFCUtils.createFile(outputdir);
					// A null from JFCUtils.createFile falls back to a plain File on the same path.
					if(odir == null){
						odir = new File(outputdir);
					}
					if(!odir.exists()) {
						if(!odir.mkdirs()) {
							logger.warn("Failed create outputdir, use default temporary dir. "+outputdir);
							odir = null;
						}
					}
				} catch (IllegalStateException e) {
					logger.warn("Illegal outputdir parameter, use default temporary dir. "+outputdir);
					odir = null;
				}
				logger.debug("odir="+odir);
				file = File.createTempFile("download_", ".csv", odir);
			}else{
				file = File.createTempFile("download_", ".csv");
			}
		}
		return file;
	}

	/**
	 * "temp" returns the file untouched, and "filename" moves it to outfilename in the same
	 * directory. "ext" keeps the temp base name and takes outfilename's extension, so
	 * download_123.csv with outfilename report.xlsx becomes download_123.xlsx. A failed move is
	 * logged and the original file is returned.
	 */
	public static File renameDownloadedLocalFile(ActionParameter actionParameter, File file, String outputfilenametype) {
		if(outputfilenametype.equals(OutputfilenameType_Temp)){
			// outputfilenametype= Temp
			return file;
		}
		String outfilename = (String)actionParameter.request.getAttribute("outfilename");

		File newfile;
		if(outputfilenametype.equals(OutputfilenameType_Filename)){
			// outputfilenametype= filename
			newfile = new File(file.getParentFile(), outfilename);
		}else{
			// outputfilenametype= ext
			String origfn = file.getName();
			int cnt = origfn.lastIndexOf('.');
			String woextfn = origfn;
			// Only a dot after the first character counts, so a name like ".csv" is treated as
			// having no extension.
			if(cnt>0){
				woextfn = origfn.substring(0, cnt);
			}

			String ext="";
			cnt = outfilename.lastIndexOf('.');
			if(cnt>0){
				ext = outfilename.substring(cnt);
			}
			newfile = new File(file.getParentFile(), woextfn + ext);
		}
		try {
			FileUtils.moveFile(file, newfile);
			file = newfile;
		} catch (IOException e) {
			logger.debug("occur Exception", e);
			logger.error("Failed rename to " + file + " to " + newfile);
		}
		return file;
	}
}
