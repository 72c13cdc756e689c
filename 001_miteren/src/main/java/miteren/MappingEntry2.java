/*
 * String pair whose equality and hash use only key and value; extra and the stored hashCode field
 * play no part, and equals rejects subclasses. A null key or value on the receiving entry makes
 * equals or hashCode throw NullPointerException.
 */
package miteren;

/**
 * Key/value pair; equality compares key and value.
 */
public class MappingEntry2
{

  public int hashCode;
  public final String key;
  public String value;
  public String extra;

  public boolean equals(Object object)
  {
    if (object == null || object.getClass() != MappingEntry2.class)
      return false;
    MappingEntry2 other = (MappingEntry2)object;
    return (key.equals(other.key)) && (value.equals(other.value));
  }

  public int hashCode()
  {
    return 31 * key.hashCode() + value.hashCode();
  }

  public String toString()
  {
    return new StringBuilder().append(key).append("=").append(value).toString();
  }

  public MappingEntry2(String key2, String value2, String attribs, int sig)
  {
    key = key2;
    value = value2;
    extra = attribs;
    hashCode = sig;
  }
}
