// Part of the backend stand-in: the one record store. Tables of records (maps) in memory, seeded
// from seed.json; lists filter and page, writes change what later reads return.
package standin;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, List<Map<String, Object>>> tables;

    private Store(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    static Store seeded() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/standin/seed.json")), StandardCharsets.UTF_8);
        Map<String, List<Map<String, Object>>> tables = StandInServer.GSON.fromJson(text,
                new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
        return new Store(tables);
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The records whose fields equal the given values (a null or empty value filters nothing). */
    public synchronized List<Map<String, Object>> where(String name, String... fieldsAndValues) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> record : table(name)) {
            boolean match = true;
            for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
                String want = fieldsAndValues[i + 1];
                if (want != null && !want.isEmpty() && !want.equals(text(record.get(fieldsAndValues[i])))) match = false;
            }
            if (match) out.add(record);
        }
        return out;
    }

    public synchronized List<Map<String, Object>> filter(String name, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> record : table(name)) if (test.test(record)) out.add(record);
        return out;
    }

    public Map<String, Object> first(String name, String... fieldsAndValues) {
        List<Map<String, Object>> found = where(name, fieldsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Page pageNum (from 1) of size rows. */
    public static <T> List<T> page(List<T> rows, int pageNum, int size) {
        int from = Math.max(0, (pageNum - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** size rows from offset. */
    public static <T> List<T> slice(List<T> rows, int offset, int size) {
        return page(rows.subList(Math.min(Math.max(offset, 0), rows.size()), rows.size()), 1, size);
    }

    /** Adds a record, giving it the next number under idField when it has none. */
    public synchronized Map<String, Object> insert(String name, String idField, Map<String, Object> record) {
        if (idField != null && record.get(idField) == null) {
            long max = 0;
            for (Map<String, Object> r : table(name)) {
                try {
                    max = Math.max(max, Long.parseLong(text(r.get(idField))));
                } catch (NumberFormatException ignored) {
                }
            }
            record.put(idField, String.valueOf(max + 1));
        }
        table(name).add(record);
        return record;
    }

    public synchronized boolean delete(String name, String field, String value) {
        return table(name).removeIf(r -> value != null && value.equals(text(r.get(field))));
    }

    /** Issues a token for the user and returns it. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("token", token);
        record.put("userId", userId);
        table("tokens").add(record);
        return token;
    }

    public synchronized void revokeToken(String token) {
        delete("tokens", "token", token);
    }

    public synchronized Map<String, Object> userOfToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Map<String, Object> t = first("tokens", "token", token);
        return t == null || "refresh".equals(t.get("kind")) ? null : first("users", "userId", text(t.get("userId")));
    }

    public static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
