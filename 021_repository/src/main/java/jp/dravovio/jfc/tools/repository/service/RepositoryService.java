/*
 * Keeps backups of the repository directory as ZIP archives, each paired with a properties file of
 * the same ID in repositoryBackupDirectory, and restores them either wholly or for chosen models.
 * setRepositoryBackupDirectory loads the ID-to-backup map from the properties files; backup and
 * upload add entries, and delete removes them. restoreAll extracts the ZIP into a sibling ".temp"
 * folder, moves the live repository aside into a ".temp2" folder under the system temp directory,
 * and runs a migration processor chosen by the version in project.txt. If that step fails, it
 * moves the saved copy back, then moves dot-prefixed customize folders from the archive under
 * devhome. After each restore or reload, the repository manager is re-initialized and validated,
 * and the shared error and compile state is cleared.
 */
package jp.dravovio.jfc.tools.repository.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jp.dravovio.jfc.core.util.FileUtils;
import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.RepositoryManager;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.repository.RepositoryManagerUtil;
import jp.dravovio.jfc.tools.repository.appschema.AppSchemaManager;
import jp.dravovio.jfc.tools.repository.changelog.RepositoryRecorder;
import jp.dravovio.jfc.tools.repository.dto.ModelHeader;
import jp.dravovio.jfc.tools.repository.dto.PathContext;
import jp.dravovio.jfc.tools.repository.helper.UserDefinedItemSettingHelper;
import jp.dravovio.jfc.tools.repository.validator.ErrorRecorder;
import jp.dravovio.jfc.tools.repositorymigration.MigrationDirectProcessor;
import jp.dravovio.jfc.tools.repositorymigration.MigrationDirectProcessor7;
import jp.dravovio.jfc.tools.repositorymigration.MigrationDirectProcessor8;
import jp.dravovio.jfc.tools.repositorymigration.MigrationProcessor;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.multipart.MultipartFile;

public class RepositoryService {
	private static final Logger logger = LogManager.getLogger(RepositoryService.class);
	/**
	 * Suffix that marks a backup properties file; readRepositoryBackup strips it from the file
	 * name to recover the backup ID.
	 */
	private static final String propfilename_footer = ".properties";
	/**
	 * Entry name under which the backup's own properties are stored in every ZIP. upload accepts a
	 * file only if it has this entry, and the repository walk skips files of this name so the
	 * entry added last is the only one.
	 */
	private static final String ZipPropFilename = "wrb.properties";

	/**
	 * ID->リポジトリバックアップ情報
	 */
	private Map<String, RepositoryBackup> repbakmap = new ConcurrentHashMap<>();

	// リポジトリバックアップ情報を入れるフォルダ
	protected String repositoryBackupDirectory;
	/**
	 * Passed through to extractRepositoryZip by restoreAll.
	 */
	protected boolean forceMigration;

	
	
	/**
	 * Cleared after every restore or reload so that errors recorded against the previous
	 * repository content do not remain.
	 */
	@Autowired
	private ErrorRecorder errorRecorder;
	
	@Autowired
	private RepositoryRecorder repositoryRecorder;
	
	
	
	
	/**
	 * Supplies the devhome, srcgen and reporttemplate locations used when zipping and restoring
	 * customize folders and when cleaning up after restoreAll.
	 */
	@Autowired
    @Qualifier("pathContext")
	protected PathContext pathContext;
	
	/**
	 * Its cache of user-defined item settings is refreshed after restoreAll.
	 */
	@Autowired
	protected UserDefinedItemSettingHelper userDefinedItemSettinghelper;
	
    /**
     * Message bundle used for the localized log lines and exception texts in this service.
     */
    private static ResourceManager rman = ResourceManagerFactory.getInstance("designer");

    /**
     * マイグレーションを強制するかどうかを設定する.
     * @param forceMigration
     */
	public void setForceMigrationFlag(boolean forceMigration) {
		this.forceMigration = forceMigration;
	}
	
	   public String getRepositoryBackupDirectory() {
	        return repositoryBackupDirectory;
	    }

	    /**
	     * Setting the directory reloads the backup map from disk at once; if the new directory is
	     * missing or cannot be listed, the previously loaded map is kept.
	     */
	    public void setRepositoryBackupDirectory(String repositoryBackupDirectory) throws IOException {
	        this.repositoryBackupDirectory = repositoryBackupDirectory;
	        readRepositoryBackup();
	    }

	/**
	 * リポジトリバックアップ情報ファイルを読み込む
	 * @throws IOException
	 */
	private void readRepositoryBackup() throws IOException {
		// The map is built separately and assigned only at the end, so readers of repbakmap never
		// see a partly filled map.
		Map<String, RepositoryBackup> map = new ConcurrentHashMap<>();
		File repbakdir = new File(repositoryBackupDirectory);
		if( !repbakdir.exists() ) {
			return;
		}
		File[] files = repbakdir.listFiles();
		if( files == null ) {
			return;
		}
		for( File file: files ) {
			String propfilename = file.getName();
			if( !propfilename.endsWith(propfilename_footer) ) {
				continue;
			}
			// For example, a file named "abc.properties" yields the ID "abc"; files without the
			// suffix are ignored.
			String id = propfilename.substring(0, propfilename.length()-propfilename_footer.length());
			RepositoryBackup repbak = new RepositoryBackup(id, file);
			// Size and last-modified time come from the ZIP with the same ID; if that ZIP is
			// missing, File.length and File.lastModified give 0, so the size reads "0" and the
			// time is the epoch.
			updateZipFileInfo(repbak);
			map.put(repbak.getId(), repbak);
		}
		repbakmap = map;
	}

