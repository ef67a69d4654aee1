/*
 * Builds the repository services from the Spring XML that the backup job uses, over copies of the
 * sample repository in temporary folders. Each test points RepositoryIO at its copy and
 * re-initialises the manager before it creates the context. The first test checks that a backup is
 * refused while models are emptied, then checks the zip and the properties file written beside it.
 * The other two tests load the models as written and call ModelService directly.
 */
package jp.dravovio.jfc.tools.repository.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import jp.dravovio.jfc.tools.repository.RepositoryIO;
import jp.dravovio.jfc.tools.repository.RepositoryManagerFactory;
import jp.dravovio.jfc.tools.xls2appschema.ModelInfo;
import jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.util.LinkedMultiValueMap;

/**
 * The backup job (RepositoryServiceCUI): the services wired by rest-servlet.xml zip the repository
 * with its backup information. Without a licence key the models are emptied when they are loaded,
 * and the backup refuses them.
 */
public class RepositoryBackupJobTest {

    @Test
    void backupZipsTheRepositoryAndRefusesEmptiedModels(@TempDir Path dir) throws Exception {
        // A copy, so deleting the sales folder below leaves the sample untouched.
        File repository = dir.resolve("trunk").toFile();
        FileUtils.copyDirectory(new File("src/test/resources/repository-console/work/repository"), repository);
        RepositoryIO.setRepositoryDirectory(repository.getAbsolutePath() + File.separator);
        RepositoryManagerFactory.getInstance().init();

        // A relative path, so the test must run from the folder that holds 008_jfc.
        File xml = new File("008_jfc/src/main/resources/repository-backup/rest-servlet.xml");
        try (FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(xml.getAbsoluteFile().toURI().toString())) {
            RepositoryService service = context.getBean("RepositoryService", RepositoryService.class);
            // Backups go into a branches folder next to trunk.
            service.setRepositoryBackupDirectory(dir.resolve("branches").toString());

            // With emptied models loaded, backup throws IllegalStateException.
            assertThrows(IllegalStateException.class, () -> service.backup("with models"));

            FileUtils.deleteDirectory(new File(repository, "sales"));
            // With the model folder deleted and the repository reloaded, no models remain, and
            // backup succeeds.
            RepositoryManagerFactory.getInstance().init();
            RepositoryBackup backup = service.backup("before the release");

            String id = backup.getId();
            assertEquals("salesapp", backup.getMap().get("projectid"));
            // The memo is read back from the id.properties file next to the zip, through a new
            // RepositoryBackup built on that file.
            assertEquals("before the release", new RepositoryBackup(id, service.getZipFile(id).toPath()
                    .resolveSibling(id + ".properties").toFile()).getMap().get("memo"));
            List<String> entries = new ArrayList<String>();
            try (ZipFile zip = new ZipFile(service.getZipFile(id))) {
                Collections.list(zip.entries()).forEach(e -> entries.add(e.getName()));
            }
            // The zip holds the repository files plus wrb.properties.
            assertTrue(entries.contains("project.txt") && entries.contains("wrb.properties"), entries.toString());
        }
    }

    @Test
    void copiedModelitemIsStampedInTheModelItWasCopiedTo(@TempDir Path dir) throws Exception {
        try (FileSystemXmlApplicationContext context = servicesOnSampleModels(dir)) {
            // The returned item name must key a modelitemListLastModified stamp in prefecture's
            // item map.
            String name = context.getBean("ModelService", ModelService.class).copyModelitem("prefecture", "customer", null, "pref", 0, new HashMap<>());
            assertNotNull(RepositoryManagerFactory.getInstance().getModelMap().get("prefecture").getModelitemInfoMap()
                    .get(new ModelitemInfo("model/modelitem/@modelitemListLastModified", name)));
        }
    }

    @Test
    void mobileSettingPassesAStoreSearchItemWithNoModelYet(@TempDir Path dir) throws Exception {
        try (FileSystemXmlApplicationContext context = servicesOnSampleModels(dir)) {
            Map<ModelitemInfo, String> items = RepositoryManagerFactory.getInstance().getModelMap().get("customer").getModelitemInfoMap();
            // pref is made a store search item with no relation idref, which is the case of an
            // item with no model chosen yet.
            items.put(new ModelitemInfo("model/modelitem/@type", "pref"), "store search");
            items.remove(new ModelitemInfo("model/modelitem/relation/@idref", "pref"));
            LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("presentation/@mobile", "smartPhone");
            // checkUpdateModel must accept the mobile setting despite that item and return it in
            // the modify map.
            assertEquals("smartPhone", context.getBean("ModelService", ModelService.class)
                    .checkUpdateModel("customer", params).getModifyMap().get("presentation/@mobile"));
        }
    }

    /** The services over a copy of the sample repository, its models put in as written, behind ModelInfo's licence check. */
    private static FileSystemXmlApplicationContext servicesOnSampleModels(Path dir) throws Exception {
        File repository = dir.resolve("trunk").toFile();
        FileUtils.copyDirectory(new File("src/test/resources/repository-console/work/repository"), repository);
        RepositoryIO.setRepositoryDirectory(repository.getAbsolutePath() + File.separator);
        RepositoryManagerFactory.getInstance().init();
        // Replaces the emptied entries that init loaded with the models as they are written on
        // disk.
        for (String modelId : new String[] { "customer", "prefecture" }) {
            ModelInfo modelInfo = new ModelInfo(modelId, false);
            modelInfo.read(new File(repository, "sales").getAbsolutePath());
            RepositoryManagerFactory.getInstance().getModelMap().put(modelId, modelInfo);
        }
        File xml = new File("008_jfc/src/main/resources/repository-backup/rest-servlet.xml");
        // The caller owns the context and closes it with try-with-resources.
        return new FileSystemXmlApplicationContext(xml.getAbsoluteFile().toURI().toString());
    }
}
