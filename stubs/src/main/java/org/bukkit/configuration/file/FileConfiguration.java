// Stand-in for the Bukkit server API (not the real Bukkit): only the members that Royale and the in-memory server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/**
 * A configuration that is read from and written to a file.
 */
public abstract class FileConfiguration extends MemorySection {

    /**
     * Writes the configuration to the file, making its folders.
     *
     * @param file the file
     * @throws IOException when it can't be written
     */
    public void save(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(saveToString());
        }
    }

    /**
     * Replaces the configuration with the file's.
     *
     * @param file the file
     * @throws FileNotFoundException         when there is no such file
     * @throws IOException                   when it can't be read
     * @throws InvalidConfigurationException when its text is no configuration
     */
    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        StringBuilder contents = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            char[] buffer = new char[4096];
            for (int read = reader.read(buffer); read > 0; read = reader.read(buffer)) {
                contents.append(buffer, 0, read);
            }
        }
        loadFromString(contents.toString());
    }

    /**
     * @return the configuration as text
     */
    public abstract String saveToString();

    /**
     * Replaces the configuration with the text's.
     *
     * @param contents the text
     * @throws InvalidConfigurationException when the text is no configuration
     */
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
