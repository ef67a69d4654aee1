package jp.dravovio.jfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.core.util.ClassUtils;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Every message key that the runtime's and the generator's Java pass to the error manager has a
 * text in the errormsg bundle, read as JFCErrorManager reads it. The keys are the string literals
 * at the call sites of getJfcerror/getJfcwarn/getJfcinfo/getJfcdebug, in the runtime's own calls
 * and in the calls the generator writes into generated classes: a key that starts with "." is
 * prefixed with a model (or item) id there, and one that ends with "." or "_" is completed there.
 */
class ErrorMessageKeysTest {

    private static final Pattern CALL = Pattern.compile("getJfc(?:error|warn|info|debug)\\((?!\\s*[\\w.]*\\))");
    private static final Pattern END = Pattern.compile("locale|\\bp\\)");
    private static final Pattern LITERAL = Pattern.compile("\"((?:[^\"\\\\\\n]|\\\\.)*)\"");
    private static final Pattern KEY = Pattern.compile("[\\w-]*(\\.[\\w-]+)+\\.?");
    private static final Pattern LOG_CODE = Pattern.compile("getMessage\\(\\s*LogCode\\.(JFC\\d+)");

    private final JFCErrorManager manager = ClassUtils.newInstance(JFCErrorManager.class);

    @Test
    void everyKeyPassedToTheErrorManagerHasAText() throws Exception {
        TreeSet<String> keys = new TreeSet<>();
        for (String source : mainSources()) {
            keys.addAll(keysAtCalls(source));
        }
        assertTrue(keys.size() > 200, keys.toString());

        ResourceBundle bundle = ResourceBundle.getBundle("errormsg", Locale.ENGLISH);
        List<String> missing = new ArrayList<>();
        for (String key : keys) {
            String found;
            if (key.endsWith(".") || key.endsWith("_")) {
                String prefix = key.replaceFirst("^\\.", "");
                found = bundle.keySet().stream().filter(k -> k.startsWith(prefix)).findFirst().orElse("");
            } else {
                found = manager.getJfcerror(key.startsWith(".") ? "model" + key : key, "en").getContent();
            }
            if (found.isBlank()) {
                missing.add(key);
            }
        }
        assertEquals(List.of(), missing);
    }

    /**
     * Every log code that the sources log has its level and text in the logcode bundle
     * ("LEVEL|text"), without which LogCodeManager logs the line at DEBUG, below the system log.
     */
    @Test
    void everyLogCodeLoggedHasALevelAndAText() throws Exception {
        TreeSet<String> codes = new TreeSet<>();
        for (String source : mainSources()) {
            Matcher code = LOG_CODE.matcher(source);
            while (code.find()) {
                codes.add(code.group(1));
            }
        }
        assertTrue(codes.size() > 200, codes.toString());
        ResourceBundle bundle = ResourceBundle.getBundle("logcode", Locale.ENGLISH);
        assertEquals(List.of(), codes.stream().filter(code -> !bundle.containsKey(code)
                || !bundle.getString(code).matches("(DEBUG|INFO|WARN|ERROR|FATAL)\\|.+")).collect(Collectors.toList()));
        assertEquals(Level.INFO, LogCodeManager.getPriority(LogCode.JFC00001));
        assertEquals("(admin@localhost) JFC-00001:User admin logged on (locale en).", LogCodeManager.getMessage(LogCode.JFC00001, "admin", "en"));
    }

    /**
     * A user whose locale has no errormsg bundle (French) reads the English texts, as the
     * generated checks read them through JFCUtils.ErrorMessage.
     */
    @Test
    void aLocaleWithoutAnErrorBundleReadsTheEnglishTexts() {
        ActionParameter p = ActionParameter.createActionParameter(Logger.getLogger(getClass()), "app", null);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.getSession().setAttribute("__jfc_locale", "fr");
        p.request = request;
        assertEquals("The user name or the password is not correct.", JFCUtils.ErrorMessage(p, "error.password.mismatch"));
    }

    /** The Java sources of the parts. */
    static List<String> mainSources() throws Exception {
        List<String> sources = new ArrayList<>();
        List<Path> parts;
        try (Stream<Path> files = Files.walk(Path.of("."), 1)) {
            parts = files.filter(dir -> dir.getFileName().toString().matches("\\d{3}_.*")).collect(Collectors.toList());
        }
        for (Path part : parts) {
            Path main = part.resolve("src/main/java");
            if (!Files.isDirectory(main)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(main)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                    sources.add(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                }
            }
        }
        return sources;
    }

    /** The keys among the string literals of each call, from its line to the line that passes the locale. */
    static List<String> keysAtCalls(String source) {
        List<String> keys = new ArrayList<>();
        Matcher call = CALL.matcher(source);
        while (call.find()) {
            int start = source.lastIndexOf('\n', call.start()) + 1;
            int end = start;
            for (int i = 0; i < 6 && end >= 0 && end < source.length(); i++) {
                end = source.indexOf('\n', end + 1);
            }
            String window = source.substring(start, end < 0 ? source.length() : end);
            Matcher stop = END.matcher(window);
            if (stop.find(call.end() - start)) {
                int line = window.indexOf('\n', stop.start());
                window = line < 0 ? window : window.substring(0, line);
            }
            Matcher literal = LITERAL.matcher(window);
            while (literal.find()) {
                // A literal of the generator holds the generated code, whose own literals are split here.
                for (String piece : literal.group(1).replace("\\\"", "\"").split("\"")) {
                    if (KEY.matcher(piece).matches()) {
                        keys.add(piece);
                    }
                }
            }
        }
        return keys;
    }
}