	/**
	 * Writes the properties to <id>.properties in the backup directory and returns that file so
	 * backup can add it to the archive.
	 */
	private File writeRepositoryBackup(RepositoryBackup repbak) throws IOException {
		File propfile = getPropertiesFile(repbak.getId());
		repbak.write(propfile);
		return propfile;
	}
	
	/**
	 * An ID is the formatted time with the literal prefix "wrb_", followed by a counter starting
	 * at 1. The first counter value for which neither the properties file nor the ZIP exists is
	 * used, so two backups in the same second end in 1 and 2. null is returned only if every
	 * counter value is taken.
	 */
	private String createId(Date date) {
		String id = null;
		SimpleDateFormat format = new SimpleDateFormat("'wrb_'yyyyMMdd_HHmmss");
		
		for( int i=1; i<Integer.MAX_VALUE; i++ ) {
			id = format.format(date) + i;
			if( getPropertiesFile(id).exists() 
					||getZipFile(id).exists() ) {
				continue;
			}
			return id;
		}
		return null;
	}

	/**
	 * リポジトリのバックアップ情報一覧を取得する
	 * @return
	 */
	public synchronized RepositoryBackup[] getRepository() {
		ArrayList<RepositoryBackup> list = new ArrayList<RepositoryBackup>();
		for( RepositoryBackup repbak: repbakmap.values() ) {
			RepositoryBackup repbak1 = new RepositoryBackup(repbak);
			updateZipFileInfo(repbak1);
			repbak1.setModelHeader(null);
			list.add(repbak1);
		}
		return list.toArray(new RepositoryBackup[0]);
	}

	/**
     * 現在のリポジトリのZIPファイルを作成する
     * @param memo
     * @return
     * @throws IOException
     */
	public synchronized RepositoryBackup backup(String memo) throws IOException {
		Date date = new Date();
		String id = createId(date);
		File zipfile = getZipFile(id);

		RepositoryBackup repbak = new RepositoryBackup();
		repbak.setId(id);
		repbak.setFilename(zipfile.toString());

        RepositoryManager repman = RepositoryManagerFactory.getInstance();
		// Project title and ID are read from the manager's project map while holding the manager's
		// lock.
		synchronized( repman ) {
	        Map<String,String> repkeymap = repman.getProjectMap();
	        repbak.setProjectname(repkeymap.get("project/@title"));
	        repbak.setProjectid(repkeymap.get("project/@id"));
		}
		
		InetAddress addr = InetAddress.getLocalHost();
		repbak.setCreatehostname(addr.getHostName());
		repbak.setCreatehostipaddress(addr.getHostAddress());
		// Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff for the creation time.
		repbak.setCreatedate((new Timestamp(date.getTime())).toString());
		repbak.setMemo(memo);
        // One list of model headers per ModelType value, keyed by the type's string form.
        Map<String, List<ModelHeader>> headers = new HashMap<String, List<ModelHeader>>();
        for( ModelService.ModelType type: ModelService.ModelType.values() ) {
            headers.put(type.toString(), Arrays.asList(modelService.getModelHeaders(type)));
        }
		repbak.setModelHeader(headers);

		// The properties file must exist before zipping because its content becomes the
		// wrb.properties entry of the archive.
		File propfile = writeRepositoryBackup(repbak);

		String repositorydir = RepositoryIO.getRepositoryDirectory();
		createZipFile(zipfile, repositorydir, propfile);

		// The size and time are read only after createZipFile has closed the stream, so they
		// reflect the complete archive.
		updateZipFileInfo(repbak);

		repbakmap.put(id, repbak);
		
		return new RepositoryBackup(repbak);
	}

