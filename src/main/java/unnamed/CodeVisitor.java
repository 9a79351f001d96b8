/*
 * Declares the callbacks that a visitor receives for each shape of code node, one method per
 * shape. A node's parts reach the visitor as positional arguments: ints, booleans, expression
 * nodes, method and type references, and lists. Nothing here fixes the order in which the
 * callbacks are made.
 */
package unnamed;

import java.util.List;

public interface CodeVisitor {
  /**
   * Both lists hold boxed Integers, so their elements are unboxed when used as numbers.
   */
  void visitIntLists(List<Integer> first, List<Integer> second);
  
  void visitBoolOperands(boolean first, ExprNode second, ExprNode third);
  
  /**
   * The wildcard List<? extends ExprNode> accepts lists of any ExprNode subtype; implementations
   * can read from them but cannot add to them.
   */
  void visitBoolListOperands(boolean first, List<? extends ExprNode> second, ExprNode third, ExprNode fourth, int fifth, ExprNode sixth, ExprNode seventh);
  
  void visitRefIntRefIntRef(ExprNode first, int second, ExprNode third, int fourth, ExprNode fifth);
  
  void visitIntPair(int first, int second);
  
  void visitRefIntRefBool(ExprNode first, int second, ExprNode third, boolean fourth);
  
  void visitIntsBools(int first, int second, int third, boolean fourth, boolean fifth);
  
  void visitIntTriple(int first, int second, int third);
  
  void visitJump(int first, int second);
  
  void visitSwitch(int first, int second, int third, boolean fourth, List<? extends SwitchCase> fifth);
  
  void visitBoolInts(boolean first, int second, int third, int fourth, int fifth);
  
  void visitComplexCall(boolean first, List<? extends ExprNode> second, boolean third, ExprNode fourth, ExprNode fifth, int sixth, ExprNode seventh, int eighth, ExprNode ninth);
  
  void visitArrayStore(int first, int second, int third);
  
  void visitCompare(int first, int second);
  
  void visitEightInts(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth);
  
  void visitFiveInts(int first, int second, int third, int fourth, int fifth);
  
  /**
   * Like the other If callbacks, this one takes exactly two ints and no expression nodes.
   */
  void visitIfEq(int first, int second);
  
  void visitIfNe(int first, int second);
  
  void visitRefCall(int first, int second, ExprNode third, int fourth, ExprNode fifth, int sixth);
  
  void visitInvoke(boolean first, List<? extends ExprNode> second, ExprNode third, ExprNode fourth, int fifth, ExprNode sixth, ExprNode seventh, ExprNode eighth);
  
  void visitIntBool(int first, int second, boolean third);
  
  void visitIfLt(int first, int second);
  
  void visitSixInts(int first, int second, int third, int fourth, int fifth, int sixth);
  
  /**
   * Has the same parameters as visitSixInts and visitSixIntsC, so an implementation tells the
   * three apart only by which method is called.
   */
  void visitSixIntsB(int first, int second, int third, int fourth, int fifth, int sixth);
  
  void visitIfGe(int first, int second);
  
  void visitIfGt(int first, int second);
  
  void visitInvokeB(boolean first, List<? extends ExprNode> second, ExprNode third, ExprNode fourth, int fifth, ExprNode sixth, ExprNode seventh);
  
  void visitIfLe(int first, int second);
  
  /**
   * Has the same parameters as visitIntTriple and visitArrayStore; only the method name separates
   * them.
   */
  void visitIntTripleC(int first, int second, int third);
  
  /**
   * The widest callback: it carries one MethodRef and a list of further MethodRef values, together
   * with expression nodes and four trailing ints.
   */
  void visitMethodCall(boolean first, int second, List<? extends ExprNode> third, MethodRef fourth, ExprNode fifth, List<? extends MethodRef> sixth, int seventh, int eighth, int ninth, int tenth);
  
  /**
   * The only callback that receives a TypeRef.
   */
  void visitTypedOp(int first, TypeRef second, int third);
  
  void visitIfNonNull(int first, int second);
  
  /**
   * Its entries come as List<LookupEntry> rather than a wildcard list, so callers must pass a list
   * declared with exactly that element type.
   */
  void visitLookupSwitch(int first, List<LookupEntry> second, int third, boolean fourth, boolean fifth);
  
  void visitIfIcmp(int first, int second);
  
  /**
   * Has the same parameters as visitRefCall; only the name differs.
   */
  void visitRefCallB(int first, int second, ExprNode third, int fourth, ExprNode fifth, int sixth);
  
  void visitFourInts(int first, int second, int third, int fourth);
  
  void visitIfZero(int first, int second);
  
  void visitLoadStore(boolean first, int second, int third, int fourth, int fifth, int sixth, int seventh);
  
  void visitSixIntsC(int first, int second, int third, int fourth, int fifth, int sixth);
  
  void visitRefPairCall(int first, ExprNode second, ExprNode third, int fourth, ExprNode fifth, int sixth);
}
