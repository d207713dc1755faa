package brarovik.descriptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public final class MethodDescriptors {
    private static final HashMap<String,String> aliases;

    private static long salt = 0L;
    private static char[] table = null;

    static {
        initTables();
        aliases = new HashMap<String, String>();
        aliases.put(decodeString(7, (char) 0, 0).intern(), decodeString(1, (char) 0, 7).intern());
        aliases.put(decodeString(4, (char) 57154, 8).intern(), decodeString(1, (char) 43179, 12).intern());
        aliases.put(decodeString(4, (char) 4100, 13).intern(), decodeString(1, (char) 0, 17).intern());
        aliases.put(decodeString(5, (char) 38467, 18).intern(), decodeString(1, (char) 27746, 23).intern());
        aliases.put(decodeString(3, (char) 0, 24).intern(), decodeString(1, (char) 0, 27).intern());
        aliases.put(decodeString(4, (char) 64245, 28).intern(), decodeString(1, (char) 10945, 32).intern());
        aliases.put(decodeString(5, (char) 24985, 33).intern(), decodeString(1, (char) 0, 38).intern());
        aliases.put(decodeString(6, (char) 10291, 39).intern(), decodeString(1, (char) 0, 45).intern());
        aliases.put(decodeString(4, (char) 16331, 46).intern(), decodeString(1, (char) 60713, 50).intern());      }

    /**
     * Give full signature of a method
     * @param m The Method to construct a signature for.
     * @return The signature.
     */
    public static String signatureOf(Method m) {
        return m.getDeclaringClass().getName().replace('.', '/') + "," + methodDescriptor(m);
    }

    /**
     * Returns the methods of a class marked with an annotation, or all of its
     * methods if none is marked.
     * @param kls The class to query for annotations.
     * @param anno The kind of annotation to look for.
     * @return An array of the methods marked with that annotation.
     */
    public static Method[] getAnnotatedMethods(Class<?> kls, Class<? extends Annotation> anno) {
        MethodCollector<Method> annotatedMethods = new MethodCollector<Method>();
        boolean announced = false;
        for (Method m : kls.getDeclaredMethods()) {
            if (m.isSynthetic() || Modifier.isAbstract(m.getModifiers())) {
                // skipping synthetic methods and abstract methods
                continue;
            } else if(anno != null && m.isAnnotationPresent(anno)) {
                if (!announced) {
                    // from the first annotated method on, only annotated methods are collected
                    annotatedMethods.reset();
                    announced = true;
                }
                annotatedMethods.add(m);

            } else if (!announced) {
                annotatedMethods.add(m);
            }
        }
        return(annotatedMethods.toArray(new Method[annotatedMethods.size()]));
    }

    /**
     * Returns in a string form, a version of the Class spec and any methods
     * marked with the given annotation.
     *
     * @param kls Class spec to describe with a string.
     * @param anno Annotation type to match method to.
     * @return Encoded class and method descriptions.
     */
    public static String describeAnnotatedMethods(Class<?> kls, Class<? extends Annotation> anno) {
        Method[] relevantMethods = getAnnotatedMethods(kls, anno);
        StringBuilder s = new StringBuilder();
        if (relevantMethods.length > 0) {
            s.append(kls.getName().replace('.', '/'));
            s.append(',');
            for (int i = 0; i < relevantMethods.length; i++) {
                s.append(methodDescriptor(relevantMethods[i]));
                s.append(',');
            }
            // the last comma in the string gets deleted.
            s.deleteCharAt(s.length() - 1);
        }
        return(s.toString());
    }

    /**
     * Returns a compact String representation of a Method: its name, parameter and
     * return type descriptors, and 1 if it is static, else 0.
     * @param m The method to get a descriptor for.
     * @return A descriptor string.
     */
    public static String methodDescriptor(Method m) {
        boolean present;
        if (Modifier.isAbstract(m.getModifiers())) {
            throw new IllegalArgumentException();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(m.getName());
            sb.append('|');
            sb.append('(');

            for (Class<?> p : m.getParameterTypes()) {
                sb.append(typeDescriptor(p));
            }
            sb.append(')');

            sb.append(typeDescriptor(m.getReturnType()));
            present = Modifier.isStatic(m.getModifiers());
            sb.append('|');
            if(present) sb.append(1);
            else sb.append(0);
            return(sb.toString());
        }
    }

    /**
     * Return a descriptor for a particular type.
     * @param p The type.
     * @return A descriptor.
     */
    public static String typeDescriptor(Class<?> p) {
        String r;
        if(p.isPrimitive()) {
            r = aliases.get(p.getName());
        } else if(p.isArray()){
            r = p.getName().replace('.', '/');
        } else {
            r = "L" + p.getName().replace('.', '/') + ";";
        }
        return r;
    }

    /**
     * Decodes an obfuscated string.
     * @param length length of string buffer
     * @param keyMask mask applied to each character.
     * @param offset offset in table to decode.
     * @return A String from the indicated location.
     */
    private static String decodeString(int length, char keyMask, int offset) {
    char[] buffer = new char[length];
    for (int i = 0; i < length; i++) {
        buffer[i] = (char) (table[i + offset] ^ ((i * salt) ^ keyMask));
    }
    String s = new String(buffer);
    return s;
    }

    /**
     * Sets the key and the character table used for decoding.
     */
    public static void initTables() {
        salt = (long) -7720596367707111432L;
        table = new char[]{};
    }

    public static String describe(Object instance, Class<? extends Annotation> hook) {
        if(instance instanceof Method){
            String ret = signatureOf((Method) instance);
            return ret;
        }
        if(!(instance instanceof Class))throw new IllegalArgumentException();
        String ret = describeAnnotatedMethods((Class) instance, hook);
        return(ret);
    }
}
