/*
 * Reads R.java into an ordered map from type/name to hex id, then scans every folder under the
 * resource folder for the resources that exist, then writes ids.xml and public.xml from the map.
 * The steps must run in this order, because the output needs both the map and the set of present
 * resources. Both files are rewritten in full on each run.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: R.java stays the app's id table. For each resource in the resource folder that R.java
 * names, this writes values/public.xml with R.java's id, so that aapt gives it that same number.
 * Every id of R.id is declared too (values/ids.xml), so layouts may use them with @id or @+id.
 *
 * Usage: java build/PublicIds.java <R.java> <res folder>
 */
public class PublicIds {
	private static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
	/**
	 * Only hexadecimal initializers match. Fields under styleable are skipped below, so styleable
	 * never reaches either output.
	 */
	private static final Pattern FIELD = Pattern.compile("static final int (\\w+) *= *0[xX]([0-9a-fA-F]+)");
	private static final Pattern VALUE = Pattern.compile(
			"<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|plurals|drawable)\\s[^>]*?\\bname=\"([^\"]+)\"");
	private static final Pattern ITEM = Pattern.compile("<item\\b[^>]*?\\btype=\"(\\w+)\"[^>]*?\\bname=\"([^\"]+)\"|<item\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?\\btype=\"(\\w+)\"");

	public static void main(String[] args) throws IOException {
		// Insertion order follows R.java, so entries in the output files appear in that order.
		Map<String, String> ids = new LinkedHashMap<>();
		String type = null;
		for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) {
				type = c.group(1);
			}
			Matcher f = FIELD.matcher(line);
			if (f.find() && !"styleable".equals(type)) {
				// Example: under class string, 'public static final int app_name=0x7F0B0001;'
				// gives key string/app_name with value 0x7f0b0001.
				ids.put(type + "/" + f.group(1), "0x" + f.group(2).toLowerCase());
			}
		}
		Path res = Path.of(args[1]);
		TreeSet<String> present = new TreeSet<>();
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
			for (Path dir : dirs) {
				// Qualifiers after the first hyphen are dropped, so drawable-hdpi counts as
				// drawable and values-zh counts as values.
				String kind = dir.getFileName().toString().split("-")[0];
				try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
					for (Path file : files) {
						String name = file.getFileName().toString();
						if (!kind.equals("values")) {
							// The name is cut at the first dot, so icon.9.png gives drawable/icon.
							present.add(kind + "/" + name.substring(0, name.indexOf('.')));
							continue;
						}
						String text = Files.readString(file, StandardCharsets.UTF_8);
						Matcher v = VALUE.matcher(text);
						while (v.find()) {
							// string-array, integer-array and array all become type array.
							// Requiring whitespace after the tag name keeps <string-array from
							// matching as <string.
							String t = v.group(1).endsWith("array") ? "array" : v.group(1);
							present.add(t + "/" + v.group(2));
						}
						Matcher i = ITEM.matcher(text);
						while (i.find()) {
							// Groups 1 and 2 hold type and name when type comes first; otherwise
							// groups 3 and 4 hold name and type.
							present.add(i.group(1) != null ? i.group(1) + "/" + i.group(2) : i.group(4) + "/" + i.group(3));
						}
					}
				}
			}
		}
		StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder publicXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, String> e : ids.entrySet()) {
			String[] key = e.getKey().split("/");
			// Ids skip the presence check, so every R.id entry goes into both files.
			if (key[0].equals("id")) {
				idXml.append("  <item type=\"id\" name=\"").append(key[1]).append("\"/>\n");
			} else if (!present.contains(e.getKey())) {
				// Any other entry is dropped when no file defines it, e.g. string/app_name with no
				// matching values entry.
				continue;
			}
			publicXml.append("  <public type=\"").append(key[0]).append("\" name=\"").append(key[1])
					.append("\" id=\"").append(e.getValue()).append("\"/>\n");
		}
		Files.createDirectories(res.resolve("values"));
		Files.writeString(res.resolve("values/ids.xml"), idXml.append("</resources>\n"), StandardCharsets.UTF_8);
		Files.writeString(res.resolve("values/public.xml"), publicXml.append("</resources>\n"), StandardCharsets.UTF_8);
	}
}
