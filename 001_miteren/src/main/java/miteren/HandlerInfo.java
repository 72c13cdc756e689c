/*
 * Describes one try-catch entry by its start, end and handler nodes and the caught type.
 * MemberRedirect drops entries whose start or end node it removes.
 */
package miteren;

import java.util.List;

public final class HandlerInfo {

  public ValueTree end;
  public ValueTree start;
  public ValueTree handler;
  public String type;
  public List visibleTypeAnnotations;
  public List invisibleTypeAnnotations;

  /**
   * The type annotation lists stay null until set elsewhere.
   */
  public HandlerInfo(ValueTree startNode, ValueTree endNode, ValueTree handlerNode, String exceptionType)
  {
    start = startNode;
    end = endNode;
    handler = handlerNode;
    type = exceptionType;
  }
}