	/**
	 * Builds the archive: the repository tree at the root, then devhome's customize folders under
	 * dot-prefixed names, then the properties entry last.
	 */
	private void createZipFile(File zipfile, String dir, File propfile) throws IOException {
		FileOutputStream ostream = new FileOutputStream(zipfile);
		ZipOutputStream zostream = new ZipOutputStream(ostream);
		try {
			createZipFile(zostream, dir, null);

            // customizeフォルダをZIP
            File[] files = new File(pathContext.devhome()).listFiles();
            if( files != null ) {
                Arrays.stream(files)

                // 先頭が"customize"のフォルダ
                .filter( f -> {
                    return f.getName().startsWith("customize");
                })

                // 日付付きバックアップフォルダは除く
                .filter(f -> {
                    // Folders named like "customize." followed by eight digits, an underscore and
                    // six digits are the timestamped copies made by moveCustomizeDir and are left
                    // out; a name such as "customize2" is still included.
                    return !f.getName().matches("customize\\.[0-9]{8}_[0-9]{6}");
                })

                .forEach(f -> {
                    try {
                        // A folder named "customize" is stored as ".customize", which is the
                        // prefix getRepositoryCustomizeDir looks for after extraction.
                        addFileInZip(zostream, f, "."+f.getName());
                    } catch (IOException e) {
                        // forEach cannot throw a checked exception, so the IOException is wrapped
                        // here and unwrapped in the catch below, so callers still receive the
                        // original IOException.
                        throw new UncheckedIOException(e);
                    }
                });

                }

			addFileInZip(zostream, propfile, ZipPropFilename);
		} catch (UncheckedIOException e) {
			throw e.getCause();
		} finally{
			// Closing the ZIP stream also closes the file stream and writes the archive's
			// directory; this runs on failure as well.
			zostream.close();
		}
	}
	
	
	/**
	 * Recursive walk in which dir stays the root and entry is the relative path, null meaning the
	 * root itself; entry names always use "/" as the separator.
	 */
	private void createZipFile(ZipOutputStream zostream, String dir, String entry) throws IOException {
	    File[] files;
		if (entry == null) {
			files = new File(dir).listFiles();
		} else {
			files = new File(dir, entry).listFiles();
		}
		for (File file: files) {
			if (file.canRead()
			    && !file.getName().equals(ZipPropFilename)) {
			    String entry2;
			    if (entry == null) {
                    entry2 = file.getName();
                } else {
                    entry2 = entry + "/" + file.getName();
                }

				if(file.isDirectory()){
				    
				    // 以下に挙げたもの以外の隠しフォルダはエクスポートしない
                    String fname = file.getName();
                    // The hidden-name filter applies only to folders at this level, so
                    // dot-prefixed files are still archived; a hidden folder not in this list is
                    // logged and skipped.
                    if( fname != null 
                        && fname.startsWith(".")
                        && !fname.equals(".permission")
                        && !fname.equals(".principal")
                        && !fname.equals(".layout")
                        && !fname.equals(".acl")
                        && !fname.equals(".initialdata")
                        && !fname.equals(".menu")
                        && !fname.equals(".menuorder")
                        && !fname.equals(".project_outerlink")
                        && !fname.equals(".project_outerlink_principal")
                        && !fname.equals(".mm_install_logs")
                        && !fname.equals(".authority")
                        && !fname.equals(".category")
                        && !fname.equals(".domain")
                        && !fname.equals(".userDefinedItem")
                        )
                    {
                        logger.warn("Skip "+fname+" folder...");
                        continue;
                        }
				    
					// A directory entry ending in "/" is written before the contents so that empty
					// folders are kept in the archive.
					ZipEntry e = new ZipEntry(entry2 + "/");
					zostream.putNextEntry(e);
					zostream.closeEntry();
					createZipFile(zostream, dir, entry2);
				}
				// isFile is checked separately, so a path that is neither a file nor a directory
				// adds nothing.
				if (file.isFile()) {
					addFileInZip(zostream, file, entry2);
				}
			}
		}
	}

