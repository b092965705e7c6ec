// Part of the backend stand-in: reads a multipart/form-data body into its fields and files.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a multipart body on the content type's boundary using a byte search. Each named part goes
 * to files when its headers carry a filename, and otherwise to fields as UTF-8 text.
 */
final class Multipart {
    private static final Pattern NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void parse(String contentType, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] marker = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, marker, 0);
        while (at >= 0) {
            int start = at + marker.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, marker, start);
            if (next < 0 || start >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (FILENAME.matcher(headers).find()) {
                    // parts that share a name are all kept: the second "file" is "file#2", and so on
                    String key = name.group(1);
                    for (int n = 2; files.containsKey(key); n++) key = name.group(1) + "#" + n;
                    files.put(key, content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
