package miteren;

/**
 * Names a type by a sort number plus the slice from begin to end of a descriptor string. Each
 * constant takes one character of the shared string; for example, VOID uses 0 to 1, which is 'V',
 * and DOUBLE uses 8 to 9, which is 'D'. equals and hashCode both read sort 12 as sort 10. toString
 * builds its text through CodeUtil.getDescriptor.
 */
public final class TypeSort {
  public static final TypeSort VOID    = new TypeSort(0, "VZCBSIFJD", 0, 1);
  public static final TypeSort BOOLEAN = new TypeSort(1, "VZCBSIFJD", 1, 2);
  public static final TypeSort CHAR    = new TypeSort(2, "VZCBSIFJD", 2, 3);
  public static final TypeSort BYTE    = new TypeSort(3, "VZCBSIFJD", 3, 4);
  public static final TypeSort SHORT   = new TypeSort(4, "VZCBSIFJD", 4, 5);
  public static final TypeSort INT     = new TypeSort(5, "VZCBSIFJD", 5, 6);
  public static final TypeSort FLOAT   = new TypeSort(6, "VZCBSIFJD", 6, 7);
  public static final TypeSort LONG    = new TypeSort(7, "VZCBSIFJD", 7, 8);
  public static final TypeSort DOUBLE  = new TypeSort(8, "VZCBSIFJD", 8, 9);
  public final int sort;
  public final String descriptor;
  public final int begin;
  public final int end;
  
  public TypeSort(int sort, String descriptor, int begin, int end) {
    this.sort = sort;
    this.descriptor = descriptor;
    this.begin = begin;
    this.end = end;
  }
  
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof TypeSort)) return false;
    TypeSort vt = (TypeSort)obj;
    int isort = this.sort;
    if (isort == 12) isort = 10; // sort 12 compares as sort 10
    int vsort = vt.sort;
    if (vsort == 12) vsort = 10; // same thing
    if (isort != vsort) return false;
    int begin = this.begin;
    int end = this.end;
    // Slices of different lengths never match. Otherwise the characters are compared pairwise from
    // each begin, so a sort-1 TypeSort over the string "Z" with begin 0 and end 1 equals BOOLEAN.
    if (end - begin != vt.end - vt.begin) return false;
    for (int i = begin, j = vt.begin; i < end; i++, j++) {
      if (this.descriptor.charAt(i) != vt.descriptor.charAt(j)) return false;
    }
    return true;
  }
  
  public final int hashCode() {
    int isort = this.sort;
    if (isort == 12) isort = 10;
    int hc = 13 * isort;
    // Characters feed the hash only for sort 9 and above; lower sorts hash as 13 times the sort,
    // so INT gives 65. Equal objects always share a sort, so the hash stays consistent with
    // equals.
    if (this.sort >= 9) {
      for (int i = this.begin, len = this.end; i < len; i++) {
        hc = 17 * (hc + this.descriptor.charAt(i));
      }
    }
    return hc;
  }
  
  public final String toString() {
    return CodeUtil.getDescriptor(this);
  }
}
