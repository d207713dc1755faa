/*
 * Maps a reflected field to the name string a caller should use for it.
 */
package brarovik.json2;

import java.lang.reflect.Field;

public interface FieldNamer {

   String translateName(Field fieldInfo);

}
