/*
 * Keeps an in-memory String-to-String map and persists it with Java serialization to a single
 * file. Each mutating call changes the map and updates two flags: hasValues tracks whether the map
 * is non-empty, and saved is cleared by any change and set only by a successful save or load. The
 * *AndSave methods chain a change and a save with short-circuit evaluation, so nothing is written
 * when the change fails. Only the map is written to disk, not the flags; they are rebuilt from the
 * map on load.
 */
package mx.mimevex.utility.files;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class SaveFileManager implements Serializable {

    /**
     * The one map every method works on; getAll hands out this same instance, so changes made
     * through it do not update either flag.
     */
    private HashMap<String, String> file;

    private boolean hasValues = false;
    private boolean saved = false;

    public SaveFileManager() {
        file = new HashMap<>();
    }

    public boolean hasValues() {
        return (hasValues);
    }

    public boolean wasSaved() {
        return (saved);
    }

    public boolean addValue(String key, String value) {
        try {
            file.put(key, value);
            // Recomputed from the map rather than set directly, so the flag mirrors the map; after
            // a put it is always true.
            hasValues = file.size() > 0;
            saved = false;
            return true;
        } catch (Exception ex) {
            System.out.println("Sucedio el siguiente error:\n" + ex.getMessage());
            return false;
        }
    }

    public boolean addAndSave(String key, String value, String path, String fileName) {
        if (addValue(key, value) && saveToDisk(path, fileName)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean removeValue(String key) {
        try {
            if (file.containsKey(key)) {
                file.remove(key);
                saved = false;
                // Removing the last key turns hasValues back to false.
                hasValues = file.size() > 0;
                return true;
            } else {
                System.out.println("El valor no fue encontrado en la configuración.");
                return false;
            }
        } catch (Exception ex) {
            System.out.println("Sucedio el siguiente error:\n" + ex.getMessage());
            return false;
        }
    }

    public boolean removeAndSave(String key, String path, String fileName) {
        if (removeValue(key) && saveToDisk(path, fileName)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean updateValue(String key, String newValue) {
        try {
            if (file.containsKey(key)) {
                // hasValues is left alone because the key already exists, so the map stays
                // non-empty.
                file.replace(key, newValue);
                saved = false;
                return true;
            } else {
                System.out.println("El valor no fue encontrado en la configuración.");
                return false;
            }
        } catch (Exception ex) {
            System.out.println("Sucedio el siguiente error:\n" + ex.getMessage());
            return false;
        }
    }
    
    public boolean updateAndSave(String key, String newValue, String path, String fileName){
        if(this.updateValue(key, newValue)){
            if(this.saveToDisk(path, fileName))
                return true;
            else
                return false;
        }else{
            return false;
        }
    }

    public String getValue(String key) {
        return file.get(key);
    }

    public HashMap getAll() {
        return file;
    }

    public boolean saveToDisk(String path, String fileName) {
        try {
            // Both "." and "" become an empty prefix, so the file lands in the working directory.
            // Any other path is joined to fileName with no separator added: "data/" and "cfg.bin"
            // give "data/cfg.bin", while "data" gives "datacfg.bin". A null path throws here, is
            // caught below, and the method returns false.
            if (path.equals(".") || path.equals("")) {
                path = "";
            }
            try (FileOutputStream fos = new FileOutputStream(path + fileName);
                    ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(file);
            }
            // The flag is set only after both streams close without error. An exception leaves it
            // unchanged, and the streams are closed on that path too.
            saved = true;
            return true;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return false;
        }
    }

    public boolean loadFromDisk(String path, String fileName) {

        try {
            // Unlike saveToDisk, a null path is not caught by either handler and propagates to the
            // caller.
            if (path.equals(".") || path.equals("")) {
                path = "";
            }
            HashMap<String, String> map;
            try (FileInputStream fis = new FileInputStream(path + fileName);
                    ObjectInputStream ois = new ObjectInputStream(fis)) {
                // The unchecked cast accepts whatever map the file holds. A key or value that is not a
                // String fails later, where it is read, not here.
                map = (HashMap<String, String>) ois.readObject();
            }
            // The map is swapped in only after the whole object was read; on any failure the old
            // map and both flags stay as they were.
            this.file = map;
            // The map now matches the file on disk, so it counts as saved.
            saved = true;
            hasValues = file.size() > 0;
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        } catch (ClassNotFoundException c) {
            System.out.println("Class not found");
            c.printStackTrace();
            return false;
        }
    }

}
