// Stand-in for the Bukkit server API, written for this project so that its plug-ins build, run and are tested.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML config read and written as UTF-8. A dotted path such as "a.b" reaches key b under a. */
public class FileConfiguration {

	private final Map<Object, Object> root;

	private FileConfiguration(Map<Object, Object> root) {
		this.root = root;
	}

	/** Reads the file; a missing or empty file gives an empty config. */
	@SuppressWarnings("unchecked")
	public static FileConfiguration load(File file) {
		if (!file.exists()) {
			return new FileConfiguration(new LinkedHashMap<>());
		}
		try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Map<Object, Object> map = new Yaml().load(in);
			return new FileConfiguration(map == null ? new LinkedHashMap<>() : map);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A new list of the strings at path; empty where there is none. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) {
			for (Object value : values) {
				if (value != null) {
					list.add(String.valueOf(value));
				}
			}
		}
		return list;
	}

	/** False where the path holds no boolean. */
	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	/** Null where the path holds nothing. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : String.valueOf(value);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<Object, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<>());
			}
			section = (Map<Object, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value instanceof List<?> list ? new ArrayList<>(list) : value);
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map<?, ?> section)) {
				return null;
			}
			value = section.get(key);
		}
		return value;
	}
}
