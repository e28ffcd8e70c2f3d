// Stand-in for Bukkit's PluginDescriptionFile (stubs/): what plugin.yml says of a plugin.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final String name, version, main;
	private final Map<String, List<String>> commands = new LinkedHashMap<String, List<String>>();

	/** Reads name, version, main and the commands with their aliases. */
	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(String yml) {
		Map<String, Object> map = new Yaml().load(yml);
		// A missing name, version or main becomes the text "null" here, where Bukkit throws
		// InvalidDescriptionException.
		name = String.valueOf(map.get("name"));
		version = String.valueOf(map.get("version"));
		main = String.valueOf(map.get("main"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) map.get("commands");
		if (declared != null)
			for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
				List<String> aliases = new ArrayList<String>();
				for (Object alias : (List<Object>) command.getValue().get("aliases")) aliases.add(String.valueOf(alias).toLowerCase());
				commands.put(command.getKey(), aliases);
			}
	}

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getMain() { return main; }
	public String getFullName() { return name + " v" + version; }
	public Map<String, List<String>> getCommands() { return commands; }
}
