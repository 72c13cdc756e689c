/*
 * Record of descriptive strings, tags and data whose constructor splits a major.minor.patch
 * version string into three ints. usageCount starts at 0 and refCount at 1.
 */
package miteren;

import java.util.Set;

/**
 * Entry with a dotted major.minor.patch version.
 */
public final class VersionedEntry {

  public final String owner;
  public final String title;
  public final String description;
  public final int major;
  public int usageCount;
  public final String author;
  public final int minor;
  private int patch;
  public final String link;
  private int refCount = 1;
  public final byte[] data;
  public final String hash;
  public final Set tags;
  public final String license;
  public final String website;

  public VersionedEntry(String version, Set tags, String title, final byte[] data, final String owner, String description, String author, String link, String website, String hash, String license)
  {
    super();
    usageCount = 0;
    // For example, "1.12.2" gives dot1 1 and dot2 4, so major 1, minor 12, patch 2. Fewer than two
    // dots makes substring throw StringIndexOutOfBoundsException, and a non-numeric part makes
    // parseInt throw NumberFormatException.
    int dot1 = version.indexOf('.');
    int dot2 = version.indexOf('.', dot1+1);
    major = Integer.parseInt(version.substring(0, dot1));
    minor = Integer.parseInt(version.substring(dot1+1, dot2));
    patch = Integer.parseInt(version.substring(dot2+1));
    this.tags = tags;
    this.description = description;
    this.data = data;
    this.owner = owner;
    this.hash = hash;
    this.license = license;
    this.link = link;
    this.website = website;
    this.title = title;
    this.author = author;
  }
}
