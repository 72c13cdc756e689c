/*
 * Maps a name to another name, looked up by owner, name and descriptor, by owner and name, or by
 * name alone.
 */
package miteren;

// 各种名称引用缓存接口
public interface Cache {

    String remap(String owner, String name, String desc);

    String remap(String owner, String name);

    String remap(String name);
}
