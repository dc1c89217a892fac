/*
 * Reads an INI-style text file once, at construction, into a map from section name to a Properties
 * of its key/value pairs, and then answers lookups by section and key, giving null when either is
 * absent.
 */
package tv.pelbevex.ott.config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

public class IniConfig {
	protected HashMap<String, Properties> sections = new HashMap<String, Properties>();

	/**
	 * Parse state shared across parseLine calls: the section that the following key=value lines
	 * belong to.
	 */
	private transient String currentSection;
	private transient Properties current;

	public IniConfig(String filename) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(filename));
		parse(reader);
		reader.close();
	}

	public String getValue(String section, String name) {
		Properties p = sections.get(section);

		if (p == null)
			return null;

		String value = p.getProperty(name);
		return value;
	}

	protected void parse(BufferedReader br) throws IOException {
		String line;
		while ((line = br.readLine()) != null) {
			parseLine(line);
		}
	}

	protected void parseLine(String line) {
		line = line.trim();
		// A header such as "[net]" starts section "net"; a repeated header replaces the earlier
		// section's Properties in the map.
		if (line.matches("\\[.*\\]")) {
			currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
			current = new Properties();
			sections.put(currentSection, current);
		} else if (line.matches(".*=.*")) {
			// Key/value lines that appear before any header are dropped.
			if (current != null) {
				// Splits at the first '=', so "a = b=c" yields name "a" and value "b=c".
				int i = line.indexOf('=');
				String name = line.substring(0, i).trim();
				String value = line.substring(i + 1).trim();
				current.setProperty(name, value);
			}
		}
	}
}
