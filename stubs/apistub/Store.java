// Stand-in for the app's HTTP server (see ApiServer): its in-memory state, as named tables of rows (column -> string value),
// seeded from the data file seed.txt (format described at the top of that file) and changed by the endpoints.
package apistub;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

	/** Reads the data file. "@name" values become image URLs on the stand-in, "{base}" becomes its base URL. */
	public Store(InputStream in, String base) throws Exception {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			List<Map<String, String>> table = null;
			String[] cols = null;
			String line;
			while ((line = r.readLine()) != null) {
				if (line.isBlank() || line.startsWith("#")) continue;
				if (line.startsWith("[")) {
					table = rows(line.substring(1, line.indexOf(']')).trim());
					cols = null;
				} else if (cols == null) {
					cols = line.split("\t");
				} else {
					String[] cells = line.split("\t", -1);
					Map<String, String> row = new LinkedHashMap<>();
					for (int i = 0; i < cols.length; i++) {
						String v = i < cells.length ? cells[i].trim() : "";
						if (v.startsWith("@")) v = base + "/img/" + v.substring(1) + ".png";
						row.put(cols[i].trim(), v.replace("{base}", base));
					}
					table.add(row);
				}
			}
		}
	}

	/** The rows of a table, created empty when new; add to it to insert. */
	public List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** The rows whose column equals the value. */
	public List<Map<String, String>> where(String table, String col, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : rows(table)) {
			if (value.equals(row.get(col))) out.add(row);
		}
		return out;
	}

	/** The first row whose column equals the value, or null. */
	public Map<String, String> find(String table, String col, String value) {
		List<Map<String, String>> l = where(table, col, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** One more than the largest numeric id in the column. */
	public String nextId(String table, String col) {
		int max = 0;
		for (Map<String, String> row : rows(table)) {
			try {
				max = Math.max(max, Integer.parseInt(row.get(col)));
			} catch (NumberFormatException e) {
				// 非数字的 id 不计
			}
		}
		return String.valueOf(max + 1);
	}

	/** A value of the [config] table. */
	public String config(String key) {
		Map<String, String> row = find("config", "key", key);
		return row == null ? "" : row.get("value");
	}

	/** A row from alternating column names and values, kept in that order. */
	public static Map<String, String> row(String... kv) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		return row;
	}
}
