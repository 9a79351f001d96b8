package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ErrorMessages;

class ExpressionArrayView extends SimplePresentationArrayView
{
   /**
    * maps a class name to its presentation view settings
    */
   private final static Map<String, PresentationView.Settings> settingsCache;

   /**
    * the structure type whose expressions are used to provide the view
    */
   public GenericLinkedViewBase.ArrayStructureType structureType;

   /**
    * the name used as the key for the per-class settings
    */
   private final String typeName;

   /**
    * the names of the fields to be displayed in the node
    */
   private final List<String> displayFields;

   /**
    * Creates an instance of a view using the given structure
    * type whose expressions are used to provide the view
    * and names of fields to be displayed.
    *
    * @param createData       the view creation data
    * @param structureType    the structure type whose expressions are
    *                         evaluated by this view
    * @param typeName         the name of the class
    * @param displayFields    names of fields to be displayed in the node
    */
   ExpressionArrayView(ViewerCreateData createData, GenericLinkedViewBase.ArrayStructureType structureType,
                       String typeName, List<String> displayFields)
   {
      super(createData, false);

      this.structureType = structureType;
      this.typeName = typeName;
      this.displayFields = displayFields;
   }

   @Override
   public boolean elementUsed(Value ref, Value val, int index, DebugContext context)
      throws ViewerException
   {
      try
      {
         if (GenericLinkedViewBase.isEmptyExpression(structureType.elementUsedExpression))
            return true;
      }
      catch (ViewerException e)
      {
         throw rethrow(e);
      }

      NameToValue[] varsAndValues = new NameToValue[2];
      varsAndValues[0] = new NameToValue(s[3], ref);
      varsAndValues[1] = new NameToValue(s[10],
         context.createPrimitiveValue(s[4], String.valueOf(index)));
      try
      {
         return context.evaluate(structureType.elementUsedExpression, null,
                                 varsAndValues, null, null, true,
                                 10000).value().toBoolean(context);
      }
      catch (ViewerException e)
      {
         String msg = ErrorMessages.getMessage(e);
         setError(s[7] + msg);
         return true;
      }
   }

   @Override
   public List<String> getDisplayFields()
   {
      return displayFields;
   }

   @Override
   public String getElementText(Value ref, Value val, int index, DebugContext context)
      throws ViewerException
   {
      try
      {
         if (GenericLinkedViewBase.isEmptyExpression(structureType.elementTextExpression))
            return super.getElementText(ref, val, index, context);
      }
      catch (ViewerException e)
      {
         throw rethrow(e);
      }

      NameToValue[] varsAndValues = new NameToValue[3];
      varsAndValues[0] = new NameToValue(s[3], ref);
      varsAndValues[1] = new NameToValue(s[10],
         context.createPrimitiveValue(s[4], String.valueOf(index)));
      varsAndValues[2] = new NameToValue(s[5], val);
      try
      {
         return context.evaluate(structureType.elementTextExpression, null,
                                 varsAndValues, null, null, true,
                                 10000).value().toString(context);
      }
      catch (ViewerException e)
      {
         String msg = ErrorMessages.getMessage(e);
         setError(s[6] + msg);
         return super.getElementText(ref, val, index, context);
      }
   }

   @Override
   public void getInfo(ViewerInfo info)
   {
   }

   @Override
   public PresentationView.Settings getPerClassSettings()
   {
      PresentationView.Settings settings = settingsCache.get(typeName);
      if (settings == null)
      {
         settings = createGlobalSettings();
         settingsCache.put(typeName, settings);
      }

      return settings;
   }

   @Override
   public int getSize(Value ref, DebugContext context) throws ViewerException
   {
      NameToValue[] varsAndValues = new NameToValue[1];
      varsAndValues[0] = new NameToValue(s[3], ref);
      try
      {
         return context.evaluate(structureType.sizeExpression, null,
                                 varsAndValues, null, null, true,
                                 10000).value().toInt(context);
      }
      catch (ViewerException e)
      {
         String msg = ErrorMessages.getMessage(e);
         setError(s[8] + msg);
         return 0;
      }
   }

   @Override
   public Value getValue(Value ref, int index, DebugContext context) throws ViewerException
   {
      NameToValue[] varsAndValues = new NameToValue[2];
      varsAndValues[0] = new NameToValue(s[1], ref);
      varsAndValues[1] = new NameToValue(s[9],
         context.createPrimitiveValue(s[0], String.valueOf(index)));
      try
      {
         return context.evaluate(structureType.elementExpression, null,
                                 varsAndValues, null, null, true,
                                 10000).value();
      }
      catch (ViewerException e)
      {
         String msg = ErrorMessages.getMessage(e);
         setError(s[2] + msg);

         return context.createNullValue();
      }
   }

   // Decodes the string table in chunks, then creates the settings cache.
   static
   {
      String[] table = new String[11];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0003';
      int pos = -1;
      outer:
      while (true)
      {
         int key = 45;
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true)
         {
            String decoded = decode(key, toChars(chunk));
            switch (stage)
            {
               case 0:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < dataLength)
                  {
                     chunkLength = data.charAt(pos);
                     break;
                  }
                  s = table;
                  settingsCache = new HashMap<>();
                  break outer;
               default:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < dataLength)
                  {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0007';
                  pos = -1;
                  break;
            }
            key = 51;
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   private static ViewerException rethrow(ViewerException e)
   {
      return e;
   }

   private static char[] toChars(String text)
   {
      char[] chars = text.toCharArray();
      if (chars.length < 2){
         chars[0] ^= 4;
      }
      return chars;
   }

   private static String decode(int key,char[] chars){
      int length = chars.length;
      for (int index = 0; length > index; index++)
         chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? 121 : index % 7 == 1 ? 93 : index % 7 == 2 ? 28 : index % 7 == 3 ? 4 : index % 7 == 4 ? 43 : index % 7 == 5 ? 123 : 4)));
      return new String(chars).intern();}

   private static final String[] s;

}