	/**
	 * On a directory, this writes entries for its readable contents, recursively and with no
	 * hidden-folder filter, but no entry for the directory itself. On a file, it copies the bytes
	 * in 1 KB chunks under entry2.
	 */
	private void addFileInZip(ZipOutputStream zostream, File file, String entry2) throws IOException, FileNotFoundException {
		
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File _file : files) {
				if (_file.canRead()) {
				    String entry3;
				    
				    if (entry2 == null) {
                        entry3 = _file.getName();
                    } else {
                        entry3 = entry2 + "/" + _file.getName();
                    }

					if(_file.isDirectory()){
						ZipEntry e = new ZipEntry(entry3 + "/");
						zostream.putNextEntry(e);
						zostream.closeEntry();
						addFileInZip(zostream, _file, entry3);
					}
					if (_file.isFile()) {
						addFileInZip(zostream, _file, entry3);
					}
				}
			}
		} else {
			ZipEntry e = new ZipEntry(entry2);
			zostream.putNextEntry(e);

			byte[] buf = new byte[1024];
			FileInputStream istream = new FileInputStream(file);
			try {
				for (int sz = 0; (sz = istream.read(buf)) >= 0;) {
					zostream.write(buf, 0, sz);
				}
			}
			finally {
				// The entry is closed even if reading fails, so a later entry is not written into
				// this one.
				istream.close();
				zostream.closeEntry();
			}
		}
	}

	/**
	 * リポジトリのバックアップZIPファイルをアップロードする
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public synchronized RepositoryBackup upload(MultipartFile file) throws IOException {
		String id = createId(new Date());
		File zipfile = getZipFile(id);
		file.transferTo(zipfile);
		RepositoryBackup repbak = null;
		{
			FileInputStream istream = new FileInputStream(zipfile);
			ZipInputStream zistream = new ZipInputStream(istream);
			try {
				for (ZipEntry entry; (entry = zistream.getNextEntry()) != null;) {
					try {
						if (entry.getName().equals(ZipPropFilename)) {
							repbak = new RepositoryBackup(id, zistream);
							break;
						}
					}
					finally {
						// closeEntry still runs when the loop breaks after finding the properties
						// entry.
						zistream.closeEntry();
					}
				}
			}
			finally {
				zistream.close();
			}
			if (repbak == null) {
				throw new WrongFileTypeException(file.getOriginalFilename());
			}
		}

		// An uploaded backup keeps the client's original file name, whereas backup records the
		// path of the ZIP it created.
		repbak.setFilename(file.getOriginalFilename());
		updateZipFileInfo(repbak);
		// Writing the properties file makes the upload reappear when readRepositoryBackup next
		// loads the directory.
		writeRepositoryBackup(repbak);
		repbakmap.put(id, repbak);
		return new RepositoryBackup(repbak);
	}

	/**
	 * Creates the backup directory if it is missing, so even the existence checks in createId can
	 * create it.
	 */
	private File getPropertiesFile(String id) {
		File repbakdir = new File(repositoryBackupDirectory);
		if(!repbakdir.exists()){
			repbakdir.mkdirs();
		}
		File file = new File(repbakdir, id + propfilename_footer);
		return file;
	}
	public File getZipFile(String id) {
		File repbakdir = new File(repositoryBackupDirectory);
		if(!repbakdir.exists()){
			repbakdir.mkdirs();
		}
		File file = new File(repbakdir, id + ".zip");
		return file;
	}
	/**
	 * Public so callers can refresh a backup's size and time; the ID must already be set on
	 * repbak.
	 */
	public void updateZipFileInfo(RepositoryBackup repbak) {
		String id = repbak.getId();
		File zipfile = getZipFile(id);
		repbak.setFilesize(Long.toString(zipfile.length()));
		repbak.setFileLastModified((new Timestamp(zipfile.lastModified())).toString());
	}
	/**
	 * Throws BackupNotFoundException for an unknown ID; it returns the cached instance itself, so
	 * public methods wrap it in a new object before handing it out.
	 */
	private RepositoryBackup getInfo(String id) {
		if( !repbakmap.containsKey(id) ) {
			throw new BackupNotFoundException(id);
		}
		RepositoryBackup repbak = repbakmap.get(id);
		return repbak;
	}

	/**
	 * リポジトリバックアップの詳細情報を取得する
	 * @param id
	 * @return
	 */
	public synchronized RepositoryBackup getDetailInfo(String id) {
		RepositoryBackup repbak = getInfo(id);
		return new RepositoryBackup(repbak);
	}

	/**
	* リポジトリのバックアップZIPファイルをすべてのモデルで上書きする
	 * @param id
	 * @throws IOException
	 */
	public synchronized void restoreAll(String id) throws IOException {
		// Called only for its check that the ID is known.
		getInfo(id);
		File zipfile = getZipFile(id);
		
		File repositorydir = new File(RepositoryIO.getRepositoryDirectory());

        // noMigration is false here, so a migration processor is always chosen.
        ExtractRepositoryZipStatus status = extractRepositoryZip(zipfile, repositorydir, pathContext, false, forceMigration);

        // ライセンスファイルの更新日時を更新する
        touchLicensekeyFile();
        
        RepositoryManager repman = RepositoryManagerFactory.getInstance();
		// init re-reads the restored repository from disk; a non-empty isValid result becomes an
		// IOException prefixed with the localized message.
		repman.init();

		String error = repman.isValid();
		if( StringUtils.isNotEmpty(error) ) {
			logger.error(error);
			throw new IOException( rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.check.illegal") + error);
		}

        // カスタマイズフォルダの場所はmigration時に移動されている可能性があるので
        // 単純にテンポラリフォルダ削除の際にテンポラリフォルダを取得してはいけない
        deleteRepositoryTempDir(repositorydir);

        // Compile and build results of the previous repository are discarded together with the
        // recorded errors.
        errorRecorder.clear();
		repositoryRecorder.reset();
		CompileService.errors.clear();
		CompileService.successes.clear();
		buildService.resetBuildError();

        deleteReportTempDir(pathContext);

		userDefinedItemSettinghelper.refreshUserDefinedItemSetModelitemsCache();
		
		// Static repository helpers and the application schema's XML fragments are re-initialized
		// so they reflect the restored models.
		RepositoryManagerUtil.init();
		appSchemaManager.clearXmlFragment();
		
		// srcgen.csvを削除する
        if( new File(pathContext.srcgen(), "srcgen.csv").exists() ) {
            FileUtils.forceDelete( new File(pathContext.srcgen(), "srcgen.csv") );
        }
        
        // Customize-folder errors are thrown only after the repository has been reloaded and
        // reset, so the restored models stay in place even when this exception is raised.
        if( status.isFailed ) {
            throw new IOException( status.errmsg );
        }
	}
	
	/**
	 * Deletes the reporttemplate folder with up to 10 attempts.
	 */
	public static void deleteReportTempDir(PathContext pathContext) {
	    
        File reporttemplateDir = new File( pathContext.reporttemplate());
        if( reporttemplateDir.exists() ) {
            deleteDirectory(reporttemplateDir,10);
        }
	}
	
	/**
	 * The temp folder is a sibling named after the repository folder plus ".temp"; for example,
	 * /x/models gives /x/models.temp.
	 */
	public static void deleteRepositoryTempDir(File repositorydir){
        File repositorytempdir = new File(repositorydir.getParentFile(), repositorydir.getName() + ".temp");
        
        if (repositorytempdir.exists()) {
            logger.debug( "delete temp directory " + repositorytempdir );
            deleteDirectory(repositorytempdir,10);
        }
        
        return;
	}
	
	/**
	 * Returns a status instead of throwing for migration and customize failures; only a failed
	 * move of the extracted tree, or I/O errors outside the caught steps, are thrown.
	 */
	public static ExtractRepositoryZipStatus extractRepositoryZip(File zipfile, File repositorydir, PathContext pathContext, boolean noMigration, boolean forceMigration) throws FileNotFoundException, IOException{
        boolean isFailed = false;
	    String errmsg = "";
        File tmpDirectory = new File( System.getProperty("java.io.tmpdir") );
        File repositorytempdir = new File(repositorydir.getParentFile(), repositorydir.getName() + ".temp");

        if (repositorytempdir.exists()) {
            logger.debug( "delete temp directory " + repositorytempdir );
            deleteDirectory(repositorytempdir,10);
        }

        logger.debug( "extract zip file " + zipfile.getAbsolutePath() + " to temp directory " + repositorytempdir );
        // The whole archive is extracted, with no filter.
        extractZip(zipfile, repositorytempdir, null);

        // The live repository is saved under the system temp directory; for example, a folder
        // named models is saved as models.temp2.
        File repositorytemp2dir = new File(tmpDirectory, repositorydir.getName() + ".temp2");
        if (repositorytemp2dir.exists()) {
            deleteDirectory(repositorytemp2dir, 10);
        }

        logger.debug( "save " + repositorydir + " to " + repositorytemp2dir );
        // From here until migration or the move below recreates it, the repository folder does not
        // exist.
        FileUtils.moveDirectory(repositorydir, repositorytemp2dir);

        
        MigrationProcessor mp = null;
        Properties prop = RepositoryIO.loadProperties(repositorytempdir + File.separator + "project.txt");
        String r_version = prop.getProperty("system/@version");
        String now_version = JFCAppGenerator.getVersion();

        boolean isMigration;
        IOException moveError = null;
    	
        // isMigration is false only when noMigration is set; forceMigration and the default case
        // both enable it.
        if( noMigration ) {

            // migrationを行わない
            isMigration = false;
            
        } else if( forceMigration ) {
            isMigration = true;
        } else {
            isMigration = true;
        }


        if( isMigration ) {
            logger.info(rman.getValue(
                "jp.dravovio.jfc.tools.repository.service.RepositoryService.run.migration",
                    new Object[]{ r_version, now_version }));
            // The version prefix selects the processor: "7." uses MigrationDirectProcessor7, "8."
            // uses MigrationDirectProcessor8, and any other value uses MigrationDirectProcessor,
            // each reading the temp folder and writing to the repository folder.
            if( r_version.startsWith("7.")){
                logger.info("Convert 7 to 9...");
                try {
                    mp = new MigrationDirectProcessor7(repositorytempdir, repositorydir, true);
                }
                catch(Exception e) {
                    // A failing constructor leaves mp null, which sends the method down the
                    // failure path below.
                    errmsg = rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.migration",
                            new Object[]{ e.getMessage() });
                    logger.error(errmsg, e);
                    mp = null;
                }
            }
            else if( r_version.startsWith("8.")){
                logger.info("Convert 8 to 9...");
                try {
                    mp = new MigrationDirectProcessor8(repositorytempdir, repositorydir, true);
                }
                catch(Exception e) {
                    errmsg = rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.migration",
                            new Object[]{ e.getMessage() });
                    logger.error(errmsg, e);
                    mp = null;
                }
            }
            else {
                logger.info("Convert 9 to 9...");
                try {
                    mp = new MigrationDirectProcessor(repositorytempdir, repositorydir, true);
                }
                catch(Exception e) {
                    errmsg = rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.migration",
                            new Object[]{ e.getMessage() });
                    logger.error(errmsg, e);
                    mp = null;
                }
            }

            // preProcess runs first, then process for each source-to-target pair from
            // getTargetFolderAsMap, then postProcess.
            if (mp != null) {
                mp.setForce(false);
                mp.preProcess();

                Map<File, File> targetMap = mp.getTargetFolderAsMap();
                for (Map.Entry<File, File> entry : targetMap.entrySet()) {
                    mp.process(entry.getKey(), entry.getValue());
                }

                mp.postProcess();
            } else {
                // Without a processor, the extracted folder is deleted and the saved copy is
                // restored below.
                isFailed = true;
                deleteDirectory(repositorytempdir, 10);
            }
        }
        else {
            logger.info(rman.getValue(
                    "jp.dravovio.jfc.tools.repository.service.RepositoryService.skip.migraion",
                    new Object[]{ r_version, now_version }));

            try {
                // Without migration, the extracted tree simply becomes the repository.
                FileUtils.moveDirectory(repositorytempdir, repositorydir);
                logger.debug("move " + repositorytempdir + " to " + repositorydir);
            } catch (IOException e) {
                errmsg = rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.temporaryfile",
                        new Object[]{ repositorytempdir, repositorydir });
                logger.error(errmsg, e);
                isFailed = true;
                moveError = e;
            }
        }

        // Rollback deletes any partly created repository folder and moves the saved copy back into
        // place.
        if (isFailed) {
            try {
                // 既にmodelsフォルダが出来ている場合は再度を消す
                if( repositorydir.exists() ){
                    deleteDirectory(repositorydir,10);
                }

                // バックアップから元に戻す
                logger.info(rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.restore",
                        new Object[]{ repositorytemp2dir, repositorydir }));
                FileUtils.moveDirectory(repositorytemp2dir, repositorydir);
            } catch (IOException e2) {
                logger.error(rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.restore"), e2);
            }
        }
        // A failed move is rethrown after the rollback, whereas a migration failure is reported
        // only through the returned status.
        if (moveError != null) {
            throw moveError;
        }

        // ZIPからエクストラクトした.customizeを直下のフォルダに移動
        {
            // migration後のテンポラリから.customizeフォルダを取得
            File[] backupCustomizeFolders = getRepositoryCustomizeDir(repositorytempdir);
            if (ArrayUtils.isEmpty(backupCustomizeFolders)) {

                // テンポラリに無い場合はリポジトリフォルダから取得
                backupCustomizeFolders = getRepositoryCustomizeDir(repositorydir);

                // さらにバックアップ時のテンポラリからcustomizeフォルダを取得
                if (ArrayUtils.isEmpty(backupCustomizeFolders)) {
                    backupCustomizeFolders = getRepositoryCustomizeDir(repositorytemp2dir);
                }
            }
            List<String> errmsglist = new ArrayList<>();
            // Each found ".customize" folder is moved under devhome; the error texts are joined
            // with commas and mark the status as failed.
            if (backupCustomizeFolders != null) {
                Arrays.stream(backupCustomizeFolders)
                .forEach(backupCustomizeFolder ->{
                    String _errmsg = moveCustomizeDir(backupCustomizeFolder, pathContext.devhome());
                    if (StringUtils.isNotBlank(_errmsg)) {
                        errmsglist.add(_errmsg);
                    }
                });
            }

            if (errmsglist.size() > 0) {
                errmsg = errmsglist.stream().collect(Collectors.joining(","));
                isFailed = true;
            }
        }

        // The saved copy is deleted at this point; after a successful rollback it has already been
        // moved back.
        deleteDirectory(repositorytemp2dir, 10);

        // 旧リポジトリに存在しているCustomizeフォルダを削除
        File[] oldCustomizeFolders = getRepositoryCustomizeDir(repositorydir);
        if (oldCustomizeFolders != null) {
            Arrays.stream(oldCustomizeFolders)
            .forEach(oldCustomizeFolder -> deleteDirectory(oldCustomizeFolder, 10));
        }
        return new ExtractRepositoryZipStatus(isFailed, errmsg);
	}

	/**
	 * 指定フォルダ直下に存在するCustomizeフォルダを返す.
	 * @param repodir Customizeフォルダを取得するフォルダ
	 * @return フォルダが無い場合は空の配列
	 */
	public static File[] getRepositoryCustomizeDir(File repodir) {
        List<File> list = new ArrayList<>();
        final File[] files = repodir.listFiles();
        if (files != null) {
            Arrays.stream(files)
            // 直下のフォルダ
            .filter(f -> f.isDirectory())
            // customizeの妥当性などのチェックは省略
            .filter(f -> f.getName().startsWith(".customize"))
            .forEach(f -> list.add(f));
        }
        return list.toArray(new File[]{});
	}

	/**
	 *
	 * @param backupCustomizeFolder バックアップから復元されたたcustomizeフォルダ（.customize）
	 * @param devhome JFCホームディレクトリ
	 */
	public static String moveCustomizeDir(File backupCustomizeFolder, String devhome) {
	    String errmsg = null;
	    if (backupCustomizeFolder.exists()) {

	        // バックアップから復元したCutomizeフォルダ（ドットなし）
	        String bname = backupCustomizeFolder.getName().substring(1);

	        // 現在あるcustomizeフォルダ
	        File currentCustomizeFolder = new File(devhome + "/" + bname);
            if (currentCustomizeFolder.exists()) {
                // フォルダが現在のcustomizeフォルダが存在する場合はバックアップを行う

                // customize.20181130_123012 のようにバックアップ対象フォルダ名にバックアップ時間を付与
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");

                String renamefile = currentCustomizeFolder.getAbsolutePath();
                // Cutting at the last occurrence of the name and re-appending it is the same as
                // adding "." plus the timestamp to the absolute path.
                int ptr = renamefile.lastIndexOf(bname);
                renamefile = renamefile.substring(0, ptr) + bname + "." + format.format(new Date());

                // バックアップ後のフォルダ名で新しいFileオブジェクトを作成
                File renameCustomizeFolder = new File(renamefile);

                try {
                    // 現在のcustomizeフォルダを日付付きフォルダにリネーム
                    logger.info(rman.getValue(
                        "jp.dravovio.jfc.tools.repository.service.RepositoryService.move.customizefolder",
                            new Object[]{ renamefile }));
                    // Up to 10 attempts with 30 seconds between them, so at most 9 waits totalling
                    // 270 seconds pass before the IOException.
                    moveDirectory(currentCustomizeFolder, renameCustomizeFolder, 10, 30);
                } catch (IOException e) {
                    errmsg = StringUtils.defaultString(errmsg) + rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.backup.customizefolder");
                    logger.error(errmsg, e);
                }
            }

            // バックアップから復元されたCustomizeフォルダを直下に作成
            try {
                logger.info(rman.getValue(
                    "jp.dravovio.jfc.tools.repository.service.RepositoryService.restore.customizefolder",
                        new Object[]{ backupCustomizeFolder.getAbsolutePath() }));
                // This move is attempted even if the rename failed; its own failure then appends a
                // second message.
                FileUtils.moveDirectory(backupCustomizeFolder, currentCustomizeFolder);
            } catch (IOException e) {
                errmsg = StringUtils.defaultString(errmsg) + rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.restore.customizefolder");
                logger.error(errmsg, e);
            }
	    } else {
	        logger.info(rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.skip.customizefolder"));
	    }
	    return errmsg;
	}

	/**
	 * Tries up to max_retry_count times, sleeping 1 second after each failure, including the last
	 * one. On success, the counter is set to Integer.MAX_VALUE to end the loop. If every attempt
	 * fails, it returns silently and swallows interrupts.
	 */
	private static void deleteDirectory(File dir, int max_retry_count){
		int retry_count = 0;

		while (retry_count < max_retry_count) {
			try {
				logger.debug( "delete directory " + dir + ", retry_count=" + retry_count );
				FileUtils.deleteDirectory(dir);
				retry_count = Integer.MAX_VALUE;

			} catch (IOException e) {
				retry_count++;

				try {
					logger.debug( "Failed to delete, waiting..." );
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			}
		}
	}

    /**
     * Unlike deleteDirectory, this throws once maxRetryCount attempts have failed and does not
     * sleep after the final attempt.
     */
    private static void moveDirectory(File curDir, File renameDir, int maxRetryCount, int waitSeconds)
            throws IOException {

        int retry = 0;

        while (retry < maxRetryCount) {
            try {
                FileUtils.moveDirectory(curDir, renameDir);
                retry = Integer.MAX_VALUE;

            } catch (Exception e) {

                retry++;

                if (retry == maxRetryCount) {
                    logger.debug(
                            "Failed to move the directory [" + curDir.getName()
                                    + "] repeatedly (= " + maxRetryCount
                                    + " times).");
                    throw new IOException(
                            "Failed to move the diretory (reached max retry).", e);
                }

                try {
                    logger.debug("Failed to move the directory ["
                            + curDir.getName() + "], waiting and retry.");
                    Thread.sleep(waitSeconds * 1000);
                } catch (InterruptedException e1) {
                }
            }
        }
    }


	/**
	 * リポジトリを元のディスク上の位置から再読込する
	 * @throws IOException
	 */
	public synchronized void reload() throws IOException {
		File repositorydir = new File(RepositoryIO.getRepositoryDirectory());
		
		File jfcMenuFolder = new File(repositorydir, ".menu");
		if( !jfcMenuFolder.exists() ) {
		    try {
                MigrationProcessor mp = new MigrationDirectProcessor(repositorydir, repositorydir, false);
                mp.reconstructJfcmenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

		// ライセンスファイルの更新日時を更新する
		touchLicensekeyFile();

		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.init();

		String error = repman.isValid();
		if( StringUtils.isNotEmpty(error) ) {
			logger.error(error);
			throw new IOException( rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.RepositoryService.check.illegal" ) + error);
		}

		errorRecorder.clear();
		repositoryRecorder.reset();
		CompileService.errors.clear();
		CompileService.successes.clear();
		buildService.resetBuildError();
		
		RepositoryManagerUtil.init();
	}
	
	/**
	 * Sets the license key file's modification time to now; a false return from setLastModified
	 * (for example, when the file is missing) is ignored, and exceptions are only logged.
	 */
	private void touchLicensekeyFile(){
	    try{
	        File file = new File(pathContext.devhome(),"wagby-licensekey.xml");
	        file.setLastModified(System.currentTimeMillis());
	    }
	    catch(Exception e){
	        logger.warn(e.getMessage(),e);
	    }
	}

	/**
	 * Extracts each entry that filter accepts (all entries when filter is null), creating parent
	 * folders as needed and writing files in 1 KB chunks.
	 */
	private static void extractZip(File zipfile, File repositorytempdir, FilenameFilter filter) throws FileNotFoundException, IOException {
		FileInputStream istream = new FileInputStream(zipfile);
		ZipInputStream zistream = new ZipInputStream(istream);
		try{
			for(ZipEntry entry; (entry=zistream.getNextEntry()) != null; ){
				try{
					String filename = entry.getName();
					if( filter != null && !filter.accept(repositorytempdir, filename) ) {
						continue;
					}
					File file = new File(repositorytempdir, filename);
					// 展開先フォルダの外を指すエントリは展開しない
					if( !file.getCanonicalPath().startsWith(repositorytempdir.getCanonicalPath() + File.separator) ) {
						logger.warn("Skip zip entry outside of " + repositorytempdir + ": " + filename);
						continue;
					}
					if( entry.isDirectory() ) {
						// mkdirs also returns false when the folder already exists, so this
						// warning can appear for folders created earlier; extraction continues
						// either way.
						if (!file.mkdirs()) {
						    logger.warn(rman.getValue(
	                                "jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.createfolder",
	                                    new Object[]{ file.getAbsolutePath() }));
						}
					} 
					else {
						FileOutputStream ostream;
						 if( !file.getParentFile().exists() ) {
	                            if (!file.getParentFile().mkdirs()) {
	                                logger.warn(rman.getValue(
	                                    "jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.createfolder",
	                                        new Object[]{ file.getAbsolutePath() }));
	                            }	                         
	                     }
	                     ostream = new FileOutputStream(file);
						try{
							byte[] buf = new byte[1024];
							for( int sz; (sz=zistream.read(buf)) != -1; ) {
								ostream.write(buf,0,sz);
							}
						}
						finally{
							ostream.close();
						}
					}
				}
				finally{
					zistream.closeEntry();
				}
			}
		}
		finally{
			zistream.close();
		}
	}

	/**
	 * リポジトリのバックアップZIPファイルを指定モデルでのみ上書きする
	 * @param id
	 * @param models
	 * @throws IOException
	 */
	public synchronized void restoreModels(String id, List<String> models) throws IOException {	
	    getInfo(id);
		File zipfile = getZipFile(id);
		
        File repositorydir = new File(RepositoryIO.getRepositoryDirectory());
		File repositorytempdir = new File(repositorydir.getParentFile(), repositorydir.getName()+".temp");

		if( repositorytempdir.exists() ) {
			deleteDirectory(repositorytempdir,10);
		}
		
		final Set<String> modelsSet = new HashSet<String>(models);
		// Starts as every requested ID and shrinks as matching entries are seen; whatever remains
		// after extraction was not found in the archive.
		final Set<String> nonemodelsSet = new HashSet<String>(models);
		
		extractZip(zipfile, repositorytempdir, new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Example: "p.models/m1/a.xml" splits into p.models, m1 and a.xml, and matches
				// through the folder element "m1"; "p.models/m1.txt" matches after ".txt" is
				// stripped. An element that is just ".txt" is skipped.
				String[] elements = name.split("/");

				if( !elements[0].endsWith(".models") ) {
					return false;
				}
			    
				// models以下の中から指定モデルのIDをもつものがあるか判定
				boolean model_contains = false;
				for( int i=1; i<elements.length; i++ ){
					String element = elements[i];
					if ( element.endsWith(".txt") ){
						int len = (".txt").length();
						if( element.length() <= len ) continue;
						String filename = element;
						filename = filename.substring(0,filename.length()-len);
						if( modelsSet.contains(filename) ){
							// このモデルを追加
							model_contains = true;
							nonemodelsSet.remove(filename);
						} 
					}
					else if( !element.endsWith(".xml") ){
						if( modelsSet.contains(element) ){
							// このモデルフォルダを追加
							model_contains = true;
							nonemodelsSet.remove(element);
						} 
					}
					
				}
				
				return model_contains;
			}
		});
		
		if( !nonemodelsSet.isEmpty() ){
			deleteDirectory(repositorytempdir,10);
			// The partly extracted temp folder is removed before ModelsNotFoundException reports
			// the missing IDs.
			throw new ModelsNotFoundException(nonemodelsSet);
		}
		

		// In every top-level folder of the repository, subfolders named after a requested model
		// and "<model>.txt" files are removed; for example, m1.txt gives the ID m1.
		for (File file: repositorydir.listFiles()) {
			if (file.isDirectory()) {
				for (File file2: file.listFiles()) {
					if (file2.isDirectory()) {
						if (modelsSet.contains(file2.getName())) {
							deleteDirectory(file2,10);
						}
					}
					else {
                        String filename2 = file2.getName();
                        if (filename2.endsWith(".txt")) {
                            String modelid = filename2.substring(0, filename2.length() - 4);
                            if( modelsSet.contains(modelid) ) {
                                FileUtils.deleteQuietly(file2);
                            }
                        }
                    }
				}
			}
		}
		
		

		
		// Each second-level item of the temp folder is moved into the same-named top-level folder
		// of the repository, which is created if missing.
		for (File file: repositorytempdir.listFiles()) {
		    if (file.isDirectory()) {
		        for (File file2 : file.listFiles()) {
		            //{propfoldre}/{propid}.models/{モデル番号}
		            
		            File file3p = new File(repositorydir, file.getName());
		            
		            if( !file3p.exists() ) {
		                file3p.mkdirs();
		            }  
		            
		            File file3 = new File(file3p, file2.getName());
		            
		            if( file2.isDirectory() ) {
                        FileUtils.moveDirectory(file2, file3);
                    }
                    else {
                        FileUtils.moveFile(file2, file3);
                    }
		        }
		    }
		}
		deleteDirectory(repositorytempdir,10);
		
		// As in restoreAll, a validation error throws before the recorders and compile results are
		// cleared.
		RepositoryManager repman = RepositoryManagerFactory.getInstance();
		repman.init();

		String error = repman.isValid();
		if( StringUtils.isNotEmpty(error) ) {
			logger.error(error);
			throw new IOException(rman.getValue("jp.dravovio.jfc.tools.repository.service.RepositoryService.check.illegal") + error);
		}

		errorRecorder.clear();
		repositoryRecorder.reset();
		CompileService.errors.clear();
		CompileService.successes.clear();
	}

	/**
	 * リポジトリのバックアップZIPファイルを削除する
	 * @param id
	 */
	public synchronized void delete(String id) {
		if( !repbakmap.containsKey(id) ) {
			throw new BackupNotFoundException(id);
		}
		File downloadfile = getZipFile(id);
		if( !downloadfile.delete() ) {
			logger.warn(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.delete.downloadfile",
					new Object[]{ downloadfile.getAbsolutePath(), id }));				
		}
		
		File propfile = getPropertiesFile(id);
		if( !propfile.delete() ) {
			logger.warn(rman.getValue(
					"jp.dravovio.jfc.tools.repository.service.RepositoryService.fail.delete.propertyfile",
					new Object[]{ propfile.getAbsolutePath(), id }));				
		}
		
		repbakmap.remove(id);
	}

    /**
     * Supplies the per-type model headers recorded by backup.
     */
    @Autowired
	@Qualifier("ModelService")
	protected ModelService modelService;
	
    /**
     * Its XML fragments are cleared after restoreAll.
     */
    @Autowired
    @Qualifier("AppSchemaManager")
    protected AppSchemaManager appSchemaManager;
    
    /**
     * Its build errors are reset after restoreAll and reload.
     */
    @Autowired
    private BuildService buildService;

}
