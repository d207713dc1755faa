package brarovik.annotation2;

/**
 * Identifier - a sequence of characters that must start with a Java identifier start character
 * and may then contain Java identifier part characters
 */
@Pattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface Identifier{
}
