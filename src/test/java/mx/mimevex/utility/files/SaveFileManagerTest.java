/*
 * Checks a key-value settings store that lives in memory until saved to a file given as folder
 * plus file name, and that can be loaded into a new instance.
 */
package mx.mimevex.utility.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveFileManagerTest {

    @TempDir
    Path folder;

    @Test
    void savedValuesAreLoadedBackIntoANewManager() {
        SaveFileManager settings = new SaveFileManager();
        assertFalse(settings.hasValues());
        assertTrue(settings.addValue("DEVICE", "127.0.0.1:5000"));
        assertTrue(settings.hasValues());
        // addValue alone leaves wasSaved false; addAndSave writes the file and sets it.
        assertFalse(settings.wasSaved());
        assertTrue(settings.addAndSave("USER", "escuela", folder + "/", "protimer.cfg"));
        assertTrue(settings.wasSaved());

        SaveFileManager loaded = new SaveFileManager();
        // Loading a file that does not exist returns false; a manager that did load reports itself
        // as saved.
        assertFalse(loaded.loadFromDisk(folder + "/", "missing.cfg"));
        assertTrue(loaded.loadFromDisk(folder + "/", "protimer.cfg"));
        assertTrue(loaded.hasValues());
        assertTrue(loaded.wasSaved());
        assertEquals(Map.of("DEVICE", "127.0.0.1:5000", "USER", "escuela"), loaded.getAll());
    }

    @Test
    void missingKeysAreNeitherUpdatedNorRemoved() {
        SaveFileManager settings = new SaveFileManager();
        settings.addValue("DEVICE", "127.0.0.1:5000");
        // updateValue only changes existing keys, so an unknown key is neither added nor returned
        // by getValue.
        assertFalse(settings.updateValue("PORT", "5001"));
        assertNull(settings.getValue("PORT"));
        assertTrue(settings.updateValue("DEVICE", "127.0.0.1:5001"));
        assertEquals("127.0.0.1:5001", settings.getValue("DEVICE"));

        // Removing an absent key returns false, leaves wasSaved false and writes no file.
        assertFalse(settings.removeAndSave("PORT", folder + "/", "protimer.cfg"));
        assertFalse(settings.wasSaved());
        assertFalse(Files.exists(folder.resolve("protimer.cfg")));
        assertTrue(settings.removeAndSave("DEVICE", folder + "/", "protimer.cfg"));
        assertFalse(settings.hasValues());
        // Removing the last key still saves, so wasSaved is true with no values left.
        assertTrue(settings.wasSaved());
    }
}
