/*
 * Tests the export overloads of Doc, which fill a .docx template from a map and write the result
 * to a stream, a file or a servlet response. Templates either come from the classpath with the
 * default tag syntax or are written to a temp directory using ${...} tags rendered under DOLLAR.
 * Each rendered result is read back with POI's text extractor and compared to "Hello World". Other
 * tests check the download headers, which templates are refused, and that a failing response
 * stream surfaces as an unchecked exception.
 */
package com.simple.poi.word;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.deepoove.poi.config.Configure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletResponse;

class DocTest {

    /**
     * Fills the only tag, so every correctly rendered template reads "Hello World".
     */
    private static final Map<String, String> DATA = Collections.singletonMap("name", "World");

    /**
     * Switches tag delimiters to ${ and }, matching the text written by template; classpath
     * templates are exported without it.
     */
    private static final Configure DOLLAR = Configure.builder().buildGramer("${", "}").build();

    @TempDir
    Path dir;

    /** A .docx on disk holding one line of text; the classpath holds tpl/hello.docx with "Hello {{name}}". */
    private String template(String text) throws IOException {
        // Every call writes the same file name, and the download test expects that name in
        // Content-Disposition.
        Path path = dir.resolve("letter.docx");
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = Files.newOutputStream(path)) {
            doc.createParagraph().createRun().setText(text);
            doc.write(out);
        }
        return path.toString();
    }

    private static String text(InputStream in) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(in)) {
            // Trimming removes the line break the extractor adds after the paragraph.
            return new XWPFWordExtractor(doc).getText().trim();
        }
    }

    @Test
    void streamTemplatesRenderAndCloseOut() throws IOException {
        String path = template("Hello ${name}");
        boolean[] closed = {false};
        // Overriding close records whether export closes the caller's stream, while the buffer
        // stays readable afterwards.
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        new Doc().export(new FileInputStream(path), DOLLAR, DATA, out);
        assertEquals("Hello World", text(new ByteArrayInputStream(out.toByteArray())));
        assertTrue(closed[0]);

        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Without a Configure, the default tag syntax of the classpath template applies.
        new Doc().export(getClass().getResourceAsStream("/tpl/hello.docx"), DATA, plain);
        assertEquals("Hello World", text(new ByteArrayInputStream(plain.toByteArray())));
    }

    @Test
    void pathTemplatesRenderIntoFiles() throws IOException {
        String fromClasspath = dir.resolve("a.docx").toString();
        // A relative template path is looked up on the classpath, while the absolute temp path
        // below is read from disk.
        new Doc().export("tpl/hello.docx", DATA, fromClasspath);
        assertEquals("Hello World", text(new FileInputStream(fromClasspath)));

        String fromDisk = dir.resolve("b.docx").toString();
        new Doc().export(template("Hello ${name}"), DOLLAR, DATA, fromDisk);
        assertEquals("Hello World", text(new FileInputStream(fromDisk)));
    }

    @Test
    void downloadsCarryTheTemplateName() throws IOException {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Here the data comes before the configuration, unlike in the stream and file overloads.
        new Doc().export(template("Hello ${name}"), DATA, DOLLAR, response);
        assertEquals("application/octet-stream", response.getContentType());
        assertEquals("attachment;filename=\"letter.docx\"", response.getHeader("Content-Disposition"));
        assertEquals("Hello World", text(new ByteArrayInputStream(response.getContentAsByteArray())));
    }

    @Test
    void templatesThatAreNoDocxOrMissingAreRefused() {
        String out = dir.resolve("out.docx").toString();
        // A template without a .docx extension is rejected before any lookup.
        assertThrows(RuntimeException.class, () -> new Doc().export("a.doc", DATA, out));
        // the extension's case is ignored, so this one gets as far as the lookup
        assertThrows(FileNotFoundException.class, () -> new Doc().export(dir.resolve("none.DOCX").toString(), DATA, out));
        // Plain text bytes are not a .docx package, so the stream overload must fail unchecked.
        assertThrows(RuntimeException.class, () -> new Doc().export(
                new ByteArrayInputStream("Hello {{name}}".getBytes()), DATA, new ByteArrayOutputStream()));
    }

    @Test
    void failedDownloadIsThrownUnchecked() throws IOException {
        HttpServletResponse response = mock(HttpServletResponse.class);
        // Simulates a broken client connection, which export is expected to rethrow wrapped,
        // keeping the IOException as the cause.
        when(response.getOutputStream()).thenThrow(new IOException("client went away"));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new Doc().export("tpl/hello.docx", DATA, response));
        assertTrue(e.getCause() instanceof IOException);
    }

}
