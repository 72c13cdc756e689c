/*
 * Mutable record of a class member: its owning class, name, signature and access flags, all set by
 * the single constructor.
 */
package miteren;

// 表示一个成员
public final class MemberEntry {

    // 所属的类
    public String owner;

    /**
     * 成员名
     */
    public String name;

    // 签名
    public String signature;

    // 访问标志
    public int access;

    public MemberEntry(String owner, String name, String signature, int access) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.access = access;
    }
}
