/*
 * Produces an instance of T for the given reflected Type.
 */
package brarovik.json2;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {

   public T createInstance(Type type);

}
