/*
 * Each of the five static readers passes a method name and its arguments to read. read finds the
 * static FastParser method of that name, invokes it and returns its boxed result. Exceptions from
 * the target come back out unwrapped.
 */
package com.google.android.gms.common.server.response;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The per-type value readers of {@link FastParser}. In play-services-base they are R8-renamed synthetic accessors
 * (zaa double, zae String, zaf BigDecimal, zag BigInteger, zah boolean), which javac cannot call by name, so they
 * are reached by reflection.
 */
final class b {
    private b() {
    }

    static Object c(FastParser parser, BufferedReader reader) throws FastParser.ParseException, IOException {
        return read("zaa", parser, reader);
    }

    static Object g(FastParser parser, BufferedReader reader) throws FastParser.ParseException, IOException {
        return read("zae", parser, reader);
    }

    static Object h(FastParser parser, BufferedReader reader) throws FastParser.ParseException, IOException {
        return read("zaf", parser, reader);
    }

    static Object i(FastParser parser, BufferedReader reader) throws FastParser.ParseException, IOException {
        return read("zag", parser, reader);
    }

    static Object j(FastParser parser, BufferedReader reader, boolean inQuotes) throws FastParser.ParseException, IOException {
        return read("zah", parser, reader, inQuotes);
    }

    private static Object read(String name, Object... args) throws FastParser.ParseException, IOException {
        try {
            // Two arguments select the (FastParser, BufferedReader) signature; only j passes a
            // third, the boolean, selecting the longer one.
            Method method = args.length == 2
                    ? FastParser.class.getDeclaredMethod(name, FastParser.class, BufferedReader.class)
                    : FastParser.class.getDeclaredMethod(name, FastParser.class, BufferedReader.class, boolean.class);
            // The target is not public, so access must be opened before invoke.
            method.setAccessible(true);
            // The method is static, so the receiver is null and the parser travels as the first
            // argument.
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            // The target's own exception is rethrown so callers see what a direct call would
            // throw; anything neither declared nor a RuntimeException, such as an Error, is
            // wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof FastParser.ParseException) {
                throw (FastParser.ParseException) cause;
            }
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            // A missing method or denied access ends as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
