/*
 * Builds a zip with three entries, unzips it with LevelFileManager into a temporary LevelDatas
 * folder, and checks both what unzip writes and what readTextFile returns.
 */
package com.torlelix.oneline.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlelix.oneline.AppTestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LevelFileManagerTest extends AppTestCase {

    /**
     * TemporaryFolder makes a fresh root for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unzipSkipsEntriesOutsideTheTargetAndReadTextFileJoinsLines() throws Exception {
        File target = folder.newFolder("LevelDatas");
        File zip = folder.newFile("pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The first entry's ../ would place it in the root beside LevelDatas. The other two
            // are a plain file and one in a subfolder, with blank lines and no final newline.
            for (String[] entry : new String[][] {{"../evil.txt", "x"}, {"line_1.txt", "a\nb\n"},
                    {"sub/line_2.txt", "\n\nab\n\ncd"}}) {
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }

        // blockingFirst takes unzip's first emitted value, which must be true even though one
        // entry was skipped.
        assertTrue(LevelFileManager.unzip(zip.getPath(), target.getPath()).blockingFirst());
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
        // The extracted file keeps its bytes exactly, trailing newline included.
        assertEquals("a\nb\n", new String(Files.readAllBytes(new File(target, "line_1.txt").toPath()), StandardCharsets.UTF_8));

        // readTextFile joins lines with \r\n, with no separator after the last line. It drops
        // leading blank lines and keeps inner ones: "a\nb\n" gives "a\r\nb", and "\n\nab\n\ncd"
        // gives "ab\r\n\r\ncd".
        assertEquals("a\r\nb", LevelFileManager.readTextFile(target + "/line_1.txt", "utf8").toString());
        assertEquals("ab\r\n\r\ncd", LevelFileManager.readTextFile(target + "/sub/line_2.txt", "utf8").toString());
        // A missing file gives null rather than an exception.
        assertNull(LevelFileManager.readTextFile(target + "/line_3.txt", "utf8"));
    }
}
