package miteren;

/**
 * Mutable pair of corner points, (x1, y1) and (x2, y2), stored with no ordering check.
 */
public final class DoubleRect
{
  public double x1;
  public double y1;
  public double x2;
  public double y2;
  
  public DoubleRect(double x1, double y1, double x2, double y2)
  {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }
}
