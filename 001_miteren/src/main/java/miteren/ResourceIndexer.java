/*
 * Regroups the ResourceLoader field name map into one inner map per path prefix before the last
 * '/'. Entries are keyed by the remaining name with ':null' appended, so 'a/b/c' lands in folder
 * 'a/b' under 'c:null'.
 */
package miteren;

import java.util.Map;
import java.util.Set;

/**
 * Groups the field name mappings by their owner class (FML's rawFieldMaps).
 */
final class ResourceIndexer extends IndexSource {

    public ResourceIndexer() {}

    @Override

    public final Map createDelegate() {
        Map folders = new FastHashMap();

        for (Map.Entry entry : (Set<Map.Entry>) ResourceLoader.getFieldNameMap().entrySet()) {
            String path = (String) entry.getKey();
            String value = (String) entry.getValue();
            // 47 is '/'; a key without it gives -1, and substring then throws.
            int separator = path.lastIndexOf(47);
            String folder = path.substring(0, separator);
            Map folderMap;
            if ((folderMap = (Map) folders.get(folder)) == null) {
                folderMap = new FastHashMap();
                folders.put(folder, folderMap);
            }

            folderMap.put(path.substring(separator + 1).concat(":null"), value);
        }

        return folders;
    }

}
