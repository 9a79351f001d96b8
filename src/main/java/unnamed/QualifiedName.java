/*
 * Builds a dotted name one part at a time, where each NamePart records an identifier with its
 * span. The overall scope starts as a copy of the first span, and its end moves to the end of each
 * added part. toString joins every part with dots, and join joins only a leading prefix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class QualifiedName {
   final List<NamePart> parts = new ArrayList();
   final TokenSpan scope;
   String label;
   TokenSpan extraScope;

   public QualifiedName(String name, TokenSpan scope) {
      this.scope = scope.copy();
      // Both constructors give the first part no extra span; only parts added later can carry one.
      this.parts.add(new NamePart(name, scope, (TokenSpan)null));
   }

   public QualifiedName(String name, TokenSpan scope, String label, TokenSpan extraScope) {
      this.scope = scope.copy();
      this.parts.add(new NamePart(name, scope, (TokenSpan)null));
      this.label = label;
      this.extraScope = extraScope;
   }

   public void add(String identifier, TokenSpan scope, TokenSpan extraScope) {
      // Only the end moves, so the scope runs from the first part's start to the latest part's
      // end.
      this.scope.end = scope.end;
      this.parts.add(new NamePart(identifier, scope, extraScope));
   }

   public String partAt(int index) {
      return ((NamePart)this.parts.get(index)).name;
   }

   public int size() {
      return this.parts.size();
   }

   @Override
   public String toString() {
      return this.join(this.parts.size());
   }

   /**
    * join(2) on parts a, b, c gives "a.b"; a count of zero gives an empty string, and a count
    * above size fails in the list's get.
    */
   public String join(int count) {
      StringBuilder stringBuilder = new StringBuilder();

      for(int i = 0; i < count; ++i) {
         if (i > 0) {
            stringBuilder.append('.');
         }

         stringBuilder.append(((NamePart)this.parts.get(i)).name);
      }

      return stringBuilder.toString();
   }
}
