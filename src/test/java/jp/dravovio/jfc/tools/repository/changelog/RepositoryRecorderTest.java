/*
 * Checks that RepositoryRecorder.save still asks its AppSchemaManager to clear cached XML
 * fragments after a project change has already called for a full build. The anonymous subclass
 * records each modelId passed to clearXmlFragment, and the test compares the order of those calls.
 */
package jp.dravovio.jfc.tools.repository.changelog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.tools.repository.appschema.AppSchemaManager;

import org.junit.jupiter.api.Test;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The change log of the designer's repository, on an AppSchemaManager that notes the fragments it
 * is asked to clear.
 */
class RepositoryRecorderTest {

    @Test
    void aReferenceOrWorkflowChangeAfterAFullBuildChangeStillClearsItsFragments() {
        List<String> cleared = new ArrayList<>();
        RepositoryRecorder recorder = new RepositoryRecorder();
        // The field is set directly so that the recorder uses this recording manager.
        recorder.appSchemaManager = new AppSchemaManager() {
            @Override
            public void clearXmlFragment(String modelId) {
                cleared.add(modelId);
            }
        };
        // A project change has no model ids. It sets the full-build flag, and its clear call
        // passes null, which is the first entry expected below.
        recorder.save("admin", "project", null, null, params("project/@package", "jp.example"));
        assertTrue(recorder.isNeedFullBuild());

        // A change to an outsideKey reference clears both the edited model and the referenced
        // model.
        recorder.save("admin", "model", "order", "customer", params("model/modelitem/@outsideKey", "customer"));
        // A workflow change clears the model and jfcworkstate, and jfcworkstate also joins the
        // target set.
        recorder.save("admin", "model", "order", null, params("model/@workflow", "true"));

        // Arrays.asList is used because it accepts the null entry.
        assertEquals(Arrays.asList(null, "order", "customer", "order", "jfcworkstate"), cleared);
        assertTrue(recorder.findTargetModelIdSet().contains("jfcworkstate"));
    }

    private static MultiValueMap<String, String> params(String key, String value) {
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        params.add(key, value);
        return params;
    }
}
