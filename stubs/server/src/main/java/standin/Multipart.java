// Part of the stand-in backend (see StandInServer): reads a multipart/form-data body.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

class Multipart {

	/** Text parts go into params; a file part's bytes are kept by the server and its param names them. */
	static void parse(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headEnd + 4, part.length() - 2);
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, headEnd).contains("filename=")) {
				String key = "/img/upload/" + files.size() + "_" + Arrays.hashCode(bytes);
				files.put(key, bytes);
				params.put(name, key);
			} else {
				params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}
}
